/*
 * Connects the player control view (buttons, progress and speed bars, playing-list rows, row popup
 * menu and a switch) to the shared PlayingList returned by PlayingListFactory. initialize must run
 * first: it attaches every listener field to the view, renders the current duration and progress,
 * loads the forward and backward step lengths from preferences, and creates the Handler that
 * seekTo posts to. Each listener sends its event to a private helper, which changes the
 * PlayingList, saves toggles to the default SharedPreferences, and renders the result or shows a
 * toast. Downloads pass through an overwrite confirmation and a storage permission check before
 * reaching the downloader.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeDetailImpl;
import com.j.everydaypodcast.presentation.loader.PlayingListLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.service.PlayingList;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.FilePickerUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.OnPopupMenuItemClickListener;
import com.j.everydaypodcast.presentation.view.PlayerControlNavigationView;
import com.j.everydaypodcast.presentation.view.PlayerControlView;
import com.j.everydaypodcast.presentation.view.bindingadapter.DragListener;
import com.j.everydaypodcast.presentation.view.bindingadapter.ListAdapter;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class PlayerControlNavigationPresenter extends PlayerControlBasePresenter {

    /**
     * Step lengths in seconds, read from preferences with a default of 10; forward and rewind
     * multiply them by 1000 to compare with millisecond progress.
     */
    private int mForwardDuration;
    private int mBackwardDuration;
    /**
     * Set to true on the first forward or rewind and never reset in this class.
     */
    private boolean mUserKnownForwardDuration;
    private boolean mUserKnownBackwardDuration;

    /**
     * Created in initialize on the calling thread, so seekTo fails if it is called before
     * initialize.
     */
    private Handler mSeekHandler;
    /**
     * One shared runnable: if seekTo runs again before a posted seek executes, the newer progress
     * overwrites the older one, and every pending post seeks to that latest value.
     */
    private SeekRunnable mSeekRunnable = new SeekRunnable();

    public PlayerControlNavigationPresenter(Context context, PlayerControlView controlView){
        super(context,controlView);
    }

    /**
     * Render calls come after the hooks, so the view shows the list's current position right away.
     * Preference reads come last, so the step lengths are only valid once this method has
     * returned.
     */
    @Override
    public void initialize() {
        super.initialize();
        mSeekHandler = new Handler();
        mControlView.hookClickListener(mOnClickListener);
        mControlView.hookSeekBarChanged(mOnSeekBarChangeListener);
        mControlView.hookForwardBackWardTouchListener(mOnTouchListener);
        mControlView.hookCheckedChangeListener(mOnCheckedChangeListener);
        mControlView.hookItemClickListener(mOnItemClickListener);
        mControlView.hookDragSortListener(mPlayingListDragNDropListener);
        mControlView.hookPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
        mControlView.hookSpeedChangeListener(mOnSpeedChangeListener);
        mControlView.hookSpeedDoubleTapListener(mOnSpeedDoubleTapListener);
        PlayingList list = PlayingListFactory.getInstance();
        mControlView.renderDuration((int) list.getDuration());
        mControlView.renderProgress(list.getProgress(),list.getDuration());
        mForwardDuration = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(Helper.s(mContext, R.string.pref_key_forward_duration), 10);
        mBackwardDuration = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(Helper.s(mContext,R.string.pref_key_backward_duration),10);
    }

    private void togglePlayList(){
        mControlView.togglePlayList();
    }

    private void next(){
        PlayingListFactory.getInstance().next();
    }

    private void back(){
        PlayingListFactory.getInstance().back();
    }

    /**
     * Seeks by posting to the handler instead of seeking inline, so the PlayingList is changed on
     * the handler's thread after the current touch or click callback returns.
     */
    private void seekTo(long progress){
        mSeekRunnable.setProgress(progress);
        mSeekHandler.post(mSeekRunnable);
    }

    private void changeSpeed(){
        mControlView.renderSpeedChooser();
    }

    /**
     * Clamps to the end of the track. With duration 60000, progress 55000 and a 10 s step, 65000
     * exceeds 60000, so it seeks to 60000.
     */
    private void forward(){
        PlayingList list = PlayingListFactory.getInstance();
        long duration = list.getDuration();
        long progress = list.getProgress();
        seekTo((progress + mForwardDuration * 1000 > duration) ? duration : progress + mForwardDuration * 1000);
        if(!mUserKnownForwardDuration){
            mUserKnownForwardDuration = true;
        }
    }

    /**
     * Clamps to the start. With progress 4000 and a 10 s step, 4000 - 10000 is negative, so it
     * seeks to 0.
     */
    private void rewind(){
        PlayingList list = PlayingListFactory.getInstance();
        long progress = list.getProgress();
        seekTo((progress - (mBackwardDuration * 1000) < 0) ? 0 : (progress - (mBackwardDuration * 1000)));
        if(!mUserKnownBackwardDuration){
            mUserKnownBackwardDuration = true;
        }
    }

    /**
     * The PlayingList cycles its own repeat mode and returns the new state. That state is
     * rendered, saved so it survives restarts, and announced. Any state other than NONE or ONE
     * gets the repeat-all message.
     */
    private void repeat(){
        PlayingList playingList = PlayingListFactory.getInstance();
        int state = playingList.repeat();
        mControlView.renderRepeat(state);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(Helper.s(mContext, R.string.pref_key_repeat_state),state).apply();
        int stringResId;
        switch (state){
            case PlayingList.REPEAT_NONE:
                stringResId = R.string.msg_repeat_none;
                break;
            case PlayingList.REPEAT_ONE:
                stringResId = R.string.msg_repeat_one;
                break;
            default:
                stringResId = R.string.msg_repeat_all;
                break;
        }
        Helper.toast(mContext, stringResId);
    }

    /**
     * Same pattern as repeat: the list toggles shuffle, and the returned flag drives the icon, the
     * saved preference and the toast.
     */
    private void shuffle(){
        PlayingList list = PlayingListFactory.getInstance();
        boolean isShuffle = list.shuffle();
        mControlView.renderShuffle(isShuffle);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(Helper.s(mContext, R.string.pref_key_shuffle_state),isShuffle).apply();
        Helper.toast(mContext,isShuffle ? R.string.msg_shuffle_on : R.string.msg_shuffle_off);
    }

    private void setPlayerSpeed(float speed){
        PlayingList list = PlayingListFactory.getInstance();
        list.setSpeed(speed);
        mControlView.renderSpeed(speed);
    }

    /**
     * Inverts the stored preference, whose default is true, so the first call stores false. The
     * new value then decides whether the banner ad is shown or closed.
     */
    private void checkFloatingPlayerEnable(){
        boolean isAllow = !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(Helper.s(mContext, R.string.pref_key_allow_show_floating_player),true);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(Helper.s(mContext, R.string.pref_key_allow_show_floating_player), isAllow).apply();
        if(isAllow){
            Navigator.getInstance().showBannerAd();
        }else{
            Navigator.getInstance().closeBannerAd();
        }
    }

    /**
     * Flips the stored value instead of taking the switch's checked state. Each check change
     * inverts it once, so it tracks the switch only if both started in agreement.
     */
    private void saveLastPlayList(){
        boolean isAllow = !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(Helper.s(mContext, R.string.pref_key_save_last_play_list),true);
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(Helper.s(mContext, R.string.pref_key_save_last_play_list), isAllow).apply();
    }

    /**
     * Returns true only for the forward and backward buttons, which tells the touch listener that
     * the event was consumed.
     */
    private boolean handleTouchDown(View view){
        switch (view.getId()){
            case R.id.ibForward:
                forward();
                break;
            case R.id.ibBackWard:
                rewind();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Does nothing when the playing list is empty or no episode was given.
     */
    private void viewDetail(Episode episode){
        if(PlayingListFactory.getInstance().getCount() > 0) {
            if(episode != null){
                Navigator.getInstance().navigateToDetail(episode.getId());
            }
        }
    }

    /**
     * Shows a toast only when the PlayingList refuses the removal.
     */
    private void removeFromList(Episode episode){
        if(!PlayingListFactory.getInstance().remove(episode)) {
            Helper.toast(mContext,R.string.msg_remove_playing_item);
        }
    }

    /**
     * If a downloaded file already exists, the user must confirm. The old file is deleted before
     * downloading again. Cancel leaves the file in place and starts nothing.
     */
    private void download(Episode episode, int position){
        if(!TextUtils.isEmpty(episode.getDownloadFile()) && (new File(episode.getDownloadFile())).exists()){
            new AlertDialog.Builder(new ContextThemeWrapper(mContext,R.style.AppTheme_Alert))
                    .setMessage(R.string.msg_episode_redownload_confirm)
                    .setPositiveButton(R.string.title_btn_ok,(dialog,which)->{
                        (new File(episode.getDownloadFile())).delete();
                        checkPermissionAndDownload(episode,position);
                    })
                    .setNegativeButton(R.string.title_btn_cancel,null)
                    .show();
            return;
        }
        checkPermissionAndDownload(episode,position);
    }

    /**
     * Downloads at once only when both storage permissions are held. Otherwise it asks through
     * FilePickerUtils, which needs mContext to be a FragmentActivity because of the cast.
     */
    private void checkPermissionAndDownload(Episode episode, int position){
        if( ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            startDownload(episode,position);
            return;
        }
        FilePickerUtils.showPermissionRequest((FragmentActivity) mContext,(isPermissionGranted)->{
            if(isPermissionGranted){
                startDownload(episode,position);
            }else{
                Helper.toast(mContext,String.format(Helper.s(mContext,R.string.error_download_permission),episode.getTitle()));
            }
        });
    }

    /**
     * Resets the progress percent to 0 before handing the episode over. The confirmation toast
     * appears only when the downloader returns true.
     */
    private void startDownload(Episode episode, int position){
        episode.setDownloadPercent(0);
        if(DownloaderFactory.getDownloader(mContext).download(episode)){
            Helper.toast(mContext,String.format(Helper.s(mContext,R.string.msg_added_download),episode.getTitle()));
        }
    }

    /**
     * Sets the state to 2 and the remaining duration to 0, then saves through
     * SaveEpisodeDetailImpl with a null second argument.
     */
    private void markListened(Episode episode){
        episode.setState(2);
        episode.setDurationLeft(0);
        new SaveEpisodeDetailImpl(mEpisodeDataStore).execute(episode, null);
    }

    /**
     * Does nothing on an empty list. Otherwise the list is cleared only after the user confirms.
     */
    private void showConfirmClearPlayingList(){
        if(PlayingListFactory.getInstance().getCount() <= 0){
            return;
        }
        AlertDlgUtils.show(new AlertDialog.Builder(new ContextThemeWrapper(mContext,R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_clear_playing_list)
                .setPositiveButton(R.string.title_btn_clear_list,(dialog,which)->{
                    clearList();
                    dialog.dismiss();
                }).setNegativeButton(R.string.title_btn_cancel,null)
                .create());
    }

    /**
     * Resets the shared list first, then the view, so the view does not keep showing entries the
     * list no longer holds.
     */
    private void clearList(){
        PlayingListFactory.getInstance().reset();
        mControlView.reset();
    }

    /**
     * Tapping a row plays the item at that adapter position through the base class.
     */
    private ListAdapter.ItemClickListener mOnItemClickListener = (pos,view)->{
        play(pos);
    };

    /**
     * Reorders the shared list to match a drag from one position to another in the view.
     */
    private DragListener mPlayingListDragNDropListener = ((from, to)->{
        PlayingListFactory.getInstance().onSwap(from,to);
    });

    /**
     * Returns true for the four handled menu items and false for anything else, so other handlers
     * can still process those.
     */
    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener = (OnPopupMenuItemClickListener<Episode>) (MenuItem item, Episode episode, int position)->{
        switch (item.getItemId()){
            case R.id.menu_item_view_detail:
                viewDetail(episode);
                return true;
            case R.id.menu_item_remove_from_list:
                removeFromList(episode);
                return true;
            case R.id.menu_item_download:
                download(episode,position);
                return true;
            case R.id.menu_item_listened:
                markListened(episode);
                return true;
            default:
                break;
        }
        return false;
    };

    /**
     * Maps bar progress to speed in hundredths, so 150 becomes 1.5f. It applies on every change,
     * including ones not made by the user.
     */
    private SeekBar.OnSeekBarChangeListener mOnSpeedChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            setPlayerSpeed(((float)progress)/100f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Steps the speed up by 0.25 and wraps past 2. For example, 2.0 becomes 2.25, which is over
     * 2f, so it wraps to 0.25. Whole speeds show as "2x", while fractional ones show the float
     * alone, such as "1.25".
     */
    private PlayerControlNavigationView.DoubleTapListener mOnSpeedDoubleTapListener = ()->{
        double speed = PlayingListFactory.getInstance().getSpeed() + 0.25;
        float speedF = (float)speed;
        if(speedF > 2f){
            speedF = 0.25f;
        }
        setPlayerSpeed(speedF);
        long speedL = (long)speedF;
        String showSpeed = speedF == (float) speedL ? String.format(Locale.US,"%dx",speedL) : String.format(Locale.US,"%s",speedF);
        Helper.toast(mContext,showSpeed);
        return true;
    };


    /**
     * Only the keep-last-playlist switch is handled; other buttons are ignored.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = ((button, isChecked) -> {
        switch (button.getId()){
            case R.id.swKeepLastPlayList:
                saveLastPlayList();
                break;
        }});

    private View.OnTouchListener mOnTouchListener = new TouchListener();


    /**
     * Tapping the title closes the drawers and opens the detail 500 ms later, once the view is
     * confirmed still present. Forward and backward taps do a single step here, and holding them
     * is handled by TouchListener.
     */
    private View.OnClickListener mOnClickListener = (view)->{
        switch (view.getId()){
            case R.id.btnClose:
                Navigator.getInstance().closeDrawers();
                break;
            case R.id.btnClearList:
                showConfirmClearPlayingList();
                break;
            case R.id.tvTitle:
                Navigator.getInstance().closeDrawers();
                (new Handler()).postDelayed(()->{
                    if(mControlView != null){
                        openDetail();
                    }
                },500);
                break;
            case R.id.ibPlay:
                play();
                break;
            case R.id.ibNext:
                next();
                break;
            case R.id.ibRepeat:
                repeat();
                break;
            case R.id.ibShuffle:
                shuffle();
                break;
            case R.id.ibBack:
                back();
                break;
            case R.id.sbProgress:
                // Seeks only when the clicked view really is a SeekBar, using its current
                // progress.
                if(view instanceof SeekBar){
                    seekTo(((SeekBar) view).getProgress());
                }
                break;
            case R.id.btnSpeed:
                changeSpeed();
                break;
            case R.id.ibBackWard:
                rewind();
                break;
            case R.id.ibForward:
                forward();
                break;
            case R.id.ibPlayList:
                togglePlayList();
                break;
        }
    };


    /**
     * Seeking happens only when the drag is released, not on each progress change. mIsTouchSeeking
     * stays true for the length of the drag and is cleared just before the final seek.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mIsTouchSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mIsTouchSeeking = false;
            seekTo(seekBar.getProgress());
        }
    };

    /**
     * Holds the target position set by seekTo and passes it to the PlayingList when the handler
     * runs it.
     */
    private class SeekRunnable implements Runnable{
        private long mProgress;
        public void setProgress(long progress){ this.mProgress = progress;}
        @Override
        public void run() {
            PlayingListFactory.getInstance().seek(mProgress);
        }
    }

    // Keeps seeking forward/backward while the button is held down
    private class TouchListener implements View.OnTouchListener{
        /**
         * True between ACTION_DOWN and the first up, cancel or pointer-up event.
         */
        private boolean mIsDown;
        private long mLastTimeMs;
        /**
         * Minimum gap between repeated steps. With a 10 s step, a held button advances at most
         * about 100 s of audio per second.
         */
        private static final long TIME_DELAY_MS = 100;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_DOWN only records the time; the first repeated step fires on a move event
            // more than 100 ms later. Returning false lets the view's own handling, including its
            // click, still run.
            switch (motionEvent.getActionMasked()){
                case MotionEvent.ACTION_DOWN:
                    mIsDown = true;
                    mLastTimeMs = Calendar.getInstance().getTimeInMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(mIsDown
                            && (Calendar.getInstance().getTimeInMillis() - mLastTimeMs > TIME_DELAY_MS)) {
                        mLastTimeMs = Calendar.getInstance().getTimeInMillis();
                        return handleTouchDown(view);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    mIsDown = false;
                    break;
            }
            return false;
        }
    }

}
