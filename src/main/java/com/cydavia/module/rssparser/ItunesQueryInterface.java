/*
 * Holds the iTunes Search API request template, whose %s takes the search term and asks for
 * podcast results as JSON. Also holds the JSON keys that ItunesSearchResultParser reads from each
 * response.
 */
package com.cydavia.module.rssparser;

public interface ItunesQueryInterface {
    String ITUNES_QUERY_REQUEST_FORMAT = "https://itunes.apple.com/search?term=%s&entity=podcast&attribute=titleTerm&litmit=200&lang=en_us&output=json";

    String ITUNES_OBJ_RESULT_COUNT = "resultCount";
    String ITUNES_OBJ_RESULT_ARRAY = "results";
    String ITUNES_OBJ_RESULT_NAME = "trackName";
    String ITUNES_OBJ_RESULT_FEED_URL = "feedUrl";
    String ITUNES_OBJ_RESULT_EPISODE_COUNT = "trackCount";
    String ITUNES_OBJ_RESULT_THUMB = "artworkUrl600";
    String ITUNES_OBJ_RESULT_PUBDATE = "releaseDate";
    String ITUNES_OBJ_RESULT_CATEGORY = "primaryGenreName";
}
