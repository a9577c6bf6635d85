/*
 * Carries the title, description, link and two image URLs used for sharing, as a serializable bean
 * with one plain getter and setter per field.
 */
package com.dradenix.mjweather.data;

import java.io.Serializable;

public class WebShareData implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable after compatible class changes; a changed
     * value makes old streams fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String app_title;
    private String app_desc;
    private String app_link;
    private String app_img_url;
    private String app_big_img_url;

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_link() {
        return app_link;
    }

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getApp_img_url() {
        return app_img_url;
    }

    public void setApp_img_url(String app_img_url) {
        this.app_img_url = app_img_url;
    }

    public String getApp_big_img_url() {
        return app_big_img_url;
    }

    public void setApp_big_img_url(String app_big_img_url) {
        this.app_big_img_url = app_big_img_url;
    }

}
