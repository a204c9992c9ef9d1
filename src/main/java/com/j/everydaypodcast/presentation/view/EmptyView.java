/*
 * Placeholder layout with an icon and a message. Its child views are bound once inflation
 * finishes. After that, callers set the icon and text directly, or let setMessageFactory choose
 * both from a loader class name.
 */
package com.j.everydaypodcast.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.presentation.loader.ChannelEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.DownloadEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.FavoriteEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.PlayHistoryLoader;
import com.j.everydaypodcast.presentation.loader.PlayingListLoader;
import com.j.everydaypodcast.presentation.loader.PlaylistEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.WhatToLearnEpisodeLoader;

/**
 * A view hold for the empty view for the list view and recycler view.
 */
public class EmptyView extends LinearLayout {

    @BindView(R.id.ivIcon)
    ImageView mIcon;

    @BindView(R.id.tvMessage)
    TextView mMessage;

    /**
     * This constructor runs during inflation from XML, before the child views exist, so nothing
     * can be bound here.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children are inflated. The setters below rely on it and would
        // hit null fields if called earlier.
        ButterKnife.bind(this);
    }

    public void setIconResId(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setMessage(int strId) {
        mMessage.setText(strId);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    /**
     * loaderClassName must be in the form Class.toString() gives, "class " followed by the full
     * name, not the form getName() gives. For example, FavoriteEpisodeLoader.class.toString()
     * selects text_empty_favorite and ic_empty_favorite. A null or unmatched name leaves the
     * current icon and message in place.
     */
    public void setMessageFactory(String loaderClassName) {
        if (loaderClassName == null) return;

        // Zero means no resource was chosen, since Android resource ids are never zero.
        int strId = 0;
        int imgId = 0;

        if (loaderClassName.equals(ChannelEpisodeLoader.class.toString())) {
            strId = R.string.text_empty_channel;
            imgId = R.drawable.ic_empty_playlist;
        }
        if (loaderClassName.equals(DownloadEpisodeLoader.class.toString())) {
            strId = R.string.text_empty_download;
            imgId = R.drawable.ic_empty_download;
        }
        if (loaderClassName.equals(FavoriteEpisodeLoader.class.toString())) {
            strId = R.string.text_empty_favorite;
            imgId = R.drawable.ic_empty_favorite;
        }
        if (loaderClassName.equals(PlaylistEpisodeLoader.class.toString())) {
            strId = R.string.text_empty_playlist;
            imgId = R.drawable.ic_empty_playlist;
        }
        if (loaderClassName.equals(WhatToLearnEpisodeLoader.class.toString())) {
            strId = R.string.text_empty_wtl;
            imgId = R.drawable.ic_empty_wtl;
        }
        if (loaderClassName.equals(PlayHistoryLoader.class.toString())) {
            strId = R.string.text_empty_history;
            imgId = R.drawable.ic_empty_history;
        }
        if (loaderClassName.equals(PlayingListLoader.class.toString())) {
            strId = R.string.text_empty_playing;
            imgId = R.drawable.ic_empty_wtl;
        }

        // Each part is applied only if a match set it, so the existing text or icon stays when
        // nothing matched.
        if (strId != 0) {
            setMessage(strId);
        }
        if (imgId != 0) {
            setIconResId(imgId);
        }
    }

}
