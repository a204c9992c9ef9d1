/*
 * Shows channels in a GridView and passes click events to listeners supplied by the presenter. The
 * grid adapter is created on the first renderLibrary call, which copies in the two stored
 * listeners; later renders only swap the channel list. hookItemClick instead sets its listener on
 * the grid at once, so it works at any time.
 */
package com.j.everydaypodcast.presentation.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Channel;
import com.j.everydaypodcast.presentation.presenter.LibraryPresenter;
import com.j.everydaypodcast.presentation.view.adapter.LibraryViewAdapter;

import java.util.List;

public class LibraryViewImpl extends LibraryPresenter.LibraryView {

    @BindView(android.R.id.list)
    GridView mLibraryGrid;

    /**
     * Both listeners are held here until renderLibrary builds the adapter; either one is null if
     * its hook never ran.
     */
    private LibraryPresenter.OnItemSubViewClickListener mOnClickListener;
    private OnPopupMenuItemClickListener mOnPopupMenuItemClickListener;

    public LibraryViewImpl(View container) {
        super(container);
    }

    @Override
    public void initialize() {
        // NO OP
    }

    @Override
    public void renderLibrary(List<Channel> channels) {
        LibraryViewAdapter adapter = (LibraryViewAdapter) mLibraryGrid.getAdapter();

        if (adapter == null) {
            LibraryViewAdapter libraryViewAdapter = new LibraryViewAdapter(getContext(),
                    R.layout.list_item_library, channels);
            // Listeners are copied into the adapter only when it is created. Both hook methods
            // must therefore run before the first renderLibrary call; later hooks never reach the
            // existing adapter.
            libraryViewAdapter.setItemSubViewClickListener(mOnClickListener);
            libraryViewAdapter.setPopupMenuItemClickListener(mOnPopupMenuItemClickListener);
            mLibraryGrid.setAdapter(libraryViewAdapter);
        } else {
            // The existing adapter and the listeners it already holds are kept; setList replaces
            // the whole channel list.
            adapter.setList(channels);
        }
    }

    @Override
    public void hookSubViewClickListener(LibraryPresenter.OnItemSubViewClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    @Override
    public void hookPopupMenuItemClickListener(OnPopupMenuItemClickListener popupMenuItemClickListener) {
        mOnPopupMenuItemClickListener = popupMenuItemClickListener;
    }

    @Override
    public void hookItemClick(AdapterView.OnItemClickListener onItemClickListener) {
        mLibraryGrid.setOnItemClickListener(onItemClickListener);
    }
}
