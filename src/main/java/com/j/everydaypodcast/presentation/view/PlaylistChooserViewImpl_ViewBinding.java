/*
 * Fills PlaylistChooserViewImpl's widget fields from the source view on construction and clears
 * them on unbind. The binding holds on to its target only until unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

/**
 * Binds the chooser's overlay, playlist list and its two buttons, then releases them on unbind.
 */
public class PlaylistChooserViewImpl_ViewBinding implements Unbinder {
  private PlaylistChooserViewImpl target;

  @UiThread
  public PlaylistChooserViewImpl_ViewBinding(PlaylistChooserViewImpl target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, and the error message names the field.
    // The typed lookups also check the view's class.
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.mPlaylistList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mPlaylistList'", ListView.class);
    target.ibAddNew = Utils.findRequiredViewAsType(source, R.id.ibAddNew, "field 'ibAddNew'", ImageButton.class);
    target.ibSave = Utils.findRequiredViewAsType(source, R.id.ibSave, "field 'ibSave'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistChooserViewImpl target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the target's references to the old widgets.
    target.mOverlay = null;
    target.mPlaylistList = null;
    target.ibAddNew = null;
    target.ibSave = null;
  }
}
