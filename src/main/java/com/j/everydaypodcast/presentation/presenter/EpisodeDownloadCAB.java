/*
 * Handles the multi-choice action mode of the downloaded-episodes list, offering redownload and
 * delete for the episodes the view reports as selected. Delete removes each local file, resets the
 * episode's download state, tells the downloader, saves the whole list and returns the ids so the
 * view can drop those rows. Both actions report a map of episode id to state value to the listener
 * set through setOnCABActionComplete, if one is set.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.interactor.episode.SaveEpisodeListImpl;
import com.j.everydaypodcast.presentation.service.Downloader;
import com.j.everydaypodcast.presentation.service.DownloaderFactory;
import com.j.everydaypodcast.presentation.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EpisodeDownloadCAB implements EpisodeCAB {
    private Context              mContext;
    private IEpisodeDataStore    mDataStore;
    private EpisodeCABView       mCBAView;
    private OnActionComplete     mOnActionComplete;

    public EpisodeDownloadCAB(Context context,
                              IEpisodeDataStore store,
                              EpisodeCABView view) {
        // Only the store and view are required, so a null context is accepted here.
        if (store == null || view == null) {
            throw new IllegalArgumentException("CAB required data store & cab view");
        }

        mContext   = context;
        mDataStore = store;
        mCBAView   = view;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // The count is the size of the view's current list, not the checked flag passed in.
        mode.setSubtitle(mCBAView.getItems().size() + " episode selected");
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("Download Episodes");
        mode.setSubtitle("One item selected");
        mode.getMenuInflater().inflate(R.menu.menu_context_download, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_download:
                redownloadCheckedItems();
                // Each action finishes the mode right after its work, which closes the bar, and
                // any other menu id returns false as not handled.
                mode.finish();
                return true;
            case R.id.menu_item_delete:
                deleteCheckedItems();
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void setOnCABActionComplete(OnActionComplete listener) {
        mOnActionComplete = listener;
    }

    private void deleteCheckedItems() {
        List<Episode> episodes = mCBAView.getItems();
        if (episodes == null) {
            return;
        }

        // Loading is shown and hidden around the file deletion and save, before the view is told
        // which ids to drop.
        mCBAView.showLoading();
        List<Integer> ids = deleteDownloadFileAndSave(episodes);
        mCBAView.onItemsDeleted(ids);
        mCBAView.hideLoading();
    }

    private List<Integer> deleteDownloadFileAndSave(List<Episode> listEpisodes) {
        Downloader downloader = DownloaderFactory.getDownloader(mContext);
        List<Integer> ids = new ArrayList<>();
        // For each episode the id is recorded first, and the file is deleted while its path is
        // still set, before the path is cleared.
        for (Episode episode: listEpisodes) {
            ids.add(episode.getId());
            deleteFile(episode.getDownloadFile());
            episode.setDownloadPercent(0);
            episode.setDownloadFile(null);
            downloader.delete(episode);
        }
        // A single save covers the whole list, after every episode has been reset.
        SaveEpisodeListImpl saveListInteractor = new SaveEpisodeListImpl(mDataStore);
        saveListInteractor.execute(listEpisodes, null);

        if (mOnActionComplete != null) {
            SparseIntArray stateIds = new SparseIntArray();
            for (Episode e : listEpisodes) {
                // Deleted episodes are reported with -1, so for episodes 4 and 9 the listener gets
                // {4: -1, 9: -1}.
                stateIds.put(e.getId(), -1);
            }
            mOnActionComplete.onComplete(stateIds);
        }

        return ids;
    }

    private void deleteFile(String path) {
        Log.d("English Podcast", "Delete file " + path);
        // A null path is still logged and then skipped, and any exception while deleting is
        // swallowed so one bad file does not stop the loop.
        if (path == null) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    private void redownloadCheckedItems() {
        List<Episode> episodes = mCBAView.getItems();
        Downloader downloader = DownloaderFactory.getDownloader(mContext);

        SparseIntArray stateIds = new SparseIntArray();
        for (Episode e : episodes) {
            // Redownloaded episodes are reported with 1 and handed straight to the downloader, and
            // nothing is saved here.
            stateIds.put(e.getId(), 1);
            downloader.download(e);
        }

        if (mOnActionComplete != null) {
            mOnActionComplete.onComplete(stateIds);
        }
    }
}
