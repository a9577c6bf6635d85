package com.dradenix.mjweather.data.liveview;

public class PictureActivityDate {
    public OnePicture picture;
}
