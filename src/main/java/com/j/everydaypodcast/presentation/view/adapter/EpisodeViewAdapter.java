/*
 * Fills the rows of an endless-scrolling episode list, kept newest first, with title, description,
 * date, channel, duration, listening and download state, favorite and playing-list markers, an
 * image, and on some rows a native banner ad. The constructor loads an image size, two state
 * drawables and two colors into static fields, so every holder reads the values set by the most
 * recently constructed adapter. createViewHolder attaches the listener from hookListener to each
 * row's options button, and bind stores the row position as that button's tag.
 */
package com.j.everydaypodcast.presentation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeBannerAd;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.ad.FacebookNativeBannerAd;
import com.j.everydaypodcast.presentation.component.DownloadImageView;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;

import java.util.Arrays;
import java.util.List;

public class EpisodeViewAdapter extends EndlessScrollViewAdapter<Episode> {

  /**
   * Static and shared by all holders; each new adapter overwrites these values in init.
   */
  private static int mImageSize;

  private static Drawable mDrawableStateListening;
  private static Drawable mDrawableStateFinish;

  private static int mColorStateListening;
  private static int mColorStatePlayed;

  /**
   * Null until hookListener is called.
   */
  private View.OnClickListener mOnClickListener;

  public EpisodeViewAdapter(Context context, int resource, List<Episode> items) {
    super(context, resource, items);
    init(context);
  }

  private void init(Context context) {
    mImageSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_player_image_size);

    mDrawableStateListening = context.getResources().getDrawable(R.drawable.ic_on_playing);
    mDrawableStateFinish = context.getResources().getDrawable(R.drawable.ic_full_played);

    mColorStateListening = context.getResources().getColor(R.color.colorPrimary);
    mColorStatePlayed = context.getResources().getColor(R.color.colorGreen);

