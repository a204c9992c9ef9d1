/*
 * Fills PlayingListItemView's six child view fields from a view hierarchy and clears them on
 * unbind. With one argument, the view is its own search root. Each lookup requires the id to be
 * present with the given class. unbind nulls the same fields and throws if run a second time.
 */
package com.j.everydaypodcast.presentation.view.adapterview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlayingListItemView_ViewBinding implements Unbinder {
  private PlayingListItemView target;

  @UiThread
  public PlayingListItemView_ViewBinding(PlayingListItemView target) {
    this(target, target);
  }

  @UiThread
  public PlayingListItemView_ViewBinding(PlayingListItemView target, View source) {
    this.target = target;

    // ivThumb takes the ivIcon id and ibOption takes the ibOptions id, so these field names differ
    // from their layout ids.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvOnPlaying = Utils.findRequiredViewAsType(source, R.id.tvOnPlaying, "field 'tvOnPlaying'", TextView.class);
    target.ibOption = Utils.findRequiredViewAsType(source, R.id.ibOptions, "field 'ibOption'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a second unbind throw.
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvDuration = null;
    target.tvOnPlaying = null;
    target.ibOption = null;
  }
}
