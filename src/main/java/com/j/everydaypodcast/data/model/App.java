/*
 * Plain data holder for an app listing: identity, text, image, store link, user count, rating and
 * social context.
 */
package com.j.everydaypodcast.data.model;

public class App {
    public String id;
    public String name;
    public String description;
    public String imageUrl;
    public String cta;
    /**
     * Android Market URL
     */
    public String storeUrl;
    public int users;
    public int rating;
    public String socialContext;
}
