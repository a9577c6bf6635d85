package com.dradenix.mjweather.data.feed;

import java.util.ArrayList;

public class FeedManagerSubscribe {
    /**
     * Neither list has an initializer, so either may be null.
     */
    public ArrayList<FeedManagerSubscribeItem> add_card_list;   // add_card_list    array<card>   	订阅卡片
    public ArrayList<FeedManagerSubscribeItem> delete_card_list;// delete_card_list array<card>	取消订阅卡片
}
