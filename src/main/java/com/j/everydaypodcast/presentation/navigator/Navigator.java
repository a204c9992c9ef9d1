/*
 * A single shared navigation helper that an activity binds with setup and releases with destroy.
 * Between those calls it holds the activity, its fragment manager, drawer layout and toolbar, and
 * the methods that call checkSetup throw if used outside that window. Screen changes go through
 * addToMainContainer, which keeps one back-stack entry per fragment name and reuses an existing
 * fragment. Editors, loading and message views replace whatever sits in the overlay container, and
 * other targets start activities or external intents. It also drives drawer locking, toolbar and
 * status bar colors, banner visibility and the in-app purchase of ad removal.
 */
package com.j.everydaypodcast.presentation.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelteto.lib.PelteTo;
import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.activity.ChannelInfoActivity;
import com.j.everydaypodcast.presentation.activity.IABProductProvider;
import com.j.everydaypodcast.presentation.activity.NewSubscribeActivity;
import com.j.everydaypodcast.presentation.activity.SettingsActivity;
import com.j.everydaypodcast.presentation.activity.WebActivity;
import com.j.everydaypodcast.presentation.fragment.AddToPlaylistFragment;
import com.j.everydaypodcast.presentation.fragment.BaseFragment;
import com.j.everydaypodcast.presentation.fragment.ChangePagerFragment;
import com.j.everydaypodcast.presentation.fragment.DetailEpisodeFragment;
import com.j.everydaypodcast.presentation.fragment.EpisodeListFragment;
import com.j.everydaypodcast.presentation.fragment.LibraryFragment;
import com.j.everydaypodcast.presentation.fragment.LoadingFragment;
import com.j.everydaypodcast.presentation.fragment.MainFragment;
import com.j.everydaypodcast.presentation.fragment.MessageFragment;
import com.j.everydaypodcast.presentation.fragment.MoreAppFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordEditorFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordListEditorFragment;
import com.j.everydaypodcast.presentation.fragment.NewWordsFragment;
import com.j.everydaypodcast.presentation.fragment.PlaylistEditorFragment;
import com.j.everydaypodcast.presentation.fragment.PlaylistFragment;
import com.j.everydaypodcast.presentation.fragment.PreviewPagerFragment;
import com.j.everydaypodcast.presentation.fragment.RecommendedFragment;
import com.j.everydaypodcast.presentation.fragment.ShopFragment;
import com.j.everydaypodcast.presentation.fragment.SubscriptionFragment;
import com.j.everydaypodcast.presentation.loader.DownloadEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.FavoriteEpisodeLoader;
import com.j.everydaypodcast.presentation.loader.PlaylistEpisodeLoader;
import com.j.everydaypodcast.presentation.utils.ColorUtils;
import com.j.everydaypodcast.presentation.utils.Helper;

public class Navigator {


    /**
     * Display titles kept as interface constants, which Java makes public, static and final.
     */
    public interface NavigationTitle {
        String TITLE_DASHBOARD = "English Podcast";

        String TITLE_WHAT_TO_LEARN = "What to learn";
        String TITLE_POPULAR = "Popular";
        String TITLE_RECOMMENDED = "Recommended";
        String TITLE_SHOP = "Shop";
        String TITLE_NOW_PLAYING = "Now Playing";
        String TITLE_DISCUSS = "Discuss";
        String TITLE_PLAYER_CONTROL = "Player Control";
        String TITLE_HISTORY = "History";
        String TITLE_SUBSCRIPTION = "Subscription";
        String TITLE_LIBRARY = "Library";
        String TITLE_CHANNEL = "Channel";
        String TITLE_DOWNLOAD = "Download";
        String TITLE_FAVORITE = "Favorite";
        String TITLE_PLAYLIST = "Playlist";
        String TITLE_PLAYLIST_DETAIL = "Playlist Detail";
        String TITLE_NEW_WORD = "New Word";
        String TITLE_ADD_TO_PLAYLIST = "Add to playlist";
        String TITLE_GET_MORE_APP = "Get mor apps";

