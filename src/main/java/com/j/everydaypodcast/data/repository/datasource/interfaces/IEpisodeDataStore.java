/*
 * Adds to the generic Episode store: played and deleted marks, per channel or for all episodes,
 * deletion by channel, and many filtered paged queries that take page and size. Results arrive
 * through DataStoreCallback.
 */
package com.j.everydaypodcast.data.repository.datasource.interfaces;

import com.j.everydaypodcast.data.model.Episode;

import java.util.List;

public interface IEpisodeDataStore extends DataStore<Episode> {
    void markPlayed(int episodeId, DataStoreCallback callback);

    void markAllPlayed(DataStoreCallback callback);

    void markAllPlayedByChannel(int channelId, DataStoreCallback callback);

    void markDeleted(int episodeId, DataStoreCallback callback);

    void deleteByChannel(int channelId, DataStoreCallback callback);

    void getByChannel(int channelId, int page, int size, DataStoreCallback callback);
    void getByFavorite(int page, int size, DataStoreCallback callback);
    void getByNew(int page, int size, DataStoreCallback callback);
    void getByWhatToLearn(int page, int size, DataStoreCallback callback);
    void getByPlaying(int page, int size, DataStoreCallback callback);
    void getByDownload(int page, int size, DataStoreCallback callback);
    void getByPlayHistory(int page, int size, DataStoreCallback callback);
    /**
     * The only paged query that also takes a playlist id.
     */
    void getByPlaylist(int playlistId, int page, int size, DataStoreCallback callback);

    void getBy7Days(int page, int size, DataStoreCallback callback);
    void getBy30Days(int page, int size, DataStoreCallback callback);
    void getByNullColorList(DataStoreCallback callback);

    /**
     * Only getByIds types its callback, to a list of Episode. The other queries use the raw
     * callback type.
     */
    void getByIds(List<Integer> ids, DataStoreCallback<List<Episode>> callback);
}
