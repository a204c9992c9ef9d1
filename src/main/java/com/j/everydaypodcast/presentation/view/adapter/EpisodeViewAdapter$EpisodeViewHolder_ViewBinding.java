/*
 * Looks up every view of an episode row inside a given root view and stores each one into the
 * matching field of an EpisodeViewAdapter.EpisodeViewHolder, then sets those fields back to null
 * on unbind. All lookups happen in the constructor. ButterKnife's findRequired helpers throw an
 * IllegalStateException naming the field when an id is missing from the layout, so a row layout
 * must contain every id listed here. The only state is the target reference, which unbind clears
 * first, so unbind works once and a second call throws.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.DownloadImageView;

public class EpisodeViewAdapter$EpisodeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private EpisodeViewAdapter.EpisodeViewHolder target;

  @UiThread
  public EpisodeViewAdapter$EpisodeViewHolder_ViewBinding(EpisodeViewAdapter.EpisodeViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field ivImage is bound to the id ivIcon, not to an id named ivImage.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivImage'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvDurationLeft = Utils.findRequiredViewAsType(source, R.id.tvDurationLeft, "field 'tvDurationLeft'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.ibOptions = Utils.findRequiredViewAsType(source, R.id.ibOptions, "field 'ibOptions'", ImageButton.class);
    target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
    target.ivInPlayingList = Utils.findRequiredViewAsType(source, R.id.ivInPlayingList, "field 'ivInPlayingList'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tvChannelName, "field 'tvChannelName'", TextView.class);
    // Looked up as a plain View, so any view type is accepted for labelNew.
    target.labelNew = Utils.findRequiredView(source, R.id.labelNew, "field 'labelNew'");
    target.ivDownloaded = Utils.findRequiredViewAsType(source, R.id.ivDownloaded, "field 'ivDownloaded'", DownloadImageView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.nativeAdContainer, "field 'nativeAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeViewAdapter.EpisodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.tvDate = null;
    target.ivState = null;
    target.tvDurationLeft = null;
    target.tvDuration = null;
    target.tvDescription = null;
    target.ibOptions = null;
    target.ivFavorite = null;
    target.ivInPlayingList = null;
    target.tvChannelName = null;
    target.labelNew = null;
    target.ivDownloaded = null;
    target.nativeAdContainer = null;
  }
}
