/*
 * Shows the presenter's playlists in the layout's standard list view and keeps one adapter for as
 * long as that list view has it. The first render creates the adapter and hands it the stored
 * sub-view listener; each later render gives the same adapter the new list. Row clicks are set on
 * the list view directly, while clicks on a row's buttons reach the presenter through the adapter.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.presentation.presenter.PlaylistPresenter;
import com.j.everydaypodcast.presentation.view.adapter.PlaylistViewAdapter;

import java.util.List;

/**
 * List of playlists, each row with edit and delete buttons.
 */
public class PlaylistViewImpl extends PlaylistPresenter.PlaylistView {

    private AbsListView mPlaylistList;
    private PlaylistPresenter.OnItemSubViewClickListener mItemSubViewClickListener;

    public PlaylistViewImpl(View root) {
        super(root);
        mPlaylistList = root.findViewById(android.R.id.list);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void renderPlaylistList(List<Playlist> list) {
        // The adapter already on the list shows whether this is the first render: null means none
        // has been set yet.
        PlaylistViewAdapter adapter = (PlaylistViewAdapter) mPlaylistList.getAdapter();
        if (adapter == null) {
            adapter = new PlaylistViewAdapter(getContext(), R.layout.list_item_playlist, list);
            adapter.setItemSubViewClickListener(mItemSubViewClickListener);
            mPlaylistList.setAdapter(adapter);
        } else {
            // Reuses the adapter, so its sub-view listener stays the one given when it was
            // created.
            adapter.setList(list);
        }
    }

    /**
     * The screen has no other clickable view.
     */
    @Override
    public void hookClickListener(View.OnClickListener listener) {
    }

    @Override
    public void hookItemClickListener(AdapterView.OnItemClickListener listener) {
        mPlaylistList.setOnItemClickListener(listener);
    }

    /**
     * Must run before the first render, which hands it to the adapter.
     */
    @Override
    public void hookItemSubViewClickListener(PlaylistPresenter.OnItemSubViewClickListener listener) {
        mItemSubViewClickListener = listener;
    }
}
