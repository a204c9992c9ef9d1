/*
 * Parses an RSS 2.0 stream with Android's SAX helpers into an RssFeed holding one channel and its
 * episodes. parse registers listeners on the rss/channel and rss/channel/item paths, then runs a
 * single Xml.parse pass. The listeners write into one RssChannel and one reused RssEpisode; the
 * episode is reset when each item starts and cloned into the list when the item ends. The private
 * helpers turn durations into seconds, pull an image URL out of HTML and cut a plain-text preview.
 */
package com.cydavia.module.rssparser;

import android.sax.Element;
import android.sax.RootElement;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Xml;

import com.cydavia.module.rssparser.model.RssChannel;
import com.cydavia.module.rssparser.model.RssEpisode;
import com.cydavia.module.rssparser.utils.DateUtils;
import com.cydavia.module.rssparser.utils.Helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.xml.sax.SAXException;

import timber.log.Timber;

public class Rss2Parser<T, S> implements Parser<T, S> {
    public static final int SHORT_DESCRIPTION_CHARS = 200;

    @Override
    public T parse(S input) throws IOException, SAXException {
        RssFeed feed = new RssFeed();
        RssChannel rssChannel = new RssChannel();
        ArrayList<RssEpisode> episodes = new ArrayList<>();
        // Only one episode object exists for the whole parse and every item listener writes into
        // it, so the reset at item start and the clone at item end are what keep episodes apart.
        RssEpisode rssEpisode = new RssEpisode();

        RootElement root = new RootElement("rss");
        Element channel = root.getChild(EL_CHANNEL);

        // Titles are XML-unescaped and then HTML-unescaped, so &amp;amp; ends up as a plain
        // ampersand. If either step throws, the trimmed raw text is kept.
        channel.getChild(EL_TITLE).setEndTextElementListener(str -> {
            try {
                rssChannel.setTitle(StringEscapeUtils.unescapeHtml4(StringEscapeUtils.unescapeXml((str.trim()))));
            } catch (Throwable t) {
                rssChannel.setTitle(str.trim());
            }
        });

        channel.getChild(EL_DESCRIPTION).setEndTextElementListener(body -> {
            if (!TextUtils.isEmpty(body)) {
                rssChannel.setDescription(StringEscapeUtils.unescapeXml(body));
            } else {
                rssChannel.setDescription("");
            }
        });

        channel.getChild(EL_LINK).setEndTextElementListener(rssChannel::setLink);

        // pubDate always overwrites, while lastBuildDate fills the date only when none is set yet,
        // so pubDate wins whichever of the two comes first.
        channel.getChild(EL_PUB_DATE).setEndTextElementListener(body -> rssChannel.setPubDate(DateUtils.stringToDate(body)));
        channel.getChild(EL_BUILD_DATE).setEndTextElementListener(body -> {
            if (rssChannel.getPubDate() == null) {
                rssChannel.setPubDate(DateUtils.stringToDate(body));
            }
        });


        // The channel image is set only once. Whichever candidate is seen first keeps its value:
        // image/url or the iTunes image href under either namespace spelling. Later candidates are
        // ignored.
        channel.getChild(EL_IMAGE).getChild(EL_URL).setEndTextElementListener(body -> {
            if (body != null && rssChannel.getImage() == null) {
                rssChannel.setImage(body);
            }
        });
        channel.getChild(ITUNES_NS, EL_IMAGE).setStartElementListener(attributes -> {
            String href = attributes.getValue(ATT_HREF);
            if (href != null && rssChannel.getImage() == null) {
                rssChannel.setImage(href);
            }
        });
        channel.getChild(ITUNES_NS2, EL_IMAGE).setStartElementListener(attributes -> {
            String href = attributes.getValue(ATT_HREF);
            if (href != null && rssChannel.getImage() == null) {
                rssChannel.setImage(href);
            }
        });

        Element item = channel.getChild(EL_ITEM);


        item.getChild(EL_TITLE).setEndTextElementListener(str -> rssEpisode.setTitle(StringEscapeUtils.unescapeXml(str.trim())));

        // HTML-unescaping turns escaped markup such as &lt;img into real tags, which the item end
        // listener then searches and strips.
        item.getChild(EL_DESCRIPTION).setEndTextElementListener(body -> {
            if (body != null) {
                rssEpisode.setDescription(StringEscapeUtils.unescapeHtml4(body));
            } else {
                rssEpisode.setDescription("");
            }
        });

        // An iTunes summary becomes the short description, which stops the item end listener from
        // generating one.
        item.getChild(ITUNES_NS, EL_SUMMARY).setEndTextElementListener(str -> {
            try {
                rssEpisode.setShortDescription(str);
            } catch (Exception ignored) {
            }
        });

        item.getChild(ITUNES_NS2, EL_SUMMARY).setEndTextElementListener(str -> {
            try {
                rssEpisode.setShortDescription(str);
            } catch (Exception ignored) {
            }
        });
        item.getChild(EL_LINK).setEndTextElementListener(link -> rssEpisode.setLink(link));
        item.getChild(EL_PUB_DATE).setEndTextElementListener(str -> rssEpisode.setPubDate(DateUtils.stringToDate(str)));
        // Durations are trimmed and converted to seconds; any exception leaves the duration at the
        // 0 set when the item started.
        item.getChild(ITUNES_NS, EL_DURATION).setEndTextElementListener(str -> {
            try {
                rssEpisode.setDuration(parseTimeToSecond(str.trim()));
            } catch (Exception ignored) {
            }
        });
        item.getChild(ITUNES_NS2, EL_DURATION).setEndTextElementListener(str -> {
            try {
                rssEpisode.setDuration(parseTimeToSecond(str.trim()));
            } catch (Exception ignored) {
            }
        });

        // The episode image listeners overwrite unconditionally, so among itunes:image and
        // media:thumbnail the last one in the item wins. A missing attribute stores null.
        item.getChild(ITUNES_NS, EL_IMAGE).setStartElementListener(attributes -> {
            try {
                rssEpisode.setImage(attributes.getValue(ATT_HREF));
            } catch (Exception ignored) {
            }
        });
        item.getChild(ITUNES_NS2, EL_IMAGE).setStartElementListener(attributes -> {
            try {
                rssEpisode.setImage(attributes.getValue(ATT_HREF));
            } catch (Exception ignored) {
            }
        });
        item.getChild(MEDIA_NS, EL_THUMB).setStartElementListener(attributes -> {
            try {
                rssEpisode.setImage(attributes.getValue(ATT_URL));
            } catch (Exception ignored) {
            }
        });

        // The raw MIME type is stored, and a coarse media type is derived from it by substring.
        // For example, audio/mpeg gives TYPE_AUDIO and video/mp4 gives TYPE_VIDEO; any other type,
        // or none, stays TYPE_NEWS.
        item.getChild(EL_ENCLOSURE).setStartElementListener(attributes -> {
            rssEpisode.setEnclosure(attributes.getValue(ATT_URL));

            String len = attributes.getValue(ATT_LENGTH);
            try {
                // An empty or missing length gives 0. A non-numeric one throws, is logged and
                // leaves the size at the reset value of 0.
                rssEpisode.setFileSize(!TextUtils.isEmpty(len) ? Long.valueOf(len) : 0);
            } catch (Exception e) {
                Timber.e(e);
            }
            int type = TYPE_NEWS;
            String typeAttr = attributes.getValue(ATT_TYPE);
            rssEpisode.setType(attributes.getValue(ATT_TYPE));
            if (typeAttr != null) {
                if (typeAttr.contains("video")) {
                    type = TYPE_VIDEO;
                } else if (typeAttr.contains("audio")) {
                    type = TYPE_AUDIO;
                }
            }
            rssEpisode.setMediaType(type);
        });


        // Every field is cleared at the start of each item so that values from the previous item
        // cannot leak into one that lacks that element.
        item.setStartElementListener(attributes -> {
            rssEpisode.setTitle(null);
            rssEpisode.setDescription(null);
            rssEpisode.setImage(null);
            rssEpisode.setShortDescription(null);
            rssEpisode.setEnclosure(null);
            rssEpisode.setDuration(0);
            rssEpisode.setFileSize(0);
            rssEpisode.setLink(null);
            rssEpisode.setPubDate(null);
            rssEpisode.setType(null);
            rssEpisode.setMediaType(TYPE_NEWS);
        });


        // The image falls back in order: the item's own image, then the first img tag in its
        // description, then the channel image known at this point.
        item.setEndElementListener(() -> {
            if (rssEpisode.getImage() == null) {
                String img = getFirstImageFromHtml(rssEpisode.getDescription());
                if (img != null) {
                    rssEpisode.setImage(img);
                } else {
                    rssEpisode.setImage(rssChannel.getImage());
                }
            }
            if (rssEpisode.getShortDescription() == null && rssEpisode.getDescription() != null) {
                rssEpisode.setShortDescription(generateShortDescription(rssEpisode.getDescription()));
            }

            // img tags are stripped last, after the image and short description have been taken
            // from the description; stripping them first would lose the HTML image fallback.
            if (!TextUtils.isEmpty(rssEpisode.getDescription())) {
                rssEpisode.setDescription(rssEpisode.getDescription().replaceAll("<img.+?>", ""));
            }
            episodes.add((RssEpisode) rssEpisode.clone());
        });

        // The input must be an InputStream, since the cast throws for any other source. The
        // listeners run synchronously during this call, so the channel and episode list are
        // complete when it returns.
        Xml.parse((InputStream) input, Xml.Encoding.UTF_8, root.getContentHandler());

        feed.setRssChannel(rssChannel);

        feed.setRssEpisodes(episodes);

        return (T) feed;
    }


