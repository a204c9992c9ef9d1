/*
 * Finds the four views of a library row in a root view, stores them into a
 * LibraryViewAdapter.LibraryViewHolder, and nulls them again on unbind. Each lookup throws if its
 * id is absent from the layout. unbind clears target first, so a second call throws.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

public class LibraryViewAdapter$LibraryViewHolder_ViewBinding implements Unbinder {
  private LibraryViewAdapter.LibraryViewHolder target;

  @UiThread
  public LibraryViewAdapter$LibraryViewHolder_ViewBinding(LibraryViewAdapter.LibraryViewHolder target,
      View source) {
    this.target = target;

    // The field ivImage is bound to the id ivIcon.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btnSubscribe, "field 'btnSubscribe'", Button.class);
    target.ibOptions = Utils.findRequiredViewAsType(source, R.id.ibOptions, "field 'ibOptions'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryViewAdapter.LibraryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind fails the check above.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.btnSubscribe = null;
    target.ibOptions = null;
  }
}
