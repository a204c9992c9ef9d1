/*
 * Shows one episode's title, short description and art image. The art container is tinted with the
 * episode color only when that color contrasts enough with white. The three floating-menu actions
 * share one click path: the menu collapses, then the click goes to the listener the presenter
 * hooked, which receives the clicked view.
 */
package com.j.everydaypodcast.presentation.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.component.CircleArtImageContainerView;
import com.j.everydaypodcast.presentation.presenter.DetailInfoPagePresenter;
import com.j.everydaypodcast.presentation.utils.ColorUtils;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * View implementation for detail info page view implement
 */
public class DetailInfoPageViewImpl extends DetailInfoPagePresenter.DetailInfoPageView {

    @BindView(R.id.tvTitle)
    TextView mTitle;

    @BindView(R.id.tvDescription)
    TextView mDescription;

    @BindView(R.id.circleArtImage)
    CircleArtImageContainerView mImageContainer;

    @BindView(R.id.actionMenu)
    FloatingActionsMenu mActionMenu;

    private View.OnClickListener mOnClickListener;

    public DetailInfoPageViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderEpisodeInfo(Episode episode) {
        // A null episode leaves every field as it was.
        if(episode == null) return;
        mTitle.setText(episode.getTitle());
        mDescription.setText(episode.getShortDescription());
        renderThumbPanelColor(episode.getColor());
    }

    @Override
    public void renderThumbPanelColor(int color) {
        // Only colors whose contrast against 0xFFFFFF exceeds ColorUtils.CONTRAST_LIMIT are
        // applied. Any other color leaves the container with its previous color.
        if (ColorUtils.calculateContrast(color, 0xFFFFFF) > ColorUtils.CONTRAST_LIMIT) {
            mImageContainer.setColor(color);
        }
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        mImageContainer.setImage(bitmap);
    }

    @Override
    public void hookClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    @OnClick({R.id.actionAddPlaylist, R.id.actionFavorite, R.id.actionDownload})
    public void onClick(View v) {
        // The menu collapses first, so it closes even when no listener is hooked yet. In that case
        // the click does nothing more.
        mActionMenu.collapse();
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

}
