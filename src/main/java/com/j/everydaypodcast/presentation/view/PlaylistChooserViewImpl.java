/*
 * Shows a single-choice list of playlists, with buttons to save the choice or add a new playlist
 * and a clickable overlay. The presenter fills the list through renderPlaylist and reads the
 * checked row through the two getters. initialize() must set the choice mode first; otherwise no
 * row is ever checked.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Playlist;
import com.j.everydaypodcast.presentation.presenter.AddToPlaylistPresenter;
import com.j.everydaypodcast.presentation.view.adapter.PlaylistChooserViewAdapter;

import java.util.List;

public class PlaylistChooserViewImpl extends AddToPlaylistPresenter.PlaylistChooserView {

  @BindView(R.id.overlay) View mOverlay;
  @BindView(android.R.id.list) ListView mPlaylistList;
  @BindView(R.id.ibAddNew) ImageButton ibAddNew;
  @BindView(R.id.ibSave) ImageButton ibSave;

  public PlaylistChooserViewImpl(View view) {
    super(view);
  }

  @Override public void renderPlaylist(List<Playlist> playlists) {
    PlaylistChooserViewAdapter adapter = (PlaylistChooserViewAdapter) mPlaylistList.getAdapter();

    // The first call creates the adapter; later calls update its list in place.
    if (adapter == null) {
      PlaylistChooserViewAdapter viewAdapter =
          new PlaylistChooserViewAdapter(getContext(), R.layout.list_item_playlist_chooser,
              playlists);
      mPlaylistList.setAdapter(viewAdapter);
      return;
    }

    adapter.setList(playlists);
  }

  @Override public void initialize() {
    mPlaylistList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
  }

  /**
   * Both buttons share one listener, which tells them apart by the clicked view.
   */
  @Override public void hookClickListener(View.OnClickListener listener) {
    ibSave.setOnClickListener(listener);
    ibAddNew.setOnClickListener(listener);
  }

  @Override public int getSelectedItemId() {
    // Requires a checked row; with none, the position is -1 and there is no playlist to read an id
    // from.
    final int pos = mPlaylistList.getCheckedItemPosition();
    Playlist playlist = (Playlist) mPlaylistList.getItemAtPosition(pos);
    return playlist.getId();
  }

  @Override public Playlist getSelectedItem() {
    // Returns null when no row is checked, since AdapterView yields null for a negative position.
    final int pos = mPlaylistList.getCheckedItemPosition();
    return (Playlist) mPlaylistList.getItemAtPosition(pos);
  }

  @Override public void hookOverlayClick(View.OnClickListener listener) {
    mOverlay.setOnClickListener(listener);
  }
}
