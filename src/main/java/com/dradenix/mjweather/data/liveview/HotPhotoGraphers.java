package com.dradenix.mjweather.data.liveview;

public class HotPhotoGraphers {

    public static class HotPhotoGrapher {
    }
}
