/*
 * Backs the celebrity list with up to two groups: moderators from mo_list first, then ranked
 * members from ma_list. When only one list has users there is a single group, and rows are then
 * read from allUsers, which equals that list. getGroupCount drives headers, row counts, getUser
 * and row styling alike. Each row sets CelebrityActivity as the click listener of its avatar and
 * follow button, with the User as the tag, so taps reach the activity's onClick. Moderator rows
 * show a medal, while member rows show a 1-based rank and their hot, cream and topic counts.
 */
package com.dradenix.mjweather.activity.forum;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.CelebrityInfo;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人榜Adapter
 */
public class CelebrityActivityAdapter extends BaseExpandableListAdapter {
    private final CelebrityActivity activity;
    private final int moderatorColor;
    private final int niceColor;
    private final int highlightColor;
    /**
     * Moderators followed by members. Rows are only read from it when there is one group, since it
     * then holds exactly the non-empty list.
     */
    private final ArrayList<CelebrityInfo.User> allUsers;
    private ArrayList<CelebrityInfo.User> moderatorList;
    private ArrayList<CelebrityInfo.User> niceList;
    private DisplayImageOptions imageOptions;
    private ColorDrawable defaultDrawable;
    private CelebrityInfo info;
    /**
     * Read once in the constructor; a row whose sns_id equals it hides its follow button.
     */
    private String selfSnsId;

    public CelebrityActivityAdapter(CelebrityActivity activity) {
        this.activity = activity;
        imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a(getDefaultDrawable()).a();
        SnsUserInfo userInfo = Gl.getUserInfo();
        if (userInfo != null) {
            selfSnsId = userInfo.snsId;
        }
        highlightColor = Color.parseColor("#ffff8200");
        moderatorColor = Color.parseColor("#1094ed");
        niceColor = Color.parseColor("#ff8200");
        niceList = new ArrayList<CelebrityInfo.User>();
        moderatorList = new ArrayList<CelebrityInfo.User>();
        allUsers = new ArrayList<CelebrityInfo.User>();
    }
    public Drawable getDefaultDrawable() {
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(0xfff0f0f0);
        }
        return defaultDrawable;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Type 1 and type 2 each get their own icon; any other type, including 3 and 4, gets the
     * default follow icon.
     */
    public void setAttentionIcon(int type, ImageView imgView) {
        if (type == 1) {
            imgView.setImageResource(R.drawable.has_attention_selector);
        } else if (type == 2) {
            imgView.setImageResource(R.drawable.attention_each_other_selector);
        } else {
            imgView.setImageResource(R.drawable.attention_selector);
        }
    }

