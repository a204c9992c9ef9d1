/*
 * Drives a bottom player bar whose container the user drags up to reveal a queue list and down to
 * shrink back. Touches on the bar background feed a VelocityTracker, and each move resizes the
 * container through one shared layout params object. On release, a fast enough fling picks expand
 * or collapse, which animate the height through a single reused ValueAnimator, and when that
 * animation ends the overlay view fades to match. The other methods fill in the current episode,
 * colors, progress, play state and queue. initialize() must run before any touch, because it sets
 * up the layout params and the heights that the gesture code reads.
 */
package com.j.everydaypodcast.presentation.view;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.utils.AnimUtils;
import com.j.everydaypodcast.presentation.utils.ColorUtils;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;
import com.j.everydaypodcast.presentation.view.adapter.PlayingViewAdapter;
import com.j.everydaypodcast.presentation.view.bindingadapter.DragListener;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;
import java.util.Locale;

public class PlayerPlaylistListViewImpl extends BaseView implements PlayerControlView {

  /**
   * Marks that no pointer is being tracked; it is set when the gesture ends or is cancelled.
   */
  private static final int INVALID_POINTER_ID = -1;

  /**
   * This is a velocity in pixels per second, since move events compute velocity over 1000 ms.
   * Below it a touch counts as a tap and is not consumed, and a release triggers no expand or
   * collapse.
   */
  private static final float CLICK_THRESHOLD = 15.0f;
  /**
   * A height in pixels that shouldExpand and shouldCollapse compare against the container's
   * height.
   */
  private static final int EXPAND_THRESHOLD = 600;
  /**
   * It is static, so every instance shares the value last read in initialize(); it sets the size
   * of the Glide thumbnail request.
   */
  private static int mImageSize;

  private int mTopSpace;
  private int mControlMaxHeight;
  private int mControlMinHeight;
  private int mBgColor;
  /**
   * The container's own params object, fetched once in initialize(). The drag, the animator and
   * handleBackPressed all read and write its height.
   */
  private FrameLayout.LayoutParams mLayoutParams;
  private int mOverlayBgColor;
  /**
   * The color the overlay was last faded to, used as the start of the next fade; it starts at 0.
   */
  private int mOverlayLastBgColor;

