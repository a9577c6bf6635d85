package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

public class FansList {

    public String page_cursor;
    public ArrayList<Item> list;

    public FansList() {
        list = new ArrayList<FansList.Item>();
    }

    public class Item {
        public String snsId;
        public String userId;
        public String faceUrl;
        public String nickName;
        public String sign;
        public String pictureCount;
        public String commentCount;
        public String fansCount;
        public boolean isFollewing;
        public boolean isFollewed;
        public boolean isNewFansHasSee;
    }

}
