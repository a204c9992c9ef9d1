/*
 * Connects a PlayerPlaylistListViewImpl to its layout: the constructor finds each view by id in
 * the source view and writes it straight into the target's fields, and unbind() clears them again.
 * ButterKnife's findRequired helpers throw an exception naming the field when an id is absent or,
 * for the typed ones, when the view has another class. A layout mismatch therefore shows up at
 * binding time rather than at first use.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlayerPlaylistListViewImpl_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); it also serves as the flag that catches a
   * second unbind.
   */
  private PlayerPlaylistListViewImpl target;

  @UiThread
  public PlayerPlaylistListViewImpl_ViewBinding(PlayerPlaylistListViewImpl target, View source) {
    this.target = target;

    // mOverlay is declared as a plain View, so this lookup checks presence but not type.
    target.mOverlay = Utils.findRequiredView(source, R.id.controlOverlay, "field 'mOverlay'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.controlContainer, "field 'mContainer'", LinearLayout.class);
    target.mPlayerControlBg = Utils.findRequiredViewAsType(source, R.id.playerControlBg, "field 'mPlayerControlBg'", RelativeLayout.class);
    target.mPlayerControlThumb = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mPlayerControlThumb'", ImageView.class);
    target.mDurationDate = Utils.findRequiredViewAsType(source, R.id.tvDurationDate, "field 'mDurationDate'", TextView.class);
    target.mPlayerControlTitle = Utils.findRequiredViewAsType(source, R.id.tvPlayerControlTitle, "field 'mPlayerControlTitle'", TextView.class);
    target.mDurationLeft = Utils.findRequiredViewAsType(source, R.id.tvDurationLeft, "field 'mDurationLeft'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.ibPlay, "field 'mBtnPlay'", ImageButton.class);
    target.mBufferLoad = Utils.findRequiredViewAsType(source, R.id.pbBuffering, "field 'mBufferLoad'", ProgressBar.class);
    target.mQueue = Utils.findRequiredViewAsType(source, R.id.lvQueue, "field 'mQueue'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerPlaylistListViewImpl target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the view hierarchy.
    target.mOverlay = null;
    target.mContainer = null;
    target.mPlayerControlBg = null;
    target.mPlayerControlThumb = null;
    target.mDurationDate = null;
    target.mPlayerControlTitle = null;
    target.mDurationLeft = null;
    target.mProgressBar = null;
    target.mBtnPlay = null;
    target.mBufferLoad = null;
    target.mQueue = null;
  }
}
