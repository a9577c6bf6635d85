package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;
import java.util.List;

public class NewFriends {
    public final List<NewFriend> newFriends = new ArrayList<NewFriend>();
}
