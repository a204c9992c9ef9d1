/*
 * Finds the grid at android.R.id.list in the source view, stores it in LibraryViewImpl's field,
 * and clears it on unbind; the lookup fails if the view is missing or is not a GridView.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LibraryViewImpl_ViewBinding implements Unbinder {
  private LibraryViewImpl target;

  @UiThread
  public LibraryViewImpl_ViewBinding(LibraryViewImpl target, View source) {
    this.target = target;

    target.mLibraryGrid = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mLibraryGrid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLibraryGrid = null;
  }
}
