/*
 * Data holder for one credit task (name, done flag, last done time, type, points), filled by Gson
 * or the constructor.
 */
package com.dradenix.mjweather.activity.credit;

public class TaskStatus {
    public String name;
    public long lastDone;
    public boolean is_done = false;
    public int type;
    public int points;

    public TaskStatus(String n, boolean done) {
        this.name = n;
        is_done = done;
    }
}
