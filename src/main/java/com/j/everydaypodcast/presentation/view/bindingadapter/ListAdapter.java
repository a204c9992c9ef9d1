/*
 * Shows a list in a RecyclerView. Each row is inflated from the binder's layout and filled by the
 * binder when bound. A click on a row's root goes to ItemClickListener, and clicks on the child
 * views the binder lists go to ItemChildViewClickListener, both with the holder's position at
 * click time. swap reorders the held list in place and moves the row on screen, which is how a
 * drag callback keeps the data and the display in step.
 */
package com.j.everydaypodcast.presentation.view.bindingadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list whose rows are built by a DefaultViewItemBinder. The list passed
 * to setItems is kept, not copied, so a drag reorders the caller's list itself.
 */
public class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final DefaultViewItemBinder<T> mBinder;
    /**
     * Starts empty so getItemCount is 0 before setItems is called; a null given to setItems falls
     * back to this same empty list.
     */
    private List<T> mItems = Collections.emptyList();
    private ItemClickListener mItemClickListener;
    private ItemChildViewClickListener mItemChildViewClickListener;

    public ListAdapter(DefaultViewItemBinder<T> binder) {
        mBinder = binder;
    }

    public void setItems(List<T> items) {
        mItems = items != null ? items : Collections.emptyList();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns -1 when the item is not in the list.
     */
    public int positionForItem(T item) {
        return mItems.indexOf(item);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemChildViewClickListener(ItemChildViewClickListener listener) {
        mItemChildViewClickListener = listener;
    }

    /**
     * Swaps two rows in the list and on screen.
     */
    public void swap(int from, int to) {
        // Collections.swap writes into the held list, so swap needs a list that supports set.
        Collections.swap(mItems, from, to);
        // Reports a single move rather than a full change, so only this row is animated and the
        // other rows keep their views.
        notifyItemMoved(from, to);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mBinder.getLayoutRes(), parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            // The position is read when the click happens, not when the holder is made, because
            // the holder is reused for other rows. NO_POSITION means the row is being removed or
            // is not laid out yet, and such a click is dropped.
            if (mItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
        for (int id : mBinder.onBindClickToViews()) {
            // Every id the binder lists must exist in the inflated layout; a missing id makes
            // findViewById return null here.
            view.findViewById(id).setOnClickListener(v -> {
                if (mItemChildViewClickListener != null) {
                    mItemChildViewClickListener.onItemChildViewClick(holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The binder casts the row's root view to Bindable, so the layout's root must implement
        // it.
        mBinder.onBindView(mItems.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface ItemChildViewClickListener {
        void onItemChildViewClick(int position, View view);
    }
}
