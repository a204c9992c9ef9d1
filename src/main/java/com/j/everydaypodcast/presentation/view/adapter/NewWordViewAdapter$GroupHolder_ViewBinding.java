/*
 * Looks up the six views of a NewWordViewAdapter.GroupHolder in its inflated group row and assigns
 * them to the holder's fields. On unbind it nulls every field, so the holder no longer points at
 * the views. The constructor runs once per holder before any unbind, and unbind may run only once.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.TagImageView;

public class NewWordViewAdapter$GroupHolder_ViewBinding implements Unbinder {
  private NewWordViewAdapter.GroupHolder target;

  @UiThread
  public NewWordViewAdapter$GroupHolder_ViewBinding(NewWordViewAdapter.GroupHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at construction if the layout lacks the id or holds a view of another
    // type; the quoted field name goes into that error message.
    target.tag = Utils.findRequiredViewAsType(source, R.id.ivTag, "field 'tag'", TagImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.ibEdit, "field 'edit'", ImageButton.class);
    // wordPreview is fetched without a type check because its field is declared as a plain View.
    target.wordPreview = Utils.findRequiredView(source, R.id.wordPreview, "field 'wordPreview'");
    target.previewWord1 = Utils.findRequiredViewAsType(source, R.id.tvWord1, "field 'previewWord1'", TextView.class);
    target.previewWord2 = Utils.findRequiredViewAsType(source, R.id.tvWord2, "field 'previewWord2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWordViewAdapter.GroupHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tag = null;
    target.title = null;
    target.edit = null;
    target.wordPreview = null;
    target.previewWord1 = null;
    target.previewWord2 = null;
  }
}
