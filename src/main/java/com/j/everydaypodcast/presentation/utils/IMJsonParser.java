/*
 * Turns a JSON string into IMAdItem objects using Gson. parse accepts either an array of ad
 * objects or a single object, passing each through parseArray and parseObject, which map the
 * fields. Null input, or JSON that is neither an array nor an object, gives an empty list;
 * malformed text is not caught here.
 */
package com.j.everydaypodcast.presentation.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j.everydaypodcast.data.model.IMAdItem;

import java.util.ArrayList;
import java.util.List;

public class IMJsonParser {

    public static List<IMAdItem> parse(String json) {
        List<IMAdItem> list = new ArrayList<>();
        if (json != null) {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            if (element instanceof JsonArray)
                list = parseArray(element.getAsJsonArray());
            else if (element instanceof JsonObject)
                list.add(parseObject(element.getAsJsonObject()));
        }
        return list;
    }

    public static List<IMAdItem> parseArray(JsonArray array) {
        List<IMAdItem> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Each element must be an object; getAsJsonObject throws for any other kind, and that
            // is not caught in this loop.
            JsonObject itemObj = array.get(i).getAsJsonObject();
            IMAdItem item = parseObject(itemObj);
            list.add(item);
        }
        return list;
    }

    public static IMAdItem parseObject(JsonObject itemObj) {
        IMAdItem item = new IMAdItem();
        // One try covers all the fields, so the first missing or mistyped field stops the mapping
        // there. For example, with no "description" the title and icon are set, but description,
        // landing URL, cta, screenshot and rating stay unset, and the partial item is still
        // returned.
        try {
            item.setTitle(itemObj.get("title").getAsString());
            // icon and screenshots are nested objects whose url member holds the image address.
            item.setIcon(itemObj.get("icon").getAsJsonObject().get("url").getAsString());
            item.setDescription(itemObj.get("description").getAsString());
            item.setLandingUrl(itemObj.get("landingURL").getAsString());
            item.setCta(itemObj.get("cta").getAsString());
            item.setScreenShot(itemObj.get("screenshots").getAsJsonObject().get("url").getAsString());
            item.setRating(itemObj.get("rating").getAsInt());
        } catch (Exception ignored) {}
        return item;
    }

}
