/*
 * Binds the player panel's widgets and redraws them from the state pushed in through the
 * PlayerControlView methods, while the hook methods store or forward listeners supplied from
 * outside. initialize reads the saved repeat, shuffle and keep-last-playlist preferences, builds
 * the speed seek bar and a double-tap detector on the speed button, then creates the queue adapter
 * with drag-to-reorder. hookItemClickListener, hookDragSortListener and hookSpeedChangeListener
 * use objects created in initialize, so initialize has to run first. Button clicks all go through
 * onClick to a single stored listener. The fields mAdapter, currentEpisode and mPlayListShow carry
 * state between the render and toggle calls.
 */
package com.j.everydaypodcast.presentation.view;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.presentation.utils.DateTimeUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.adapterview.PlayingListItemView;
import com.j.everydaypodcast.presentation.view.bindingadapter.DefaultViewItemBinder;
import com.j.everydaypodcast.presentation.view.bindingadapter.DragListener;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;
import com.j.everydaypodcast.presentation.view.bindingadapter.SimpleItemTouchHelperCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PlayerControlNavigationView extends BaseView implements PlayerControlView {

    @BindView(R.id.playerControlView)
    View controlView;

    @BindView(R.id.ibPlay)
    ImageButton mBtnPlay;

    @BindView(R.id.ibForward)
    ImageButton mBtnForward;

    @BindView(R.id.ibBackWard)
    ImageButton mBtnBackward;

    @BindView(R.id.ibPlayList)
    ImageButton mBtnPlayList;

    @BindView(R.id.ibRepeat)
    ImageButton mRepeat;

    @BindView(R.id.ibShuffle)
    ImageButton mShuffle;

    @BindView(R.id.btnClose)
    ImageButton mBtnClose;

    @BindView(R.id.tvDuration)
    TextView mDuration;

    @BindView(R.id.tvDurationProgress)
    TextView mDurationProgress;

    @BindView(R.id.tvDurationLeft)
    TextView mDurationLeft;

    @BindView(R.id.sbProgress)
    SeekBar mProgress;

    @BindView(R.id.pbBuffering)
    ProgressBar mBufferLoad;

    @BindView(R.id.tvTitle)
    TextView mEpisodeTitle;

    @BindView(R.id.flipper)
    ViewFlipper mFlipper;

    @BindView(R.id.lvQueue)
    RecyclerView mQueue;

    @BindView(R.id.emptyView)
    View mEmptyView;

    @BindView(R.id.swKeepLastPlayList)
    SwitchCompat mKeepLastPlaylistEnable;

    @BindView(R.id.btnSpeed)
    Button btnSpeed;

    @BindView(R.id.seekerBarSpeed)
    LinearLayout mSeekerSpeedContainer;

    /**
     * Created in initialize with its views added to mSeekerSpeedContainer; it stays null until
     * then.
     */
    private SeekerBarSpeed customSeekBarSpeed;
    private ListAdapter<Episode> mAdapter;

    /**
     * The value returned here becomes the return value of the gesture detector's onDoubleTap, and
     * so of the speed button's touch listener.
     */
    public interface DoubleTapListener {
        boolean onDoubleTab();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning false keeps the detector from consuming the down event, so the button's own
         * click handling still runs and onClick is reached.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // With no hooked listener a double tap is not consumed and counts as an ordinary
            // touch.
            return doubleTapListener != null && doubleTapListener.onDoubleTab();
        }
    }

    private View.OnClickListener mOnClickListener;
    /**
     * Tracks which flipper child is on screen: false for the controls, true for the queue. It
     * starts false and changes only in togglePlayList.
     */
    private boolean mPlayListShow;
    /**
     * The last non-null episode passed to renderCurrentEpisode, kept so its row can be redrawn
     * when another episode takes over.
     */
    private Episode currentEpisode;
    private DoubleTapListener doubleTapListener;
    /**
     * Reads the row position from the options button's tag rather than from the position argument.
     */
    private ListAdapter.ItemChildViewClickListener mOptionsClickListener = (position, view) -> {
        switch (view.getId()) {
            case R.id.ibOptions:
                showItemOptions(view, (int) view.getTag());
                break;
        }
    };

    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;
    private SimpleItemTouchHelperCallback dragCallback;
    /**
     * Used by each bound row's long-click listener to start a drag. It is assigned before any row
     * can be bound.
     */
    ItemTouchHelper itemTouchHelper;

    public PlayerControlNavigationView(View view) {
        super(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initialize() {
        // A TextView has to be selected for a marquee-ellipsized title to scroll.
        mEpisodeTitle.setSelected(true);
        mEpisodeTitle.setFocusable(true);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean shouldAllowFloatingPlayer = preferences.getBoolean(Helper.s(getContext(), R.string.pref_key_allow_show_floating_player), true);
        boolean shouldKeepLastPlayList = preferences.getBoolean(Helper.s(getContext(), R.string.pref_key_save_last_play_list), true);
        mKeepLastPlaylistEnable.setChecked(shouldKeepLastPlayList);
        // The default of 2 falls into renderRepeat's default branch and shows the repeat-all icon.
        int preferenceRepeatState = preferences.getInt(Helper.s(getContext(), R.string.pref_key_repeat_state), 2);
        boolean preferenceShuffleState = preferences.getBoolean(Helper.s(getContext(), R.string.pref_key_shuffle_state), false);
        renderRepeat(preferenceRepeatState);
        renderShuffle(preferenceShuffleState);
        customSeekBarSpeed = new SeekerBarSpeed(getContext(), 200, 25, 25, getContext().getResources().getColor(R.color.colorAccent));
        customSeekBarSpeed.addSeekBar(mSeekerSpeedContainer, false);
        customSeekBarSpeed.setProgress(100);
        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureListener());
        // Returns the detector's result, so only a double tap that the listener consumes stops the
        // event; other touches go on to the normal click.
        btnSpeed.setOnTouchListener((view, event) -> gestureDetector.onTouchEvent(event));
        // Runs last in initialize, once the bound RecyclerView is available to receive the adapter
        // and touch helper.
        createAdapter();
    }

    @Override
    public void renderPlayingList(List<Episode> playingList) {
        // For null or empty input the empty view is shown and the adapter is emptied too.
        if (playingList == null || playingList.size() == 0) {
            showEmpty();
            // The adapter still receives the list, which may be null, so rows from an earlier list
            // do not linger behind the empty view.
            mAdapter.setItems(playingList);
        } else {
            hideEmpty();
            mAdapter.setItems(playingList);
        }
    }

    private void createAdapter() {
        DefaultViewItemBinder<Episode> viewBinder = new DefaultViewItemBinder<Episode>(R.layout.list_item_playing_list) {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            protected void onBindView(Episode item, RecyclerView.ViewHolder holder, int position) {
                // Only rows of type PlayingListItemView get a long press that starts a drag. Other
                // row types can't be reordered by hand.
                if (holder.itemView instanceof PlayingListItemView) {
                    holder.itemView.setOnLongClickListener(v -> {
                        itemTouchHelper.startDrag(holder);
                        return true;
                    });
                }
                super.onBindView(item, holder, position);
            }

            @Override
            protected List<Integer> onBindClickToViews() {
                // Only the options button is routed to mOptionsClickListener.
                return Collections.singletonList(R.id.ibOptions);
            }
        };
        mAdapter = new ListAdapter<>(viewBinder);
        mAdapter.setItemChildViewClickListener(mOptionsClickListener);

        dragCallback = new SimpleItemTouchHelperCallback(mAdapter);
        // Rows can only be dragged to reorder; swiping them away is turned off.
        dragCallback.setSwipable(false);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mQueue);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mQueue.setHasFixedSize(true);
        mQueue.setLayoutManager(layoutManager);
        mQueue.setItemAnimator(new DefaultItemAnimator());
        mQueue.setAdapter(mAdapter);
    }

    @Override
    public void renderCurrentEpisode(Episode episode) {
        // A null episode shows the placeholder title and leaves currentEpisode unchanged.
        if (episode == null) {
            mEpisodeTitle.setText("Welcome");
        } else {
            mEpisodeTitle.setText(episode.getTitle());
            // Both the new row and the previous row are redrawn so the playing highlight moves.
            // For example, if the old episode sits at 2 and the new one at 5, rows 5 and 2 are
            // rebound. An index of -1 means the episode is not in the queue and is skipped.
            if (mAdapter != null) {
                final int index = mAdapter.positionForItem(episode);
                if (index != -1) {
                    mAdapter.notifyItemChanged(index);
                }
                if (currentEpisode != null) {
                    int currentIndex = mAdapter.positionForItem(currentEpisode);
                    if (currentIndex != -1) {
                        mAdapter.notifyItemChanged(currentIndex);
                    }
                }
            }
            currentEpisode = episode;
        }
    }

    @Override
    public void renderProgress(long position, long duration) {
        mDurationProgress.setText(DateTimeUtils.toTimeDuration(position));
        // Uses the same units as the max set in renderDuration, so the thumb lands at position
        // divided by duration.
        mProgress.setProgress((int) position);
        // For example, duration 60000 and position 15000 give a dash followed by the formatted
        // 45000.
        String text = String.format(Locale.US, "-%s", DateTimeUtils.toTimeDuration(duration - position));
        mDurationLeft.setText(text);
        mDurationLeft.getTop();
    }

    @Override
    public void renderDuration(long duration) {
        mDuration.setText(DateTimeUtils.toTimeDuration(duration));
        mProgress.setMax((int) duration);
    }

    @Override
    public void renderRepeat(int repeat) {
        int drawable;
        // 0 = repeat none, 1 = repeat one, anything else = repeat all
        switch (repeat) {
            case 0:
                drawable = R.drawable.ic_control_repeat_none;
                break;
            case 1:
                drawable = R.drawable.ic_control_repeat_one;
                break;
            default:
                drawable = R.drawable.ic_control_repeat_all;
                break;
        }
        mRepeat.setImageResource(drawable);
    }

    @Override
    public void renderShuffle(boolean isShuffling) {
        mShuffle.setSelected(isShuffling);
    }

    @Override
    public void renderBuffering(int bufferPercent) {
        // Scales the percentage onto the seek bar's range. For example, max 200000 at 50 percent
        // gives a secondary progress of 100000, while a max of 0 always gives 0.
        mProgress.setSecondaryProgress(bufferPercent * mProgress.getMax() / 100);
    }

    @Override
    public void renderTextColor(int textColor) {

    }

    @Override
    public void renderSpeedChooser() {
        // Each call flips the chooser between shown and gone, so calls toggle rather than open.
        int visibility = mSeekerSpeedContainer.getVisibility();
        int newVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        mSeekerSpeedContainer.setVisibility(newVisibility);
    }

    @Override
    public void renderSpeed(float newSpeed) {
        // Whole speeds get an x suffix, so 2.0 shows as 2x. A fraction such as 1.5 prints as 1.5
        // with no suffix.
        long wholeSpeed = (long) newSpeed;
        String speedText;
        if (newSpeed == wholeSpeed) {
            speedText = String.format(Locale.US, "%dx", wholeSpeed);
        } else {
            speedText = String.format(Locale.US, "%s", newSpeed);
        }
        btnSpeed.setText(speedText);
    }

    @Override
    public void renderPlayerColor(int playerColor) {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void showBufferLoad(boolean show) {
        mBufferLoad.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPlayingList() {
        togglePlayList();
    }

    @Override
    public void hookClickListener(View.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    @Override
    public void hookSeekBarChanged(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        mProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public void hookItemClickListener(ListAdapter.ItemClickListener itemClickListener) {
        // The adapter is read back from the RecyclerView, which has none before initialize; the
        // listener is then silently dropped.
        ListAdapter adapter = (ListAdapter) mQueue.getAdapter();
        if (adapter != null)
            adapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void hookCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mKeepLastPlaylistEnable.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void hookForwardBackWardTouchListener(View.OnTouchListener onTouchListener) {
        mBtnForward.setOnTouchListener(onTouchListener);
        mBtnBackward.setOnTouchListener(onTouchListener);
    }

    @Override
    public void hookDragSortListener(DragListener dragSortListener) {
        // dragCallback is created in createAdapter, so this works only after initialize.
        dragCallback.setDragListener(dragSortListener);
    }

    @Override
    public void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener popupMenuItemClickListener) {
        mOnPopupMenuItemClickListener = popupMenuItemClickListener;
    }

    @Override
    public void hookSpeedChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // customSeekBarSpeed is null before initialize, so this hook also needs initialize first.
        customSeekBarSpeed.setSeekerBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public void hookSpeedDoubleTapListener(DoubleTapListener doubleTapListener) {
        this.doubleTapListener = doubleTapListener;
    }

    @Override
    public void reset() {
        // Duration is reset before progress, so the seek bar's max is 0 when its progress is
        // zeroed. Because currentEpisode is kept, the next episode rendered still redraws the old
        // row.
        renderBuffering(0);
        renderCurrentEpisode(null);
        renderDuration(0);
        renderProgress(0, 0);
        renderPlayingList(null);
    }

    @Override
    public void displayPause() {
        // The selected state of the play button stands for "playing, offer pause". displayPlay
        // clears it and togglePlay flips it.
        mBtnPlay.setSelected(true);
    }

    @Override
    public void displayPlay() {
        mBtnPlay.setSelected(false);
    }

    @Override
    public void togglePlay() {
        mBtnPlay.setSelected(!mBtnPlay.isSelected());
    }

    @Override
    public void togglePlayList() {
        // The flag and the flipper move together: showNext brings in the queue and showPrevious
        // returns to the controls. Calling showNext or showPrevious outside this method would let
        // the flag and the flipper disagree.
        mPlayListShow = !mPlayListShow;
        mBtnPlayList.setSelected(mPlayListShow);

        if (mPlayListShow) {
            mFlipper.setInAnimation(getContext(), R.anim.enter_from_bottom);
            mFlipper.setOutAnimation(getContext(), R.anim.zoom_out);
            mFlipper.showNext();
        } else {
            mFlipper.setInAnimation(getContext(), R.anim.zoom_in);
            mFlipper.setOutAnimation(getContext(), R.anim.exit_to_bottom);
            mFlipper.showPrevious();
        }
    }

    @OnClick({R.id.ibPlayList, R.id.ibPlay, R.id.ibNext, R.id.ibBack, R.id.btnSpeed, R.id.ibForward, R.id.ibBackWard,
            R.id.ibRepeat, R.id.ibShuffle, R.id.swKeepLastPlayList, R.id.sbProgress, R.id.tvTitle, R.id.btnClose,
            R.id.btnClearList})
    public void onClick(View view) {
        // Clicks do nothing until hookClickListener has supplied a listener. Callers can tell
        // buttons apart by view id.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    private void showEmpty() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showItemOptions(View view, int position) {
        // The episode and position are captured when the menu opens, and those same values are
        // handed to the menu listener later.
        final Episode episode = mAdapter.getItem(position);
        final PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(getContext(), R.style.AppTheme_PopupMenu), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_popup_playing_list, popupMenu.getMenu());

        // hide download item in case episode file exist
        boolean hasDownloaded = !TextUtils.isEmpty(episode.getDownloadFile()) && new File(episode.getDownloadFile()).exists();
        if (hasDownloaded) {
            MenuItem menuItem = popupMenu.getMenu().findItem(R.id.menu_item_download);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }

        // When no listener is hooked, the menu click is reported as not handled.
        popupMenu.setOnMenuItemClickListener(item -> mOnPopupMenuItemClickListener != null && mOnPopupMenuItemClickListener.onMenuItemClick(item, episode, position));

        popupMenu.show();
    }

}
