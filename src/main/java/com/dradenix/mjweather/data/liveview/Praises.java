package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

public class Praises {

    public final ArrayList<Praise> like_list = new ArrayList<Praise>();
}
