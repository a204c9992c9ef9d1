/*
 * Turns an iTunes search JSON response into a list of RssChannel objects. It reads the result
 * count, then walks that many entries of the results array. Six fields of each entry fill one
 * reusable RssChannel, and a clone of it is added to the list. An entry missing any of those
 * fields throws inside the try, is printed and left out, so the list can be shorter than the
 * count.
 */
package com.cydavia.module.rssparser;

import com.cydavia.module.rssparser.model.RssChannel;
import com.cydavia.module.rssparser.utils.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class ItunesSearchResultParser implements Parser<ArrayList<RssChannel>, JsonObject> {
    @Override
    public ArrayList<RssChannel> parse(JsonObject input) throws IOException, SAXException {
        int resultCount = input.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_COUNT).getAsInt();
        ArrayList<RssChannel> resultSet = new ArrayList<>();

        // A count of zero or less skips the results array entirely and yields an empty list.
        if (resultCount > 0) {
            JsonArray resultArr = input.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_ARRAY).getAsJsonArray();

            RssChannel channel = new RssChannel();

            for (int i = 0; i < resultCount; i++) {
                JsonObject result = resultArr.get(i).getAsJsonObject();
                try {
                    channel.setTitle(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_NAME).getAsString());
                    channel.setFeedUrl(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_FEED_URL).getAsString());
                    channel.setImage(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_THUMB).getAsString());
                    channel.setPubDate(DateUtils.itunesDateStringToDate(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_PUBDATE).getAsString()));
                    channel.setTopicCount(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_EPISODE_COUNT).getAsInt());
                    channel.setCategory(result.get(ItunesQueryInterface.ITUNES_OBJ_RESULT_CATEGORY).getAsString());

                    // The same channel object is overwritten on the next pass, so the list
                    // receives its clone rather than the object itself.
                    resultSet.add((RssChannel) channel.clone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return resultSet;
    }
}
