/*
 * Handles the main screen's options menu: it asks for confirmation before marking all episodes
 * played, stores the chosen episode filter in shared preferences, shares the app's store listing
 * and opens the player. Filter changes and mark-all-played both fire an EpisodeListChangeEvent so
 * episode lists refresh. The user store comes from the "cloud" factory and the episode store from
 * the "local" one; both are created in the constructor and cleared in handleDestroy.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.User;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IUserDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.MarkAllPlayedImpl;
import com.j.everydaypodcast.domain.interactor.user.GetCurrentUserImpl;
import com.j.everydaypodcast.presentation.event.EpisodeListChangeEvent;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.UserLoggedInEvent;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.utils.ShareUtils;
import com.j.everydaypodcast.presentation.view.BaseView;

public class MainPresenter extends BasePresenter {
    private MainView mView;
    private IEpisodeDataStore mEpisodeDataStore;
    private IUserDataStore mUserDataStore;
    private Context mContext;

    public MainPresenter(Context context, MainView view) {
        mContext = context;
        mView = view;
        mUserDataStore = DataStoreFactory.getFactory("cloud").createUserDS(mContext);
        mEpisodeDataStore = DataStoreFactory.getFactory("local").createEpisodeDS(mContext);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    /**
     * Only drops references; this presenter registers no event handlers, so there is nothing to
     * unregister.
     */
    @Override
    public void handleDestroy() {
        mContext = null;
        mView = null;
        mEpisodeDataStore = null;
        mUserDataStore = null;
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        Log.d("English Podcast", "Main presenter handle option click " + item.getTitle());
        switch (item.getItemId()) {
            case R.id.menu_item_mark_all_played:
                showConfirmMarkAllPlayed();
                return true;
            // All five filter items share one path: the chosen item id is saved and episode lists
            // are told to reload.
            case R.id.menu_item_show_new:
            case R.id.menu_item_show_all:
            case R.id.menu_item_show_seven_days:
            case R.id.menu_item_show_recent_month:
            case R.id.menu_item_show_playing:
                saveFilterPreference(item.getItemId());
                notifyEpisodesChanged();
                return true;
            case R.id.menu_item_share:
                // Shares the app itself, with the URL, name, description and icon taken from
                // string resources.
                ShareUtils.openShareOptions(mContext,
                        Helper.s(mContext, R.string.app_store_url),
                        Helper.s(mContext, R.string.app_name),
                        Helper.s(mContext, R.string.app_description),
                        Helper.s(mContext, R.string.app_icon_url));
                return true;
            case R.id.menu_item_player:
                Navigator.getInstance().openPlayer();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The stored value is the menu item id itself, saved under a key read from string resources;
     * apply writes in the background.
     */
    private void saveFilterPreference(int itemId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putInt(
                Helper.s(mContext, R.string.pref_key_episode_filter_option), itemId)
                .apply();
    }

    private void notifyEpisodesChanged() {
        EventBus.getDefault().fireEvent(new EpisodeListChangeEvent());
    }

    /**
     * Cancel has no listener, so it only closes the dialog; OK runs doMarkAllPlayed.
     */
    private void showConfirmMarkAllPlayed() {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(Helper.s(mContext, R.string.confirm_mark_everything_played))
                .setPositiveButton(Helper.s(mContext, R.string.title_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doMarkAllPlayed();
                    }
                })
                .setNegativeButton(Helper.s(mContext, R.string.title_btn_cancel), null)
                .create();
        AlertDlgUtils.show(dialog);
    }

    /**
     * The interactor gets no callback, and the success toast and change event follow right after
     * it is started, without waiting for a result.
     */
    private void doMarkAllPlayed() {
        new MarkAllPlayedImpl(mEpisodeDataStore).execute(null);
        Helper.toast(mContext, R.string.msg_mark_all_played_success);
        notifyEpisodesChanged();
    }

    /**
     * Fires UserLoggedInEvent only when a user is returned; a null user fires nothing, and an
     * error is only logged.
     */
    private void loadLoggedUser() {
        new GetCurrentUserImpl(mUserDataStore).execute(new InteractorCallback.ResultDetailCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    EventBus.getDefault().fireEvent(new UserLoggedInEvent(user));

                }
            }

            @Override
            public void onError(ExceptionBundle errorBundle) {
                Log.d("English Podcast", errorBundle.getMessage());
            }
        });
    }


    private void checkForMessage() {


    }

    /**
     * View for the main screen, initialized with a FragmentManager.
     */
    public static abstract class MainView extends BaseView {

        public MainView(View rootView) {
            super(rootView);
        }

        public abstract void initialize(FragmentManager fragmentManager);

    }
}
