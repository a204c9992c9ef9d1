/*
 * Runs the playlist editor overlay. On initialize it hooks one click listener onto the editor
 * controls and the overlay, then loads the playlist for the given id and a short list of recently
 * picked colors into the view. A save reads the view's fields into a new Playlist, records the
 * chosen color's pick time, and stores the playlist. When the store reports success it announces
 * the playlist on the event bus, optionally links a pending episode to it, and closes the overlay.
 * The data stores are created in the constructor and released in handleDestroy.
 */
package com.j.everydaypodcast.presentation.presenter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Color;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.model.PlaylistEpisode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IColorDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.color.GetColorRecentlyListImpl;
import com.j.everydaypodcast.domain.interactor.color.SaveColorImpl;
import com.j.everydaypodcast.domain.interactor.playlist.GetPlaylistDetailImpl;
import com.j.everydaypodcast.domain.interactor.playlist.SavePlaylistDetailImpl;
import com.j.everydaypodcast.domain.interactor.playlistepisode.SavePlaylistEpisodeImpl;
import com.j.everydaypodcast.presentation.event.EventBus;
import com.j.everydaypodcast.presentation.event.NewPlaylistAddedEvent;
import com.j.everydaypodcast.presentation.navigator.Navigator;
import com.j.everydaypodcast.presentation.utils.Helper;
import com.j.everydaypodcast.presentation.utils.Log;
import com.j.everydaypodcast.presentation.view.BaseView;
import com.j.everydaypodcast.presentation.view.OverlayView;

import java.util.Date;
import java.util.List;

public class PlaylistEditorPresenter extends BasePresenter{

    /**
     * Maximum number of recent colors requested from the color store, passed as the use case
     * argument in loadRecentColorList.
     */
    private static final long mLimit = 10;

    private Context mContext;
    private PlaylistEditorView mEditorView;
    private IPlaylistDataStore mPlaylistDataStore;
    private IPlaylistEpisodeDataStore mPlaylistEpisodeDataStore;
    private IColorDataStore mColorDataStore;
    private FragmentManager mFragmentManager;
    /**
     * Id of the playlist being edited; savePlaylist copies it onto the Playlist it builds.
     */
    private int mPlaylistId;
    /**
     * Episode to attach to the playlist after a successful save; only values above zero trigger
     * the link.
     */
    private int mWillAddEpisodeId;

    /**
     * Each data store comes from the factory for its model class, so the presenter holds three
     * independent stores tied to the given context.
     */
    public PlaylistEditorPresenter(Context context, FragmentManager fragmentManager, PlaylistEditorView view, int playlistId, int willAddEpisodeId){
        this.mContext   = context;
        this.mFragmentManager = fragmentManager;
        this.mEditorView = view;
        this.mPlaylistDataStore = DataStoreFactory.getFactory(Playlist.class).createPlaylistDS(context);
        this.mPlaylistEpisodeDataStore = DataStoreFactory.getFactory(PlaylistEpisode.class).createPlaylistEpisodeDS(context);;
        this.mColorDataStore = DataStoreFactory.getFactory(Color.class).createColorDS(context);
        this.mPlaylistId = playlistId;
        this.mWillAddEpisodeId = willAddEpisodeId;
    }

    @Override
    public void initialize() {
        // The editor controls and the overlay share mOnClickListener, which tells them apart by
        // view id.
        mEditorView.hookClickListener(mOnClickListener);
        mEditorView.hookOverlayClick(mOnClickListener);
        loadPlaylist();
        loadRecentColorList();
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem menuItem) {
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
        // Each store releases its resources and the view gets onDestroy before the references are
        // dropped, since the null checks need the fields still set.
        if(mPlaylistDataStore != null) mPlaylistDataStore.releaseStoreResource();
        if(mPlaylistEpisodeDataStore != null) mPlaylistEpisodeDataStore.releaseStoreResource();
        if(mColorDataStore != null) mColorDataStore.releaseStoreResource();
        if(mEditorView != null) mEditorView.onDestroy();
        mContext = null;
        mEditorView = null;
        mPlaylistDataStore = null;
        mPlaylistEpisodeDataStore = null;
        mFragmentManager = null;
    }

