/*
 * Restores the previous playback session: boost reads the saved comma-separated episode ids from
 * default preferences, loads each episode through the detail interactor into a list, then looks up
 * the saved last-played id in that list and records the episode and its index. The order matters,
 * as loadLastEpisode searches the list that loadLastPlayingList builds. Callers read the results
 * through the getters after boost, and release frees the data store resource obtained in the
 * constructor.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.j.everydaypodcast.R;
import com.j.everydaypodcast.data.model.Episode;
import com.j.everydaypodcast.data.repository.datasource.interfaces.IEpisodeDataStore;
import com.j.everydaypodcast.data.repository.factory.DataStoreFactory;
import com.j.everydaypodcast.domain.exception.ExceptionBundle;
import com.j.everydaypodcast.domain.interactor.InteractorCallback;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeDetail;
import com.j.everydaypodcast.domain.interactor.episode.GetEpisodeDetailImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the data saved from the last playback session
 */
public class Bootstrap {
    private Context mContext;
    /**
     * -1 and null remain when no list was saved or the last episode is not in it.
     */
    private int mLastEpisodeIndex = -1;
    private Episode mLastEpisode;
    /**
     * Null when nothing was saved; may be empty if every episode failed or was skipped.
     */
    private List<Episode> mLastPlayingList;

    private IEpisodeDataStore mEpisodeDataStore;

    public Bootstrap(Context context) {
        mContext = context;
        mEpisodeDataStore = DataStoreFactory.getFactory(Episode.class).createEpisodeDS(context);
    }

    /**
     * Load last playing list and last episode
     */
    public void boost() {
        loadLastPlayingList();
        loadLastEpisode();
    }

    public void release() {
        if(mEpisodeDataStore != null) {
            mEpisodeDataStore.releaseStoreResource();
        }
    }

    /**
     * Get last data loaded
     */

    public List<Episode> getLoadedLastPlayingList() {
        return mLastPlayingList;
    }

    public Episode getLoadedLastEpisode() {
        return mLastEpisode;
    }

    public int getLoadedLastEpisodeIndex() { return mLastEpisodeIndex; }

    /**
     * Load last playing list
     */
    private void loadLastPlayingList() {
        // The default "" means no saved list, which leaves mLastPlayingList null.
        String lastPlayingListString = PreferenceManager.getDefaultSharedPreferences(mContext).getString(Helper.s(mContext, R.string.pref_key_last_playing_list_ids), "");

        if(!TextUtils.isEmpty(lastPlayingListString)) {
            // For example "12,7,30" gives three ids, loaded in that order.
            String lastPlayingList[] = lastPlayingListString.split(",");
            if(lastPlayingList.length > 0) {
                mLastPlayingList = new ArrayList<>();

                // load episode playing list
                GetEpisodeDetail getEpisodeDetail = new GetEpisodeDetailImpl(mEpisodeDataStore);
                for (String episodeId: lastPlayingList) {
                    // An id that is not a number makes parseInt throw, which the catch swallows,
                    // so that id is skipped and the rest still load.
                    try {
                        // Episodes are added only inside this callback; loadLastEpisode sees just
                        // those added by the time boost moves on.
                        getEpisodeDetail.execute(Integer.parseInt(episodeId), new InteractorCallback.ResultDetailCallback<Episode>() {
                            @Override
                            public void onSuccess(Episode episode) {
                                if(episode != null) {
                                    // episodes in state 3 are skipped
                                    if(episode.getState() != 3)
                                        mLastPlayingList.add(episode);
                                }
                            }

                            @Override
                            public void onError(ExceptionBundle exceptionBundle) {
                                Log.d("English Podcast","Fail load last playing list. \n" + Log.getStackTraceString(exceptionBundle.getThrowable()));
                            }
                        });
                    } catch (Exception e){
                        // do nothing
                    }
                }

            }
        }
    }

    private void loadLastEpisode() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        int lastPlayingEpisodeId = pref.getInt(Helper.s(mContext, R.string.pref_key_last_playing_episode_id), 0);
        // 0 is the default for no saved id, so only positive ids are looked up.
        if(lastPlayingEpisodeId > 0 && mLastPlayingList != null) {
            // The first episode with a matching id wins; the index is into the filtered list, so
            // skipped state-3 episodes shift later positions.
            for (int i=0; i<mLastPlayingList.size(); i++) {
                if(mLastPlayingList.get(i) != null)
                if(mLastPlayingList.get(i).getId() == lastPlayingEpisodeId) {
                    mLastEpisode = mLastPlayingList.get(i);
                    mLastEpisodeIndex = i;
                    break;
                }
            }
        }
    }
}
