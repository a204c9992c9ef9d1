/*
 * Downloads episode audio from the running app, served by the base class's local server, and
 * checks the result on disk, in the database and in the screens. Each test saves one channel with
 * two favorite audio episodes, then taps the UI: Favourites, Downloads, the row popups and the
 * Downloads action mode. The download itself runs in the background, so the tests use waitUntil on
 * the target file and on the row reloaded with stored(). The downloader, the player list and
 * RxPermission live for the whole process, so their fields are reset before each test. The
 * expected file path is the download folder plus "English Speaking/downloads/" plus the episode
 * title.
 */
package com.j.everydaypodcast.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.widget.ListView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.RunApp;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.dao.DaoHelper;
import com.j.everydaypodcast.data.repository.datasource.ChannelDataStore;
import com.j.everydaypodcast.data.repository.datasource.EpisodeDataStore;
import com.j.everydaypodcast.presentation.activity.MainActivity;
import com.j.everydaypodcast.presentation.activity.SettingsActivity;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.service.Downloader;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.service.PlayingListFactory;
import com.vanniktech.rxpermission.RealRxPermission;
import com.vanniktech.rxpermission.ShadowActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Episode downloads from the running app, served by this machine: the storage permission and
 * the download folder, the row popup, the Downloads list, playing and deleting the file, errors,
 * retry on reconnect and the Downloads list's action mode.
 */
public class DownloadsTest extends ServedAppTest {
    /**
     * The bytes served as the episode's audio. The tests compare the downloaded file with them, so
     * their content does not matter.
     */
    private static final String AUDIO = "ID3 not really an mp3, only bytes to store";
    private Application application;
    private File storage;
    private Episode first, second;

    @Before
    public void episodes() {
        application = RuntimeEnvironment.getApplication();
        // The download folder sits under the app's external files directory, so the tests need no
        // real shared storage.
        storage = new File(application.getExternalFilesDir(null), "storage");
        // The downloader, the player list and RxPermission are process singletons: bind them to
        // this test's application.
        Downloader downloader = DownloaderFactory.getDownloader(application);
        ReflectionHelpers.setField(downloader, "mSetup", false);
        ReflectionHelpers.setField(downloader, "mServiceBound", false);
        ReflectionHelpers.setField(PlayingListFactory.getInstance(), "mServiceBound", false);
        ReflectionHelpers.setStaticField(RealRxPermission.class, "instance", null);
        // The folder must exist before the folder picker can walk into it.
        storage.mkdirs();
        Channel channel = new Channel("Daily English", url("/feed.xml"));
        new ChannelDataStore(application).saveEntity(channel, null);
        // The colon in "Lesson: one" turns into an underscore in the file name, so the expected
        // file is "Lesson_ one.mp3".
        first = episode(channel, "Lesson: one", "/one.mp3");
        second = episode(channel, "Lesson two", "/two.mp3");
    }

    private Episode episode(Channel channel, String title, String path) {
        Episode episode = new Episode(title, url(path));
        episode.setType("audio/mpeg");
        episode.setChannel(channel);
        // Only favorite episodes show in the Favourites list, and both must be there for a count
        // of 2.
        episode.setFavorite(true);
        new EpisodeDataStore(application).saveEntity(episode, null);
        return episode;
    }

    private Episode stored(Episode episode) {
        // Reads the row from the database again, because the downloader writes the percent and the
        // file path there and not into these objects. get throws if no row has the id.
        return DaoHelper.queryAll(application, Episode.class).stream().filter(e -> e.getId() == episode.getId()).findFirst().get();
    }

