/*
 * Presents a chooser overlay for adding one episode to an existing playlist or to a new one.
 * initialize starts a loader that reads playlists through the playlist data store and renders them
 * into the view. It also hooks one click listener for save, add-new and overlay taps. save stores
 * an episode–playlist link through an interactor and closes the overlay on success. handleDestroy
 * destroys the loader and drops every reference, so loader callbacks that arrive afterwards return
 * without touching the view.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.playlistepisode.SavePlaylistEpisodeImpl;
import com.j.everydaypodcast.presentation.loader.PlaylistLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OverlayView;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<List<Playlist>> {

    private IPlaylistDataStore mPlaylistDS;
    private IPlaylistEpisodeDataStore mPlaylistEpisodeDS;

    private Context mContext;

    private PlaylistChooserView mView;

    /**
     * Id of the episode being added; copied into each saved link and passed on to the create-new
     * screen.
     */
    private int mEpisodeId;

    public AddToPlaylistPresenter(Context context, PlaylistChooserView view, int episodeId) {
        mContext = context;
        mPlaylistDS = DataStoreFactory.getFactory(Playlist.class).createPlaylistDS(context);
        mPlaylistEpisodeDS = DataStoreFactory.getFactory(PlaylistEpisode.class)
                .createPlaylistEpisodeDS(context);
        mView = view;
        mEpisodeId = episodeId;
    }

    /**
     * Requires the context to be a FragmentActivity. The loader id is this presenter's hashCode,
     * matched by destroyLoader in handleDestroy; restartLoader discards any earlier loader under
     * that id, so the list is read fresh.
     */
    @Override
    public void initialize() {
        ((FragmentActivity) mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        mView.hookClickListener(mClickListener);
        // The same listener handles overlay taps and dispatches on the clicked view's id.
        mView.hookOverlayClick(mClickListener);
    }

    @Override
    public void handleResume() {

    }

    /**
     * The loader is destroyed first, while the context is still set; then all references are
     * cleared, so initialize must not be called after this.
     */
    @Override
    public void handleDestroy() {
        ((FragmentActivity) mContext).getSupportLoaderManager().destroyLoader(hashCode());
        mView = null;
        mContext = null;
        mClickListener = null;
        mPlaylistDS = null;
        mPlaylistEpisodeDS = null;
    }

    @Override
    public void handlePause() {

    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Views with ids other than the three below are ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ibSave:
                    save();
                    break;
                case R.id.ibAddNew:
                    addToNewPlaylist();
                    break;

                case R.id.overlay:
                    Navigator.getInstance().exitOverlay();
                    break;
            }
        }
    };

    @Override
    public Loader<List<Playlist>> onCreateLoader(int id, Bundle args) {
        // The id argument is ignored, since each presenter creates one loader.
        return new PlaylistLoader(mContext, mPlaylistDS);
    }

    @Override
    public void onLoadFinished(Loader<List<Playlist>> loader, List<Playlist> data) {
        // mView is null after handleDestroy, so a late load result is dropped.
        if (mView == null) {
            return;
        }
        mView.renderPlaylist(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Playlist>> loader) {
        if (mView == null) {
            return;
        }
        // Renders an empty list so the view stops showing the reset loader's data.
        mView.renderPlaylist(new ArrayList<Playlist>());
    }

    private void save() {
        // With no selection, a hint toast is shown and nothing is saved.
        final Playlist playlist = mView.getSelectedItem();
        if (playlist == null) {
            Helper.toast(mContext, R.string.msg_require_choose_playlist);
            return;
        }

        // The link pairs this presenter's episode id with the chosen playlist's id.
        PlaylistEpisode playlistEpisode = new PlaylistEpisode(mEpisodeId, playlist.getId());

        SavePlaylistEpisodeImpl interactor = new SavePlaylistEpisodeImpl(mPlaylistEpisodeDS);
        interactor.execute(playlistEpisode, new InteractorCallback.ResultDetailCallback<PlaylistEpisode>() {
            @Override
            public void onSuccess(PlaylistEpisode episode) {
                // The success message is formatted with the playlist name, then the chooser
                // closes.
                Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_add_to_playlist_success), playlist.getName()));
                Navigator.getInstance().exitOverlay();
            }

            @Override
            public void onError(ExceptionBundle bundle) {
                // On failure the overlay stays open and the bundle's message is shown.
                Helper.toast(mContext, bundle.getMessage());
            }
        });

    }

    /**
     * The chooser is closed first, then the create-new screen opens with the same episode id.
     */
    private void addToNewPlaylist() {
        Navigator.getInstance().exitOverlay();
        Navigator.getInstance().openAddToPlaylistCreateNew(mEpisodeId);
    }


    /**
     * Abstract view the presenter drives: it supplies the selected playlist and renders the list,
     * and as an OverlayView it also takes the overlay click listener.
     */
    public static abstract class PlaylistChooserView extends BaseView implements OverlayView {

        public PlaylistChooserView(View baseView) {
            super(baseView);
        }

        public abstract Playlist getSelectedItem();

        public abstract void renderPlaylist(List<Playlist> playlists);

        public abstract int getSelectedItemId();

        public abstract void hookClickListener(View.OnClickListener clickListener);
    }
}