    public void updateData(CelebrityInfo info) {
        // A null info is ignored and the current rows stay.
        if (info != null) {
            this.info = info;
            moderatorList.clear();
            niceList.clear();

            //设置斑竹和达人的头信息
            List<CelebrityInfo.User> mlist = info.mo_list;//斑竹列表
            // mo_list and ma_list must both be non-null, because addAll throws on null.
            moderatorList.addAll(mlist);
            List<CelebrityInfo.User> nlist = info.ma_list;//达人列表
            niceList.addAll(nlist);

            //设置全部的用户信息
            allUsers.clear();//斑竹和达人
            // Order matters: moderators come first, so a single moderator-only group reads them
            // from index 0.
            allUsers.addAll(mlist);
            allUsers.addAll(nlist);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // For example, 3 moderators and 5 members give 2 groups, 3 and 0 give 1, and both empty
        // give 0, so no header or row shows.
        if (!moderatorList.isEmpty() && !niceList.isEmpty()) {
            return 2; //有斑竹和达人
        } else if (!moderatorList.isEmpty() || !niceList.isEmpty()) {
            return 1;//只有一种
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With two groups, group 0 holds the moderators and group 1 the members. With one group,
        // allUsers already equals the non-empty list, so its size is the row count.
        if (getGroupCount() == 2) {
            if (groupPosition == 0) {
                return moderatorList.size();
            } else if (groupPosition == 1) {
                return niceList.size();
            }
        }
        return allUsers.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no data object; the header is built from the position and the list states
        // alone.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View paramView,
                             ViewGroup paramViewGroup) {
        View view;
        GroupViewHolder holder;
        // A recycled header view keeps its holder in the tag, so the lookups only run on the first
        // inflate.
        if (paramView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.celebrity_moderator_header, paramViewGroup, false);
            holder = new GroupViewHolder();
            holder.label = (TextView) view.findViewById(R.id.lable);
            holder.line = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            view = paramView;
            holder = (GroupViewHolder) view.getTag();
        }

        //有斑竹和达人
        if (getGroupCount() == 2) {
            bindGroupHeader(holder, groupPosition);
        } else if (getGroupCount() == 1) { //一种类型
            // With one group its position is always 0, so the header style comes from which list
            // is non-empty rather than from the position.
            if (!moderatorList.isEmpty()) {
                bindGroupHeader(holder, 0); //斑竹
            } else {
                bindGroupHeader(holder, 1); //达人
            }
        }
        return view;
    }

    private void bindGroupHeader(GroupViewHolder holder, int groupPosition) {
        // Position 0 gives the moderator label and colour; any other value gives the member style.
        if (groupPosition == 0) {
            holder.label.setText(activity.getString(R.string.moderator_area));
            holder.line.setBackgroundColor(moderatorColor);
            holder.label.setTextColor(moderatorColor);
        } else {
            holder.label.setText(activity.getString(R.string.nice_area));
            holder.line.setBackgroundColor(niceColor);
            holder.label.setTextColor(niceColor);
        }
    }
    //获取达人用户信息
    public CelebrityInfo.User getUser(int groupPosition, int childPosition) {
        // Uses the same mapping as getChildrenCount, so childPosition is in range for whichever
        // list is chosen.
        if (getGroupCount() == 2) {
            if (groupPosition == 0) {
                return moderatorList.get(childPosition);
            } else if (groupPosition == 1) {
                return niceList.get(childPosition);
            }
        }
        return allUsers.get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean paramBoolean1,
                             View paramView, ViewGroup paramViewGroup) {
        View view;
        ChildViewHolder holder;
        if (paramView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_celebrity, paramViewGroup, false);
            holder = new ChildViewHolder();
            holder.num = (TextView) view.findViewById(R.id.num);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.hotNum = (TextView) view.findViewById(R.id.hot_num);
            holder.perfectNum = (TextView) view.findViewById(R.id.perfect_num);
            holder.totalNum = (TextView) view.findViewById(R.id.total_num);
            holder.attentionButton = (ImageView) view.findViewById(R.id.active_follow);
            holder.avatar = (ImageView) view.findViewById(R.id.iv_icon);
            holder.divider = view.findViewById(R.id.foot_divider);
            holder.medal = (TextView) view.findViewById(R.id.medal);
            holder.rankIcon = (ImageView) view.findViewById(R.id.rank_icon);
            view.setTag(holder);
        } else {
            view = paramView;
            holder = (ChildViewHolder) view.getTag();
        }

        // The listener and tag are set here for every row and set again below for rows that show
        // the follow button.
        CelebrityInfo.User user = getUser(groupPosition, childPosition);
        holder.attentionButton.setOnClickListener(activity);
        holder.attentionButton.setTag(user);
        // The rank is 1-based within its group: child 0 shows 1.
        holder.num.setText(String.valueOf(childPosition + 1));
        holder.name.setText(user.nick);
        // Without a rank name the medal falls back to the moderator string filled with the coterie
        // name, or "" before any data has loaded.
        if(!TextUtils.isEmpty(user.rank_name)){
            holder.medal.setText(user.rank_name);
        }else{
            holder.medal.setText(activity.getString(R.string.moderator, info == null ? "" : info.name));
        }
        // An empty count is shown as 0, and the number is coloured with highlightColor.
        holder.hotNum.setText(Util.colorText(activity.getString(R.string.hot_nums, TextUtils.isEmpty(user.hot_num)?"0":user.hot_num), highlightColor));
        holder.perfectNum.setText(Util.colorText(activity.getString(R.string.nice_nums, TextUtils.isEmpty(user.cream_num)?"0":user.cream_num), highlightColor));
        //总数
        if (Util.isNotEmpty(user.topic_num)) {
            holder.totalNum.setVisibility(View.VISIBLE);
            holder.totalNum.setText(Util.colorText(activity.getString(R.string.total_nums, TextUtils.isEmpty(user.topic_num)?"0":user.topic_num), highlightColor));
        } else {
            // Visibility set in this block is overridden by setItemVisibility below, which hides
            // the total on moderator rows.
            holder.totalNum.setText(Util.colorText(activity.getString(R.string.total_nums, "0"), highlightColor));
        }

        //设置item的显示 主要是斑竹和达人的显示不同
        if (getGroupCount() == 2) { //有两种类型
            if (groupPosition == 0) {
               setItemVisibility(holder,0); //斑竹
            } else{
               setItemVisibility(holder,1);//达人
            }
        } else if (getGroupCount() == 1) { //只有一种
            // With one group the row style follows whichever list is non-empty, matching the
            // header.
            if (!moderatorList.isEmpty()) {
                setItemVisibility(holder,0);//斑竹
            } else {
                setItemVisibility(holder,1);//达人
            }
        }
        //显示头像
        if(!TextUtils.isEmpty(user.sex)&&user.sex.equals("2")){
            //女性
            ImageLoaderUtil.displayImage(holder.avatar, user.face, R.drawable.sns_female_face_default);
        }else{
            // A sex value of "2" gets the female default face; an empty or any other value gets
            // this general one.
            ImageLoaderUtil.displayImage(holder.avatar, user.face, R.drawable.sns_face_default);
        }
        //等级图标
        if (Util.isNotEmpty(user.rank_icon)) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(holder.rankIcon, user.rank_icon);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            holder.rankIcon.setVisibility(View.INVISIBLE);
        }

