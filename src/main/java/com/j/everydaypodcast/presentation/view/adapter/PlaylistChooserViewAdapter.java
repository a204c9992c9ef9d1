/*
 * Lists playlists to pick from, showing each name and painting the row's own root view in the
 * playlist color. The row root must itself be a RoundedColorizedView, because the holder casts it
 * directly.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.presentation.component.RoundedColorizedView;

import java.util.List;

/**
 * PlaylistChooserViewAdapter: Data adapter to help showing playlist list.
 */
public class PlaylistChooserViewAdapter extends ViewAdapter<Playlist> {
    /**
     * Static so the static holder can read it; every new adapter overwrites it with the gray text
     * color.
     */
    private static int mDefaultColor;

    public PlaylistChooserViewAdapter(Context context, @LayoutRes int layout, List<Playlist> data) {
        super(context, layout, data);
        mDefaultColor = context.getResources().getColor(R.color.colorTextGray);
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        return new PlaylistViewHolder(v);
    }

    static class PlaylistViewHolder extends ViewHolder<Playlist> {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.ivSelectMark) ImageView ivSelectMark;
        RoundedColorizedView view;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            // The cast throws ClassCastException if the layout's root view is not a
            // RoundedColorizedView.
            view = (RoundedColorizedView) itemView;
        }

        @Override
        public void bind(Context context, Playlist item, int position) {
            tvTitle.setText(item.getName());
            // A color of -1 means none was set, so the gray default is used.
            view.setColor(item.getColor() != -1 ? item.getColor() : mDefaultColor);
        }
    }
}
