/*
 * Pairs a return code with a list of activity entries; both fields are package-private, and the
 * list is stored and returned by reference.
 */
package com.dradenix.mjweather.data.activity;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.List;

public class ActivityResult {
    ReturnCode rc;
    List<ActivityEntity> list;

    /**
     * @return the list
     */
    public List<ActivityEntity> getList() {
        return list;
    }

    /**
     * @param list
     *            the list to set
     */
    public void setList(List<ActivityEntity> list) {
        this.list = list;
    }

    public void setRc(ReturnCode rc) {
        this.rc = rc;
    }

}
