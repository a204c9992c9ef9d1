/*
 * Binds the title text and selection-mark image of a PlaylistChooserViewAdapter.PlaylistViewHolder
 * from its row, and nulls both on unbind; a second unbind throws because the first one clears
 * target.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlaylistChooserViewAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistChooserViewAdapter.PlaylistViewHolder target;

  @UiThread
  public PlaylistChooserViewAdapter$PlaylistViewHolder_ViewBinding(
      PlaylistChooserViewAdapter.PlaylistViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the layout lacks the id or holds another view type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivSelectMark = Utils.findRequiredViewAsType(source, R.id.ivSelectMark, "field 'ivSelectMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistChooserViewAdapter.PlaylistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivSelectMark = null;
  }
}
