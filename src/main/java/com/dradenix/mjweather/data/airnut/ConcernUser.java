/*
 * Holds five public string fields; FollowList keeps a list of these.
 */
package com.dradenix.mjweather.data.airnut;

public class ConcernUser {
    public String si;
    public String sid;
    public String nn;
    public String dt;
    public String userId;
}