    /**
     * navigate only starts the screen change, so this idles, waits for the background load to
     * reach count, and idles again so the rows are laid out for getChildAt.
     */
    private ListView openList(MainActivity main, Runnable navigate, int count) throws Exception {
        navigate.run();
        idle();
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == count);
        idle();
        return list;
    }

    private void popup(ListView list, int row, int itemId) {
        // getChildAt counts visible rows, so row is only right while the list is not scrolled.
        list.getChildAt(row).findViewById(R.id.ibOptions).performClick();
        clickPopupItem(itemId);
    }

    @Test
    public void pickFolderAskPermissionDownloadFromRowPopupThenPlayAndDeleteTheFile() throws Exception {
        // Serving the file before the download starts lets it succeed on the first try.
        files.put("/one.mp3", AUDIO);
        File target = new File(storage, "English Speaking/downloads/Lesson_ one.mp3");

        // Settings: the folder picker sets the download location.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getFragmentManager().findFragmentById(R.id.settingsContainer);
        Preference location = fragment.findPreference(application.getString(R.string.pref_key_download_location));
        location.getOnPreferenceClickListener().onPreferenceClick(location);
        // The picker's title is the folder it starts in. Taking that folder off the front of the
        // target path leaves the folders to click one by one.
        String root = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        for (String folder : storage.getAbsolutePath().substring(root.length()).split("/")) {
            // Splitting a path that starts with "/" gives an empty first part, which is skipped.
            if (folder.isEmpty()) continue;
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            List<CharSequence> names = Arrays.asList(dialog.getItems());
            // The picker lists subfolders with a trailing slash, so the name is looked up with one
            // added.
            dialog.clickOnItem(names.indexOf(folder + "/"));
            idle();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(storage.getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(application)
                .getString(application.getString(R.string.pref_key_download_location), null));

        // Favourites: the row popup's download asks for the storage permission first.
        MainActivity main = startMain();
        ListView favorites = openList(main, Navigator.getInstance()::navigateToFavorites, 2);
        // The order of the two favorites is not fixed, so the row is found by its title.
        int row = first.getTitle().equals(((Episode) favorites.getItemAtPosition(0)).getTitle()) ? 0 : 1;
        popup(favorites, row, R.id.menu_item_download);
        Intent ask = shadowOf(application).getNextStartedActivity();
        // The download first starts RxPermission's own activity to ask for the permission, and
        // waits for its answer.
        assertEquals(ShadowActivity.class.getName(), ask.getComponent().getClassName());
        // Granting first makes the answer given to the asking activity match what the app's
        // permission checks will find.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity asking = Robolectric.buildActivity(ShadowActivity.class, ask).setup().get();
        asking.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitUntil(() -> target.exists() && stored(first).getDownloadPercent() == 100);
        assertEquals(AUDIO, new String(Files.readAllBytes(target.toPath())));
        assertEquals(target.getAbsolutePath(), stored(first).getDownloadFile());
        // The finished file is announced to the media scanner by its file URI.
        assertTrue(shadowOf(application).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(target).equals(i.getData())));

        // Downloads list: the episode, played from its file (only the file is known to the player).
        ListView downloads = openList(main, Navigator.getInstance()::navigateToDownloads, 1);
        assertEquals(first.getTitle(), ((Episode) downloads.getItemAtPosition(0)).getTitle());
        // Robolectric's MediaPlayer can only prepare a data source that has media info. The file
        // gets a 60,000 ms length, so only a play from the local file succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, Uri.fromFile(target)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        popup(downloads, 0, R.id.menu_item_play);
        waitUntil(() -> PlayingListFactory.getInstance().isPlaying());
        // Toggling pauses the playing episode before its file is deleted.
        PlayingListFactory.getInstance().toggleCurrent();

        // Delete file: gone from disk, the store and the Downloads list.
        popup(downloads, 0, R.id.menu_item_delete_file);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting clears the stored file path as well as the file on disk, and the downloader's
        // list is empty afterward.
        waitUntil(() -> !target.exists() && stored(first).getDownloadFile() == null);
        assertTrue(DownloaderFactory.getDownloader(application).getDownloadList().isEmpty());
    }

    @Test
    public void notFoundIsReportedAndReconnectRetriesThenActionModeRedownloadsAndDeletes() throws Exception {
        // Granting up front means no permission activity starts and the download begins at once.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(application.getString(R.string.pref_key_download_location), storage.getAbsolutePath()).commit();
        File target = new File(storage, "English Speaking/downloads/Lesson two.mp3");
        MainActivity main = startMain();
        ListView favorites = openList(main, Navigator.getInstance()::navigateToFavorites, 2);
        int row = second.getTitle().equals(((Episode) favorites.getItemAtPosition(0)).getTitle()) ? 0 : 1;

        // Not served yet: a 404 is reported.
        popup(favorites, row, R.id.menu_item_download);
        String failed = application.getString(R.string.msg_download_error_format, second.getTitle());
        // The failure shows up only as a toast that names the episode.
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(target.exists());

        // Served now: the network coming back retries it.
        files.put("/two.mp3", AUDIO);
        // A connectivity broadcast is enough to make the failed download run again, and this time
        // the file is served.
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> target.exists() && stored(second).getDownloadPercent() == 100);

        // Downloads list, action mode: re-download, then delete the files.
        ListView downloads = openList(main, Navigator.getInstance()::navigateToDownloads, 1);
        // Counting requests first lets the wait below prove the file was fetched again. Percent
        // 100 alone was already true before.
        int served = server.getRequestCount();
        downloads.setItemChecked(0, true);
        // Checking a row starts the list's action mode. The platform keeps it in a private field,
        // which is read here to reach its menu.
        ActionMode mode = ReflectionHelpers.getField(downloads, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.menu_item_download, 0);
        waitUntil(() -> server.getRequestCount() > served && stored(second).getDownloadPercent() == 100);
        idle();
        // The re-download action ends the action mode, so a row is checked again and the new mode
        // is read again.
        downloads.setItemChecked(0, true);
        mode = ReflectionHelpers.getField(downloads, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        waitUntil(() -> !target.exists() && stored(second).getDownloadFile() == null);
        assertTrue(DownloaderFactory.getDownloader(application).getDownloadList().isEmpty());
    }

    @Test
    public void recreatedServiceListsEarlierDownloadsAndDeletesTheFile() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(application.getString(R.string.pref_key_download_location), storage.getAbsolutePath()).commit();
        files.put("/one.mp3", AUDIO);
        File target = new File(storage, "English Speaking/downloads/Lesson_ one.mp3");
        startMain();
        Downloader downloader = DownloaderFactory.getDownloader(application);
        // download returns true when the episode is accepted for downloading.
        assertTrue(downloader.download(first));
        waitUntil(() -> target.exists() && stored(first).getDownloadPercent() == 100);

        // Restart: the service goes, a new one is created and bound; Fetch's stored downloads come back.
        ((Service) ReflectionHelpers.getField(downloader, "mService")).onDestroy();
        ReflectionHelpers.setField(downloader, "mSetup", false);
        ReflectionHelpers.setField(downloader, "mServiceBound", false);
        // The host is set again so that the restart sees the same server.
        RunApp.prepareHost(url("/"));
        MainActivity main = startMain();
        // The earlier download comes back in the list only from what was stored, since nothing was
        // downloaded again.
        waitUntil(() -> downloader.getDownloadList().size() == 1);
        ListView downloads = openList(main, Navigator.getInstance()::navigateToDownloads, 1);
        popup(downloads, 0, R.id.menu_item_delete_file);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !target.exists() && stored(first).getDownloadFile() == null);
        assertTrue(downloader.getDownloadList().isEmpty());
    }
}