        String TITLE_SETTINGS = "Settings";
        String TITLE_LOGIN = "Get in";
    }

    /**
     * Created on the first getInstance call and reused after that; each activity rebinds it
     * through setup rather than getting its own.
     */
    private static Navigator mInstance;

    /**
     * True only between setup and the matching destroy; checkSetup reads it.
     */
    private boolean mIsSetup;
    /**
     * The activity given to setup, stored as a Context; the window, purchase and flag code casts
     * it back to Activity.
     */
    private Context mContext;
    private FragmentManager mFragmentManager;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;

    private Navigator() {
    }

    public static Navigator getInstance() {
        if (mInstance == null) mInstance = new Navigator();
        return mInstance;
    }

    /**
     * Must run before any method that calls checkSetup. A second call simply replaces the stored
     * references with the new activity's. It also copies the primary color into a static field of
     * ColorUtils for later color work.
     */
    public void setup(Activity context, FragmentManager fragmentManager,
                      DrawerLayout drawerLayout, Toolbar toolbar) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
        mIsSetup = true;
        ColorUtils.COLOR_PRIMARY = context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Clears state only when called by the activity that last ran setup. If a new activity has
     * already bound itself and the old one is destroyed afterwards, the identity check returns
     * early and the new references stay.
     */
    public void destroy(Activity context) {
        if (context != mContext) return;
        mIsSetup = false;
        mContext = null;
        mFragmentManager = null;
        mDrawerLayout = null;
        mToolbar = null;
    }

    public boolean isSetup() {
        return mIsSetup;
    }

    private void checkSetup() {
        if (!mIsSetup) {
            throw new IllegalStateException("Navigator should be setup in navigation drawer's setup first");
        }
    }

    /**
     * Contrast against white decides both colors. The toolbar takes the base color only when
     * contrast exceeds the limit. The status bar gets the base darkened by a luminance step of
     * 0.11, unless the base is the primary color or the contrast is below the limit, in which case
     * it gets the dark primary color. For example, passing the primary color itself gives a dark
     * primary status bar.
     */
    public void setToolbarColor(int baseColor) {
        checkSetup();

        float contrast = ColorUtils.calculateContrast(baseColor, 0xFFFFFF);
        if (contrast > ColorUtils.CONTRAST_LIMIT) {
            if (mToolbar != null)
                mToolbar.setBackgroundColor(ColorUtils.getRgbColor(baseColor));
        }

        int color;
        if (contrast >= ColorUtils.CONTRAST_LIMIT && baseColor != mContext.getResources().getColor(R.color.colorPrimary)) {
            color = ColorUtils.generateLuminanceColor(ColorUtils.getRgbColor(baseColor), -0.11f);
        } else {
            color = mContext.getResources().getColor(R.color.colorPrimaryDark);
        }

        // Status bar coloring exists only from API 21, and the window must be flagged to draw
        // system bar backgrounds for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Activity)mContext).getWindow().setStatusBarColor(color);
            ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * The gravity names which drawer is held open; unlockOpenDrawer returns that same edge to
     * normal swiping.
     */
    public void lockOpenDrawer(int leftGravity) {
        checkSetup();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, leftGravity);
    }


