/*
 * Wires the single title text view of a NewWordViewAdapter.ChildHolder from its inflated row, then
 * clears it again on unbind.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class NewWordViewAdapter$ChildHolder_ViewBinding implements Unbinder {
  private NewWordViewAdapter.ChildHolder target;

  @UiThread
  public NewWordViewAdapter$ChildHolder_ViewBinding(NewWordViewAdapter.ChildHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWordViewAdapter.ChildHolder target = this.target;
    // Calling unbind twice fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
