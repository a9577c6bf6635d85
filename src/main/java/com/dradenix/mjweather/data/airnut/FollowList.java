/*
 * Pairs a ReturnCode with a list of ConcernUser entries and a string lut.
 */
package com.dradenix.mjweather.data.airnut;

import java.util.List;

public class FollowList {
    public ReturnCode rc;
    public List<ConcernUser> su;
    public String lut;
}
