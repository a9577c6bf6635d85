/*
 * Holds one page of circles with its paging cursor and the server return code.
 */
package com.dradenix.mjweather.data.forum;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.ArrayList;

/**
 *类描述： 话题圈列表
 */
public class CoterieList {
    public ArrayList<Coterie> list = new ArrayList<Coterie>();

    public String page_cursor;    //游标

    public ReturnCode rc;
    
}
