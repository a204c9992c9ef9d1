/*
 * Opens the system share chooser with a plain-text message: the feed name, a blank line, then the
 * URL with the hashtag string resource appended directly after it, with no separator.
 */
package com.j.everydaypodcast.presentation.utils;

import android.content.Context;
import android.content.Intent;

import com.j.everydaypodcast.R;

public class ShareUtils {
    public static void openShareOptions(Context context, String url, String feedName, String episodeName, String feedUrl) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, feedName + "\n\n" + url + context.getString(R.string.share_url_hash_tag));
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

}
