/*
 * Fetches the network IP on this background thread and saves it through Gl.saveNetIP.
 */
package com.dradenix.mjweather.util.weather;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;

class NetIpSaveThread extends Thread {
    @Override
    public void run() {
        Gl.saveNetIP(Util.getNetIP());
    }

    WeatherUpdater updater = null;
    NetIpSaveThread(WeatherUpdater wu){
        updater = wu;
    }
}