  @BindView(R.id.controlOverlay) View mOverlay;
  @BindView(R.id.controlContainer) LinearLayout mContainer;
  @BindView(R.id.playerControlBg) RelativeLayout mPlayerControlBg;
  @BindView(R.id.ivIcon) ImageView mPlayerControlThumb;
  @BindView(R.id.tvDurationDate) TextView mDurationDate;
  @BindView(R.id.tvPlayerControlTitle) TextView mPlayerControlTitle;
  @BindView(R.id.tvDurationLeft) TextView mDurationLeft;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.ibPlay) ImageButton mBtnPlay;
  @BindView(R.id.pbBuffering) ProgressBar mBufferLoad;
  @BindView(R.id.lvQueue) ListView mQueue;

  private int mActivePointerId = INVALID_POINTER_ID;
  private float mLastTouchX;
  private float mLastTouchY;

  private float mVx;
  private float mVy;

  /**
   * Vertical movement since the previous move event, positive when the finger goes down;
   * invalidate() subtracts it from the height.
   */
  private float mDx;
  private float mDy;

  private VelocityTracker mVelocityTracker;
  /**
   * One animator serves both directions; expand() and collapse() reset its range and duration
   * before each start.
   */
  private ValueAnimator mAnimator = ValueAnimator.ofFloat(0.0f, 0.0f);

  public PlayerPlaylistListViewImpl(View view) {
    super(view);
  }

  private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener =
      new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          // Writes each animated value into the shared params and reapplies them, so the container
          // lays out at that height.
          mLayoutParams.height = ((Float) animation.getAnimatedValue()).intValue();
          mContainer.setLayoutParams(mLayoutParams);
        }
      };

  private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
    @Override public void onAnimationStart(Animator animation) {

    }

    @Override public void onAnimationEnd(Animator animation) {
      // mVy still holds the fling direction, or the 300 that collapse() sets. An upward fling that
      // expanded fades the overlay in to mOverlayBgColor over 300 ms, and a downward one fades it
      // back to 0.
      if (mVy < 0 && shouldExpand()) {
        AnimUtils.animateColor(mOverlayLastBgColor, mOverlayBgColor, 300,
            new AnimUtils.ColorUpdate() {
              @Override public void onColorUpdate(int color) {
                mOverlay.setBackgroundColor(color);
              }
            });
        mOverlayLastBgColor = mOverlayBgColor;
      } else if (mVy > 0 && shouldCollapse()) {
        AnimUtils.animateColor(mOverlayLastBgColor, 0, 300,
            new AnimUtils.ColorUpdate() {
              @Override public void onColorUpdate(int color) {
                mOverlay.setBackgroundColor(color);
              }
            });
        mOverlayLastBgColor = 0;
      }
    }

    @Override public void onAnimationCancel(Animator animation) {

    }

    @Override public void onAnimationRepeat(Animator animation) {

    }
  };

  private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
    @Override public boolean onTouch(View v, MotionEvent event) {

      // The masked action separates the action type from the pointer index bits, so
      // ACTION_POINTER_UP is matched for any finger.
      final int action = MotionEventCompat.getActionMasked(event);

      switch (action) {
        case MotionEvent.ACTION_DOWN: {

          if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
          } else {
            mVelocityTracker.clear();
          }
          mVelocityTracker.addMovement(event);

          final int pointerIndex = MotionEventCompat.getActionIndex(event);
          final float x = MotionEventCompat.getX(event, pointerIndex);
          final float y = MotionEventCompat.getY(event, pointerIndex);

          mLastTouchX = x;
          mLastTouchY = y;
          // Tracks the first pointer by id; later events look up whichever index that id has.
          mActivePointerId = MotionEventCompat.getPointerId(event, 0);
          // The last gesture's or collapse()'s velocity would otherwise consume this touch.
          mVx = 0;
          mVy = 0;
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          mVelocityTracker.addMovement(event);
          // Units of 1000 give velocities in pixels per second; a negative mVy means the finger is
          // moving up.
          mVelocityTracker.computeCurrentVelocity(1000);

          mVx = VelocityTrackerCompat.getXVelocity(mVelocityTracker, mActivePointerId);
          mVy = VelocityTrackerCompat.getYVelocity(mVelocityTracker, mActivePointerId);

          // The active pointer's index can shift as other fingers go down or up, so it is looked
          // up by id on each move.
          final int pointerIndex =
              MotionEventCompat.findPointerIndex(event, mActivePointerId);

          final float x = MotionEventCompat.getX(event, pointerIndex);
          final float y = MotionEventCompat.getY(event, pointerIndex);

          final float dx = x - mLastTouchX;
          final float dy = y - mLastTouchY;

          mDx = dx;
          mDy = dy;

          // Resizes before the last-touch values are replaced, so each step is measured from the
          // previous event.
          invalidate();
          mLastTouchX = x;
          mLastTouchY = y;
          break;
        }
        case MotionEvent.ACTION_UP: {
          mActivePointerId = INVALID_POINTER_ID;
          // Picks expand or collapse from the velocity of the last move, then releases the
          // tracker.
          invalidateFinal();
          recycleVelocityTracker();
          break;
        }
        case MotionEvent.ACTION_CANCEL: {
          mActivePointerId = INVALID_POINTER_ID;
          // invalidateFinal reads only mVy, so releasing the tracker first does not change its
          // choice.
          recycleVelocityTracker();
          invalidateFinal();
          break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
          final int pointerIndex = MotionEventCompat.getActionIndex(event);
          final int pointerId =
              MotionEventCompat.getPointerId(event, pointerIndex);

          if (pointerId == mActivePointerId) {
            // When the active finger lifts, another takes over (index 1 if it was index 0, else
            // index 0). The last position jumps to that finger, so the next move makes no leap in
            // height.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastTouchX =
                MotionEventCompat.getX(event, newPointerIndex);
            mLastTouchY =
                MotionEventCompat.getY(event, newPointerIndex);
            mActivePointerId =
                MotionEventCompat.getPointerId(event, newPointerIndex);

            // Cleared, not recycled: the gesture goes on and the next move still adds to it.
            mVelocityTracker.clear();
            invalidateFinal();
          }
          break;
        }
      }

      // Consuming only fast vertical motion lets slow touches fall through to the click listener
      // on mPlayerControlBg.
      return Math.abs(mVy) > CLICK_THRESHOLD;
    }
  };

  private void invalidate() {
    // Dragging up gives a negative mDy, so the height grows; for example, a height of 300 and an
    // mDy of -20 gives 320.
    final float newHeight = mLayoutParams.height - mDy;

    // Skips steps whose direction disagrees with the measured velocity, so an upward fling never
    // shrinks the container and a downward one never grows it.
    if (mVy < 0 && newHeight < mLayoutParams.height) {
      return;
    }

    if (mVy > 0 && newHeight > mLayoutParams.height) {
      return;
    }

    // Clamps to the range from mControlMinHeight to mControlMaxHeight; only the in-range branch
    // passes the params back to the container with setLayoutParams.
    if (newHeight > mControlMaxHeight) {
      mLayoutParams.height = mControlMaxHeight;
    } else if (newHeight < mControlMinHeight) {
      mLayoutParams.height = mControlMinHeight;
    } else {
      // Rounds up so fractional steps still move; 320.4 becomes 321.
      mLayoutParams.height = (int) Math.ceil(newHeight);
      mContainer.setLayoutParams(mLayoutParams);
    }
  }

  private void invalidateFinal() {
    // A slow release leaves the height wherever the drag left it.
    if (Math.abs(mVy) < CLICK_THRESHOLD) {
      return;
    }

    if (shouldExpand()) {
      expand();
    } else if (shouldCollapse()) {
      collapse();
    }
  }

  /**
   * An upward fling expands once the height passes 600 pixels. A downward one expands only above 2
   * × mControlMaxHeight − 600, for example above 2800 when the max is 1700.
   */
  private boolean shouldExpand() {
    return (mVy < 0 && mLayoutParams.height > EXPAND_THRESHOLD) ||
        (mVy > 0 && mLayoutParams.height > mControlMaxHeight - EXPAND_THRESHOLD
            + mControlMaxHeight);
  }

  /**
   * A downward fling collapses below 2 × mControlMaxHeight − 600 (2800 for a max of 1700), and an
   * upward one below 600 pixels. When both this and shouldExpand are false, the height stays put.
   */
  private boolean shouldCollapse() {
    return (mVy > 0 && mLayoutParams.height < mControlMaxHeight - EXPAND_THRESHOLD
        + mControlMaxHeight) || (mVy < 0 && mLayoutParams.height < EXPAND_THRESHOLD);
  }

  /**
   * Animates from the current height, so it continues from wherever the drag left it.
   */
  private void expand() {
    mAnimator.setFloatValues(mLayoutParams.height, mControlMaxHeight);
    mAnimator.setDuration(300);
    mAnimator.start();
  }

  private void collapse() {
    // Gives the animation-end listener a downward velocity to test, since a back press comes with
    // no fling.
    mVy = 300;
    mAnimator.setFloatValues(mLayoutParams.height, mControlMinHeight);
    mAnimator.setDuration(300);
    mAnimator.start();
  }

  @Override public void renderPlayingList(List<Episode> episodes) {
    PlayingViewAdapter viewAdapter = (PlayingViewAdapter) mQueue.getAdapter();

    // The first call builds the adapter; later calls hand the new list to the existing adapter.
    if (viewAdapter == null) {
      PlayingViewAdapter adapter = new PlayingViewAdapter(getContext(),
          R.layout.list_item_playing_list, episodes);
      mQueue.setAdapter(adapter);
    } else {
      viewAdapter.setList(episodes);
    }
  }

  @Override
  public void reset() {
  }

  @Override public void renderCurrentEpisode(Episode episode) {
    if (episode == null) return;

    mPlayerControlTitle.setSelected(true);
    mPlayerControlTitle.setText(episode.getTitle());

    // The duration is in milliseconds, so 3,540,000 becomes 59m; Locale.US fixes the digit format.
    mDurationDate.setText(
        String.format(Locale.US, "%dm | %s", episode.getDuration() / 60000, DateTimeUtils.toShortDate(episode.getPubDate())));

    // Without an image, the earlier episode's thumbnail is cleared.
    if (episode.getImage() == null) {
      Glide.with(getContext()).clear(mPlayerControlThumb);
      return;
    }

    // The thumbnail is center-cropped to a square of mImageSize pixels, read in initialize().
    Glide.with(getContext()).load(Uri.parse(episode.getImage()))
        .transition(DrawableTransitionOptions.withCrossFade())
        .apply(new RequestOptions().override(mImageSize).centerCrop())
        .into(mPlayerControlThumb);
  }

  @Override public void hookClickListener(View.OnClickListener listener) {
    mBtnPlay.setOnClickListener(listener);
    mPlayerControlBg.setOnClickListener(listener);
  }

  @Override public boolean handleBackPressed() {
    // Back is consumed only when the bar is fully expanded; at any other height the caller handles
    // it.
    if (mLayoutParams.height == mControlMaxHeight) {
      collapse();
      return true;
    }

    return false;
  }

  @Override public void renderPlayerColor(int color) {
    // The color is applied only if it contrasts enough with 0xFFFFFF; otherwise the earlier
    // background and mBgColor stay.
    if (ColorUtils.calculateContrast(color, 0xFFFFFF) > ColorUtils.CONTRAST_LIMIT) {
      mBgColor = ColorUtils.getRgbColor(color);
      mPlayerControlBg.setBackgroundColor(mBgColor);
    }
  }

  @Override public void renderTextColor(int color) {
    // Text colors are tested against mBgColor, so calling renderPlayerColor first means the
    // current background is checked; until then mBgColor is 0.
    if (ColorUtils.calculateContrast(mBgColor, color) > ColorUtils.CONTRAST_LIMIT) {
      mPlayerControlTitle.setTextColor(color);
      mDurationDate.setTextColor(color);
      mDurationLeft.setTextColor(color);
    }
  }

  @Override public void showBufferLoad(boolean isBuffering) {
    mBufferLoad.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
  }

  @Override public void renderProgress(long position, long duration) {
    // Shows the remaining time as a negative minutes:seconds value without zero padding, so
    // 125,000 ms left gives -2:5.
    long left = duration - position;

    // A position past the duration leaves both the text and the bar unchanged.
    if (left < 0)
      return;

    long leftToSeconds = left / 1000;
    long leftToMinutes = leftToSeconds / 60;
    mDurationLeft.setText(-leftToMinutes + ":" + (leftToSeconds - leftToMinutes * 60));

    // The bar holds the remaining milliseconds against the max set by renderDuration, so it
    // empties as playback advances; both values are cast to int.
    mProgressBar.setProgress((int) left);
  }

  @Override public void renderDuration(long duration) {
    mProgressBar.setMax((int) duration);
  }

  @Override public void renderRepeat(int repeat) {
  }

  @Override public void renderShuffle(boolean isShuffle) {
  }

  @Override public void renderSpeed(float speed) {
  }

  @Override public void renderBuffering(int percent) {
  }

  @Override public void displayPause() {
    mBtnPlay.setSelected(true);
  }

  @Override public void displayPlay() {
    mBtnPlay.setSelected(false);
  }

  @Override public void togglePlay() {
    // The selected state stands for the pause form, the same one displayPause sets.
    mBtnPlay.setSelected(!mBtnPlay.isSelected());
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override public void initialize() {
    Resources resources = getContext().getResources();

    // Dimensions are read first; mTopSpace must be set before getContentMaxHeight, which subtracts
    // it.
    mImageSize = resources.getDimensionPixelSize(R.dimen.dimen_player_image_size);
    mTopSpace = getTopSpace();
    mControlMaxHeight = getContentMaxHeight();
    mControlMinHeight = resources.getDimensionPixelSize(R.dimen.dimen_73);
    mOverlayBgColor = resources.getColor(R.color.colorBlack50);

    mAnimator.setDuration(0);
    mAnimator.addUpdateListener(mAnimatorUpdateListener);
    mAnimator.addListener(mAnimatorListener);

    // The cast requires the container to sit in a FrameLayout; it starts at the minimum height,
    // below the top space.
    mLayoutParams = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
    mLayoutParams.topMargin = mTopSpace;
    mLayoutParams.height = mControlMinHeight;

    // Only the bar background receives the drag gesture.
    mPlayerControlBg.setOnTouchListener(mOnTouchListener);
  }

  @Override public void showPlayingList() {

  }

  @Override public void togglePlayList() {

  }

  @Override public void hookSeekBarChanged(SeekBar.OnSeekBarChangeListener listener) {

  }

  @Override
  public void hookCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

  }

  @Override
  public void hookSpeedChangeListener(SeekBar.OnSeekBarChangeListener listener) {
  }

  @Override
  public void hookSpeedDoubleTapListener(PlayerControlNavigationView.DoubleTapListener listener) {
  }

  @Override
  public void renderSpeedChooser() {
  }

  @Override
  public void hookForwardBackWardTouchListener(View.OnTouchListener listener) {
  }

  @Override
  public void hookDragSortListener(DragListener listener) {
  }

  @Override
  public void hookItemClickListener(ListAdapter.ItemClickListener listener) {
    // Only the position and the row view reach the listener; parent and id are dropped.
    mQueue.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position, view));
  }

  @Override
  public void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
  }

  /**
   * Adds the status bar height from the platform dimension to the theme's action bar size, with
   * each counting as 0 when not found; for example, 63 + 147 = 210 px.
   */
  public int getTopSpace() {
    int statusBarHeight = 0;
    int actionBarHeight = 0;

    int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
    }

    TypedValue tv = new TypedValue();
    if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getContext().getResources().getDisplayMetrics());
    }

    return statusBarHeight + actionBarHeight;
  }

  /**
   * Screen height minus the top space and twice dimen_10, for example 1920 − 210 − 2 × 26 = 1658.
   */
  public int getContentMaxHeight() {
    return getContext().getResources().getDisplayMetrics().heightPixels -
        mTopSpace - getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10) * 2;
  }

  private void recycleVelocityTracker() {
    // The null check lets a cancel or a second release run after the tracker has already been
    // released.
    if (mVelocityTracker != null) {
      mVelocityTracker.recycle();
      mVelocityTracker = null;
    }
  }
}