    public void unlockOpenDrawer(int gravity) {
        checkSetup();

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, gravity);
    }

    /**
     * Closing the start drawer first keeps both side drawers from being open together once the end
     * drawer opens.
     */
    public void openPlayer() {
        checkSetup();
        mDrawerLayout.closeDrawer(Gravity.START);
        mDrawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Maps a drawer row to a destination by comparing the row's label with string resources, so
     * the mapping follows the labels rather than array order. A label with no match does nothing.
     * An index past the array's end, or any exception thrown by the chosen navigation, is caught
     * and dropped.
     */
    public void handleNavigationItemSelected(int index) {
        String[] navDrawerItems = mContext.getResources().getStringArray(R.array.nav_drawer_items);
        try {
            String item = navDrawerItems[index];
            if (item.equals(Helper.s(mContext, R.string.navigation_what_to_learn))) {
                navigateToMain();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_subscription))) {
                navigateToSubscription();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_playlist))) {
                navigateToPlaylist();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_download))) {
                navigateToDownloads();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_favorite))) {
                navigateToFavorites();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_new_words))) {
                navigateToNewWords();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_library))) {
                navigateToLibrary();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_rating))) {
                navigateToRating();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_settings))) {
                openSettings();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_feedback))) {
                navigateToFeedback();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_remove_ads))) {
                navigateToRemoveAds();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_more_apps))) {
                navigateToGetMoreApps();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_shop))) {
                navigateToShop();
            } else if (item.equals(Helper.s(mContext, R.string.navigation_recommended))) {
                navigateToRecommended();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each fragment destination below builds a fresh instance and hands it to addToMainContainer,
     * which may drop it in favour of one already held under the same back-stack name.
     */
    public void navigateToMain() {
        addToMainContainer(MainFragment.newInstance());
    }

    public void navigateToSubscription() {
        addToMainContainer(SubscriptionFragment.newInstance());
    }

    public void navigateToLibrary() {
        addToMainContainer(LibraryFragment.newInstance());
    }

    /**
     * Opens the app's store listing with ACTION_VIEW through the bound context.
     */
    public void navigateToRating() {
        String url = "https://play.google.com/store/apps/details?id=com.angolix.english.listening.speaking";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Returns quietly when no context is bound. Otherwise it builds a prefilled email whose body
     * starts with blank lines for the user's text, followed by device and app details. The
     * message/rfc822 type steers the chooser toward email apps.
     */
    public void navigateToFeedback() {
        if (mContext == null) return;

        String titleApp = mContext.getString(R.string.app_name);
        String emailDeveloper = mContext.getString(R.string.app_email);

        StringBuilder emailBody = new StringBuilder("\n\n\n-----------------------------\nPlease don't remove this information\n\n Device OS: Android \n Device OS version: ");
        emailBody.append(Build.VERSION.RELEASE).append("\n App Version: ");
        emailBody.append("2.7.0").append("\n App Version Code: ");
        emailBody.append(14).append("\n Device Brand: ");
        emailBody.append(Build.BRAND).append("\n Device Model: ");
        emailBody.append(Build.MODEL).append("\n Device Manufacturer: ");
        emailBody.append(Build.MANUFACTURER).append("\n");

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailDeveloper});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleApp + " Feedback");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody.toString());
        mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.choose_email_client)));
    }

    /**
     * When ad removal is already owned, this restores purchases instead of buying again and toasts
     * whether any were restored. Otherwise it starts the purchase flow, which needs the bound
     * context to be an Activity.
     */
    public void navigateToRemoveAds() {

        if (PelteTo.getInstance().hasPurchased(IABProductProvider.REMOVE_ADS)) {
            PelteTo.getInstance().restore(restoredCount -> {
                if (restoredCount > 0 && mContext != null) {
                    Helper.toast(mContext, R.string.msg_purchases_restored);
                } else {
                    Helper.toast(mContext, R.string.msg_purchases_restored_empty);
                }
            });
            return;
        }

        PelteTo.getInstance().purchase((Activity) mContext, IABProductProvider.REMOVE_ADS, new PelteTo.PurchaseListener() {
            @Override
            public void onSuccess(@NonNull String product) {
                if (mContext != null) {
                    Helper.toast(mContext, R.string.msg_purchases_success);
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable e) {
                Helper.toast(mContext, R.string.error_purchase);
            }
        });
    }

    /**
     * NEW_TASK lets the view intent start from any context. Any Throwable, such as no app being
     * able to open the URL, is caught and ignored.
     */
    public void navigateToWeb(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            mContext.startActivity(intent);
        } catch (Throwable t) {

        }
    }

    public void navigateToDetail(int id) {
        addToMainContainer(DetailEpisodeFragment.newInstance(id));
    }

    public void navigateToPreview(String title, int episodeLoaderType, int channelPosition, int episodePosition) {
        addToMainContainer(PreviewPagerFragment.newInstance(title, episodeLoaderType, channelPosition, episodePosition));
    }

    public void navigateToPlaylist() {
        addToMainContainer(PlaylistFragment.newInstance());
    }

    public void navigateToDownloads() {
        // The loader is named by Class.toString(), which gives the class name prefixed with "class
        // ", and -1 fills the slot that navigateToPlaylistDetail uses for a playlist id.
        addToMainContainer(EpisodeListFragment.newInstance("Download", DownloadEpisodeLoader.class.toString(), -1));
    }

    public void navigateToFavorites() {
        addToMainContainer(EpisodeListFragment.newInstance("Favorite", FavoriteEpisodeLoader.class.toString(), -1));
    }

    public void navigateToPlaylistDetail(String title, int playlistId) {
        addToMainContainer(EpisodeListFragment.newInstance(title, PlaylistEpisodeLoader.class.toString(), playlistId));
    }

    public void navigateToRecommended() {
        addToMainContainer(RecommendedFragment.newInstance());
    }

    public void navigateToNewWords() {
        addToMainContainer(NewWordsFragment.newInstance());
    }

    public void navigateToShop() {
        addToMainContainer(ShopFragment.newInstance());
    }

    public void navigateToChannel(int channelPosition) {
        addToMainContainer(ChangePagerFragment.newInstance(channelPosition));
    }

    /**
     * Navigates to the more apps page
     */
    public void navigateToGetMoreApps() {
        addToMainContainer(MoreAppFragment.newInstance());
    }

    /**
     * This putExtra overload resolves only because Channel is Parcelable or Serializable.
     */
    public void navigateToChannelInfo(Channel channel) {
        Intent i = new Intent(mContext, ChannelInfoActivity.class);
        i.putExtra("ChannelInfoActivity.EXTRA_CHANNEL", channel);
        mContext.startActivity(i);
    }

    /**
     * Looks up the banner by the tag it was added with and does nothing if it is absent. show and
     * hide keep the fragment and its state, only toggling visibility with the slide animations.
     */
    public void showBannerAd() {
        checkSetup();

        Fragment fragment = mFragmentManager.findFragmentByTag("bannderAd");
        if (fragment != null) {
            mFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom)
                    .show(fragment)
                    .commit();
        }
    }

    /**
     * Mirror of showBannerAd with the same tag and animations, hiding instead of showing.
     */
    public void closeBannerAd() {
        checkSetup();

        Fragment fragment = mFragmentManager.findFragmentByTag("bannderAd");
        if (fragment != null) {
            mFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_bottom, R.anim.exit_to_bottom)
                    .hide(fragment)
                    .commit();
        }
    }

    public void closeDrawers() {
        checkSetup();
        mDrawerLayout.closeDrawers();
    }

    /**
     * Keeps a single back-stack entry per back-stack name. If a fragment already holds the tag,
     * its argument bundle is emptied and refilled from the new fragment's arguments. The stack is
     * then popped back to that entry, since flag 0 keeps the named entry and removes only those
     * above it, and the fragment is refreshed while the passed fragment is discarded. For example,
     * with Main, Subscription and Library stacked, navigateToMain pops Subscription and Library
     * and refreshes Main.
     */
    private void addToMainContainer(BaseFragment fragment) {
        checkSetup();
        FragmentManager fm = mFragmentManager;
        String tag = fragment.getBackStackName();
        boolean found = false;
        Fragment existingFragment = fm.findFragmentByTag(tag);
        if (existingFragment != null) {
            Bundle args = existingFragment.getArguments();
            args.clear();
            args.putAll(fragment.getArguments());
            // The immediate pop runs now, so the refresh below finds the fragment already back on
            // top.
            found = fm.popBackStackImmediate(tag, 0);
            if (existingFragment instanceof BaseFragment) {
                ((BaseFragment) existingFragment).refresh();
            }
        }

        fragment.setAllowEnterTransitionOverlap(false);
        // found can be true only when existingFragment is set, so a fragment is added exactly when
        // none had the tag.
        if (!found && existingFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, fragment, tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(tag);
            ft.commit();
        }
    }

    /**
     * Unlike the immediate pop in addToMainContainer, this pop is queued and runs later.
     */
    public void popBackStack() {
        checkSetup();
        mFragmentManager.popBackStack();
    }

    /**
     * A null url leaves the extra out entirely rather than storing null.
     */
    public void navigateToNewSubscribeActivity(String url) {
        checkSetup();
        Intent i = new Intent(mContext, NewSubscribeActivity.class);
        if (url != null) {
            i.putExtra("extra_url", url);
        }
        mContext.startActivity(i);
    }

    /**
     * replace keeps at most one fragment in the overlay container. The transaction is not added to
     * the back stack, so a back-stack pop does not undo it; exitOverlay or hideLoadingView removes
     * it.
     */
    private void addToMainOverlay(Fragment fragment, String tag) {
        checkSetup();
        mFragmentManager.beginTransaction()
                .replace(R.id.mainOverlay, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    public void exitOverlay() {
        checkSetup();

        // Removes whatever currently fills the overlay, whichever method put it there.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.mainOverlay);
        if (fragment != null) {
            mFragmentManager.beginTransaction()
                    .remove(fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    public void showLoadingView(String message) {
        addToMainOverlay(LoadingFragment.newInstance(message, LoadingFragment.VISIBLE_INDICATOR), "LoadingFragment");
    }

    /**
     * Finds the loading view by its tag, so if another overlay has since replaced it, nothing is
     * removed.
     */
    public void hideLoadingView() {
        checkSetup();
        Fragment f = mFragmentManager.findFragmentByTag("LoadingFragment");
        if (f != null) {
            mFragmentManager.beginTransaction()
                    .remove(f)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    /**
     * The two playlist editor entry points pass -1 in opposite argument slots: here the playlist
     * id is set, while openAddToPlaylistCreateNew sets only the second id.
     */
    public void openPlaylistEditor(int playlistId) {
        addToMainOverlay(PlaylistEditorFragment.newInstance(playlistId, -1), "PLAYLIST_EDITOR");
    }

    public void openAddToPlaylistCreateNew(int id) {
        addToMainOverlay(PlaylistEditorFragment.newInstance(-1, id), "PLAYLIST_EDITOR_CREATE");
    }

    public void openPlaylistChooser(int id) {
        addToMainOverlay(AddToPlaylistFragment.newInstance(id), "PLAYLIST_CHOOSER");
    }

    public void openNewWordEditor(int id) {
        addToMainOverlay(NewWordEditorFragment.newInstance(id), "NEW_WORD_EDITOR");
    }

    public void openNewWordListEditor(int id) {
        addToMainOverlay(NewWordListEditorFragment.newInstance(id), "NEW_WORD_LIST_EDITOR");
    }

    /**
     * Like openSettings, this skips checkSetup and uses the stored context directly.
     */
    public void openWebView(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("WebActivity.EXTRA_URL", url);
        mContext.startActivity(intent);
    }

    public void openSettings() {
        Intent intent = new Intent(mContext, SettingsActivity.class);
        mContext.startActivity(intent);
    }

    public void showMessageOverlay(String message, int duration) {
        checkSetup();
        addToMainOverlay(MessageFragment.newInstance(message, duration), "MESSAGE");
    }

    public void navigateToLogin() {
    }
}
