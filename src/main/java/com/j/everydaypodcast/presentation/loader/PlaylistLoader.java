/*
 * Loads every playlist in the background through GetPlaylistListImpl, without paging. The
 * playlists that arrive in the success callback are copied into the list that syncLoad returns.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;

import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IPlaylistDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.playlist.GetPlaylistListImpl;

import java.util.ArrayList;
import java.util.List;

public class PlaylistLoader extends AbstractLoader<List<Playlist>> {
    private IPlaylistDataStore mDataStore;

    public PlaylistLoader(Context context, IPlaylistDataStore dataStore) {
        super(context);
        mDataStore = dataStore;
    }

    @Override
    public List<Playlist> syncLoad() {
        // The list and callback use raw types, so the element type is not checked at compile time.
        final List result = new ArrayList<>();

        new GetPlaylistListImpl(mDataStore).execute(new InteractorCallback.ResultListCallback() {
            @Override
            public void onSuccess(List playlistList) {
                result.addAll(playlistList);
                // An empty result sets mReachEnd, so canLoadMore reports false.
                mReachEnd = playlistList.size() == 0;
            }

            // On error the returned list is empty and mReachEnd is left as it was.
            @Override
            public void onError(ExceptionBundle bundle) {
            }
        });

        return result;
    }
}
