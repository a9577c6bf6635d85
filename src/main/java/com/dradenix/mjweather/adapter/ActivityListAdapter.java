/*
 * Binds ActivityEntity rows into the activity-center list. Each row shows a title, a description,
 * a tag badge, a colour-coded type label, the remaining time or a finished note, the participant
 * count and an optional banner. getView recycles rows through a view holder. It converts the
 * entity's string codes and times into resources and text through the private format and style
 * helpers. Unparsable numeric strings are logged and fall back to defaults rather than throwing.
 */
package com.dradenix.mjweather.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.activity.ActivityEntity;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ActivityListAdapter extends BaseAdapter<ActivityEntity> {

    /**
     * Built once in the constructor and reused for every banner load.
     */
    private DisplayImageOptions imageOptions;

    public ActivityListAdapter(Context context) {
        super(context);
        imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().build();
    }

    /** 格式化剩余时间 */
    private String formatRemainingTime(long endTime) {
        // The result is in milliseconds until endTime. An end time already past gives a negative
        // hour count, which takes the hour branch because it is below 24.
        long remaTime = endTime - System.currentTimeMillis();
        // Integer division truncates: 90 minutes left shows as 1 hour, and under an hour shows as
        // 0.
        int hours = (int) (remaTime / (60 * 60 * 1000));
        if (hours < 24) {
            return hours + context.getString(R.string.hour);
        } else {
            // Days and months are truncated too, with a 30-day month. Example: 960 hours gives 40
            // days, which shows as 1 month; 50 hours gives 2 days.
            int dayNum = hours / 24;
            if (dayNum < 30) {
                return dayNum + context.getString(R.string.day);
            } else {
                int months = dayNum / 30;
                return months + context.getString(R.string.voice_month);
            }
        }
    }

    /** 格式化活动参与人数 */
    private String formatAttendNum(String attendNum) {
        // A string that fails to parse leaves num at 0, so the method returns the empty string.
        int num = 0;
        try {
            num = Integer.parseInt(attendNum);
        } catch (NumberFormatException e) {
            MojiLog.e(ActivityListAdapter.class.getSimpleName(), attendNum + " can convent int");
        }
        // Counts from 1 to 9999 show the caller's original string. Anything larger shows the fixed
        // max text instead of the number, for example "12000".
        if (num > 0 && num <= 9999) {
            return String.format(context.getString(R.string.activity_attend_num), attendNum);
        } else if (num <= 0) {
            return "";
        } else {
            return String.format(context.getString(R.string.activity_attend_num),
                    context.getString(R.string.activity_attend_num_max));
        }
    }

    /** 获取活动类型样式 */
    private ActivityTypeStyle getTypeStyle(String typeCodeStr) {
        // -1 matches no case, so an unparsable code gets the default style.
        int activityTypeCode = -1;
        try {
            activityTypeCode = Integer.parseInt(typeCodeStr);
        } catch (NumberFormatException e) {
            MojiLog.e(ActivityListAdapter.class.getSimpleName(), typeCodeStr + " convert int fail!");
        }
        ActivityTypeStyle style;
        switch (activityTypeCode) {
        case 101:
            style = new ActivityTypeStyle(R.drawable.activity_center_item_type_shijing,
                    R.color.activity_center_item_type_shijin, R.string.activity_type_shijing);
            break;
        case 102:
            style = new ActivityTypeStyle(R.drawable.activity_center_item_type_moji,
                    R.color.activity_center_item_type_moji, R.string.activity_type_moji);
            break;
        case 103:
            style = new ActivityTypeStyle(R.drawable.activity_center_item_type_moquan,
                    R.color.activity_center_item_type_moquan, R.string.activity_type_moquan);
            break;
        case 104:
            style = new ActivityTypeStyle(R.drawable.activity_center_item_type_feed,
                    R.color.activity_center_item_type_feed, R.string.activity_type_feed);
            break;
        // Unknown codes share the style of code 104.
        default:
            style = new ActivityTypeStyle(R.drawable.activity_center_item_type_feed,
                    R.color.activity_center_item_type_feed, R.string.activity_type_feed);
            break;
        }
        return style;
    }

    private int getTagResource(String tag) {
        // Every switch branch overwrites this starting value.
        int resId = R.drawable.activity_center_tag_new;
        // A null tag is treated like an unknown code. "0" uses a transparent colour as the
        // background; unknown codes get the "new" tag.
        switch (tag == null ? "" : tag) {
        case "0": //无标签
            resId = R.color.transparent;
            break;
        case "1": //热门
            resId = R.drawable.activity_center_tag_hot;
            break;
        case "2": //最新
        default:
            resId = R.drawable.activity_center_tag_new;
            break;
        }
        return resId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActivityViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (view == null) {
            view = inflater.inflate(R.layout.item_activity_center, null);
            holder = new ActivityViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ActivityViewHolder) view.getTag();
        }

        ActivityEntity entity = getItem(i);
        holder.titleView.setText(entity.getTitle()); //活动名称

        holder.descView.setText(entity.getDesc()); //活动描述

        //活动标签
        String tagCode = entity.getActivityTab();
        holder.tagView.setBackgroundResource(getTagResource(tagCode));

        //活动类型
        String typeCodeStr = entity.getPeriodicalsTypeId();
        ActivityTypeStyle typeStyle = getTypeStyle(typeCodeStr);
        holder.typeView.setText(context.getString(typeStyle.stringRes));
        holder.typeView.setTextColor(context.getResources().getColor(typeStyle.colorRes));
        holder.typeView.setBackgroundResource(typeStyle.drawableRes);

        //活动时间
        int isEnd = entity.getIsEnd();
        // Text is set in both branches, so a recycled row never keeps an earlier item's time.
        if (isEnd == 0) { //活动是否结束:0结束,1未结束
            holder.timeView.setText(context.getString(R.string.activity_has_finish));
        } else {
            // The remaining-time text, such as "2" plus the day string, is inserted into the
            // end-time format string.
            String timeStr = String.format(context.getString(R.string.activity_end_time), formatRemainingTime(entity.getEndTime()));
            holder.timeView.setText(timeStr);
        }

        //更新参与人数
        String attendNum = entity.getAttendNum();
        holder.attendNumView.setText(formatAttendNum(attendNum));

        //活动主图
        String bannerUrl = entity.getBannerUrl();
        // Visibility is set in both branches because a recycled row may have hidden or shown its
        // image for a previous item.
        if (!TextUtils.isEmpty(bannerUrl)) {
            ImageLoaderUtil.displayImage(holder.imageView, bannerUrl, imageOptions);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Groups the three resources for one activity type: background drawable, text colour and label
     * string.
     */
    class ActivityTypeStyle {
        public int drawableRes; //背景
        public int colorRes; //颜色
        public int stringRes; //文字

        public ActivityTypeStyle(@DrawableRes int drawableRes, @ColorRes int colorRes, int stringRes) {
            this.drawableRes = drawableRes;
            this.colorRes = colorRes;
            this.stringRes = stringRes;
        }
    }

    /**
     * Caches each row's child views so findViewById runs once per inflated row.
     */
    class ActivityViewHolder {
        TextView titleView; //活动名称
        TextView tagView; //活动标签
        TextView typeView; //活动类型
        ImageView imageView; // 活动主图
        TextView descView; //活动描述
        TextView timeView; //活动剩余时间
        TextView attendNumView; //活动参与人数

        public ActivityViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_activity_title);
            tagView = (TextView) view.findViewById(R.id.tv_activity_tag);
            typeView = (TextView) view.findViewById(R.id.tv_activity_type);
            imageView = (ImageView) view.findViewById(R.id.iv_activity_image);
            descView = (TextView) view.findViewById(R.id.tv_activity_description);
            timeView = (TextView) view.findViewById(R.id.tv_activity_time);
            attendNumView = (TextView) view.findViewById(R.id.tv_activity_attend_num);
        }
    }
}
