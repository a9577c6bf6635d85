/*
 * Holds a user name and password, exposed read-only through getName and getPwd.
 */
package com.dradenix.mjweather.data.weather;

public class WebLoadInfo {
    private String password;
    private String user_name;

    public WebLoadInfo() {
        super();
    }

    public String getPwd() {
        return password;
    }

    public String getName() {
        return user_name;
    }
}
