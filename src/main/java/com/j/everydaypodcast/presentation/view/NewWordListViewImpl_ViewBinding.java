/*
 * Connects NewWordListViewImpl to its layout. It finds the list, the two add buttons, the action
 * menu and the overlay by id, and it routes overlay clicks to the target's onClick. It also keeps
 * the overlay view so unbind can remove that click listener.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class NewWordListViewImpl_ViewBinding implements Unbinder {
  private NewWordListViewImpl target;

  /**
   * Holds the overlay view for unbind, because target.mOverlay is nulled first and the listener
   * still has to be detached from the view.
   */
  private View view7f090152;

  @UiThread
  public NewWordListViewImpl_ViewBinding(final NewWordListViewImpl target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ExpandableListView.class);
    target.mFabAddGroup = Utils.findRequiredViewAsType(source, R.id.actionAddGroup, "field 'mFabAddGroup'", FloatingActionButton.class);
    target.mFabAddWord = Utils.findRequiredViewAsType(source, R.id.actionAddWord, "field 'mFabAddWord'", FloatingActionButton.class);
    target.mFabActionMenu = Utils.findRequiredViewAsType(source, R.id.actionMenu, "field 'mFabActionMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay' and method 'onClick'");
    target.mOverlay = view;
    view7f090152 = view;
    // The debouncing listener drops further clicks that come in quickly after one is handled, then
    // forwards the click to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWordListViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mFabAddGroup = null;
    target.mFabAddWord = null;
    target.mFabActionMenu = null;
    target.mOverlay = null;

    // Removing the listener ends the overlay's hold on the anonymous listener, and through it on
    // the target.
    view7f090152.setOnClickListener(null);
    view7f090152 = null;
  }
}
