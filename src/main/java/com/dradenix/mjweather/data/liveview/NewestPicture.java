package com.dradenix.mjweather.data.liveview;

public class NewestPicture {
}
