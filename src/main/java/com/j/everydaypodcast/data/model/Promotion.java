/*
 * Plain data holder for a promotion: title, message, header and icon images, cta, link, showCount,
 * and the btnNeu and btnNeg fields.
 */
package com.j.everydaypodcast.data.model;

public class Promotion {
    public String id;
    public String title;
    public String message;
    public String headerImageUrl;

    /**
     * Icon image URL
     */
    public String iconUrl;

    public String cta;
    public String link;

    public int showCount;

    public String btnNeu;
    public String btnNeg;
}
