/*
 * Holds one entry of a city cooperation card: link, name, icon and its size, plus an expansion
 * kept as both a string and a FeedCityCoterieExpand object. It also holds display text, colours,
 * counts, vote state, a time and topic values. It is Parcelable for use inside lists.
 * writeToParcel and the Parcel constructor move fifteen of the fields in an order unrelated to
 * declaration order, and the two methods must stay in step.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @ClassName: FeedCityCoterieItem 
 * @Description: 网站详细信息
 */
public class FeedCityCoterieItem implements Parcelable {
    public int item_id;
    public String cooperate_url;// 跳转URL
    public String cooperate_name; // 显示的名称
    public String cooperate_icon;
    public String cooperate_expand;
    public FeedCityCoterieExpand cooperateExpand;
    public int cooperate_icon_height;// cooperate_icon_height int 测试版本此字段由服务器返回
    public int cooperate_icon_width; // cooperate_icon_width int 测试版本此字段由服务器返回

    public String name; // 副标题(这个值现在已经push到组合字段中）
    public String source;// 来源(帖子内的来源)
    public int praiseNum;// 赞
    public int commentNum;// 评论
    public int isVote;// 状态
    public String favourDesc;// 赞描述
    public String againstDesc;// 踩描述
    public long create_time;// 创建时间
    public int joinNum; // 参与人数

    public String showName;// 显示的名称
    /**
     * Both colour strings start as "000000"; the Parcel constructor overwrites them with whatever
     * strings were written, which may be null.
     */
    public String showNameColor = "000000";// 显示名称的颜色
    public String color = "000000";// 卡片颜色

    //专题
    public int topicId;
    public int against_number;
    public int favour_number;


    public FeedCityCoterieItem() {
    }

    /**
     * Reads follow writeToParcel's exact sequence, starting with the icon height; when adding a
     * field, put it at the same position in both methods.
     */
    protected FeedCityCoterieItem(Parcel in) {
        this.cooperate_icon_height = in.readInt();
        this.showName = in.readString();
        this.color = in.readString();
        this.joinNum = in.readInt();
        this.item_id = in.readInt();
        this.cooperate_expand = in.readString();
        // Uses FeedCityCoterieExpand's class loader to rebuild the nested object; a null written
        // by writeParcelable reads back as null.
        this.cooperateExpand = in.readParcelable(FeedCityCoterieExpand.class.getClassLoader());
        this.name = in.readString();
        this.cooperate_name = in.readString();
        this.showNameColor = in.readString();
        this.cooperate_url = in.readString();
        this.cooperate_icon_width = in.readInt();
        this.cooperate_icon = in.readString();
        this.praiseNum = in.readInt();
        this.commentNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: icon height, show name, colour, join count, item id,
        // expand string, expand object, name, cooperate name, name colour, url, icon width, icon,
        // then praise and comment counts.
        dest.writeInt(this.cooperate_icon_height);
        dest.writeString(this.showName);
        dest.writeString(this.color);
        dest.writeInt(this.joinNum);
        dest.writeInt(this.item_id);
        dest.writeString(this.cooperate_expand);
        dest.writeParcelable(this.cooperateExpand, 0);
        dest.writeString(this.name);
        dest.writeString(this.cooperate_name);
        dest.writeString(this.showNameColor);
        dest.writeString(this.cooperate_url);
        dest.writeInt(this.cooperate_icon_width);
        dest.writeString(this.cooperate_icon);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.commentNum);
    }

    public static final Creator<FeedCityCoterieItem> CREATOR = new Creator<FeedCityCoterieItem>() {
        public FeedCityCoterieItem createFromParcel(Parcel source) {
            return new FeedCityCoterieItem(source);
        }

        public FeedCityCoterieItem[] newArray(int size) {
            return new FeedCityCoterieItem[size];
        }
    };
}
