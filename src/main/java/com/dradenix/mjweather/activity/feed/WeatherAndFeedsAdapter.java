package com.dradenix.mjweather.activity.feed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherFragment;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.controller.FeedMgr;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.feed.FeedAppRecommend;
import com.dradenix.mjweather.data.feed.FeedAppRecommendItem;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieItem;
import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.data.feed.FeedCrystalAdCard;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.forum.TopicVote;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.feed.FeedRealSceneUtil;
import com.dradenix.mjweather.util.feed.FeedThirdAdUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.FeedImageView;
import com.dradenix.mjweather.view.FeedTranslateImageView;
import com.dradenix.mjweather.view.forum.VoteView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The type parameter T only constrains the activity the constructor accepts; the field keeps it as
 * a plain Activity.
 */
public class WeatherAndFeedsAdapter<T extends Activity> extends BaseAdapter
{
    /**
     * Simple class name, used as the log tag when registering DiDiWebActivity for the special
     * cooperate item fails.
     */
    private static final String logTag = WeatherAndFeedsAdapter.class.getSimpleName();

    /**
     * Context for inflating, image display options, resources and every startActivityForResult
     * call, so it must be non-null before any row is bound.
     */
    Activity activity;
    /**
     * The caller's list itself is kept, not a copy, so the owner's changes show after
     * notifyDataSetChanged; a null entry is reported as FeedType.DEFAULT by getItemViewType and
     * drawn as a DEFAULT row.
     */
    ArrayList<FeedCardBase> feedCards;
    /**
     * Package-visible flag; inside this class it is only ever set to false, by loadMoreFeeds.
     */
    boolean isLoadingMore = false;
    /**
     * Package-visible paging cursor; loadMoreFeeds sends it with page_past 1 when it is non-empty
     * and sends page_past 0 otherwise, and this class assigns it nothing beyond the initial null.
     */
    String pageCursor = null;

    /**
     * With useFragmentView set and this fragment present, DEFAULT rows are built by the fragment
     * instead of the spacer view.
     */
    private WeatherFragment weatherFragment;
    private boolean useFragmentView = false;

    /**
     * Positions of ad rows whose show has been recorded, keyed by list position rather than by ad;
     * nothing in this class removes entries, so a position keeps its mark even if a different ad
     * later occupies it.
     */
    private Map<Integer, Boolean> adShownPositions = new HashMap<Integer, Boolean>();

    /**
     * Stores the caller's list, the fragment and the flag; no rows are built here.
     */
    public WeatherAndFeedsAdapter(T activity, ArrayList<FeedCardBase> data, boolean useFragmentView, WeatherFragment weatherFragment)
    {
        super();
        this.activity = new WeakReference<T>(activity).get();
        this.feedCards = data;
        this.useFragmentView = useFragmentView;
        this.weatherFragment = new WeakReference<WeatherFragment>(weatherFragment).get();
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the ListView draws nothing.
        if (feedCards != null)
        {
            return feedCards.size();
        }
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView keeps one recycling pool per view type and requires every value from
        // getItemViewType to lie between 0 and this count minus one, so each card_type and
        // FeedType flag in use must be below 12.
        return 12;
    }

