/*
 * Loads one page of episodes for the learning list, picking the query from a filter saved in the
 * default shared preferences. syncLoad reads the stored menu item id, runs the matching interactor
 * with the inherited page size and page index, and sets the inherited end flag when the page comes
 * back empty. Each loader method follows the same pattern: it creates an empty list, lets the
 * interactor's success callback fill it, and returns it.
 */
package com.j.everydaypodcast.presentation.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeBy7DaysImpl;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeByWhatToLearnListImpl;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodesByNewImpl;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodesByPlayingImpl;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodesByRecent30DaysImpl;
import com.j.everydaypodcast.presentation.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class WhatToLearnEpisodeLoader extends EpisodeLoader<List<Episode>> {

    /**
     * Source handed to every interactor built during a load; set once in the constructor.
     */
    private IEpisodeDataStore mDataStore;

    public WhatToLearnEpisodeLoader(Context context, IEpisodeDataStore dataStore) {
        super(context);
        this.mDataStore = dataStore;
    }

    @Override
    public List<Episode> syncLoad() {
        // The default preferences are read on every load, so a filter change takes effect on the
        // next page request without rebuilding the loader.
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(getContext());

        // The preference holds the id of the filter menu item last chosen. With nothing stored,
        // getInt returns 0, which matches no resource id, so the full list is loaded.
        int option = sharedPrefs.getInt(Helper.s(getContext(),
                R.string.pref_key_episode_filter_option), 0);

        List<Episode> list;

        // Java picks default only when no case matches, so placing it first does not shadow the
        // cases below.
        switch (option) {
            default:
                list = loadAll();
                break;
            case R.id.menu_item_show_seven_days:
                list = loadByLast7Days();
                break;
            case R.id.menu_item_show_recent_month:
                list = loadByRecent30Days();
                break;
            case R.id.menu_item_show_playing:
                list = loadByPlaying();
                break;
            case R.id.menu_item_show_new:
                list = loadByNew();
                break;
        }

        // An empty page marks the end so paging stops asking for more. This includes a page left
        // empty because the interactor reported an error, since onError adds nothing.
        mReachEnd = list.size() == 0;
        return list;
    }

    /**
     * Returns the same list the callback writes into, so an error leaves it empty rather than
     * null.
     */
    private List<Episode> loadAll() {
        final List<Episode> result = new ArrayList<>();
        new GetEpisodeByWhatToLearnListImpl(mDataStore).execute(mLimit, mPageIndex,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> data) {
                        result.addAll(data);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {

                    }
                });

        return result;
    }

    /**
     * Like loadAll, this method and the three below differ only in the interactor they build, and
     * each passes mLimit and mPageIndex through unchanged.
     */
    private List<Episode> loadByNew() {
        final List<Episode> result = new ArrayList<>();
        new GetEpisodesByNewImpl(mDataStore).execute(mLimit, mPageIndex,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> data) {
                        result.addAll(data);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {

                    }
                });

        return result;
    }

    private List<Episode> loadByPlaying() {
        final List<Episode> result = new ArrayList<>();
        new GetEpisodesByPlayingImpl(mDataStore).execute(mLimit, mPageIndex,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> data) {
                        result.addAll(data);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {

                    }
                });

        return result;
    }

    private List<Episode> loadByLast7Days() {
        final List<Episode> result = new ArrayList<>();
        new GetEpisodeBy7DaysImpl(mDataStore).execute(mLimit, mPageIndex,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> data) {
                        result.addAll(data);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {

                    }
                });

        return result;
    }

    private List<Episode> loadByRecent30Days() {
        final List<Episode> result = new ArrayList<>();
        new GetEpisodesByRecent30DaysImpl(mDataStore).execute(mLimit, mPageIndex,
                new InteractorCallback.ResultListCallback<Episode>() {
                    @Override
                    public void onSuccess(List<Episode> data) {
                        result.addAll(data);
                    }

                    @Override
                    public void onError(ExceptionBundle exceptionBundle) {

                    }
                });

        return result;
    }
}
