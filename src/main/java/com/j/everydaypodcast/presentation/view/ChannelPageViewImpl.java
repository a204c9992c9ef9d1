/*
 * Renders one channel's header and routes its four action views to one listener. renderChannel
 * fills the title and description, tints the header and texts when the channel has a color, and
 * loads the artwork with Glide. hookClickListener puts the same listener on every action, so the
 * listener can tell them apart only by the clicked view.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.presenter.ChannelPagePresenter;

/**
 * Header of a channel page: artwork, title and description on the channel's color, and the
 * update, mark-all-played, share and unsubscribe actions.
 */
public class ChannelPageViewImpl extends ChannelPagePresenter.ChannelPageView {

    private View mHeader;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mDescription;
    private View[] mActions;

    public ChannelPageViewImpl(View root) {
        super(root);
        mHeader = root.findViewById(R.id.channelHeader);
        mImage = root.findViewById(R.id.ivIcon);
        mTitle = root.findViewById(R.id.tvTitle);
        mDescription = root.findViewById(R.id.tvDescription);
        mActions = new View[]{root.findViewById(R.id.actionUpdate), root.findViewById(R.id.actionMarkAllPlayed),
                root.findViewById(R.id.actionShare), root.findViewById(R.id.actionUnsubscribe)};
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderChannel(Channel channel) {
        mTitle.setText(channel.getTitle());
        mDescription.setText(channel.getDescription());
        // 0 means no color has been generated yet.
        if (channel.getColor() != 0) {
            // Text colors change only together with the background, so a channel without a color
            // keeps the layout's own text colors.
            mHeader.setBackgroundColor(channel.getColor());
            mTitle.setTextColor(channel.getTextColor());
            mDescription.setTextColor(channel.getTextColor());
        }
        // A null image skips the load and leaves the current icon in place.
        if (channel.getImage() != null) {
            Glide.with(getContext()).load(channel.getImage()).into(mImage);
        }
    }

    @Override
    public void hookClickListener(View.OnClickListener listener) {
        // Each of the four actions gets this same listener instance.
        for (View action : mActions) {
            action.setOnClickListener(listener);
        }
    }
}
