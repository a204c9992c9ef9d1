/*
 * Binds DetailTranscriptPageViewImpl's mTranscript to a view of the given source and clears it on
 * unbind, which may run only once.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class DetailTranscriptPageViewImpl_ViewBinding implements Unbinder {
  private DetailTranscriptPageViewImpl target;

  @UiThread
  public DetailTranscriptPageViewImpl_ViewBinding(DetailTranscriptPageViewImpl target,
      View source) {
    this.target = target;

    // The field mTranscript is filled from the tvDescription id. The lookup throws if that id is
    // missing or its view is not a TextView.
    target.mTranscript = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mTranscript'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailTranscriptPageViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTranscript = null;
  }
}
