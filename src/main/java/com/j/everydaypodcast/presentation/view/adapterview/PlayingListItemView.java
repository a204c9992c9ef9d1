/*
 * Row view for an episode in the playing list, showing title, date and channel, duration, a
 * thumbnail and a marker for the current episode. onFinishInflate binds the child views and reads
 * the thumbnail size. bind fills them for each position and stores that position in the options
 * button's tag for whoever handles its clicks. The marker comes from comparing the episode with
 * the current item of the shared PlayingListFactory.
 */
package com.j.everydaypodcast.presentation.view.adapterview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;
import com.j.everydaypodcast.presentation.view.bindingadapter.Bindable;

import java.util.Locale;

public class PlayingListItemView extends RelativeLayout implements Bindable<Episode> {

    /**
     * Static, so all instances share one pixel size, reread from the same dimension resource on
     * each inflation.
     */
    private static int mImageSize;

    @BindView(R.id.ivIcon) ImageView ivThumb;
    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.tvDuration) TextView tvDuration;
    @BindView(R.id.tvOnPlaying) TextView tvOnPlaying;
    @BindView(R.id.ibOptions) public ImageButton ibOption;

    public PlayingListItemView(Context context) {
        super(context);
    }

    public PlayingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mImageSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_player_image_size);
    }

    @Override
    public void bind(Episode data, int position) {
        tvTitle.setText(data.getTitle());
        // Shown as "<short date> - <channel name>".
        tvDate.setText(String.format(Locale.US, "%s - %s", DateTimeUtils.toShortDate(data.getPubDate()), data.getChannelName()));
        ibOption.setTag(position);
        // The duration is treated as milliseconds and integer division gives whole minutes. For
        // example, 59,999 gives 0 and hides the label, while 90,000 gives 1 and shows it.
        long durationMinutes = data.getDuration() / (1000 * 60);
        if (durationMinutes > 0) {
            tvDuration.setVisibility(VISIBLE);
            tvDuration.setText(DateTimeUtils.toMinuteDuration(data.getDuration()));
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            tvDuration.setVisibility(INVISIBLE);
        }

        if (data.getImage() != null) {
            // The thumbnail is requested at mImageSize pixels and center-cropped.
            Glide.with(getContext())
                    .load(Uri.parse(data.getImage()))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions()
                            .override(mImageSize)
                            .centerCrop())
                    .into(ivThumb);
        } else {
            // A recycled view drops the previous episode's thumbnail.
            Glide.with(getContext()).clear(ivThumb);
        }

        // The index check runs first, so getCurrent is consulted only when the index is 0 or more.
        // The marker shows when this episode equals the current one. Otherwise it is GONE and
        // takes no space.
        if (PlayingListFactory.getInstance().getCurrentIndex() >= 0 && PlayingListFactory.getInstance().getCurrent().equals(data)) {
            tvOnPlaying.setVisibility(VISIBLE);
        } else {
            tvOnPlaying.setVisibility(GONE);
        }

    }
}
