/*
 * Declares the generic contract for parsing a source of type S into a result of type T. It also
 * holds shared constants: media-type codes, RSS element and attribute names, and namespace URIs.
 * Rss2Parser registers its element listeners under these names and stores the TYPE_ codes as an
 * episode's media type. The iTunes namespace appears in two letter cases so that elements under
 * either spelling are matched.
 */
package com.cydavia.module.rssparser;

import java.io.IOException;

import org.xml.sax.SAXException;

public interface Parser<T, S> {
    T parse (S source) throws IOException, SAXException;

    int TYPE_NEWS = 0;
    int TYPE_VIDEO = 1;
    int TYPE_AUDIO = 2;

    // Elements
    String EL_ITUNES_DURATION_NS = "itunes:duration";

    String EL_CHANNEL = "channel";
    String EL_ITEM = "item";
    String EL_IMAGE = "image";

    String EL_TITLE = "title";
    String EL_DESCRIPTION = "description";
    String EL_SUMMARY = "summary";
    String EL_LINK = "link";
    String EL_PUB_DATE = "pubDate";
    String EL_BUILD_DATE = "lastBuildDate";
    String EL_DURATION = "duration";
    String EL_URL = "url";
    String EL_THUMB = "thumbnail";
    String EL_ENCLOSURE = "enclosure";
    String EL_CATEGORY = "category";

    // Attributes

    String ATT_URL = "url";
    String ATT_HREF = "href";
    String ATT_LENGTH = "length";
    String ATT_TYPE = "type";
    String ATT_TEXT = "text";

    // XML Namespaces
    String ITUNES_NS = "http://www.itunes.com/dtds/podcast-1.0.dtd";
    String ITUNES_NS2 = "http://www.itunes.com/DTDs/Podcast-1.0.dtd";
    String MEDIA_NS = "http://search.yahoo.com/mrss/";
}
