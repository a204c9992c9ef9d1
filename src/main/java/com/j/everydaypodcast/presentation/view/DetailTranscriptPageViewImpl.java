/*
 * Shows an episode's description as HTML-formatted text with clickable links. initialize sets up
 * link handling, and each call to renderEpisodeTranscript replaces the whole text.
 */
package com.j.everydaypodcast.presentation.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.DetailTranscriptPagePresenter;
import com.j.everydaypodcast.presentation.utils.AppLinkMovementMethod;

/**
 * View implementation for detail episode transcript page presenter
 */
public class DetailTranscriptPageViewImpl extends DetailTranscriptPagePresenter.DetailTranscriptPageView {

    @BindView(R.id.tvDescription)
    TextView mTranscript;

    public DetailTranscriptPageViewImpl(View rootView) {
        super(rootView);
    }

    @Override
    public void initialize() {
        mTranscript.setLinksClickable(true);
        // Without a movement method the links are drawn but taps on them do nothing;
        // AppLinkMovementMethod handles those taps.
        mTranscript.setMovementMethod(AppLinkMovementMethod.getInstance());
    }

    @Override
    public void renderEpisodeTranscript(Episode episode) {
        mTranscript.setText(Html.fromHtml(episode.getDescription()));
    }
}
