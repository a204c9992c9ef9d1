/*
 * Connects a MessageFragment to its views. The constructor stores the message text view in the
 * fragment and routes clicks on the Got it button to the fragment's onClick. unbind reverses both
 * steps, clearing the field and removing the click listener.
 */
package com.j.everydaypodcast.presentation.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View btnGotItView;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvMessage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnGotIt, "method 'onClick'");
    btnGotItView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not run the save and the exit animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    btnGotItView.setOnClickListener(null);
    btnGotItView = null;
  }
}
