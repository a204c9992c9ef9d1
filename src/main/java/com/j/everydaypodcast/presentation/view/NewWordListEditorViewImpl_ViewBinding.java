/*
 * Connects NewWordListEditorViewImpl to its layout by finding the overlay, name field, save button
 * and colour chooser by id. It clears them on unbind.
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
import com.j.everydaypodcast.presentation.component.ColorChooserView;

public class NewWordListEditorViewImpl_ViewBinding implements Unbinder {
  private NewWordListEditorViewImpl target;

  /**
   * The name field is looked up under the etTitle id, and each lookup fails right away if the view
   * is absent or of the wrong type.
   */
  @UiThread
  public NewWordListEditorViewImpl_ViewBinding(NewWordListEditorViewImpl target, View source) {
    this.target = target;

    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mName'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.ibSave, "field 'mBtnSave'", ImageButton.class);
    target.mColorChooser = Utils.findRequiredViewAsType(source, R.id.colorChooser, "field 'mColorChooser'", ColorChooserView.class);
  }

  /**
   * Sets target to null before clearing fields, so calling unbind a second time throws rather than
   * doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewWordListEditorViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlay = null;
    target.mName = null;
    target.mBtnSave = null;
    target.mColorChooser = null;
  }
}
