/*
 * Opens whatever the tapped row of the history screen points to. If the activity holds a non-empty
 * cooperate list, the row is read from that list: both the card click and the item click are
 * logged, and the item opens either in a dedicated page or in the in-app browser. Otherwise the
 * row is a history FeedItem, and its thirdUrl chooses between the in-app browser, an external
 * viewer, and the native feed page. Taps are ignored when Util.canClick returns false, and any
 * exception is logged and dropped.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final FeedHistoryNewsActivity activity;

    HistoryItemClickListener(FeedHistoryNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (Util.canClick()) {
                // O2O，点击界面事件
                if (activity.cooperate != null
                        && activity.cooperate.cooperate_list != null
                        && !activity.cooperate.cooperate_list.isEmpty()) {
                    // position is used directly as an index into cooperate_list, so row positions
                    // must match list indices; an out-of-range position throws and ends in the
                    // catch below.
                    FeedCooperateItem cooperateItem = activity.cooperate.cooperate_list.get(position);

                    // 事件统计
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.FEED_O2O_CARD_CLICK, "" + activity.cooperate.cooperate_id);
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.FEED_O2O_ARTICLE_CLICK, "" + cooperateItem.item_id);

                    // 该条目有单独的处理页面
                    if (cooperateItem.item_id == 1644) {
                        activity.launchDiDiPage();
                    } else {
                        //跳转.使用WebView内置的浏览器
                        Intent intent = new Intent(activity, BrowserActivity.class);
                        // Extras go under the target_url and title keys, the same keys the history
                        // branch below uses for BrowserActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("target_url", cooperateItem.cooperate_url);
                        bundle.putString("title", cooperateItem.cooperate_name);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else {
                    // 浏览历史的条目
                    if (activity.mHistoryNews != null && !activity.mHistoryNews.isEmpty()) {
                        // The same position-as-index rule applies here, against mHistoryNews.
                        FeedItem feedItem = activity.mHistoryNews.get(position);
                        EventManager.getInstance().logEventWithParams(
                                EVENT_TAG.FEED_HISTORY_ARTICLE_CLICK, "" + feedItem.feed_id);
                        // Requires feedExpand and its thirdUrl to be set.
                        // HistoryLoadResponseHandler fills feedExpand only when feed_expand is
                        // non-empty, and a missing value ends in the catch below. The checks run
                        // in order, so a URL containing both markers opens in-app.
                        if (feedItem.feedExpand.thirdUrl.contains("wapType=1")) {
                            // 跳到应用内wap页
                            Intent intent = new Intent(activity, BrowserActivity.class);
                            intent.putExtra("title", activity.actionBarTitle);
                            intent.putExtra("target_url", feedItem.feedExpand.thirdUrl);
                            activity.startActivity(intent);
                        } else if (feedItem.feedExpand.thirdUrl.contains("wapType=2")) {
                            // 跳到应用外wap页
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            intent1.setData(Uri.parse(feedItem.feedExpand.thirdUrl));
                            // resolveActivity returns null when no installed app can view the URL,
                            // and startActivity would throw in that case; the code shows a short
                            // toast instead.
                            if (intent1.resolveActivity(view.getContext().getPackageManager()) != null) {
                                activity.startActivity(intent1);
                            } else {
                                Toast.makeText(activity, R.string.about_activity_no_web_tips,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // 显示具体Feed的页面
                            Intent intent = new Intent(activity, FeedNormalActivity.class);
                            // The native page receives the feed id, type and URLs, the capture
                            // flag, and this screen's own title.
                            intent.putExtra("feed_id", feedItem.feed_id);
                            intent.putExtra("feed_type", feedItem.feed_type);
                            intent.putExtra("actionbar_title", activity.actionBarTitle);
                            intent.putExtra("feed_url", feedItem.feed_url);
                            intent.putExtra("feed_expand_capture", feedItem.feedExpand.isCaputer);
                            intent.putExtra("feed_expand_url", feedItem.feedExpand.thirdUrl);
                            activity.startActivity(intent);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Any failure, such as a bad position or missing fields, is logged with an empty
            // message and the tap is dropped.
            MojiLog.errorWithObjectException(this, "", e);
        }

    }
}
