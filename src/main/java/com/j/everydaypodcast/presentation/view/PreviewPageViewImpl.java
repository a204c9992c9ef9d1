/*
 * Passive view for PreviewPagePresenter that shows one episode. The content arrives in separate
 * calls. renderEpisodePage sets the title and the short description. renderChannelName sets the
 * channel name. renderImageUrl or renderBitmap sets the artwork, and renderColor sets the colors.
 * renderDescription later replaces the text with the episode's HTML description. All six actions
 * share one click listener.
 */
package com.j.everydaypodcast.presentation.view;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.presenter.PreviewPagePresenter;
import com.j.everydaypodcast.presentation.utils.AppLinkMovementMethod;

/**
 * One episode in the preview pager: artwork, title, channel and description on the episode's
 * colors, with the play, up next, add to playlist, favorite, download and share actions.
 */
public class PreviewPageViewImpl extends PreviewPagePresenter.PreviewPageView {

    private View mContent;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mChannelName;
    private TextView mDescription;
    private View[] mActions;

    public PreviewPageViewImpl(View root) {
        super(root);
        mContent = root.findViewById(R.id.pageContent);
        mImage = root.findViewById(R.id.ivIcon);
        mTitle = root.findViewById(R.id.tvTitle);
        mChannelName = root.findViewById(R.id.tvChannelName);
        mDescription = root.findViewById(R.id.tvDescription);
        mActions = new View[]{root.findViewById(R.id.actionPlay), root.findViewById(R.id.actionUpNext),
                root.findViewById(R.id.actionAddPlaylist), root.findViewById(R.id.actionFavorite),
                root.findViewById(R.id.actionDownload), root.findViewById(R.id.actionShare)};
    }

    @Override
    public void initialize() {
        // Without a movement method, links in the HTML description would be drawn but would not
        // respond to taps. That is why initialize must run before descriptions are shown.
        mDescription.setLinksClickable(true);
        mDescription.setMovementMethod(AppLinkMovementMethod.getInstance());
    }

    @Override
    public void renderEpisodePage(Episode episode) {
        mTitle.setText(episode.getTitle());
        // The channel name and artwork are not set here; they come from their own render calls.
        mDescription.setText(episode.getShortDescription());
    }

    @Override
    public void renderImageUrl(String url) {
        // A null url leaves the current image in place; renderBitmap can set an image without
        // Glide instead.
        if (url != null) {
            Glide.with(getContext()).load(url).into(mImage);
        }
    }

    @Override
    public void renderColor(int bgColor, int textColor) {
        // Only the content area and the three texts change color; the action views keep their own
        // colors.
        mContent.setBackgroundColor(bgColor);
        mTitle.setTextColor(textColor);
        mChannelName.setTextColor(textColor);
        mDescription.setTextColor(textColor);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        // Sets the artwork directly from a bitmap, without going through Glide.
        mImage.setImageBitmap(bitmap);
    }

    @Override
    public void renderChannelName(String name) {
        mChannelName.setText(name);
    }

    @Override
    public void hookOnClickListener(View.OnClickListener listener) {
        // The listener tells the six actions apart only by the clicked view.
        for (View action : mActions) {
            action.setOnClickListener(listener);
        }
    }

    /**
     * The page does not change while it scrolls.
     */
    @Override
    public void renderViewOnScroll() {
    }

    @Override
    public void hideViewOnScroll() {
    }

    /**
     * The full HTML description replaces the short one once the page is selected.
     */
    @Override
    public void renderDescription(Episode episode) {
        // When the episode or its description is null, the short text from renderEpisodePage
        // stays.
        if (episode != null && episode.getDescription() != null) {
            mDescription.setText(Html.fromHtml(episode.getDescription()));
        }
    }
}
