/*
 * Describes one entry of a menu page as a serializable bean: ids, sort order, icon and red-dot tip
 * sizes and images, a count, name, link, an int H5 flag and APK package, version and name. Each
 * private field has a plain getter and setter with no checks or conversion, so any value, null
 * included, is stored as given.
 */
package com.dradenix.mjweather.data.ad;

import java.io.Serializable;

/**
 * 我的页面 item对象
 * 
 *
 */
public class MenuItem implements Serializable {

    /**
     * Fixed at 1 so streams written before a compatible field change still load; changing it makes
     * them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    // 当前的menuId
    private long menu_id;
    // 排序id
    private int menu_sort;
    // icon宽
    private int menu_icon_width;
    // icon高
    private int menu_icon_height;
    // 小红点宽
    private int tip_icon_width;
    // 小红点高
    private int tip_icon_height;
    // 当前红点的时间
    private long app_dot_time;
    // 当前tip
    private long app_tip_id;
    // 小红点标题
    private String tip_title;
    /**
     * Tip icon reference kept as text beside the tip width, height and title.
     */
    private String tip_icon;

    /**
     * Defaults to 0 until set, like every numeric field here.
     */
    private int app_count;
    private String menu_name;
    private String menu_icon;
    private String menu_url;
    /**
     * Stored as an int rather than a boolean; getIs_H5 returns the number unchanged, so callers
     * decide which values mean H5.
     */
    private int is_H5;
    private String apk_package;
    /**
     * An int version, so it can be compared numerically, unlike the String package and name beside
     * it.
     */
    private int apk_version;
    private String apk_name;

    /**
     * menu_id, app_dot_time and app_tip_id are long and the other numbers int, so their accessors
     * differ in type.
     */
    public long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(long menu_id) {
        this.menu_id = menu_id;
    }

    /**
     * Sort key as stored; ordering items by it is left to callers.
     */
    public int getMenu_sort() {
        return menu_sort;
    }

    public void setMenu_sort(int menu_sort) {
        this.menu_sort = menu_sort;
    }

    public int getMenu_icon_width() {
        return menu_icon_width;
    }

    public void setMenu_icon_width(int menu_icon_width) {
        this.menu_icon_width = menu_icon_width;
    }

    public int getMenu_icon_height() {
        return menu_icon_height;
    }

    public void setMenu_icon_height(int menu_icon_height) {
        this.menu_icon_height = menu_icon_height;
    }

    public int getTip_icon_width() {
        return tip_icon_width;
    }

    public void setTip_icon_width(int tip_icon_width) {
        this.tip_icon_width = tip_icon_width;
    }

    public int getTip_icon_height() {
        return tip_icon_height;
    }

    public void setTip_icon_height(int tip_icon_height) {
        this.tip_icon_height = tip_icon_height;
    }

    public long getApp_dot_time() {
        return app_dot_time;
    }

    public void setApp_dot_time(long app_dot_time) {
        this.app_dot_time = app_dot_time;
    }

    public long getApp_tip_id() {
        return app_tip_id;
    }

    public void setApp_tip_id(long app_tip_id) {
        this.app_tip_id = app_tip_id;
    }

    public String getTip_title() {
        return tip_title;
    }

    public void setTip_title(String tip_title) {
        this.tip_title = tip_title;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public int getApp_count() {
        return app_count;
    }

    public void setApp_count(int app_count) {
        this.app_count = app_count;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_url() {
        return menu_url;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public int getIs_H5() {
        return is_H5;
    }

    public void setIs_H5(int is_H5) {
        this.is_H5 = is_H5;
    }

    public String getApk_package() {
        return apk_package;
    }

    public void setApk_package(String apk_package) {
        this.apk_package = apk_package;
    }

    public int getApk_version() {
        return apk_version;
    }

    public void setApk_version(int apk_version) {
        this.apk_version = apk_version;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

}
