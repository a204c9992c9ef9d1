/*
 * Presenter for the floating player bar. On top of the base behavior, it wires clicks: the
 * background opens detail, the play button toggles, and a list item plays its position. It also
 * gives the bar a color when the current episode has none. When the episode's stored color has no
 * RGB bits, a color is derived either from its image, loaded with Glide and passed to
 * ColorGeneratorManager, or, without an image, from its channel's stored color. A generated color
 * is rendered and also broadcast as an EpisodeColorUpdateEvent.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetail;
import com.j.everydaypodcast.domain.interactor.channel.GetChannelDetailImpl;
import com.j.everydaypodcast.presentation.event.EpisodeColorUpdateEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.ColorGeneratorManager;
import com.j.everydaypodcast.presentation.utils.ColorUtils;
import com.j.everydaypodcast.presentation.view.PlayerControlView;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;

public class PlayerControlFloatingPresenter extends PlayerControlBasePresenter {

    /**
     * One target is reused for every load; setEpisode must be called before each load so the
     * bitmap is matched to the right episode.
     */
    private EpisodeImageTarget mImageLoadTarget;
    private View.OnClickListener mOnClickListener;
    private ListAdapter.ItemClickListener mOnItemClickListener;

    public PlayerControlFloatingPresenter(Context context, PlayerControlView view) {
        super(context, view);

        mImageLoadTarget = new EpisodeImageTarget();

        // Listeners are built here but hooked in initialize, after the base class has registered
        // its handlers.
        mOnClickListener = v -> {
            int id = v.getId();

            if (id == R.id.playerControlBg) {
                openDetail();
            } else if (id == R.id.ibPlay) {
                play();
            }
        };

        mOnItemClickListener = (position, v) -> {
            play(position);
        };
    }

    @Override
    public void initialize() {
        // super runs first so the handlers are registered and the current episode is rendered
        // before the color check.
        super.initialize();

        mControlView.hookClickListener(mOnClickListener);
        mControlView.hookItemClickListener(mOnItemClickListener);
        // Only the episode current at initialize is checked; this class does not repeat the check
        // when the track changes.
        setupPlayerControl(PlayingListFactory.getInstance().getCurrent());
    }

    private void loadImageForColorGen(Episode episode, String imgUrl) {
        // imgUrl is only null-checked; the load itself reads episode.getImage(), which
        // generateEpisodeColor passes as imgUrl anyway.
        if (episode == null || imgUrl == null) {
            return;
        }

        //init load episode image
        int size = mContext.getResources().getDimensionPixelSize(
                R.dimen.dimen_player_image_size);

        mImageLoadTarget.setEpisode(episode);

        // override(size) with centerCrop asks for a square bitmap of the player image dimension,
        // which is all the color generator needs.
        Glide.with(mContext)
                .asBitmap()
                .load(Uri.parse(episode.getImage()))
                .apply(new RequestOptions().override(size).centerCrop())
                .into(mImageLoadTarget);
    }

    private class EpisodeImageTarget extends CustomTarget<Bitmap> {

        private Episode mEpisode;

        public void setEpisode(Episode episode) {
            mEpisode = episode;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Uses the episode set before this load started, not whatever is current now.
            tryGenerateEpisodeColor(mEpisode, resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
    }

    private void loadColorFromChannel(Episode episode) {
        if (episode == null) {
            return;
        }

        // The channel lookup runs through the interactor with its callback; on error nothing is
        // rendered and the bar keeps its color.
        new GetChannelDetailImpl(mChannelDataStore)
                .execute(episode.getChannel().getId(),
                        new GetChannelDetail.GetChannelDetailCallback() {
                    @Override
                    public void onSuccess(Channel content) {
                        // A channel supplies only the background color; the text color is left
                        // unchanged. A channel no longer stored gives none.
                        if (content != null) {
                            mControlView.renderPlayerColor(content.getColor());
                        }
                    }

                    @Override
                    public void onError(ExceptionBundle bundle) {

                    }
                });
    }


    private void tryGenerateEpisodeColor(Episode episode, Bitmap bitmap) {
        // The context can be null after the base handleDestroy, in which case no color is
        // generated.
        if (bitmap != null && mContext != null) {
            ColorGeneratorManager.getInstance()
                    .acquire(mContext, episode)
                    .submit((success, colorBitmap) -> {
                // The generator reports asynchronously, so the view is checked again, since it may
                // have been detached by then.
                if (success && mControlView != null) {
                    int bgColor = colorBitmap.getBgColor();
                    int textColor = colorBitmap.getTextColor();

                    mControlView.renderPlayerColor(bgColor);
                    mControlView.renderTextColor(textColor);

                    // Broadcasting the pair lets other listeners adopt the same colors without
                    // generating them again.
                    EventBus.getDefault().fireEvent(
                            new EpisodeColorUpdateEvent(
                                    bgColor, textColor)
                    );
                }
            });
        }
    }

    private void generateEpisodeColor(Episode episode) {
        // The image is preferred, since it yields both colors; the channel fallback supplies only
        // a background.
        if (episode.getImage() != null) {
            loadImageForColorGen(episode, episode.getImage());
        } else {
            loadColorFromChannel(episode);
        }
    }

    private void setupPlayerControl(Episode episode) {
        if (episode == null) {
            return;
        }

        // Masking with ColorUtils.RGB_MASK drops the bits it excludes, so the alpha value alone
        // cannot make an episode count as colored; when nothing remains, a color is generated.
        int colorNoAlpha = episode.getColor() & ColorUtils.RGB_MASK;

        if (colorNoAlpha == 0) {
            generateEpisodeColor(episode);
        }
    }

}