    // Newest publication date first; episodes without a date sort after dated ones, and two
    // undated ones count as equal.
    setSorter(new AdapterSorter() {
      @Override
      public int compare(Episode o1, Episode o2) {
        // Checked in this order: an undated o2 gives -1, or 0 if o1 is also undated; an undated o1
        // gives 1; two dated episodes compare in reverse, so a later o2 gives a positive result
        // and places o1 after it.
        if (o2.getPubDate() == null) {
          return o1.getPubDate() == null ? 0 : -1;
        } else if (o1.getPubDate() == null) {
          return 1;
        } else {
          return o2.getPubDate().compareTo(o1.getPubDate());
        }
      }
    });
  }

  @Override
  public ViewHolder createViewHolder(View view) {
    EpisodeViewHolder holder = new EpisodeViewHolder(view);
    // The listener is read once here, so a later hookListener call does not reach rows already
    // created.
    holder.ibOptions.setOnClickListener(mOnClickListener);
    return holder;
  }

  public void hookListener(View.OnClickListener listener) {
    mOnClickListener = listener;
  }

  public static class EpisodeViewHolder extends ViewHolder<Episode> {

    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.ivIcon) public ImageView ivImage;
    @BindView(R.id.tvDate) public TextView tvDate;
    @BindView(R.id.ivState) ImageView ivState;
    @BindView(R.id.tvDurationLeft) public TextView tvDurationLeft;
    @BindView(R.id.tvDuration) public TextView tvDuration;
    @BindView(R.id.tvDescription) public TextView tvDescription;
    @BindView(R.id.ibOptions) public ImageButton ibOptions;
    @BindView(R.id.ivFavorite) ImageView ivFavorite;
    @BindView(R.id.ivInPlayingList) ImageView ivInPlayingList;
    @BindView(R.id.tvChannelName) TextView tvChannelName;
    @BindView(R.id.labelNew) View labelNew;
    @BindView(R.id.ivDownloaded) public DownloadImageView ivDownloaded;
    @BindView(R.id.nativeAdContainer) public ViewGroup nativeAdContainer;

    public View contentView;

    public EpisodeViewHolder(View view) {
      super(view);
      contentView = view;
    }

    /**
     * Every view's visibility is set in both branches, so a reused holder keeps nothing from the
     * episode it showed before.
     */
    @Override
    public void bind(Context context, Episode episode, int position) {
      tvTitle.setText(episode.getTitle());
      tvDescription.setText(episode.getShortDescription());
      tvDate.setText(DateTimeUtils.toShortDate(episode.getPubDate()).toUpperCase());
      tvChannelName.setText(episode.getChannelName());

      // Set duration
      if (episode.getDuration() / (60 * 1000) > 0) {
        // Because of the integer division by 60 * 1000, a duration of 59,999 gives 0 and hides the
        // text, while 60,000 gives 1 and shows it.
        tvDuration.setVisibility(View.VISIBLE);
        tvDuration.setText(DateTimeUtils.toMinuteDuration(episode.getDuration()));
      } else {
        // INVISIBLE keeps the text's space in the layout, unlike the GONE used for the other
        // views.
        tvDuration.setVisibility(View.INVISIBLE);
      }

      ivFavorite.setVisibility(episode.isFavorite() ? View.VISIBLE : View.GONE);
      ivInPlayingList.setVisibility(isInPlayingList(context, episode) ? View.VISIBLE : View.GONE);
      // State 0: new episode
      labelNew.setVisibility((episode.getState() == 0) ? View.VISIBLE : View.GONE);
      setDurationLeft(episode);
      setPlayingProgress(episode);
      setDownloadProgress(episode);

      // Display image
      String urlImage =
          (episode.getImage() != null) ? episode.getImage() : episode.getChannel().getImage();
      // urlImage is the episode's own image, or the channel's image when the episode has none.
      // override(mImageSize) asks Glide for a square of that many pixels before center cropping.
      if (urlImage != null) {
        Glide.with(context)
                .load(urlImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().override(mImageSize).centerCrop())
                .into(ivImage);
      } else {
        // A recycled row drops the previous episode's image.
        Glide.with(context).clear(ivImage);
      }
      // Tags the options button with this row's position; the button's click listener is the one
      // passed to hookListener.
      ibOptions.setTag(position);

      // Positions 0, 5, 10 and so on request an ad. Every other row still calls displayAd, so a
      // container left visible by a reused holder gets hidden.
      if (position % 5 == 0) {
        displayAd(context, true, false);
      } else {
        displayAd(context, false, false);
      }
    }

    /**
     * setPlayingProgress(Episode) passes an int, which widens to float, so the call resolves to
     * this overload rather than the Episode one.
     */
    public void setPlayingProgress(float percent) {};

    public void setDownloadProgress(Episode episode) {
      // Shown while a download has made progress or once a file is recorded; otherwise hidden.
      if (episode.getDownloadPercent() > 0 || !TextUtils.isEmpty(episode.getDownloadFile())) {
        ivDownloaded.setVisibility(View.VISIBLE);
        ivDownloaded.setDownloadPercentage(episode.getDownloadPercent());
      } else {
        ivDownloaded.setVisibility(View.GONE);
      }
    }

    // State 1: listening, state 2: played
    public void setDurationLeft(Episode episode) {
      // A listening episode with no time left fails this test and, not being state 2, falls to the
      // last branch and is hidden.
      if (episode.getState() == 1 && episode.getDurationLeft() > 0) {
        tvDurationLeft.setVisibility(View.VISIBLE);
        tvDurationLeft.setText(
            String.format("-%s", DateTimeUtils.toTimeDuration(episode.getDurationLeft())));
        tvDurationLeft.setTextColor(mColorStateListening);
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageDrawable(mDrawableStateListening);
      } else if (episode.getState() == 2) {
        tvDurationLeft.setVisibility(View.VISIBLE);
        tvDurationLeft.setText(R.string.text_played);
        tvDurationLeft.setTextColor(mColorStatePlayed);
        ivState.setVisibility(View.VISIBLE);
        ivState.setImageDrawable(mDrawableStateFinish);
      } else {
        ivState.setVisibility(View.GONE);
        tvDurationLeft.setVisibility(View.GONE);
      }
    }

    public void setPlayingProgress(Episode episode) {
      int progress = 0;
      // Example: a duration of 600,000 with 150,000 left gives 450,000 / 600,000 * 100 = 75. The
      // 1.0f factor makes the division floating point; with ints alone, any partial progress would
      // give 0.
      if (episode.getState() == 2) {
        progress = 100;
      } else if (episode.getState() == 1 && episode.getDurationLeft() > 0) {
        progress = (int) (1.0f * (episode.getDuration() - episode.getDurationLeft()) / episode.getDuration() * 100);
      }
      setPlayingProgress(progress);
    }

    private boolean isInPlayingList(Context context, Episode episode) {
      // False when no playing list exists; otherwise true when indexOf finds the episode.
      return (PlayingListFactory.getInstance().get() != null
          && PlayingListFactory.getInstance().get().indexOf(episode) >= 0);
    }

    public void displayAd(Context context, boolean hasLargeImage, boolean isEndLine) {
      // Hidden first, so the container stays hidden when no ad is requested or none is available.
      nativeAdContainer.setVisibility(View.GONE);
      if (hasLargeImage) {
        showNativeAd(context, isEndLine);
      }
    }

    private void showNativeAd(Context context, boolean isEndLine) {
      // getAd may return null, in which case the container is left hidden.
      NativeBannerAd ad = (NativeBannerAd) FacebookNativeBannerAd.getInstance().getAd(isEndLine);
      if (ad != null) inflateNativeAd(ad);
    }

    private void inflateNativeAd(NativeBannerAd ad) {
      nativeAdContainer.setVisibility(View.VISIBLE);
      // Detaches the ad from any views it was registered with before, such as another row, before
      // it is registered with this container.
      ad.unregisterView();

      // Find the ad views in the ad container.
      MediaView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_icon_view);
      TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
      TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
      TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
      Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

      // Setting the Text
      nativeAdSocialContext.setText(ad.getAdSocialContext());
      nativeAdTitle.setText(ad.getAdHeadline());
      nativeAdBody.setText(ad.getAdBodyText());

      // Add the AdOptionsView
      RelativeLayout choicesContainer = nativeAdContainer.findViewById(R.id.ad_choices_container);
      final AdOptionsView adOptionsView = new AdOptionsView(nativeAdContainer.getContext(), ad, null);
      // Emptied first, so a reused container holds only one AdOptionsView.
      choicesContainer.removeAllViews();
      choicesContainer.addView(adOptionsView, 0);

      nativeAdCallToAction.setText(ad.getAdCallToAction());
      nativeAdCallToAction.setVisibility(View.VISIBLE);

      // Only the icon, the title and the call-to-action button are passed as clickable views; the
      // body and social context text are not.
      ad.registerViewForInteraction(nativeAdContainer, nativeAdIcon,
          Arrays.asList(nativeAdIcon, nativeAdTitle, nativeAdCallToAction));
    }
  }
}
