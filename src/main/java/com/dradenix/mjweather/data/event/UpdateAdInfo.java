/*
 * Holds one public fragment name; the constructor's value replaces the field initializer, even
 * when null.
 */
package com.dradenix.mjweather.data.event;

public class UpdateAdInfo {

    public UpdateAdInfo(String recordFragmentName) {
        mRecordFragmentName = recordFragmentName;
    }

    public String mRecordFragmentName = "";
}
