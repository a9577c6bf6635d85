/*
 * Serializable record of a short event: content, an image, a URL and start and end times as long
 * values.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

public class ShortEvent implements Serializable {
    public String content;
    public String img;
    public long timeEnd;
    public long timeStart;
    public String url;
}
