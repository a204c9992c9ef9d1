/*
 * Fills the six view fields of a PlayingViewAdapter.PlayingListViewHolder from its row and nulls
 * them all on unbind. The thumbnail field reads the ivIcon id and the options button reads
 * ibOptions, so the layout must declare those ids with views of these types. A second unbind
 * throws because the first one clears target.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlayingViewAdapter$PlayingListViewHolder_ViewBinding implements Unbinder {
  private PlayingViewAdapter.PlayingListViewHolder target;

  @UiThread
  public PlayingViewAdapter$PlayingListViewHolder_ViewBinding(
      PlayingViewAdapter.PlayingListViewHolder target, View source) {
    this.target = target;

    // ivThumb maps to R.id.ivIcon, so a rename on either side must be kept in step with the
    // layout.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivThumb'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvOnPlaying = Utils.findRequiredViewAsType(source, R.id.tvOnPlaying, "field 'tvOnPlaying'", TextView.class);
    // ibOption maps to ibOptions. A lookup that misses its id or finds another view type fails at
    // construction, naming the quoted field.
    target.ibOption = Utils.findRequiredViewAsType(source, R.id.ibOptions, "field 'ibOption'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayingViewAdapter.PlayingListViewHolder target = this.target;
    // This guard makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvDuration = null;
    target.tvOnPlaying = null;
    target.ibOption = null;
  }
}
