/*
 * Stores the callback in execute and then calls run. run hands the callback to the object from
 * AppDataStore.getInstance() to load the app configuration.
 */
package com.j.everydaypodcast.domain.interactor.app;

import com.j.everydaypodcast.data.model.AppConfig;
import com.j.everydaypodcast.data.repository.datasource.AppDataStore;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

/**
 * Get app configuration data
 */
public class GetAppConfigImpl implements GetAppConfig {

    private InteractorCallback.ResultCallback<AppConfig> mCallback;

    @Override
    public void run() {
        // Calling run without execute first passes a null callback.
        AppDataStore.getInstance().getAppConfig(mCallback);
    }

    @Override
    public void execute(InteractorCallback.ResultCallback<AppConfig> callback) {
        mCallback = callback;
        run();
    }
}
