package com.j.everydaypodcast.presentation.view.bindingadapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves rows of a ListAdapter up and down while they are dragged, one neighbour at a time, and
 * reports each move to the DragListener. Drags are started by the owner (startDrag), not by a long
 * press here.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ListAdapter mAdapter;
    private boolean mSwipable;
    private DragListener mDragListener;

    public SimpleItemTouchHelperCallback(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setSwipable(boolean swipable) {
        mSwipable = swipable;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                mSwipable ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipable;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        mAdapter.swap(from, to);
        if (mDragListener != null) {
            mDragListener.onMove(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Nothing is removed on a swipe; the row is put back.
        mAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
    }
}
