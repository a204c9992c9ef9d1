/*
 * Connects the views found under a source view to fields of a PlayerControlNavigationView target,
 * and routes clicks on fourteen of those views to the target's single onClick method through
 * ButterKnife's Utils lookups and DebouncingOnClickListener. The constructor does all the lookups
 * and wiring at once, and each clickable view is also kept in one of the view7f fields. unbind
 * later uses those fields to remove the listeners and clears every target field. A binding is
 * meant to be unbound once after construction, and a second unbind throws.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class PlayerControlNavigationView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind, so null here means the bindings are already
   * cleared.
   */
  private PlayerControlNavigationView target;

  /**
   * Each view7f field keeps one view that got a click listener, so unbind can detach it. Target
   * fields can't do this job, because ibNext, ibBack and btnClearList have no field on the target.
   */
  private View view7f0901e3;

  private View view7f0900c0;

  private View view7f0900bf;

  private View view7f0900c1;

  private View view7f0900c4;

  private View view7f090178;

  private View view7f0900bb;

  private View view7f0900b6;

  private View view7f0901aa;

  private View view7f09004f;

  private View view7f090059;

  private View view7f0900bc;

  private View view7f0900b5;

  private View view7f09004e;

  /**
   * Must run on the UI thread. Every lookup is required, so the layout under source must contain
   * all the listed ids, or construction stops with an exception partway through wiring.
   */
  @UiThread
  public PlayerControlNavigationView_ViewBinding(PlayerControlNavigationView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted text
    // names the missing field in that message.
    target.controlView = Utils.findRequiredView(source, R.id.playerControlView, "field 'controlView'");
    // Each clickable view follows the same four steps: look it up, cast it for the typed field,
    // remember it in its view7f field, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'mEpisodeTitle' and method 'onClick'");
    // castView throws if the found view is not of the requested class, for example if tvTitle were
    // not a TextView.
    target.mEpisodeTitle = Utils.castView(view, R.id.tvTitle, "field 'mEpisodeTitle'", TextView.class);
    view7f0901e3 = view;
    // ButterKnife's debouncing state is shared by all DebouncingOnClickListener instances.
    // Near-simultaneous taps on any two of these views therefore reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view v is the only thing onClick receives, so it must tell the controls
        // apart from v itself.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibPlayList, "field 'mBtnPlayList' and method 'onClick'");
    target.mBtnPlayList = Utils.castView(view, R.id.ibPlayList, "field 'mBtnPlayList'", ImageButton.class);
    view7f0900c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound without a click handler use findRequiredViewAsType, which does the lookup and
    // the cast in one call.
    target.mDurationLeft = Utils.findRequiredViewAsType(source, R.id.tvDurationLeft, "field 'mDurationLeft'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'mDuration'", TextView.class);
    target.mDurationProgress = Utils.findRequiredViewAsType(source, R.id.tvDurationProgress, "field 'mDurationProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibPlay, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.ibPlay, "field 'mBtnPlay'", ImageButton.class);
    view7f0900bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRepeat, "field 'mRepeat' and method 'onClick'");
    target.mRepeat = Utils.castView(view, R.id.ibRepeat, "field 'mRepeat'", ImageButton.class);
    view7f0900c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibShuffle, "field 'mShuffle' and method 'onClick'");
    target.mShuffle = Utils.castView(view, R.id.ibShuffle, "field 'mShuffle'", ImageButton.class);
    view7f0900c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The SeekBar is bound for clicks as well; any drag or seek handling is not wired here.
    view = Utils.findRequiredView(source, R.id.sbProgress, "field 'mProgress' and method 'onClick'");
    target.mProgress = Utils.castView(view, R.id.sbProgress, "field 'mProgress'", SeekBar.class);
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSeekerSpeedContainer = Utils.findRequiredViewAsType(source, R.id.seekerBarSpeed, "field 'mSeekerSpeedContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ibForward, "field 'mBtnForward' and method 'onClick'");
    target.mBtnForward = Utils.castView(view, R.id.ibForward, "field 'mBtnForward'", ImageButton.class);
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBackWard, "field 'mBtnBackward' and method 'onClick'");
    target.mBtnBackward = Utils.castView(view, R.id.ibBackWard, "field 'mBtnBackward'", ImageButton.class);
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch gets a plain click listener, which runs on each tap. It is not a checked-change
    // listener.
    view = Utils.findRequiredView(source, R.id.swKeepLastPlayList, "field 'mKeepLastPlaylistEnable' and method 'onClick'");
    target.mKeepLastPlaylistEnable = Utils.castView(view, R.id.swKeepLastPlayList, "field 'mKeepLastPlaylistEnable'", SwitchCompat.class);
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'mBtnClose' and method 'onClick'");
    target.mBtnClose = Utils.castView(view, R.id.btnClose, "field 'mBtnClose'", ImageButton.class);
    view7f09004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mQueue = Utils.findRequiredViewAsType(source, R.id.lvQueue, "field 'mQueue'", RecyclerView.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'mFlipper'", ViewFlipper.class);
    target.mBufferLoad = Utils.findRequiredViewAsType(source, R.id.pbBuffering, "field 'mBufferLoad'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnSpeed, "field 'btnSpeed' and method 'onClick'");
    target.btnSpeed = Utils.castView(view, R.id.btnSpeed, "field 'btnSpeed'", Button.class);
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mEmptyView is kept as a plain View, so no cast is needed.
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    // ibNext, ibBack and btnClearList are bound only for clicks. Their view7f fields are the only
    // references this binding keeps to them.
    view = Utils.findRequiredView(source, R.id.ibNext, "method 'onClick'");
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onClick'");
    view7f0900b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClearList, "method 'onClick'");
    view7f09004e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerControlNavigationView target = this.target;
    // The target is read into a local and the field cleared before any work. Calling unbind again
    // then hits this check instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the target from holding views after unbind.
    target.controlView = null;
    target.mEpisodeTitle = null;
    target.mBtnPlayList = null;
    target.mDurationLeft = null;
    target.mDuration = null;
    target.mDurationProgress = null;
    target.mBtnPlay = null;
    target.mRepeat = null;
    target.mShuffle = null;
    target.mProgress = null;
    target.mSeekerSpeedContainer = null;
    target.mBtnForward = null;
    target.mBtnBackward = null;
    target.mKeepLastPlaylistEnable = null;
    target.mBtnClose = null;
    target.mQueue = null;
    target.mFlipper = null;
    target.mBufferLoad = null;
    target.btnSpeed = null;
    target.mEmptyView = null;

    // Each anonymous listener captures the target. Clearing the listeners stops the views from
    // keeping the target reachable through them.
    view7f0901e3.setOnClickListener(null);
    view7f0901e3 = null;
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0900bf.setOnClickListener(null);
    view7f0900bf = null;
    view7f0900c1.setOnClickListener(null);
    view7f0900c1 = null;
    view7f0900c4.setOnClickListener(null);
    view7f0900c4 = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
    view7f09004f.setOnClickListener(null);
    view7f09004f = null;
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f0900b5.setOnClickListener(null);
    view7f0900b5 = null;
    // The last listener is removed here, so all fourteen views set up in the constructor end up
    // detached.
    view7f09004e.setOnClickListener(null);
    view7f09004e = null;
  }
}
