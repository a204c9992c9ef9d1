/*
 * Use case contract for fetching an AppConfig, whose result and any Throwable arrive together in
 * one callback.
 */
package com.j.everydaypodcast.domain.interactor.app;

import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

/**
 * Get App config
 */
public interface GetAppConfig extends Interactor {

    void execute(InteractorCallback.ResultCallback<AppConfig> callback);

}