    @Override
    public Object getItem(int positon)
    {
        // Returns the boxed position, not the card; the methods here read cards straight from
        // feedCards.
        return positon;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getItemViewType(int position)
    {
        Log.i("TempTest", "getItemViewType position = " + position);
        FeedCardBase cardBase = null;
        if (feedCards != null)
        {
            cardBase = feedCards.get(position);
        }
        // The card_type becomes the recycling type, so a convertView offered for a row was built
        // for the same card kind and each builder can reuse it without checking.
        return cardBase != null ? cardBase.card_type : FeedType.DEFAULT.flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Start time for the timeOpt debug line logged just before returning.
        long time = System.currentTimeMillis();
        // FEED_SHOW is logged every time position 2 is bound, so scrolling that row back into view
        // logs it again.
        if (position == 2)
        {
            EventManager.getInstance().logEvent(EVENT_TAG.FEED_SHOW);
        }
        View adapterView = convertView;
        int feedTypeFlag = getItemViewType(position);
        if (feedTypeFlag == FeedType.DEFAULT.flag)
        {
            // Without a fragment view, a new 20-pixel-high transparent spacer is created on every
            // call and convertView is ignored.
            if (useFragmentView && weatherFragment != null)
            {
                adapterView = weatherFragment.createItemView(position, adapterView, parent);
            } else
            {
                RecycledNotImageView view =  new RecycledNotImageView(activity);
                adapterView = view;
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                
                view.setBackgroundResource(R.color.transparent);
            }
        } else if (feedTypeFlag == FeedType.TOPIC.flag)
        {
            adapterView = getTopicView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.APPRECOMEND.flag && !Constants.IS_NOT_NEED_APP_FEED)
        {
            adapterView = getAppRecommendView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.NORMAL.flag)
        {
            adapterView = getNormalView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.STREAM.flag)
        {
            adapterView = getStreamView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.COOPERATE.flag)
        {
            adapterView = getCooperateView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.REALSCENE.flag)
        {
            adapterView = getRealSceneView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.MANAGER.flag)
        {
            adapterView = getManagerView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.CITYCOTERIE.flag)
        {
            // adapterView still equals convertView at this point, so this builder gets the same
            // recycled view as the others.
            adapterView = getCityCoterieView(position, adapterView, parent);
        } else if (feedTypeFlag == FeedType.CITYCOTERIE_TOPIC.flag)
        {
            adapterView = getCityCoterieTopicView(position, convertView, parent);
        } else if (feedTypeFlag == FeedType.AD.flag)
        {
            adapterView = getAdView(position, convertView, parent);
        }
        MojiLog.debug("timeOpt", "position = " + position + "; time = " + (System.currentTimeMillis() - time) + "ms  and type=" + feedTypeFlag);
        // An APPRECOMEND card while Constants.IS_NOT_NEED_APP_FEED is set, or a type matching no
        // branch, reaches here with adapterView unchanged from the convertView passed in.
        return adapterView;
    }

    // 专题点击事件逻辑
    protected void voteOnCoterie(boolean isFavor,
                                 CityCoterieTopicViewHolder holder, FeedCityCoterie coterie)
    {
        // Builds the vote body from the first cooperate item: id carries its cooperate_url,
        // topic_id its topicId as a string, and type is "1" for a favour vote or "2" otherwise.
        // CityCoterieRefreshHandler gets the holder and card for the reply. An empty
        // cooperate_list or a JSON failure lands in the catch, which only logs, so no request is
        // sent.
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("id", coterie.cooperate_list.get(0).cooperate_url);
            obj.put("topic_id", "" + coterie.cooperate_list.get(0).topicId);
            if (isFavor)
            {
                obj.put("type", "1");
            } else
            {
                obj.put("type", "2");
            }

            ForumAsyncClient.voteTopic(activity, obj, new CityCoterieRefreshHandler(this, activity, holder, coterie));
        } catch (Exception e)
        {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * Asks for the current tally of the first cooperate item's topic, sending only topic_id;
     * isFlavor and the holder are passed to TopicVoteHandler unchanged. As in voteOnCoterie, an
     * empty cooperate_list throws inside the try and is only logged, so nothing is sent.
     */
    protected void loadCoterieTopic(boolean isFlavor,
                                    CityCoterieTopicViewHolder holder, FeedCityCoterie coterie)
    {
        try
        {
            JSONObject obj = new JSONObject();
            obj.put("topic_id", "" + coterie.cooperate_list.get(0).topicId);
            ForumAsyncClient.getTopicVote(activity, obj, new TopicVoteHandler(this, activity, isFlavor, holder));
        } catch (Exception e)
        {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    /**
     * Fills the vote row from the first entry of vote.list, which must exist. The percent texts
     * are shown as the reply gives them, while the bar fraction is computed from red_count over
     * total_count: 30 red of 120 total sets 0.25, and a total of 0 sets 0.5 instead of dividing by
     * zero. isFirstTime is passed on, so a voted reply with isFirstTime true animates the result
     * area.
     */
    void bindVoteResult(boolean isFirstTime, CityCoterieTopicViewHolder holder,
                                TopicVote vote)
    {
        holder.redPercentText.setText(vote.list.get(0).red_percent + "%");
        holder.bluePercentText.setText(vote.list.get(0).blue_percent + "%");
        holder.redNameText.setText(vote.list.get(0).red_name);
        holder.blueNameText.setText(vote.list.get(0).blue_name);
        // The join line is the total_have string, the count and the people_join string joined with
        // no separator.
        holder.joinCountText.setText(ResUtil.getString2(R.string.total_have) + vote.list.get(0).total_count + ResUtil.getString2(R.string.people_join));
        holder.vote_title.setText(vote.list.get(0).ask_name);

        if (vote.list.get(0).total_count == 0)
        {
            holder.vote_bar.setPercent(0.5f);
        } else
        {
            holder.vote_bar.setPercent((float) vote.list.get(0).red_count / (float) vote.list.get(0).total_count);
        }

        updateVoteBar(isFirstTime, holder, vote.list.get(0).is_vote, vote);
    }

    /**
     * Draws the result from the card's own counters rather than a server reply. The left percent
     * is truncated and the right one is 100 minus it, so the two always add to 100: favour 2 and
     * against 1 give 66% and 34%. With both counters at 0 the float division yields NaN, which the
     * int cast turns into 0, so the texts read 0% and 100% while the bar is set to 0.5.
     */
    private void bindCoterieResult(CityCoterieTopicViewHolder holder,
                                   FeedCityCoterie coterie)
    {
        int totalCount = coterie.cooperate_list.get(0).against_number + coterie.cooperate_list.get(0).favour_number;
        int leftPercent = (int) ((float) coterie.cooperate_list.get(0).favour_number / totalCount * 100);
        holder.redPercentText.setText(leftPercent + "%");
        holder.bluePercentText.setText((100 - leftPercent) + "%");

        holder.redNameText.setText(coterie.cooperate_list.get(0).favourDesc);
        holder.blueNameText.setText(coterie.cooperate_list.get(0).againstDesc);
        holder.joinCountText.setText(ResUtil.getString2(R.string.total_have) + totalCount + ResUtil.getString2(R.string.people_join));
        holder.vote_title.setText(coterie.cooperate_list.get(0).cooperate_name);
        if (totalCount == 0)
        {
            holder.vote_bar.setPercent(0.5f);
        } else
        {
            holder.vote_bar.setPercent((float) coterie.cooperate_list.get(0).favour_number / (float) totalCount);
        }
        // Passing false for isFirstTime keeps updateVoteBar away from animateVoteBar, the only
        // place that reads vote, which is why null can be passed for it here.
        updateVoteBar(false, holder, coterie.cooperate_list.get(0).isVote == 1, null);
    }

    /**
     * The voted branch sets the width to 2 × 92dp, twice the unvoted width. Example: at density 2
     * the unvoted width is
     * 184px, and the voted width becomes 368px. Both button icons are reset in either branch.
     */
    private void updateVoteBar(boolean isFirstTime, CityCoterieTopicViewHolder holder,
                               boolean isVoted, TopicVote vote)
    {
        if (isVoted)
        {// 已投票，显示投票结果
            // Voted: the result area becomes visible and either grows by animation or jumps
            // straight to its doubled width.
            holder.vote_bottom_content.setVisibility(View.VISIBLE);

            if (isFirstTime)
            {
                // Only this path reads vote, so any caller passing isFirstTime true for a voted
                // row must supply a vote with at least one list entry.
                animateVoteBar(holder, vote);
            } else
            {
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.vote_bottom_content.getLayoutParams();
                // The width is set directly to the doubled value and a 6dp top margin is added;
                // the weight is left as it was.
                layout.width = (int) (92 * ResUtil.getDensity()) * 2;
                layout.topMargin = (int) (6 * ResUtil.getDensity());
                holder.vote_bottom_content.requestLayout();
            }
        } else
        {
            // INVISIBLE rather than GONE keeps the hidden result area's space, and weight 0 lets
            // the fixed 92dp width alone decide its size.
            holder.vote_bottom_content.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.vote_bottom_content.getLayoutParams();
            layout.width = (int) (92 * ResUtil.getDensity());
            layout.weight = 0.0f;
            holder.vote_bottom_content.requestLayout();
        }

        holder.citycoterie_vote_icon.setImageResource(R.drawable.citycoterie_topic_red_btn);
        holder.citycoterie_recommend_icon.setImageResource(R.drawable.citycoterie_topic_blue_btn);
    }

    /**
     * SuppressLint covers ValueAnimator, which needs API 11 (HONEYCOMB); the SDK_INT check below
     * keeps older devices on the non-animated branch.
     */
    @SuppressLint("NewApi")
    private void animateVoteBar(CityCoterieTopicViewHolder holder, TopicVote vote)
    {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.vote_bottom_content.getLayoutParams();
        // The new width is twice the current layout width, so this expects the area to still hold
        // its unvoted width, and calling it again without a reset doubles it again. At density 2,
        // 184px becomes 368px.
        layout.width = layout.width * 2;
        layout.topMargin = (int) (6 * ResUtil.getDensity());
        holder.vote_bottom_content.requestLayout();

        // getWidth returns the width from the last layout pass, and the requestLayout above only
        // takes effect on a later pass, so this is still the width before doubling and delta is
        // the growth to animate: 368 minus 184 gives 184.
        int currentWidth = holder.vote_bottom_content.getWidth();
        int targetWidth = layout.width;

        final int delta = targetWidth - currentWidth;
        // The bar's final fraction is 0.5 when there are no votes and red_count over total_count
        // otherwise; percentDelta is how far it moves from the middle, so 3 red of 4 total gives
        // 0.75 and a delta of 0.25.
        float targetFloat = 0.5f;
        if (vote.list.get(0).total_count != 0)
        {
            targetFloat = vote.list.get(0).red_count / (float) vote.list.get(0).total_count;
        }
        final float percentDelta = targetFloat - 0.5f;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // A 0-to-1 animator over 700 ms: VoteProgressUpdateListener receives the starting
            // width, the width delta and percentDelta, and VoteAnimatorListener receives the final
            // width, the holder and the vote.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(700);
            valueAnimator.addListener(new VoteAnimatorListener(this, targetWidth, holder, vote));
            valueAnimator.addUpdateListener(new VoteProgressUpdateListener(this, currentWidth, delta, holder, percentDelta));
            valueAnimator.start();
        } else
        {
            // Without ValueAnimator the final width and fraction are applied at once, with the
            // same 0.5 fallback for a zero total.
            setVoteBarWidth(targetWidth, holder);
            if (vote.list.get(0).total_count == 0)
            {
                holder.vote_bar.setPercent(0.5f);
            } else
            {
                holder.vote_bar.setPercent(vote.list.get(0).red_count / (float) vote.list.get(0).total_count);
            }
        }
    }

    /**
     * Changes only the width of the result area and requests a layout; its top margin and weight
     * stay as they are.
     */
    void setVoteBarWidth(int width, CityCoterieTopicViewHolder holder)
    {
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.vote_bottom_content.getLayoutParams();
        layout.width = width;
        holder.vote_bottom_content.requestLayout();
    }

    /**
     * 城市圈投票
     */
    private View getCityCoterieTopicView(int position, View convertView, ViewGroup parent)
    {
        View citycoterieView;
        CityCoterieTopicViewHolder holder;

        // With no convertView, FeedMgr's single cached cityCoterieTopicView is used once and the
        // slot is cleared so no second row receives the same view; later rows get a new one from
        // createCityCoterieTopicView. Either way the holder comes from the view's tag, so the
        // factory must have set it.
        if (convertView == null)
        {
            if (FeedMgr.getInstance().cityCoterieTopicView != null)
            {
                citycoterieView = FeedMgr.getInstance().cityCoterieTopicView;
                FeedMgr.getInstance().cityCoterieTopicView = null;
            } else
            {
                citycoterieView = FeedMgr.getInstance().createCityCoterieTopicView();
            }
            holder = (CityCoterieTopicViewHolder) citycoterieView.getTag();
        } else
        {
            citycoterieView = convertView;
            holder = (CityCoterieTopicViewHolder) citycoterieView.getTag();
        }

        // Writing the position on every bind keeps the holder pointing at the row now shown, since
        // a recycled view moves between positions.
        holder.position = position;
        FeedCardBase cardBase = feedCards.get(position);
        // Binding happens only for a non-COOPERATE FeedCityCoterie card; otherwise the view is
        // returned with whatever it showed before.
        if (cardBase != null && FeedType.COOPERATE.flag != cardBase.card_type)
        {
            if (cardBase instanceof FeedCityCoterie)
            {
                FeedCityCoterie card = (FeedCityCoterie) cardBase;
                // FEED_CARD_SHOW here and FEED_VOTE_SHOW below are logged on every bind, including
                // rebinds while scrolling.
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_SHOW, "" + card.category_id);

                holder.title.setText(card.card_name);

                if (card.cooperate_list != null && !card.cooperate_list.isEmpty())
                {
                    FeedCityCoterieItem feedItem = card.cooperate_list.get(0);

                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_VOTE_SHOW, "" + feedItem.topicId);

                    holder.vote_title.setText(feedItem.cooperate_name);
                    // cooperateExpand is read without a null check, so the first item must carry
                    // it.
                    holder.vote_describ.setText(feedItem.cooperateExpand.desc);

                    holder.redNameText.setText(feedItem.favourDesc);
                    holder.blueNameText.setText(feedItem.againstDesc);

                    // The header spans the screen width less 10dp and keeps the icon's aspect
                    // ratio: a 1080px screen at density 3 gives 1050px, and a 700 by 350 icon then
                    // gives 525px. cooperate_icon_width must be non-zero for a usable height.
                    float width = (UiUtil.getScreenWidth() - 10 * ResUtil.getDensity());
                    float height = width / feedItem.cooperate_icon_width * feedItem.cooperate_icon_height;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width), (int) (height));
                    holder.vote_header.setLayoutParams(layoutParams);
                    loadImage(holder.vote_header, feedItem.cooperate_icon);

                    // New listeners are attached on every bind: the whole row gets
                    // CoterieVoteClickListener, and the two icons carry the holder in their tags
                    // alongside the like and dislike listeners, which are built with the item and
                    // card.
                    citycoterieView.setOnClickListener(new CoterieVoteClickListener(this, holder, card, feedItem));

                    holder.citycoterie_vote_icon.setTag(holder);
                    holder.citycoterie_vote_icon.setOnClickListener(new CoterieLikeClickListener(this, feedItem, card));

                    holder.citycoterie_recommend_icon.setTag(holder);
                    holder.citycoterie_recommend_icon.setOnClickListener(new CoterieDislikeClickListener(this, feedItem, card));

                    // A vote already cast shows the result straight away without animating.
                    // Otherwise the result area is hidden and the button icons are reset.
                    if (feedItem.isVote == 1)
                    {
                        // 显示结果
                        bindCoterieResult(holder, card);
                    } else
                    {
                        // 恢复投票
                        updateVoteBar(false, holder, false, null);
                        holder.citycoterie_vote_icon.setImageResource(R.drawable.citycoterie_topic_red_btn);
                        holder.citycoterie_recommend_icon.setImageResource(R.drawable.citycoterie_topic_blue_btn);
                    }
                }
            }
        }