        // The current user's own row hides the follow button but keeps its space.
        if (selfSnsId != null && selfSnsId.equals(user.sns_id)) {
            holder.attentionButton.setVisibility(View.INVISIBLE);

        } else {
            holder.attentionButton.setVisibility(View.VISIBLE);
            holder.attentionButton.setOnClickListener(activity);
            setAttentionIcon(user.type, holder.attentionButton);
            holder.attentionButton.setTag(user);
        }
        // The avatar shares the listener, so CelebrityActivity.onClick tells avatar and follow
        // taps apart by view id.
        holder.avatar.setOnClickListener(activity);
        holder.avatar.setTag(user);

        // paramBoolean1 is the last-child flag: the last row of a group hides its divider.
        if (paramBoolean1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void setItemVisibility(ChildViewHolder holder,int tag){
        // Tag 0 gives a moderator row with only the medal shown; any other tag gives a member row
        // with rank and counts.
        if (tag == 0) { //斑竹
            holder.num.setVisibility(View.GONE);
            holder.hotNum.setVisibility(View.GONE);
            holder.perfectNum.setVisibility(View.GONE);
            holder.totalNum.setVisibility(View.GONE);
            holder.medal.setVisibility(View.VISIBLE);
        } else { //达人
            holder.num.setVisibility(View.VISIBLE);
            holder.hotNum.setVisibility(View.VISIBLE);
            holder.perfectNum.setVisibility(View.VISIBLE);
            holder.totalNum.setVisibility(View.VISIBLE);
            holder.medal.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Rows themselves cannot be selected; taps are handled by the avatar and follow button
        // listeners.
        return false;
    }

    /**
     * Caches a row's subviews in the view tag, so reused rows skip findViewById.
     */
    private static class ChildViewHolder {
        public TextView num;
        public TextView name;
        public TextView hotNum;
        public TextView perfectNum;
        public TextView totalNum;
        public TextView medal;
        public ImageView attentionButton;
        public ImageView avatar;
        public View divider;
        public ImageView rankIcon;
    }

    private static class GroupViewHolder {
        TextView label;
        View line;
    }
}
