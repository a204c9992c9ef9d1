package com.j.everydaypodcast.presentation.presenter;

import android.util.SparseIntArray;
import android.widget.AbsListView;

import com.j.everydaypodcast.data.model.Episode;

import java.util.List;

/**
 * Contextual action mode for an episode list; implementations treat getItems() as the episodes to
 * act on.
 */
public interface EpisodeCAB extends AbsListView.MultiChoiceModeListener {
    void setOnCABActionComplete(OnActionComplete listener);

    interface EpisodeCABView {

        List<Episode> getItems();

        void showLoading();

        void hideLoading();

        /**
         * To update currently opened list of episodes
         * @param deletedIds ids of the deleted episodes
         */
        void onItemsDeleted(List<Integer> deletedIds);
    }

    interface  OnActionComplete {

        /**
         * Keys are episode ids. Values set by the implementations are -1 for removed from the list
         * and 1 for queued for download.
         */
        void onComplete(SparseIntArray stateIds);
    }
}
