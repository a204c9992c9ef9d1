/*
 * Connects NewSubscribeViewImpl to its layout by looking up the URL field and subscribe button by
 * id and storing them in the target's fields. It clears them again in unbind.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class NewSubscribeViewImpl_ViewBinding implements Unbinder {
  private NewSubscribeViewImpl target;

  @UiThread
  public NewSubscribeViewImpl_ViewBinding(NewSubscribeViewImpl target, View source) {
    this.target = target;

    target.mURL = Utils.findRequiredViewAsType(source, R.id.etUrl, "field 'mURL'", EditText.class);
    target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnSubscribe, "field 'mBtnSubscribe'", ImageButton.class);
  }

  /**
   * Nulls this.target before clearing the view fields, so a second unbind finds null and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewSubscribeViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mURL = null;
    target.mBtnSubscribe = null;
  }
}
