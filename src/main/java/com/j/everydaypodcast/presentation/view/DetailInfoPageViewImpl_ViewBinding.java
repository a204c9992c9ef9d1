/*
 * Connects DetailInfoPageViewImpl to its layout. The constructor fills the four view fields and
 * gives each of the three action buttons a click listener that calls the target's onClick with the
 * clicked view. unbind clears the fields, detaches the listeners and may run only once.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.component.CircleArtImageContainerView;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class DetailInfoPageViewImpl_ViewBinding implements Unbinder {
  private DetailInfoPageViewImpl target;

  /**
   * The action buttons are kept so that unbind can remove their listeners without looking the
   * views up again.
   */
  private View addPlaylistView;
  private View favoriteView;
  private View downloadView;

  @UiThread
  public DetailInfoPageViewImpl_ViewBinding(DetailInfoPageViewImpl target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a mismatched layout
    // fails at bind time rather than at first use.
    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.circleArtImage, "field 'mImageContainer'", CircleArtImageContainerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTitle'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mDescription'", TextView.class);
    target.mActionMenu = Utils.findRequiredViewAsType(source, R.id.actionMenu, "field 'mActionMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.actionAddPlaylist, "method 'onClick'");
    addPlaylistView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another click too
    // quickly. A fast double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionFavorite, "method 'onClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionDownload, "method 'onClick'");
    downloadView = view;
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
    DetailInfoPageViewImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageContainer = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mActionMenu = null;

    // Clearing the listener stops later taps from reaching a target whose view fields are now
    // null.
    addPlaylistView.setOnClickListener(null);
    addPlaylistView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
