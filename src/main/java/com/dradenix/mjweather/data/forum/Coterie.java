/*
 * Describes a topic circle and lets it pass between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel move the same five strings (id, desc, icon, name,
 * forum_id) in the same order. Any other field comes back at its default after a round trip: null,
 * false, or the empty topic_list.
 */
package com.dradenix.mjweather.data.forum;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Coterie implements Parcelable {
    public String colour;   //颜色

    public String desc;     //话题描述

    public String name;     //话题名称

    public String id;       //圈子id

    public String icon;     //图标

    public boolean is_point;//是否主推

    public String square_id;//广场id

    public String path;     //图片地址

    public String forum_id;   //论坛id

    public ArrayList<CoterieTopic> topic_list = new ArrayList<Coterie.CoterieTopic>();

    /**
     * Non-static inner class, so each instance needs an enclosing Coterie.
     */
    public class CoterieTopic {
        public String id; //话题id

        public String mInput; //输入框内容

        public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods together, or values land in the wrong fields.
     */
    public static final Parcelable.Creator<Coterie> CREATOR = new Parcelable.Creator<Coterie>() {
        @Override
        public Coterie createFromParcel(Parcel source) {
            Coterie coterie = new Coterie();
            coterie.id = source.readString();
            coterie.desc = source.readString();
            coterie.icon = source.readString();
            coterie.name = source.readString();
            coterie.forum_id = source.readString();
            return coterie;
        }

        @Override
        public Coterie[] newArray(int size) {
            return new Coterie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(forum_id);
    }
}
