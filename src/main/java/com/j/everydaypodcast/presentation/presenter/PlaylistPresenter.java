/*
 * Shows the list of playlists through a support loader whose id is the presenter's hashCode, and
 * reloads it when a NewPlaylistAddedEvent arrives or a delete succeeds. A row click opens the
 * playlist detail, while a row's edit and delete buttons open the editor or ask for confirmation
 * before deleting. The add menu item opens the editor with id 0. initialize starts the loader and
 * registers the event handler, and handleDestroy undoes both before clearing the fields.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.playlist.DeletePlaylistImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewPlaylistAddedEvent;
import com.j.everydaypodcast.presentation.loader.PlaylistLoader;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.AlertDlgUtils;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPresenter extends BasePresenter implements LoaderManager.LoaderCallbacks<List<Playlist>>{

    private Context mContext;
    private PlaylistView mView;
    private IPlaylistDataStore mDataStore;

    /**
     * Registered on the event bus in initialize and unregistered in handleDestroy, which must pass
     * this same instance.
     */
    private NewPlaylistAddedEvent.NewPlaylistAddedHandler mPlaylistAddedEventHandler = new NewPlaylistAddedEvent.NewPlaylistAddedHandler() {
        @Override
        public void onPlaylistAdded(NewPlaylistAddedEvent event) {
            notifyContentChanged();
        }
    };

    public PlaylistPresenter(Context context, PlaylistView view){
        this.mContext = context;
        this.mView = view;
        this.mDataStore = DataStoreFactory.getFactory(Playlist.class).createPlaylistDS(context);
    }

    @Override
    public void initialize() {
        mView.hookItemSubViewClickListener(mItemSubViewClickListener);
        mView.hookItemClickListener(mItemClickListener);
        // The loader only runs when the context is a FragmentActivity; restartLoader discards any
        // earlier loader with this id, and the same hashCode id is later used by getLoader and
        // destroyLoader.
        if(mContext instanceof FragmentActivity)
            ((FragmentActivity)mContext).getSupportLoaderManager().restartLoader(hashCode(), null, this);
        EventBus.getDefault().register(mPlaylistAddedEventHandler, NewPlaylistAddedEvent.TYPE);
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handleDestroy() {

        // Destroys the loader and unregisters the handler before the fields are nulled, because
        // both steps read those fields.
        if(mContext instanceof FragmentActivity)
            ((FragmentActivity)mContext).getSupportLoaderManager().destroyLoader(hashCode());

        if(mDataStore != null)
            mDataStore.releaseStoreResource();

        EventBus.getDefault().unregister(mPlaylistAddedEventHandler, NewPlaylistAddedEvent.TYPE);

        mView = null;
        mContext = null;
        mItemClickListener = null;
        mDataStore = null;
        mItemSubViewClickListener = null;
        mPlaylistAddedEventHandler = null;
    }

    @Override
    public Loader<List<Playlist>> onCreateLoader(int id, Bundle args) {
        return new PlaylistLoader(mContext, mDataStore);
    }

    @Override
    public void onLoadFinished(Loader<List<Playlist>> loader, List<Playlist> data) {
        // Guards against results delivered after handleDestroy has cleared the view.
        if(mView == null) return;
        mView.renderPlaylistList(data);

    }

    @Override
    public void onLoaderReset(Loader<List<Playlist>> loader) {
        if(mView == null)return;
        // On reset the view gets an empty list so it no longer shows data from the released
        // loader.
        mView.renderPlaylistList(new ArrayList<Playlist>());
    }

    public void notifyContentChanged(){
        if(mContext instanceof FragmentActivity) {
            // onContentChanged asks the loader to reload, and the fresh list comes back through
            // onLoadFinished.
            Loader<List<Playlist>> loader = ((FragmentActivity)mContext).getSupportLoaderManager().getLoader(hashCode());
            loader.onContentChanged();
        }
    }

    /**
     * The add item opens the editor with playlist id 0, unlike the edit button, which passes an
     * existing id; the method returns false in every case.
     */
    public boolean handleOptionItemSelected(MenuItem item){
        if(item.getItemId() == R.id.menu_item_add_playlist){
            requestEditor(0);
        }
        return false;
    }

    private void requestEditor(int playlistId){
        Navigator.getInstance().openPlaylistEditor(playlistId);
    }

    private void confirmDelete(final int playlistId){
        // Only the OK button deletes; the cancel button has no listener and just dismisses the
        // dialog.
        AlertDialog confirmDialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.AppTheme_Alert))
                .setMessage(R.string.confirm_delete_playlist)
                .setPositiveButton(R.string.title_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(playlistId);
                    }
                })
                .setNegativeButton(R.string.title_btn_cancel, null)
                .create();

        AlertDlgUtils.show(confirmDialog);

    }

    private void delete(int playlistId){
        DeletePlaylistImpl usecase = new DeletePlaylistImpl(mDataStore);
        // On success it toasts and reloads the list; on failure it only toasts, so the list is
        // unchanged.
        usecase.execute(playlistId, new InteractorCallback.ResultNoneCallback() {
            @Override
            public void onSuccess() {
                Helper.toast(mContext, R.string.msg_playlist_delete_success);
                notifyContentChanged();
            }

            @Override
            public void onError(ExceptionBundle exception) {
                Helper.toast(mContext, R.string.msg_playlist_delete_fail);
            }
        });
    }

    public interface OnItemSubViewClickListener{
        /**
         * itemId is the playlist id that the edit and delete handlers pass on.
         */
        void onClick(View view, int itemId, int position);
    }

    /**
     * Casts the clicked item to Playlist for its name, but uses the adapter's row id as the
     * playlist id for the detail screen.
     */
    private AdapterView.OnItemClickListener mItemClickListener = (parent, view, position, id) -> {
        Playlist entity = (Playlist) parent.getItemAtPosition(position);
        Navigator.getInstance().navigateToPlaylistDetail(entity.getName(), (int) id);
    };

    private OnItemSubViewClickListener mItemSubViewClickListener = new OnItemSubViewClickListener() {
        @Override
        public void onClick(View view, int itemId, int position) {
            // Dispatches on the clicked sub-view's id; other ids are ignored.
            switch (view.getId()){
                case R.id.ibEdit:
                    requestEditor(itemId);
                    break;
                case R.id.ibDelete:
                    confirmDelete(itemId);
                    break;
            }
        }
    };

    public static abstract class PlaylistView extends BaseView {
        public PlaylistView(View view) {
            super(view);
        }

        public abstract void renderPlaylistList(List<Playlist>list);

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract void hookItemClickListener(AdapterView.OnItemClickListener listener);

        public abstract void hookItemSubViewClickListener(OnItemSubViewClickListener listener);
    }

}
