/*
 * Shows playlists with the name on a colored title bar, a description and an episode count, plus
 * edit and delete buttons. The adapter itself listens to both buttons. Each button's tag carries
 * its row position, which onClick turns into the item id and position passed to the presenter's
 * listener.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.presentation.presenter.PlaylistPresenter;

import java.util.List;

/**
 * PlaylistViewAdapter: Data adapter for Playlist view
 */
public class PlaylistViewAdapter extends ViewAdapter<Playlist> implements View.OnClickListener {
    /**
     * Static so the static holder can read it; every new adapter overwrites it with the gray text
     * color.
     */
    private static int mDefaultColor;
    private PlaylistPresenter.OnItemSubViewClickListener mOnItemSubViewClickListener;

    public PlaylistViewAdapter(Context context, @LayoutRes int layout, List<Playlist> data) {
        super(context, layout, data);
        mDefaultColor = context.getResources().getColor(R.color.colorTextGray);
    }

    public void setItemSubViewClickListener(PlaylistPresenter.OnItemSubViewClickListener listener) {
        mOnItemSubViewClickListener = listener;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        PlaylistViewHolder vh = new PlaylistViewHolder(v);
        // Listeners are attached once per created holder; bind only refreshes the position tags.
        hookListener(vh);
        return vh;
    }

    public void hookListener(PlaylistViewHolder holder) {
        holder.ibEdit.setOnClickListener(this);
        holder.ibDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons route here, and the listener tells them apart by the view passed. With no
        // listener set the click is ignored, and the item id is narrowed to int.
        int position = (int) v.getTag();
        if (mOnItemSubViewClickListener != null) {
            mOnItemSubViewClickListener.onClick(v, (int) getItemId(position), position);
        }
    }

    static class PlaylistViewHolder extends ViewHolder<Playlist> {
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvDescription) TextView tvDescription;
        @BindView(R.id.tvNumEps) TextView tvNumEps;
        @BindView(R.id.ibEdit) ImageButton ibEdit;
        @BindView(R.id.ibDelete) ImageButton ibDelete;

        /**
         * Puts the count above the word on two lines; for example, 12 renders as "12" then "EPS".
         */
        String episodeCountFormat = "%d\nEPS";

        public PlaylistViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, Playlist item, int position) {
            tvTitle.setText(item.getName());
            // A color of -1 means none was set, so the gray default fills the title bar.
            tvTitle.setBackgroundColor(item.getColor() != -1 ? item.getColor() : mDefaultColor);
            tvDescription.setText(item.getDescription());
            tvNumEps.setText(String.format(episodeCountFormat, item.getEpsCount()));

            ibEdit.setTag(position);
            ibDelete.setTag(position);
        }
    }
}
