/*
 * Finds the title, description, episode count, edit and delete views of a
 * PlaylistViewAdapter.PlaylistViewHolder in its row, and clears them all on unbind. Each lookup
 * fails at construction if its id is missing or the view type differs, and calling unbind after it
 * has already run throws.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlaylistViewAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistViewAdapter.PlaylistViewHolder target;

  @UiThread
  public PlaylistViewAdapter$PlaylistViewHolder_ViewBinding(PlaylistViewAdapter.PlaylistViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvNumEps = Utils.findRequiredViewAsType(source, R.id.tvNumEps, "field 'tvNumEps'", TextView.class);
    // Both buttons must resolve here, because PlaylistViewAdapter attaches its click handler to
    // them right after creation.
    target.ibEdit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistViewAdapter.PlaylistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second call fail.
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.tvNumEps = null;
    target.ibEdit = null;
    target.ibDelete = null;
  }
}