    /**
     * Converts h:m:s, m:s or bare seconds to a total in seconds by right-aligning the
     * colon-separated parts. For example, 1:02:03 gives 3600+120+3 = 3723 and 05:30 gives 330. A
     * part that is not an integer counts as 0, and four or more parts give 0.
     */
    private long parseTimeToSecond(String str) {
        try {
            String[] times = str.split(":");
            int[] timeInts = new int[3];
            if (times.length == 3) {
                timeInts[0] = parseInt(times[0]);
                timeInts[1] = parseInt(times[1]);
                timeInts[2] = parseInt(times[2]);
            } else if (times.length == 2) {
                timeInts[1] = parseInt(times[0]);
                timeInts[2] = parseInt(times[1]);
            } else if (times.length == 1) {
                timeInts[2] = parseInt(times[0]);
            }
            return ((timeInts[0] * 60 * 60) + (timeInts[1] * 60) + timeInts[2]);
        } catch (Throwable t) {
            return System.currentTimeMillis() / 1000;
        }
    }

    private int parseInt(String time) {
        try {
            return Integer.parseInt(time);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Finds the first img tag, in any letter case, whose src is single- or double-quoted, and
     * returns that URL after Helper.prepareUrl. No match, a null input or any error gives null.
     */
    private String getFirstImageFromHtml(String html) {
        String url = null;
        try {
            Pattern p = Pattern.compile("<[Ii][Mm][Gg][^>]+[Ss][Rr][Cc]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
            Matcher m = p.matcher(html);
            if (m.find()) {
                url = Helper.prepareUrl(m.group(1));
            }
        } catch (Throwable t) {
        }
        return url;
    }

    /**
     * Renders the HTML to text and keeps at most SHORT_DESCRIPTION_CHARS characters. A
     * 350-character text keeps its first 200, and a 120-character one is kept whole. Returns null
     * if rendering fails.
     */
    private String generateShortDescription(String description) {
        String shortDescription = null;
        try {
            Spanned spannedHtml = Html.fromHtml(description);
            int length = spannedHtml.length() <= SHORT_DESCRIPTION_CHARS ? spannedHtml.length() : SHORT_DESCRIPTION_CHARS;
            shortDescription = spannedHtml.subSequence(0, length).toString();
        } catch (Throwable t) {
        }
        return shortDescription;
    }
}