        return citycoterieView;
    }

    /**
     * Every AD-type entry must be a FeedCrystalAdCard, or the cast throws ClassCastException. The
     * sources are tried in order crystalAd, adCommon, moji_ad_data; the first one present gets a
     * new container from createCardAdView and convertView is not reused, while a card with none of
     * them returns convertView as it came.
     */
    private View getAdView(int position, View convertView, ViewGroup parent)
    {
        FeedCrystalAdCard adCardBase = (FeedCrystalAdCard) feedCards.get(position);
        View adView = convertView;
        // The crystal ad receives the new container and adds its own content into it.
        if (adCardBase.crystalAd != null)//Crystal
        {
            adView = FeedMgr.getInstance().createCardAdView();
            adCardBase.crystalAd.addView((ViewGroup) adView);
        } else if (adCardBase.adCommon != null)//广告汇统一广告
        {
            adView = FeedMgr.getInstance().createCardAdView();
            // The inflater comes from the application context returned by Gl.Ct(), not from the
            // activity.
            LayoutInflater inflater = (LayoutInflater) Gl.Ct().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child;
            // ad_style 5 selects the style-five layout and any other value uses style four; both
            // layouts must contain the title, content and picture ids looked up below.
            if (adCardBase.adCommon.ad_style == 5)
            {
                child = inflater.inflate(R.layout.moji_article_ad_style_crystal_five, null);
            } else
            {
                child = inflater.inflate(R.layout.moji_article_ad_style_crystal_four, null);
            }
            TextView title = (TextView) child.findViewById(R.id.tv_moji_ad_title);
            TextView content = (TextView) child.findViewById(R.id.tv_moji_ad_content);
            ImageView picture = (ImageView) child.findViewById(R.id.iv_moji_ad_pic);
            title.setText(adCardBase.adCommon.title);
            content.setText(adCardBase.adCommon.description);
            // The picture is requested only when image_info exists with a non-empty url; otherwise
            // the inflated ImageView keeps what its layout gives it.
            if (adCardBase.adCommon.image_info != null && !TextUtils.isEmpty(adCardBase.adCommon.image_info.image_url))
            {
                ImageLoaderUtil.displayImage(picture, adCardBase.adCommon.image_info.image_url, ImageLoaderUtil.buildDisplayOptions(activity, R.drawable.black_50_drawable));
            }
            // The child is always attached and its clicks bound; the show is recorded only while
            // this position is absent from the map. The map entry is written only for
            // AD_THIRD_API_PRIORITY, so every other position records the show again on each
            // bind.
            adCardBase.adCommon.setViewOnClickListener(activity, child);
            ((ViewGroup) adView).addView(child);
            if (!adShownPositions.containsKey(position))
            {
                AdRecord.getInstance().recordShow(adCardBase.adCommon);
                if (adCardBase.adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
                {
                    adShownPositions.put(position, true);
                }
            }


        } else if (adCardBase.moji_ad_data != null)
        {
            // Same container, layout choice and view lookups as the adCommon branch.
            adView = FeedMgr.getInstance().createCardAdView();
            TextView title;
            TextView content;
            ImageView picture;
            LayoutInflater inflater = (LayoutInflater) Gl.Ct().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View child;
            if (adCardBase.moji_ad_data.ad_style == 5)
            {
                child = inflater.inflate(R.layout.moji_article_ad_style_crystal_five, null);
            } else
            {
                child = inflater.inflate(R.layout.moji_article_ad_style_crystal_four, null);
            }

            title = (TextView) child.findViewById(R.id.tv_moji_ad_title);
            content = (TextView) child.findViewById(R.id.tv_moji_ad_content);
            picture = (ImageView) child.findViewById(R.id.iv_moji_ad_pic);

            title.setText(adCardBase.moji_ad_data.title);
            content.setText(adCardBase.moji_ad_data.description);
            // Unlike the adCommon branch, imageUrl goes to the loader without an emptiness check.
            ImageLoaderUtil.displayImage(picture, adCardBase.moji_ad_data.imageUrl, ImageLoaderUtil.buildDisplayOptions(activity, R.drawable.black_50_drawable));
            // Clicks are bound on the inflated child before it is added to the container.
            adCardBase.moji_ad_data.setViewOnClickListener(child);
            ((ViewGroup) adView).addView(child);

            // As in the adCommon branch, the child is always attached here; only impression
            // reporting is limited to the first bind of a position. The map entry is written even
            // when the partner's ad object is missing or the response code is not 200, so that
            // position is never reported later.
            if (!adShownPositions.containsKey(position))
            {
                // Each partner constant has its own impression call: PARTENER_BAIDU records the
                // show and then calls recordImpression on the child, PARTENER_GDT calls
                // onExposured first and records the show second, and PARTENER_MADHOUSE records
                // only when adhouse_data exists with returnCode 200 and then starts an
                // AsyncLoadAdReportTask. Any other partner records nothing.
                if (adCardBase.moji_ad_data.partner == ThirdAdPartener.PARTENER_BAIDU)
                {
                    if (adCardBase.moji_ad_data.baidu_ad != null)
                    {
                        AdRecord.getInstance().recordShow(adCardBase.moji_ad_data);
                        adCardBase.moji_ad_data.baidu_ad.recordImpression(child);
                    }
                } else if (adCardBase.moji_ad_data.partner == ThirdAdPartener.PARTENER_GDT)
                {
                    if (adCardBase.moji_ad_data.tencent_ad != null)
                    {
                        adCardBase.moji_ad_data.tencent_ad.onExposured(child);
                        AdRecord.getInstance().recordShow(adCardBase.moji_ad_data);
                    }
                } else if (adCardBase.moji_ad_data.partner == ThirdAdPartener.PARTENER_MADHOUSE)
                {
                    if (adCardBase.moji_ad_data.adhouse_data != null && adCardBase.moji_ad_data.adhouse_data.returnCode == 200)
                    {
                        AdRecord.getInstance().recordShow(adCardBase.moji_ad_data);
                        new AsyncLoadAdReportTask(0,adCardBase.moji_ad_data).execute();
                    }
                }

                adShownPositions.put(position, true);
            }

        }
        return adView;
    }


    /**
     * Builds a stream card: the head article in a big three-image or small one-image layout, the
     * change and history buttons, then the remaining articles and the ad slot through
     * bindStreamItems.
     */
    private View getStreamView(int position, View convertView, ViewGroup parent)
    {
        View newsView;
        NewsViewHolder holder;
        FeedCardBase cardBase = feedCards.get(position);
        if (convertView == null)
        {
            // With no convertView, a pre-built view is taken from the front of FeedMgr's
            // streamItems pool, or a new one with 6 item slots is made.
            ArrayList<View> newsHolders = FeedMgr.getInstance().streamItems;
            if (!newsHolders.isEmpty())
            {
                newsView = newsHolders.remove(0);
            } else
            {
                newsView = FeedMgr.getInstance().createStreamItem(6);
            }

            // A card with more than 7 articles replaces that view with one holding size minus 1
            // slots, one per article after the head, and the view taken from the pool is dropped,
            // not put back: 10 articles give 9 slots. Only the creation path does this, so a
            // recycled convertView keeps the slot count it was built with.
            if (cardBase != null && FeedType.STREAM.flag == cardBase.card_type)
            {
                if (cardBase instanceof FeedCard)
                {
                    FeedCard card = (FeedCard) cardBase;
                    if (card != null && card.feed_list != null && !card.feed_list.isEmpty()
                            && card.feed_list.size() > 7)
                    {
                        newsView = FeedMgr.getInstance().createStreamItem(card.feed_list.size() - 1);
                    }
                }
            }

            holder = (NewsViewHolder) newsView.getTag();
        } else
        {
            newsView = convertView;
            holder = (NewsViewHolder) newsView.getTag();
        }

        // Binding runs for both new and recycled views, overwriting every field the previous row
        // set.
        if (cardBase != null && FeedType.STREAM.flag == cardBase.card_type)
        {
            if (cardBase instanceof FeedCard)
            {
                FeedCard card = (FeedCard) cardBase;

                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_SHOW, "" + card.category_id);

                holder.recommendTitle.setText(card.recommend_title);
                // feed_list is read without a null check, so a STREAM card must carry a list,
                // although it may be empty.
                if (card.feed_list.size() > 0)
                {
                    FeedItem head = card.feed_list.get(0);
                    // More than two images selects the big layout with three thumbnails; images
                    // beyond the third are not shown.
                    if (head.image_info.size() > 2)
                    {
                        holder.smallLayout.setVisibility(View.GONE);
                        holder.bigLayout.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(head.feed_title);
                        if (TextUtils.isEmpty(head.source))
                        {
                            holder.bigSource.setVisibility(View.GONE);
                        } else
                        {
                            holder.bigSource.setVisibility(View.VISIBLE);
                            holder.bigSource.setText(head.source);
                        }

                        // A publish_time of 0 counts as unset, so create_time is shown instead.
                        long time = head.publish_time == 0 ? head.create_time : head.publish_time;
                        holder.bigTime.setText(MojiDateUtil.formatTime(time));

                        // Three 4:3 thumbnails share the display width less 44dp: a 1080px display
                        // at density 3 leaves 948px, so each is 316 by 237 with a 7dp right
                        // margin. One params object is shared by all three images.
                        int width = (Util.getDisplayWidth() - UiUtil.dpToPx(44.0f)) / 3;
                        int height = (int) (0.75f * width);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins(0, 0, UiUtil.dpToPx(7.0f), 0);
                        holder.imageOne.setLayoutParams(params);
                        holder.imageTwo.setLayoutParams(params);
                        holder.imageThree.setLayoutParams(params);

                        loadImage(holder.imageOne, head.image_info.get(0).image_url);
                        loadImage(holder.imageTwo, head.image_info.get(1).image_url);
                        loadImage(holder.imageThree, head.image_info.get(2).image_url);
                    } else
                    {
                        holder.smallLayout.setVisibility(View.VISIBLE);
                        holder.bigLayout.setVisibility(View.GONE);
                        holder.smallTitle.setText(head.feed_title);
                        if (TextUtils.isEmpty(head.source))
                        {
                            holder.smallSource.setVisibility(View.GONE);
                        } else
                        {
                            holder.smallSource.setVisibility(View.VISIBLE);
                            holder.smallSource.setText(head.source);
                        }

                        long time = head.publish_time == 0 ? head.create_time : head.publish_time;
                        holder.smallTime.setText(MojiDateUtil.formatTime(time));

                        // With no image the placeholder drawable is set directly, and the url tag
                        // that loadImage keeps on this view is left as it was.
                        if (head.image_info.size() > 0)
                        {
                            loadImage(holder.smallImage, head.image_info.get(0).image_url);

                        } else
                        {
                            holder.smallImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.black_50_drawable));
                        }
                    }

                    // The head area opens through FeedArticleClickListener; an empty list hides
                    // the whole head area.
                    holder.cardContainer.setVisibility(View.VISIBLE);
                    holder.cardContainer.setOnClickListener(new FeedArticleClickListener(this, head, card));

                } else
                {
                    holder.cardContainer.setVisibility(View.GONE);
                }

                // The change button becomes INVISIBLE when unused, keeping its space, while the
                // history button becomes GONE; each one logs its own show event when visible.
                if (card.is_change == 1)
                {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CHANGE_SHOW, "" + card.category_id);
                    holder.changeButton.setVisibility(View.VISIBLE);
                    holder.changeButton.setOnClickListener(new FeedCardChangeClickListener(this, holder, card, position));
                } else
                {
                    holder.changeButton.setVisibility(View.INVISIBLE);
                }

                if (card.is_more == 1)
                {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_HISTORY_SHOW, "" + card.category_id);
                    holder.historyButton.setVisibility(View.VISIBLE);
                    holder.historyButton.setOnClickListener(new FeedCardHistoryClickListener(this, card));
                } else
                {
                    holder.historyButton.setVisibility(View.GONE);
                }

                // Fills the articles after the head and then binds the third-party ad slot for
                // this position.
                bindStreamItems(card, holder, position);
            }
        }

        return newsView;
    }

    /**
     * Builds a news card whose first article shows as a full-width banner with praise and comment
     * counts, with the other articles and the ad slot filled by bindNormalItems. Pooling and the
     * over-7 slot rule match getStreamView, using FeedMgr's newsItems pool and createNewsItem.
     */
    private View getNormalView(int position, View convertView, ViewGroup parent)
    {
        View newsView;
        NewsViewHolder holder;
        FeedCardBase cardBase = feedCards.get(position);
        if (convertView == null)
        {
            ArrayList<View> newsHolders = FeedMgr.getInstance().newsItems;
            if (!newsHolders.isEmpty())
            {
                newsView = newsHolders.remove(0);
                MojiLog.debug("chao", "createNewsHolder1");
            } else
            {
                newsView = FeedMgr.getInstance().createNewsItem(6);
                MojiLog.debug("chao", "createNewsHolder2");
            }

            // card_type is read before any null check, so on this creation path the entry must be
            // non-null; getItemViewType already sends null entries to DEFAULT, which keeps them
            // from reaching this builder.
            if (FeedType.COOPERATE.flag != cardBase.card_type)
            {
                if (cardBase != null && cardBase instanceof FeedCard)
                {
                    FeedCard card = (FeedCard) cardBase;
                    if (card != null && card.feed_list != null && !card.feed_list.isEmpty()
                            && card.feed_list.size() > 7)
                    {
                        newsView = FeedMgr.getInstance().createNewsItem(card.feed_list.size() - 1);
                        MojiLog.debug("chao", "createNewsHolder3");
                    }
                }
            }

            holder = (NewsViewHolder) newsView.getTag();

        } else
        {
            newsView = convertView;
            holder = (NewsViewHolder) newsView.getTag();
        }

        if (cardBase != null && FeedType.COOPERATE.flag != cardBase.card_type)
        {
            if (cardBase instanceof FeedCard)
            {
                FeedCard card = (FeedCard) cardBase;
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_SHOW, "" + card.category_id);

                holder.recommendTitle.setText(card.recommend_title);
                if (card.feed_list != null && !card.feed_list.isEmpty())
                {
                    FeedItem card_item = card.feed_list.get(0);

                    // praiseCount is written twice; the second write, the formatted praise_number,
                    // is the one shown.
                    holder.praiseCount.setText("" + card_item.favour_number);
                    holder.titleView.setText(card_item.feed_title);

                    holder.praiseCount.setText(UiUtil.formatNumber(card_item.praise_number));
                    holder.commentCount.setText(UiUtil.formatNumber(card_item.comment_number));

                    MojiLog.debug("qqq", "head.banner_width = " + card_item.banner_width + ";head.banner_height = " + card_item.banner_height);
                    // The banner width is the screen less 10dp and its height follows banner_width
                    // and banner_height: 1050px wide with a 750 by 300 banner gives 420px. Both
                    // int casts truncate.
                    int banner_width = (int) (UiUtil.getScreenWidth() - 10 * ResUtil.getDensity());
                    int banner_height = (int) ((float) banner_width / card_item.banner_width * card_item.banner_height);
                    RelativeLayout.LayoutParams banner_params = new RelativeLayout.LayoutParams(banner_width, banner_height);
                    holder.bannerImage.setLayoutParams(banner_params);
                    loadImage(holder.bannerImage, card_item.banner_url);
                    holder.bannerImage.setOnClickListener(new FeedItemClickListener(this, card_item, card));

                    // The change and history buttons are only updated when the card has articles,
                    // so for an empty card a recycled view keeps their previous state.
                    if (card.is_change == 1)
                    {
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CHANGE_SHOW, "" + card.category_id);
                        holder.changeButton.setVisibility(View.VISIBLE);
                        holder.changeButton.setOnClickListener(new NewsChangeClickListener(this, holder, card, position));
                    } else
                    {
                        holder.changeButton.setVisibility(View.INVISIBLE);
                    }

                    if (card.is_more == 1)
                    {
                        holder.historyButton.setVisibility(View.VISIBLE);
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_HISTORY_SHOW, "" + card.category_id);
                        holder.historyButton.setOnClickListener(new FeedHistoryClickListener(this, card));
                    } else
                    {
                        holder.historyButton.setVisibility(View.GONE);
                    }

                }

                // Runs even for an empty card, hiding every item slot and still binding the ad
                // slot.
                bindNormalItems(card, holder, position);
            }
        }

        return newsView;
    }

    final void refreshList()
    {
        // Final wrapper that makes the ListView rebind its visible rows; nothing in this class
        // calls it.
        notifyDataSetChanged();
    }

    /**
     * Starts the spinner and requests another page of this card's articles; FeedListLoadHandler
     * receives the card and its position for the reply.
     */
    void loadMoreFeeds(final FeedCard card, final int position, RotateAnimation rotate,
                               final ImageView animateView)
    {
        JSONObject obj = new JSONObject();

        // 添加更多
        isLoadingMore = false;
        // The listener is set before startAnimation so it also gets the animation's start
        // callback.
        rotate.setAnimationListener(new LoadMoreAnimationListener(this, animateView));
        animateView.startAnimation(rotate);

        try
        {
            // position is always "1" and page_length is the number of articles the card already
            // holds, so seven articles send 7. A non-empty pageCursor is sent with page_past 1; a
            // null or empty one sends only page_past 0.
            obj.put("position", "" + 1);
            obj.put("category_id", card.category_id);
            obj.put("page_length", card.feed_list.size());
            if (Util.isNotEmpty(pageCursor))
            {// 分页信息不为空，不为第一页
                obj.put("page_cursor", pageCursor);
                obj.put("page_past", 1);
            } else
            {
                obj.put("page_past", 0);
            }
        } catch (Exception e)
        {
            MojiLog.errorWithObjectException(this, "", e);
        }
        // The request is sent even after a JSON failure, carrying whichever fields were put before
        // it.
        FeedAsynClient.requestCardFeedMore(activity, obj, new FeedListLoadHandler(this, activity, card, position));
    }

    /**
     * Article i goes into slot i minus 1, since article 0 is the head drawn by the caller. The
     * second part of the loop condition never changes inside the loop, so when there are more than
     * one plus the slot count of articles, no slot is filled and all are hidden below. With 6
     * slots, 5 articles fill slots 0 to 3 and hide 4 and 5, while 10 articles hide all 6.
     */
    private void bindStreamItems(FeedCard card, NewsViewHolder holder, int position)
    {
        // Zero or one article leaves nothing for the slots, so all of them are hidden.
        if (card.feed_list == null || card.feed_list.isEmpty() || card.feed_list.size() <= 1)
        {
            for (int i = 0; i < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i).container.setVisibility(View.GONE);
            }
        } else
        {
            int i = 1;
            for (; i < card.feed_list.size() && card.feed_list.size() - 1 <= holder.itemLayouts.size(); i++)
            {
                FeedItem item = card.feed_list.get(i);
                FeedItemLayout layout = holder.itemLayouts.get(i - 1);
                layout.container.setVisibility(View.VISIBLE);

                layout.title.setText(item.feed_title);
                if (TextUtils.isEmpty(item.source))
                {
                    layout.sourceText.setVisibility(View.GONE);
                } else
                {
                    layout.sourceText.setVisibility(View.VISIBLE);
                    layout.sourceText.setText(item.source);
                }

                long time = item.publish_time == 0 ? item.create_time : item.publish_time;
                layout.timeText.setText(MojiDateUtil.formatTime(time));

                if (item.image_info.size() > 0)
                {
                    loadImage(layout.image, item.image_info.get(0).image_url);
                } else
                {
                    layout.image.setImageDrawable(activity.getResources().getDrawable(R.drawable.black_50_drawable));
                }

                layout.container.setOnClickListener(new NewsArticleClickListener(this, item, card));
            }

            // Hides every slot from the first unfilled one to the end, so leftovers from a
            // recycled row do not show.
            for (; i - 1 < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i - 1).container.setVisibility(View.GONE);
            }
        }
        // The ad slot is bound whatever the article count.
        loadThirdAd(holder, position);

    }

    /**
     * Same slot mapping and hiding rules as bindStreamItems, with two differences: an article
     * without images keeps whatever image its slot last showed, and clicks go to
     * FeedArticleCardClickListener instead of NewsArticleClickListener.
     */
    private void bindNormalItems(FeedCard card, NewsViewHolder holder, int position)
    {
        if (card.feed_list == null || card.feed_list.isEmpty() || card.feed_list.size() <= 1)
        {
            for (int i = 0; i < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i).container.setVisibility(View.GONE);
            }
        } else
        {
            int i = 1;
            for (; i < card.feed_list.size() && card.feed_list.size() - 1 <= holder.itemLayouts.size(); i++)
            {
                FeedItem item = card.feed_list.get(i);
                FeedItemLayout layout = holder.itemLayouts.get(i - 1);
                layout.container.setVisibility(View.VISIBLE);
                layout.title.setText(item.feed_title);
                if (TextUtils.isEmpty(item.source))
                {
                    layout.sourceText.setVisibility(View.GONE);
                } else
                {
                    layout.sourceText.setVisibility(View.VISIBLE);
                    layout.sourceText.setText(item.source);
                }

                long time = item.publish_time == 0 ? item.create_time : item.publish_time;
                layout.timeText.setText(MojiDateUtil.formatTime(time));

                if (item.image_info.size() > 0)
                {
                    loadImage(layout.image, item.image_info.get(0).image_url);
                }
                layout.container.setOnClickListener(new FeedArticleCardClickListener(this, item, card));
            }

            for (; i - 1 < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i - 1).container.setVisibility(View.GONE);
            }
        }
        loadThirdAd(holder, position);
    }

    private void loadThirdAd(NewsViewHolder holder, int position)
    {
        // NewAdUtil.shouldShowAd chooses between bindContentAd and bindFeedAd; both receive the
        // activity, this position, the holder and the whole card list.
        if (NewAdUtil.shouldShowAd())
        {
            FeedThirdAdUtil.getInstance().bindContentAd(activity, position, holder, feedCards);
        } else
        {
            FeedThirdAdUtil.getInstance().bindFeedAd(activity, position, holder, feedCards);
        }
    }

    /**
     * Opens an article in one of three ways chosen by feedExpand.wapType, each started with
     * request code 188; an item without feedExpand opens nothing. wapType 0 starts cls with
     * feed_id and actionbar_title, 1 loads a url in BrowserActivity with target_url and title, and
     * any other value hands the url to an outside activity through ACTION_VIEW.
     */
    void openFeedDetail(FeedItem item, String actionTitle, Class<?> cls)
    {
        if (item.feedExpand != null)
        {
            if (item.feedExpand.wapType == 0)
            {
                Intent intent = new Intent(activity, cls);
                intent.putExtra("feed_id", item.feed_id);
                intent.putExtra("actionbar_title", actionTitle);
                activity.startActivityForResult(intent, 188);
            } else
            {
                if (item.feedExpand.wapType == 1)
                {//外链接h5 x5交互
                    // The url is a fixed prefix plus feed_url, replaced by thirdUrl only when
                    // isCaputer is 1 and thirdUrl is non-empty; the outside-browser branch below
                    // builds it the same way.
                    String targetUrl = "http://cdn.feeds.example/images/fdstrmsa/" + item.feed_url;
                    if (item.feedExpand.isCaputer == 1 && Util.isNotEmpty(item.feedExpand.thirdUrl))
                    {
                        targetUrl = item.feedExpand.thirdUrl;//3rd link
                    }

                    Intent intent = new Intent(activity, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_url", targetUrl);
                    bundle.putString("title", actionTitle);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 188);
                } else
                {//外链接wap2 外部浏览器
                    String targetUrl = "http://cdn.feeds.example/images/fdstrmsa/" + item.feed_url;
                    if (item.feedExpand.isCaputer == 1 && Util.isNotEmpty(item.feedExpand.thirdUrl))
                    {
                        targetUrl = item.feedExpand.thirdUrl;
                    }

                    // FLAG_ACTIVITY_NEW_TASK starts the viewing activity in its own task.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.parse(targetUrl);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, 188);
                }
            }
        }
    }

    /**
     * Builds the two-sided topic card: banner, topic name and description, the percent bar from
     * bindTopicPercent and two vote buttons. The time spent getting the view and the time spent
     * binding are logged separately under timeOpt.
     */
    private View getTopicView(int position, View convertView, ViewGroup parent)
    {
        long time = System.currentTimeMillis();
        View topicView;
        TopicViewHolder holder;

        if (convertView == null)
        {
            // As with the other single-view cards, FeedMgr's cached topicView is used once and its
            // slot cleared, after which new views are created.
            if (FeedMgr.getInstance().topicView != null)
            {
                topicView = FeedMgr.getInstance().topicView;
                FeedMgr.getInstance().topicView = null;
            } else
            {
                topicView = FeedMgr.getInstance().createTopicView();
            }
            MojiLog.debug("timeOpt", "topic time0 = " + (System.currentTimeMillis() - time));

            holder = (TopicViewHolder) topicView.getTag();

            // Button listeners are attached only when the view is created, but the holder kept in
            // each button's tag has its position rewritten on every bind, so a recycled row still
            // reaches the card now shown; submitTopicVote reads the row from holder.position.
            holder.redButton.setTag(holder);
            holder.redButton.setOnClickListener(new TopicPraiseClickListener(this));

            holder.blueButton.setTag(holder);
            holder.blueButton.setOnClickListener(new TopicUnpraiseClickListener(this));
        } else
        {
            topicView = convertView;
            holder = (TopicViewHolder) topicView.getTag();
        }
        MojiLog.debug("timeOpt", "topic time1 = " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();

        holder.position = position;
        FeedCardBase cardBase = feedCards.get(position);

        if (cardBase != null && FeedType.COOPERATE.flag != cardBase.card_type)
        {
            if (cardBase instanceof FeedCard)
            {
                FeedCard card = (FeedCard) cardBase;
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_SHOW, "" + card.category_id);

                holder.title.setText(card.recommend_title);
                if (card.feed_list != null && !card.feed_list.isEmpty())
                {
                    FeedItem head = card.feed_list.get(0);
                    holder.topicName.setText(head.feed_title);
                    holder.topicDesc.setText(head.feed_desc);

                    // favour_number is passed as the green side and against_number as the red
                    // side, and true asks the bar to animate.
                    bindTopicPercent(holder, head.favour_number, head.against_number, true);


                    if (head.feed_expand != null)
                    {
                        holder.squareDesc.setText(head.feedExpand.squareDesc);
                        holder.oppositeDesc.setText(head.feedExpand.oppositeDesc);
                    }

                    // Same screen-less-10dp width and aspect-ratio height as the other banners, so
                    // banner_width must be non-zero.
                    float width = (UiUtil.getScreenWidth() - 10 * ResUtil.getDensity());
                    float height = width / head.banner_width * head.banner_height;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width), (int) (height));
                    holder.banner.setLayoutParams(layoutParams);

                    loadImage(holder.banner, head.banner_url);

                    // A new TopicItemClickListener with the holder, head and card replaces the
                    // row's click listener on each bind.
                    topicView.setOnClickListener(new TopicItemClickListener(this, holder, head, card));
                }
            }
        }
        MojiLog.debug("timeOpt", "topic time2 = " + (System.currentTimeMillis() - time));
        return topicView;
    }

    /**
     * Posts a vote for the first article of the card at holder.position, sending feed_id and
     * vote_type as strings, and gives TopicVoteResultHandler the type and holder. Nothing is sent
     * for COOPERATE cards, non-FeedCard entries or an empty list, and any exception, such as a
     * position no longer in the list, is only logged.
     */
    void submitTopicVote(int type, TopicViewHolder holder)
    {
        JSONObject obj = new JSONObject();
        int position = holder.position;
        try
        {
            FeedCardBase cardBase = feedCards.get(position);
            if (FeedType.COOPERATE.flag != cardBase.card_type)
            {
                if (cardBase instanceof FeedCard)
                {
                    FeedCard card = (FeedCard) cardBase;
                    if (card != null && card.feed_list != null && !card.feed_list.isEmpty())
                    {
                        obj.put("feed_id", "" + card.feed_list.get(0).feed_id);
                        obj.put("vote_type", "" + type);
                        FeedAsynClient.requestCardVote(activity, obj, new TopicVoteResultHandler(this, activity, type, holder));
                    }
                }
            }
        } catch (Exception e)
        {
            MojiLog.errorObjectThrowable(this, e);
        }
    }

    final void startTextScroll(TextView extraTextOne)
    {
        // Slides the text up into place: it starts one of its own heights below and ends at its
        // resting position over 1000 ms, slowing near the end. fillAfter false leaves no
        // transformation once it finishes, and ViewVisibilityAnimationListener is set before the
        // animation starts.
        TranslateAnimation autoTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        autoTranslate.setDuration(1000);
        autoTranslate.setFillAfter(false);
        autoTranslate.setInterpolator(new DecelerateInterpolator());
        autoTranslate.setAnimationListener(new ViewVisibilityAnimationListener(this, extraTextOne));
        extraTextOne.startAnimation(autoTranslate);
    }

    /**
     * Turns the two counts into an integer percent for the green side and hands it, with the two
     * count labels, to the bar: green 3 and red 1 give 300 / 4 = 75, so 0.75, and green 1 and red
     * 2 give 33 with the remainder dropped. A total of 0 leaves the percent at 0 instead of
     * dividing by zero.
     */
    void bindTopicPercent(TopicViewHolder holder, int greenCount, int redCount, boolean useAnimator)
    {
        int barGreenPercentage = 0;
        int total = redCount + greenCount;
        if (total != 0)
        {
            barGreenPercentage = greenCount * 100 / total;
        }

        // The feed_player_count string holds the literal word count, which is replaced by the
        // total.
        holder.playerCountText.setText(ResUtil.getString2(R.string.feed_player_count).replace("count", "" + total));

        // 设置 动画
        float percentage = barGreenPercentage / 100f;
        MojiLog.debug("chao", "percentagaMainFragment" + percentage + ":" + holder.percentBar.getWidth());
        holder.percentBar.animateTo(percentage, useAnimator, holder.leftCountText, holder.rightCountText);
    }

    /**
     * Builds the app recommendation card: the first item fills the header and the rest become a
     * row of small icons from bindAppRecommendItems. The first view comes from FeedMgr's single
     * cached appRecommendView, as with the other single-view cards.
     */
    private View getAppRecommendView(int position, View convertView, ViewGroup parent)
    {
        View appRecommendView;
        AppRecommendViewHolder holder;
        if (convertView == null)
        {
            if (FeedMgr.getInstance().appRecommendView != null)
            {
                appRecommendView = FeedMgr.getInstance().appRecommendView;
                FeedMgr.getInstance().appRecommendView = null;
            } else
            {
                appRecommendView = FeedMgr.getInstance().createAppRecommendView();
            }
            holder = (AppRecommendViewHolder) appRecommendView.getTag();
        } else
        {
            appRecommendView = convertView;
            holder = (AppRecommendViewHolder) appRecommendView.getTag();
        }

        FeedCardBase cardBase = feedCards.get(position);
        if (cardBase != null && (cardBase instanceof FeedAppRecommend))
        {
            FeedAppRecommend card = (FeedAppRecommend) cardBase;
            // FEED_APP_CARD_SHOW is logged on every bind, even when the list is empty.
            EventManager.getInstance().logEvent(EVENT_TAG.FEED_APP_CARD_SHOW);

            if (card != null && card.cooperate_list != null && !card.cooperate_list.isEmpty())
            {
                FeedAppRecommendItem feedItem = card.cooperate_list.get(0);

                holder.title.setText(card.card_name);
                loadImage(holder.icon, feedItem.cooperate_icon);
                holder.name.setText(feedItem.cooperate_name);
                holder.content.setText(feedItem.cooperate_content);

                // The click area and the action button each get their own
                // AppRecommendDownloadClickListener for the same first item.
                holder.clickArea.setOnClickListener(new AppRecommendDownloadClickListener(this, feedItem));
                holder.actionButton.setOnClickListener(new AppRecommendDownloadClickListener(this, feedItem));
            }

            bindAppRecommendItems(card, holder);
        }
        return appRecommendView;
    }

    /**
     * Rebuilds the icon row on every bind: the container is emptied and one newly inflated row is
     * added per item after the first. With one item or fewer the container is not touched, so a
     * recycled view keeps its old icons.
     */
    private void bindAppRecommendItems(FeedAppRecommend card, AppRecommendViewHolder holder)
    {
        if (card != null && card.cooperate_list != null && !card.cooperate_list.isEmpty())
        {
            if (card.cooperate_list.size() > 1)
            {
                holder.itemContainer.removeAllViews();
                for (int i = 1; i < card.cooperate_list.size(); i++)
                {
                    FeedAppRecommendItem feedAppRecommendItem = card.cooperate_list.get(i);
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_feeditem_app_recommend_item, null);
                    TextView nameView = (TextView) layout.findViewById(R.id.tv_item_title);
                    RecycledNotImageView iconView = (RecycledNotImageView) layout.findViewById(R.id.iv_item_icon);

                    loadImage(iconView, feedAppRecommendItem.cooperate_icon);

                    String name = feedAppRecommendItem.cooperate_name;
                    // Names longer than four characters keep their first four and gain "...", so a
                    // six-character name shows four characters and the dots.
                    if (Util.isNotEmpty(feedAppRecommendItem.cooperate_name) && feedAppRecommendItem.cooperate_name.length() > 4)
                    {
                        name = name.substring(0, 4) + "...";
                    }
                    nameView.setText(name);
                    // A View keeps only its latest OnClickListener, so the
                    // AppRecommendNoCheckClickListener set further down replaces this one.
                    layout.setOnClickListener(new CreateAppRecommendClickListener(this));
                    boolean isFirst = (i == 1);
                    // The first icon gets no left padding and later ones 35dp to space them apart;
                    // every icon gets 10dp at the bottom.
                    if (isFirst)
                    {
                        layout.setPadding(0, 0, 0, UiUtil.dpToPx(10.0f));
                    } else
                    {
                        layout.setPadding(UiUtil.dpToPx(35.0f), 0, 0, UiUtil.dpToPx(10.0f));
                    }

                    layout.setOnClickListener(new AppRecommendNoCheckClickListener(this, feedAppRecommendItem));
                    holder.itemContainer.addView(layout);
                }
            }
        }
    }

    /**
     * Builds a grid of up to eight cooperation items; the entry must be a FeedCooperate or the
     * cast throws, and the holder must hold at least eight item layouts.
     */
    private View getCooperateView(int position, View convertView, ViewGroup parent)
    {
        View cooperateView;
        CooperateViewHolder holder;
        if (convertView == null)
        {
            if (FeedMgr.getInstance().cooperateView != null)
            {
                cooperateView = FeedMgr.getInstance().cooperateView;
                FeedMgr.getInstance().cooperateView = null;
            } else
            {
                cooperateView = FeedMgr.getInstance().createCooperateView();
            }
            holder = (CooperateViewHolder) cooperateView.getTag();
        } else
        {
            cooperateView = convertView;
            holder = (CooperateViewHolder) cooperateView.getTag();
        }

        FeedCooperate card = (FeedCooperate) feedCards.get(position);

        if (card != null)
        {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_O2O_CARD_SHOW, "" + card.cooperate_id);

            holder.title.setText(card.card_name);
            if (card.cooperate_list != null && !card.cooperate_list.isEmpty())
            {
                // For example, 5 items show slots 0 to 4, make 5 to 7 INVISIBLE and keep
                // holder.container visible because more than four show; 3 items make
                // holder.container GONE; 10 items show eight and reveal the more button.
                int allItemCount = card.cooperate_list.size();
                int visibleItemCount = 8;
                if (card.cooperate_list.size() <= 8)
                {
                    visibleItemCount = card.cooperate_list.size();
                }

                int i = 0;
                for (; i < visibleItemCount; i++)
                {
                    FeedCooperateItem item = card.cooperate_list.get(i);
                    FeedCooperateItemLayout itemLayout = holder.itemLayouts.get(i);
                    itemLayout.container.setVisibility(View.VISIBLE);

                    itemLayout.name.setText(item.cooperate_name);
                    loadImage(itemLayout.icon, item.cooperate_icon);

                    // The item whose id is 1644 first registers DiDiWebActivity with the
                    // DIDI_APPID and DIDI_SECRET meta-data strings from this app's own manifest,
                    // on every bind. A NameNotFoundException is only logged, and
                    // CooperateClickListener is attached either way.
                    if (item.item_id == 1644L)
                    {
                        try
                        {
                            DiDiWebActivity.registerApp(activity.getPackageManager()
                                            .getApplicationInfo(activity.getPackageName(),
                                                    PackageManager.GET_META_DATA).metaData.getString("DIDI_APPID"),
                                    activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                                            PackageManager.GET_META_DATA).metaData.getString("DIDI_SECRET"));
                        } catch (PackageManager.NameNotFoundException e)
                        {

                            MojiLog.errorObjectThrowable(logTag, e);
                        }

                        itemLayout.container.setOnClickListener(new CooperateClickListener(this, card, item));
                    } else
                    {
                        itemLayout.container.setOnClickListener(new CooperateCardClickListener(this, card, item));
                    }
                }

                // Slots past the last item become INVISIBLE, not GONE, so they keep their space in
                // the grid.
                for (; i < 8; i++)
                {
                    holder.itemLayouts.get(i).container.setVisibility(View.INVISIBLE);
                }

                if (visibleItemCount <= 4)
                {
                    holder.container.setVisibility(View.GONE);
                } else
                {
                    holder.container.setVisibility(View.VISIBLE);
                }

                if (allItemCount > 8)
                {
                    holder.moreButton.setVisibility(View.VISIBLE);
                    holder.moreButton.setOnClickListener(new CooperateHistoryClickListener(this, card));
                } else
                {
                    holder.moreButton.setVisibility(View.GONE);
                }
            }
        }

        return cooperateView;
    }

    /**
     * Builds the real-scene card from the first FeedCooperate item: a full-width image at the
     * icon's aspect ratio, its text and a click listener, after which FeedRealSceneUtil records an
     * impression and gets the holder for further binding. The impression and
     * FEED_REALSCENE_CARD_SHOW are sent on every bind.
     */
    private View getRealSceneView(int position, View convertView, ViewGroup parent)
    {
        View realSceneView;
        FeedRealSceneViewHolder holder;
        if (convertView == null)
        {
            if (FeedMgr.getInstance().realSceneView != null)
            {
                realSceneView = FeedMgr.getInstance().realSceneView;
                FeedMgr.getInstance().realSceneView = null;
            } else
            {
                realSceneView = FeedMgr.getInstance().createRealSceneView();
            }
            holder = (FeedRealSceneViewHolder) realSceneView.getTag();
        } else
        {
            realSceneView = convertView;
            holder = (FeedRealSceneViewHolder) realSceneView.getTag();
        }

        FeedCardBase cardBase = feedCards.get(position);
        if (cardBase != null && cardBase instanceof FeedCooperate)
        {
            FeedCooperate card = (FeedCooperate) cardBase;
            EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_REALSCENE_CARD_SHOW, "" + card.cooperate_id);
            if (card != null && card.cooperate_list != null && !card.cooperate_list.isEmpty())
            {
                FeedCooperateItem feedItem = card.cooperate_list.get(0);
                holder.title.setText(card.card_name);
                int feedRealSceneWidth = (int) (UiUtil.getScreenWidth() - 10 * ResUtil.getDensity());
                int feedRealSceneHeight = (int) ((float) feedRealSceneWidth / feedItem.cooperate_icon_width * feedItem.cooperate_icon_height);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(feedRealSceneWidth, feedRealSceneHeight);
                holder.image.setLayoutParams(layoutParams);
                loadImage(holder.image, feedItem.cooperate_icon);

                holder.content.setText(feedItem.cooperate_content);
                holder.image.setOnClickListener(new RealSceneCardClickListener(this, card, feedItem));
                FeedRealSceneUtil.getInstance().staticRealSceneImpress(feedItem);
                FeedRealSceneUtil.getInstance().bindRealSceneHolder(feedItem, holder, activity);
            }
        }

        return realSceneView;
    }

    /**
     * 卡片管理-点击
     */
    private View getManagerView(int position, View convertView, ViewGroup parent)
    {
        // Takes FeedMgr's single cached manageView once and builds new ones afterwards; the card
        // carries no data, so binding only attaches a new CardManagerClickListener to its
        // container.
        View managerView;
        FeedManagerViewHolder holder;
        if (convertView == null)
        {
            if (FeedMgr.getInstance().manageView != null)
            {
                managerView = FeedMgr.getInstance().manageView;
                FeedMgr.getInstance().manageView = null;
            } else
            {
                managerView = FeedMgr.getInstance().createManageView();
            }
            holder = (FeedManagerViewHolder) managerView.getTag();
        } else
        {
            managerView = convertView;
            holder = (FeedManagerViewHolder) managerView.getTag();
        }

        holder.container.setOnClickListener(new CardManagerClickListener(this));

        return managerView;
    }

    /**
     * Builds the city circle card: a header banner for the first item, styled by its jumpType and
     * showType, followed by the other items as article rows from bindCityCoterieItems. Pooling
     * follows getStreamView, with FeedMgr's cityCoterieItems pool, createCityCoterieItem and the
     * over-7 slot rule on the creation path only.
     */
    private View getCityCoterieView(int position, View convertView, ViewGroup parent)
    {
        View latestView;
        FeedCardBase feedCard = feedCards.get(position);
        CityCoterieViewHolder holder;
        if (convertView == null)
        {
            ArrayList<View> newsHolders = FeedMgr.getInstance().cityCoterieItems;
            if (!newsHolders.isEmpty())
            {
                latestView = newsHolders.remove(0);
            } else
            {
                latestView = FeedMgr.getInstance().createCityCoterieItem(6);
            }

            // 这里只是读一次就行，不做更改动作，故放在创建动作里
            if (feedCard != null && FeedType.COOPERATE.flag != feedCard.card_type)
            {
                if (feedCard instanceof FeedCityCoterie)
                {
                    FeedCityCoterie card = (FeedCityCoterie) feedCard;
                    if (card != null && card.cooperate_list != null && !card.cooperate_list.isEmpty()
                            && card.cooperate_list.size() > 7)
                    {
                        latestView = FeedMgr.getInstance().createCityCoterieItem(card.cooperate_list.size() - 1);
                    }
                }
            }
            holder = (CityCoterieViewHolder) latestView.getTag();
        } else
        {
            latestView = convertView;
            holder = (CityCoterieViewHolder) latestView.getTag();
        }

        if (feedCard != null && FeedType.COOPERATE.flag != feedCard.card_type)
        {
            if (feedCard instanceof FeedCityCoterie)
            {
                FeedCityCoterie card = (FeedCityCoterie) feedCard;
                holder.title.setText(card.card_name);
                if (card.cooperate_list != null && !card.cooperate_list.isEmpty())
                {
                    // The header depends on cooperateExpand, which must be non-null: jumpType 1
                    // with showType 1 shows a coloured tag with a participant count and name,
                    // jumpType 2 with showType 1 shows only the item name with the praise and
                    // comment counts INVISIBLE, and any other pair shows the name with both
                    // counts.
                    FeedCityCoterieItem feedItem = card.cooperate_list.get(0);


                    // 帖子类型
                    if (feedItem.cooperateExpand.jumpType == 1 && feedItem.cooperateExpand.showType == 1)
                    {
                        // 话题
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.tagText.setVisibility(View.VISIBLE);
                        holder.tagCountText.setVisibility(View.VISIBLE);
                        holder.tagNameText.setVisibility(View.VISIBLE);
                        holder.tagText.setText(feedItem.showName);
                        // Colours arrive as hex text; parsing in base 16 and OR-ing 0xff000000
                        // forces full opacity, so "3a7bd5" becomes 0xff3a7bd5. A null or non-hex
                        // string throws NumberFormatException.
                        int showNameColor = Integer.parseInt(feedItem.showNameColor, 16) | 0xff000000;
                        holder.tagText.setTextColor(showNameColor);
                        // mutate gives this view its own copy of the background, so recolouring it
                        // leaves other views that share the drawable unchanged; the background
                        // must be a GradientDrawable or the cast throws.
                        GradientDrawable backgroundDrawable = (GradientDrawable) holder.tagText.getBackground().mutate();
                        int drawableColor = Integer.parseInt(feedItem.color, 16) | 0xff000000;
                        backgroundDrawable.setColor(drawableColor);
                        holder.tagCountText.setText(UiUtil.formatNumber(feedItem.joinNum) + "人讨论");
                        holder.tagNameText.setText(feedItem.name);
                    } else if (feedItem.cooperateExpand.jumpType == 2 && feedItem.cooperateExpand.showType == 1)
                    {
                        // 纯图
                        holder.extraLayout.setVisibility(View.VISIBLE);
                        holder.extraTextOne.setVisibility(View.INVISIBLE);
                        holder.extraTextTwo.setVisibility(View.INVISIBLE);

                        holder.extraTextThree.setText(feedItem.cooperate_name);
                        holder.tagText.setVisibility(View.GONE);
                        holder.tagCountText.setVisibility(View.GONE);
                        holder.tagNameText.setVisibility(View.GONE);
                    } else
                    {
                        // 普通或者跳转
                        holder.extraLayout.setVisibility(View.VISIBLE);
                        holder.extraTextOne.setVisibility(View.VISIBLE);
                        holder.extraTextTwo.setVisibility(View.VISIBLE);
                        holder.extraTextThree.setText(feedItem.cooperate_name);
                        holder.extraTextOne.setText(UiUtil.formatNumber(feedItem.praiseNum));
                        holder.extraTextTwo.setText(UiUtil.formatNumber(feedItem.commentNum));
                        holder.tagText.setVisibility(View.GONE);
                        holder.tagCountText.setVisibility(View.GONE);
                        holder.tagNameText.setVisibility(View.GONE);
                    }


                    // The same size goes to imageHeader and imageLayout, each with the
                    // LayoutParams class its parent expects: 1050px wide with a 600 by 400 icon
                    // gives 700px.
                    int bannerWidth = (int) (UiUtil.getScreenWidth() - 10 * ResUtil.getDensity());
                    int bannerHeight = (int) ((float) bannerWidth / feedItem.cooperate_icon_width * feedItem.cooperate_icon_height);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
                    holder.imageHeader.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
                    holder.imageLayout.setLayoutParams(layoutParams2);
                    loadImage(holder.imageHeader, feedItem.cooperate_icon);
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CCIRCLE_SHOW, "" + feedItem.item_id);

                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CARD_SHOW, "" + card.category_id);
                    holder.imageHeader.setOnClickListener(new CoterieItemShowTypeClickListener(this, feedItem, card));

                    // holder.layout is made INVISIBLE on every bind, so it keeps its space without
                    // showing.
                    holder.layout.setVisibility(View.INVISIBLE);
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CCIRCLE_ENTER_SHOW, "" + card.category_id);
                    holder.historyButton.setOnClickListener(new CoterieEnterClickListener(this, card));
                }

                // Called even when the list is empty, which hides every item row.
                bindCityCoterieItems(card, holder, position);
            }
        }

        return latestView;
    }

    /**
     * Same slot mapping and hiding as bindStreamItems, applied to cooperate items: item i fills
     * slot i minus 1, and nothing is filled when there are more than one plus the slot count of
     * items. The time shown is always create_time, and FEED_CCIRCLE_SHOW is logged for each filled
     * row on every bind.
     */
    private void bindCityCoterieItems(FeedCityCoterie card, CityCoterieViewHolder holder, int position)
    {
        if (card.cooperate_list == null || card.cooperate_list.isEmpty() || card.cooperate_list.size() <= 1)
        {
            for (int i = 0; i < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i).container.setVisibility(View.GONE);
            }
        } else
        {
            int i = 1;
            for (; i < card.cooperate_list.size() && card.cooperate_list.size() - 1 <= holder.itemLayouts.size(); i++)
            {
                FeedCityCoterieItem feedItem = card.cooperate_list.get(i);
                FeedItemLayout layout = holder.itemLayouts.get(i - 1);
                layout.container.setVisibility(View.VISIBLE);

                layout.title.setText(feedItem.cooperate_name);
                if (TextUtils.isEmpty(feedItem.source))
                {
                    layout.sourceText.setVisibility(View.GONE);
                } else
                {
                    layout.sourceText.setVisibility(View.VISIBLE);
                    layout.sourceText.setText(feedItem.source);
                }

                layout.timeText.setText(MojiDateUtil.formatTime(feedItem.create_time));

                loadImage(layout.image, feedItem.cooperate_icon);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_CCIRCLE_SHOW, "" + feedItem.item_id);

                layout.container.setOnClickListener(new CoterieItemClickListener(this, feedItem, card));
            }

            for (; i - 1 < holder.itemLayouts.size(); i++)
            {
                holder.itemLayouts.get(i - 1).container.setVisibility(View.GONE);
            }
        }
    }

    // Loads the image only when the view is not already showing this url
    private void loadImage(ImageView imageView, String url)
    {
        // A null url is treated as empty so it can be compared with the tag and stored as one.
        if (url == null)
        {
            url = "";
        }

        // The tag holds the last requested url without the prefix, so an ImageView passed here
        // must not use its tag for anything else. Writing the tag after the request lets a rebind
        // with the same url skip the loader entirely.
        if (!url.equals((String) imageView.getTag()))
        {
            ImageLoaderUtil.displayImage(imageView, "http://cdn.feeds.example/images/fdstrmsa/" + url, ImageLoaderUtil.buildDisplayOptions(activity, R.drawable.black_50_drawable));
            imageView.setTag(url);
        }
    }

    /**
     * Base holder for cards made of article rows; the size of itemLayouts is the number of slots
     * the bind methods can fill, and historyButton is the card's history or enter button.
     */
    public static class FeedItemHolder
    {
        public ArrayList<FeedItemLayout> itemLayouts = new ArrayList<FeedItemLayout>();
        public RelativeLayout historyButton;
    }

    /**
     * One article row: container switches visibility and takes the click, title, sourceText and
     * timeText show the article, and image is filled through loadImage or a placeholder.
     */
    public static class FeedItemLayout
    {
        public LinearLayout container;
        public TextView title;
        public TextView descText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image;
    }

    /**
     * Shared by normal and stream cards: the banner, title and count fields serve the normal
     * card's first article, while cardContainer and the small and big layouts serve the stream
     * head; recommendTitle, changeButton and the inherited fields serve both.
     */
    public static class NewsViewHolder extends FeedItemHolder
    {
        public TextView titleView;
        public RecycledNotImageView bannerImage;
        public TextView recommendTitle;
        public LinearLayout changeButton;

        public RecycledNotImageView thumbImage;
        public TextView praiseCount;
        public TextView commentCount;

        public RecycledNotImageView extraImage;
        public LinearLayout firstExtraLayout;
        public TextView extraTextOne;
        public TextView extraTextTwo;

        public LinearLayout secondExtraLayout;

        public TextView cardTitle;

        public View cardContainer;
        public View smallLayout;
        public TextView smallTitle;
        public TextView smallSource;
        public TextView smallTime;
        public ImageView smallImage;

        public View bigLayout;
        public TextView bigTitle;
        public TextView bigSource;
        public TextView bigTime;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;

        public LinearLayout headerLayout;
    }

    /**
     * The header fields show the first item, itemContainer holds the icon row rebuilt on each
     * bind, and clickArea and actionButton both lead to the first item's download listener.
     */
    public static class AppRecommendViewHolder extends FeedItemHolder
    {
        public TextView title;
        public RecycledNotImageView icon;
        public TextView name;
        public TextView content;
        public Button actionButton;

        public LinearLayout itemContainer;

        public RelativeLayout clickArea;
        public HorizontalScrollView scrollView;
    }

    /**
     * itemLayouts must hold at least eight entries because getCooperateView walks slots 0 to 7;
     * container shows only when more than four items are visible, and moreButton only when there
     * are more than eight.
     */
    public static class CooperateViewHolder
    {
        public TextView title;
        public LinearLayout container;
        public TextView moreButton;
        public ArrayList<FeedCooperateItemLayout> itemLayouts = new ArrayList<FeedCooperateItemLayout>();
    }

    public static class FeedCooperateItemLayout
    {
        public LinearLayout container;
        public RecycledNotImageView icon;
        public TextView name;
    }

    /**
     * title, image and content are set by getRealSceneView, and the whole holder is then passed to
     * FeedRealSceneUtil.bindRealSceneHolder.
     */
    public static class FeedRealSceneViewHolder
    {
        public TextView title;
        public FeedImageView image;
        public RelativeLayout imageContainer;
        public TextView content;
        public TextView extraText;
    }

    /**
     * Only the container is used, as the card's click target.
     */
    public static class FeedManagerViewHolder
    {
        public LinearLayout container;
    }

    /**
     * The header fields show the first item, either as tag texts or as extra texts inside
     * extraLayout, and the inherited itemLayouts hold the remaining items.
     */
    public static class CityCoterieViewHolder extends FeedItemHolder
    {
        public TextView title;
        public LinearLayout layout;
        public RecycledNotImageView icon;
        public TextView name;

        public RecycledNotImageView imageHeader;
        public TextView extraTextOne;
        public TextView extraTextTwo;
        public TextView tagText;
        public TextView tagCountText;
        public TextView tagNameText;

        public RecycledNotImageView imageTwo;
        public LinearLayout contentLayout;
        public LinearLayout bottomLayout;
        public TextView extraTextThree;
        public TextView extraTextFour;

        public RelativeLayout imageLayout;
        public RelativeLayout extraLayout;
    }

    /**
     * Red fields carry the favour side and blue the against side when bound from the card, or the
     * red and blue entries of a TopicVote reply; vote_bottom_content is the result area whose
     * width doubles once a vote is shown, and position is rewritten on every bind.
     */
    public static class CityCoterieTopicViewHolder
    {
        public TextView title;
        public RecycledNotImageView vote_header;
        public TextView vote_title;
        public TextView vote_describ;

        public RecycledNotImageView citycoterie_vote_icon;
        public TextView redPercentText;
        public TextView bluePercentText;

        public RecycledNotImageView citycoterie_recommend_icon;
        public TextView redNameText;
        public TextView joinCountText;
        public TextView blueNameText;
        public VoteView vote_bar;

        public RelativeLayout vote_bottom_content;
        public LinearLayout leftLayout;
        public LinearLayout rightLayout;
        public LinearLayout bottomLayout;

        public int position;
    }

    /**
     * position is rewritten on every bind and read by submitTopicVote; percentBar receives the
     * green fraction together with leftCountText and rightCountText from bindTopicPercent.
     */
    public static class TopicViewHolder
    {
        public TextView title;
        public RecycledNotImageView banner;

        public TextView topicName;
        public TextView topicDesc;
        public TextView leftCountText;
        public TextView rightCountText;
        public TextView squareDesc;
        public TextView playerCountText;
        public TextView oppositeDesc;
        public RecycledNotImageView redButton;
        public RecycledNotImageView blueButton;
        public TextView leftVoteText;
        public TextView rightVoteText;
        public FeedTranslateImageView percentBar;
        public int position;
    }
}
