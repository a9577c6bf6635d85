/*
 * Supplies the avatar shop's list rows from a list of AvsData, using one of three row layouts
 * chosen by the ITEM_TYPE given at construction. getView inflates a row only when no recycled view
 * is passed in, and keeps the row's child views in a ViewHolder stored as the view's tag. It then
 * binds the item: the download button or progress bar according to its state code, the icon, the
 * name, the fields for that type, and the use count. The item's state machine receives the holder
 * last, and one click listener serves every row's download button.
 */
package com.dradenix.mjweather.activity.customshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.ViewHolder;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.view.TopRightTextView;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AvatarShopAdapter extends BaseAdapter {
    private Context context;
    private List<AvsData> avsDataList;
    /**
     * Built once in the constructor and reused for every row's icon load, with the default face
     * drawable handed to the builder.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Fixed for the adapter's life, it picks both the layout inflated and the fields bound, so
     * every recycled row already has the matching layout.
     */
    private ITEM_TYPE itemType;
    /**
     * Shared by the download button of every row; each button's tag holds its row position.
     */
    private View.OnClickListener clickListener;

    public AvatarShopAdapter(Context context , ITEM_TYPE itemType, List<AvsData> list, View.OnClickListener clickListener) {
        this.context = context;
        this.itemType = itemType;
        this.avsDataList = list;
        this.clickListener = clickListener;
        imageOptions = ImageLoaderUtil.createDefaultOptionsBuilder().a(R.drawable.sns_face_default).a();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if(avsDataList == null)
            return 0;
        return avsDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list or a position outside 0..size-1 gives null rather than an exception.
        if(avsDataList != null && i >= 0 && i < avsDataList.size())
            return  avsDataList.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Child views are looked up only for a new row; a recycled view brings its holder back
        // through its tag.
        if(view == null){
            holder = new ViewHolder();
            // Each layout fills only its own holder fields and leaves the others null, which is
            // why the binding below checks those fields before use.
            switch (itemType){
                case OFFIC_AVATAR:
                    view = LayoutInflater.from(context).inflate(R.layout.item_avatar_shop_mo,viewGroup,false);
                    holder.avatarDes = (TextView)view.findViewById(R.id.tv_avatar_desc);
                    holder.avatarLifeTime = (TextView)view.findViewById(R.id.tv_avatar_life_time);
                    holder.avatarRecommend = (TextView)view.findViewById(R.id.tv_avatar_recommend);
                    holder.avatarIcon = (RoundImageView)view.findViewById(R.id.iv_avs_icon);
                    holder.avatarIcon.setRoundImage(false);
                    break;
                case STAR_AVATAR:
                    view = LayoutInflater.from(context).inflate(R.layout.item_avatar_shop_star,viewGroup,false);
                    holder.avatarRankNum = (TextView)view.findViewById(R.id.tv_rank_num);
                    holder.avatarRankArrow = (ImageView) view.findViewById(R.id.iv_rank_arrow);
                    holder.avatarIcon = (RoundImageView)view.findViewById(R.id.iv_avs_icon);
                    holder.avatarLine = (ImageView) view.findViewById(R.id.iv_avatar_line);
                    break;
                case LOCAL_AVATAR:
                    view = LayoutInflater.from(context).inflate(R.layout.item_avatar_shop_set,viewGroup,false);
                    holder.avatarIcon = (RoundImageView)view.findViewById(R.id.iv_avs_icon);
                    break;
            }

            // These four views are looked up for every type, so all three layouts must contain
            // them.
            holder.avatarName = (TopRightTextView) view.findViewById(R.id.tv_avatar_name);
            holder.avatarUseNum = (TextView)view.findViewById(R.id.tv_avatar_use_num);
            holder.avatarDownload = (TextView)view.findViewById(R.id.tv_avatar_download);
            holder.downloadProgress = (ProgressBar) view.findViewById(R.id.avatar_download_progressbar);
            // Progress is read against a maximum of 1000, so a getProgress value of 250 fills a
            // quarter of the bar.
            holder.downloadProgress.setMax(1000);

            holder.avatarDownload.setOnClickListener(clickListener);
            //设置视图tag
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        AvsData data = avsDataList.get(i);
        // Binding runs for new and recycled rows alike, so each field is set in both branches to
        // clear values left by a previous item.
        if(data != null){
            // 状态码12：下载中，显示进度条
            if(data.getStateMachine() != null && data.getStateMachine().getCurrentState() != null && 12 == data.getStateMachine().getCurrentState().getStateCode()){
                holder.avatarDownload.setVisibility(View.GONE);
                holder.downloadProgress.setVisibility(View.VISIBLE);
                holder.downloadProgress.setProgress(data.getProgress());
            }else{
                holder.avatarDownload.setVisibility(View.VISIBLE);
                holder.downloadProgress.setVisibility(View.GONE);
            }

            ImageLoaderUtil.displayImage(holder.avatarIcon ,data.faceurl , imageOptions);

            holder.avatarName.setText(data.name);

            // LOCAL_AVATAR rows bind nothing beyond the shared fields.
            switch (itemType){
                case OFFIC_AVATAR:
                    // Both branches set the top-right mark, so a recycled row never keeps the
                    // previous item's mark.
                    if(data.isNew){
                        holder.avatarName.setTopRightVisibility(true);
                    }else{
                        holder.avatarName.setTopRightVisibility(false);
                    }

                    if(holder.avatarDes != null)
                        holder.avatarDes.setText(data.key);

                    if(holder.avatarLifeTime != null){
                        // No end date keeps the common text colour, and any end date switches to
                        // the rank colour, while the text always comes from cardValidTimeDetails.
                        if(TextUtils.isEmpty(data.endDate)){
                            holder.avatarLifeTime.setTextColor(ResUtil.getColor2(R.color.common_black_text));
                        }else{
                            holder.avatarLifeTime.setTextColor(ResUtil.getColor2(R.color.avatar_rank_color));
                        }
                        holder.avatarLifeTime.setText(data.cardValidTimeDetails);
                    }

                    if(holder.avatarRecommend != null){
                        // type 0 shows the official badge and any other type the recommend badge,
                        // the same split as getAvatarType in AvsData.
                        if(data.type == 0){
                            holder.avatarRecommend.setBackgroundResource(R.drawable.avs_mo_official);
                            holder.avatarRecommend.setText(R.string.avatar_offic);
                        }else{
                            holder.avatarRecommend.setBackgroundResource(R.drawable.avs_mo_recommend);
                            holder.avatarRecommend.setText(R.string.avatar_recommend);
                        }
                    }

                    break;
                case STAR_AVATAR:
                    if(holder.avatarRankNum != null){
                        // Rank is position plus one, and positions 0 to 2 get the rank colour, so
                        // i = 2 shows "3" highlighted and i = 3 shows "4" in the common text
                        // colour.
                        holder.avatarRankNum.setText(String.valueOf(i+1));
                        if(i < 3){
                            holder.avatarRankNum.setTextColor(ResUtil.getColor2(R.color.avatar_rank_color));
                        }else{
                            holder.avatarRankNum.setTextColor(ResUtil.getColor2(R.color.common_black_text));
                        }
                    }

                    if(holder.avatarRankArrow != null){
                        // rankDetail 1, 2 and 3 map to the up, down and flat arrows; any other
                        // value, such as 0, shows the new icon.
                        if(data.rankDetail == 1)
                            holder.avatarRankArrow.setImageResource(R.drawable.avatar_up);
                        else if(data.rankDetail == 2)
                            holder.avatarRankArrow.setImageResource(R.drawable.avatar_down);
                        else if(data.rankDetail == 3)
                            holder.avatarRankArrow.setImageResource(R.drawable.avatar_flat);
                        else
                            holder.avatarRankArrow.setImageResource(R.drawable.avatar_new);
                    }

                    if(holder.avatarLine != null){
                        // Only the last row hides its divider, so with 5 items position 4 has no
                        // line.
                        if(i == avsDataList.size() - 1){
                            holder.avatarLine.setVisibility(View.GONE);
                        }else{
                            holder.avatarLine.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
            }

            holder.avatarIcon.setTag(data.faceurl);

            // The position tag lets the shared click listener tell which item's button was
            // pressed.
            holder.avatarDownload.setTag(i);

            // This runs after the adapter's own visibility and text settings, so whatever the
            // state machine sets on the holder takes effect over them.
            applyViewState(holder, data);

            // UiUtil.formatNumber formats the count, and the avatar_use string follows it directly
            // with no separator added here.
            holder.avatarUseNum.setText(UiUtil.formatNumber(data.useNum) + ResUtil.getString2(R.string.avatar_use));
        }

        return view;
    }

    /**
     * The whole holder goes to the item's state machine, which the item is expected to have, as
     * set up when AvsData is constructed.
     */
    private void applyViewState(ViewHolder holder, AvsData avsData) {
        avsData.getStateMachine().setViewState(holder);
    }
}