    private void loadPlaylist(){
        // Loads the playlist by mPlaylistId and hands it to the view; onError is empty, so a
        // failed load leaves the view as it was.
        GetPlaylistDetailImpl usecase = new GetPlaylistDetailImpl(mPlaylistDataStore);
        usecase.execute(mPlaylistId, new InteractorCallback.ResultDetailCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist result) {
                Log.d("English Podcast", "Playlist load");
                mEditorView.renderPlaylistEdit(result);
            }

            @Override
            public void onError(ExceptionBundle exception) {

            }
        });

    }

    private void loadRecentColorList(){
        GetColorRecentlyListImpl usecase = new GetColorRecentlyListImpl(mColorDataStore);
        // Requests up to mLimit (10) colors and passes them to the view together with the fragment
        // manager it needs to render them.
        usecase.execute(mLimit, new InteractorCallback.ResultListCallback<Color>() {
            @Override
            public void onSuccess(List<Color> result) {
                mEditorView.renderRecentColorList(mFragmentManager, result);
            }

            @Override
            public void onError(ExceptionBundle exception) {

            }
        });
    }

    private void savePlaylist(){
        // Stops here without building or saving anything when the view reports invalid input.
        if(!mEditorView.validInput()) return;

        // The playlist takes the view's title and color, keeps the edited id, and gets the current
        // time as its created date on every save, edits included.
        Playlist playlist = new Playlist(mEditorView.getTitle(), mEditorView.getColor());
        playlist.setId(mPlaylistId);
        playlist.setDescription(mEditorView.getDescription());
        playlist.setCreated(new Date());
        Color selected = mEditorView.getSelectedColor();
        // A selected color overrides the color from getColor; its last-pick time is set to now and
        // it is stored before the playlist save starts.
        if(selected != null){
            playlist.setColor(selected.getColor());
            selected.setLastPick(new Date());
            saveOrUpdateColor(selected);
        }

        SavePlaylistDetailImpl usecase = new SavePlaylistDetailImpl(mPlaylistDataStore);
        // The success path toasts the returned name, fires NewPlaylistAddedEvent so listeners such
        // as the list screen reload, links the pending episode, and then exits the overlay.
        usecase.execute(playlist, new InteractorCallback.ResultDetailCallback<Playlist>() {
            @Override
            public void onSuccess(Playlist result) {
                Helper.toast(mContext, String.format(Helper.s(mContext, R.string.msg_playlist_added), result.getName()));
                EventBus.getDefault().fireEvent(new NewPlaylistAddedEvent(result));
                // Uses the playlist returned by the store rather than the local object, so the
                // link uses the id the store reports.
                if(mWillAddEpisodeId > 0) saveWillAddEpisodeToPlaylist(result);
                Navigator.getInstance().exitOverlay();
            }

            @Override
            public void onError(ExceptionBundle exception) {
                Helper.toast(mContext, R.string.msg_playlist_add_fail);
            }
        });
    }

    private void saveWillAddEpisodeToPlaylist(Playlist playlist){
        // Pairs the pending episode id with the saved playlist's id.
        PlaylistEpisode entity = new PlaylistEpisode(mWillAddEpisodeId, playlist.getId());

        SavePlaylistEpisodeImpl usecase = new SavePlaylistEpisodeImpl(mPlaylistEpisodeDataStore);
        usecase.execute(entity, new InteractorCallback.ResultDetailCallback() {
            @Override
            public void onSuccess(Object result) {
                Helper.toast(mContext, String.format(Helper.s(mContext,R.string.msg_add_to_playlist_success), playlist.getName()));
            }

            @Override
            public void onError(ExceptionBundle exception) {
                // Shows the exception's own message rather than a fixed string resource.
                Helper.toast(mContext, exception.getMessage());
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids other than these three are ignored.
            switch (v.getId()){
                case R.id.ibColorPalette:
                    mEditorView.showColorPicker();
                    break;
                case R.id.ibSave:
                    savePlaylist();
                    break;
                case R.id.overlay:
                    // Tapping the overlay closes the editor without saving.
                    Navigator.getInstance().exitOverlay();
                    break;
            }
        }
    };

    private void saveOrUpdateColor(Color color){
        SaveColorImpl usecase = new SaveColorImpl(mColorDataStore);
        // Passes no callback, so neither the result nor a failure of the color save is reported.
        usecase.execute(color, null);
    }

    /**
     * Abstraction of the playlist editor view methods that the Presenter can use.
     */

    public static abstract class PlaylistEditorView extends BaseView implements OverlayView{

        public PlaylistEditorView(View view){
            super(view);
        }

        public abstract void showColorPicker();

        public abstract void renderRecentColorList(FragmentManager fragmentManager, List<Color> list);

        public abstract void hookClickListener(View.OnClickListener listener);

        public abstract void onDestroy();

        public abstract void renderPlaylistEdit(Playlist playlist);

        public abstract String getTitle();

        public abstract int getColor();

        public abstract String getDescription();

        public abstract Color getSelectedColor();

        public abstract int getSelectedColorIndex();

        public abstract boolean validInput();

    }

}
