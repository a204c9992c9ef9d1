/*
 * Connects NewWordEditorViewImpl to its layout. The constructor finds the overlay, the three text
 * fields, the colour chooser and the two image buttons by id and assigns them to the target's
 * fields. unbind releases those references.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.ColorChooserView;
import com.rengwuxian.materialedittext.MaterialEditText;

public class NewWordEditorViewImpl_ViewBinding implements Unbinder {
  private NewWordEditorViewImpl target;

  /**
   * Each lookup fails at once if the id is missing from the source view or has another type, so a
   * layout change shows up when the binding is created. The overlay is taken as a plain View.
   */
  @UiThread
  public NewWordEditorViewImpl_ViewBinding(NewWordEditorViewImpl target, View source) {
    this.target = target;

    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mTitle'", MaterialEditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'mDescription'", MaterialEditText.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.etGroup, "field 'mGroup'", MaterialEditText.class);
    target.mColorChooser = Utils.findRequiredViewAsType(source, R.id.colorChooser, "field 'mColorChooser'", ColorChooserView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.ibSave, "field 'mBtnSave'", ImageButton.class);
    target.mBtnOpenList = Utils.findRequiredViewAsType(source, R.id.ibOpenList, "field 'mBtnOpenList'", ImageButton.class);
  }

  /**
   * Clears target first, so a repeated unbind throws. Then it nulls every bound field, so the view
   * no longer holds widgets from a destroyed layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewWordEditorViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverlay = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mGroup = null;
    target.mColorChooser = null;
    target.mBtnSave = null;
    target.mBtnOpenList = null;
  }
}
