/*
 * Declares a use case that saves one Color and reports the stored item or an error through a
 * detail callback.
 */
package com.j.everydaypodcast.domain.interactor.color;

import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.domain.interactor.Interactor;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;

public interface SaveColor extends Interactor {

  void execute(Color color,
      final InteractorCallback.ResultDetailCallback callback);
}
