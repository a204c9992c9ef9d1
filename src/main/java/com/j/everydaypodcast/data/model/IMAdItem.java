package com.j.everydaypodcast.data.model;

/**
 * One offer of the IM offer wall, filled from its JSON.
 */
public class IMAdItem extends BaseModel {
    private String title;
    private String icon;
    private String description;
    private String landingUrl;
    private String cta;
    private String screenShot;
    private int rating;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Offers carry no id.
     */
    @Override
    public int getModelId() {
        return 0;
    }
}
