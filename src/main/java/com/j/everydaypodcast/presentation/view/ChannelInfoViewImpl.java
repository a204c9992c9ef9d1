/*
 * Passive view for ChannelInfoPresenter. The constructor looks up the image, texts, progress bar
 * and list in the given root, and initialize does nothing, so the view is ready as soon as it is
 * constructed. The presenter drives it through showLoading and hideLoading, renderChannelInfo for
 * the header, renderEpisodeList for the list, and showError, which shows the message as a toast.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.ChannelInfoPresenter;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's artwork, title and description above the titles of its feed's episodes.
 */
public class ChannelInfoViewImpl extends ChannelInfoPresenter.ChannelInfoView {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mDescription;
    private ProgressBar mProgress;
    private ListView mEpisodeList;

    public ChannelInfoViewImpl(View view) {
        super(view);
        mImage = view.findViewById(R.id.ivIcon);
        mTitle = view.findViewById(R.id.tvTitle);
        mDescription = view.findViewById(R.id.tvDescription);
        mProgress = view.findViewById(R.id.progressBar);
        mEpisodeList = view.findViewById(android.R.id.list);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void renderChannelInfo(Channel channel) {
        mTitle.setText(channel.getTitle());
        mDescription.setText(channel.getDescription());
        // A null image skips the Glide load, so the icon keeps whatever it showed before; no
        // placeholder is set.
        if (channel.getImage() != null) {
            Glide.with(getContext()).load(channel.getImage()).into(mImage);
        }
    }

    @Override
    public void renderEpisodeList(List<Episode> episodes) {
        // Only titles are kept, in the order the episodes arrive; an empty list gives an empty
        // list view.
        List<String> titles = new ArrayList<>();
        for (Episode episode : episodes) {
            titles.add(episode.getTitle());
        }
        // A new adapter is set on every call and replaces the previous rows instead of updating
        // them. Each row uses the row layout with its title in R.id.tvTitle.
        mEpisodeList.setAdapter(new ArrayAdapter<>(getContext(),
                R.layout.list_item_channel_info_episode, R.id.tvTitle, titles));
    }

    @Override
    public void showError(String error) {
        Helper.toast(getContext(), error);
    }
}
