/*
 * Lists the episodes of the playing queue. Each row shows the title, the date with the channel
 * name, the duration, a thumbnail, and a marker on the current episode. Row swaps go to the shared
 * PlayingListFactory, after which the whole list is redrawn, and binding reads the current episode
 * from that same singleton. Each row's options button gets the listener from setOnClickListener,
 * and its tag holds the row position.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.component.Swappable;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;

import java.util.List;
import java.util.Locale;

public class PlayingViewAdapter extends ViewAdapter<Episode> implements Swappable {
    private View.OnClickListener mOnClick;
    /**
     * Static so the static holder can size thumbnails; each new adapter overwrites it from the
     * dimension resource.
     */
    private static int mImageSize = 0;

    public PlayingViewAdapter(Context context, @LayoutRes int layout, List<Episode> data) {
        super(context, layout, data);
        mImageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_player_image_size);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClick = listener;
    }

    @Override
    public ViewHolder createViewHolder(View v) {
        PlayingListViewHolder h = new PlayingListViewHolder(v);
        h.ibOption.setOnClickListener(mOnClick);
        return h;
    }

    @Override
    public void onSwap(int sourcePosition, int destPosition) {
        PlayingListFactory.getInstance().onSwap(sourcePosition, destPosition);
        notifyDataSetChanged();
    }

    static class PlayingListViewHolder extends ViewHolder<Episode> {
        @BindView(R.id.ivIcon) ImageView ivThumb;
        @BindView(R.id.tvTitle) TextView tvTitle;
        @BindView(R.id.tvDate) TextView tvDate;
        @BindView(R.id.tvDuration) TextView tvDuration;
        @BindView(R.id.tvOnPlaying) TextView tvOnPlaying;
        @BindView(R.id.ibOptions) ImageButton ibOption;

        public PlayingListViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Context context, Episode item, int position) {
            tvTitle.setText(item.getTitle());
            tvDate.setText(String.format(Locale.US, "%s - %s", DateTimeUtils.toShortDate(item.getPubDate()), item.getChannelName()));

            // The row position is kept on the options button so a click handler can tell which row
            // was tapped.
            ibOption.setTag(position);

            // Integer division by 60000 drops anything under a full unit. Example: 59000 gives 0
            // and hides the field, while 125000 gives 2 and shows it; INVISIBLE keeps the space in
            // the layout.
            if (item.getDuration() / 60000 > 0) {
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(DateTimeUtils.toMinuteDuration(item.getDuration()));
            }
            else {
                tvDuration.setVisibility(View.INVISIBLE);
            }

            if (item.getImage() != null) {
                // The image is cross-faded in and sized to the dimension resource with a center
                // crop.
                Glide.with(context)
                        .load(Uri.parse(item.getImage()))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mImageSize).centerCrop())
                        .into(ivThumb);
            } else {
                // A recycled row drops the previous episode's thumbnail.
                Glide.with(context).clear(ivThumb);
            }

            // The index check runs first, so getCurrent is only called when something is current;
            // equals decides the match.
            if (PlayingListFactory.getInstance().getCurrentIndex() >= 0 &&
                    PlayingListFactory.getInstance().getCurrent().equals(item)) {
                tvOnPlaying.setVisibility(View.VISIBLE);
            }
            else {
                tvOnPlaying.setVisibility(View.GONE);
            }


        }
    }
}
