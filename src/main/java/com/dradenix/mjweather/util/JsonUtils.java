/*
 * Converts JSON text to and from objects with Gson, and builds the feed card list from a server
 * response. parseFeedCards walks card_list and picks a card class from each card_type. It
 * deserializes the whole card, then parses each list item's embedded expand string into a second
 * object. Cards whose type matches no branch are dropped, so the result can be shorter than the
 * input array.
 */
package com.dradenix.mjweather.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.feed.FeedAppRecommend;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedCityCoterie;
import com.dradenix.mjweather.data.feed.FeedCityCoterieExpand;
import com.dradenix.mjweather.data.feed.FeedCooperate;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static final String TAG = JsonUtils.class.getSimpleName();
    /**
     * Built once and reused by all the static helpers.
     */
    private static final Gson gson = new Gson(); // 默认不输出空值
    /**
     * serializeNulls only changes output: toJsonKeepNulls writes null fields as explicit JSON
     * nulls.
     */
    private static final Gson gsonKeepNulls = new GsonBuilder().serializeNulls().create();

    public static <T> T fromJson(String str, Class<T> class_) {
        return gson.fromJson(str, class_);
    }

    /**
     * The class argument decides which declared type's fields are written, rather than the
     * object's runtime class.
     */
    public static String toJsonKeepNulls(Object object, Class<?> class_) {
        return gsonKeepNulls.toJson(object, class_);
    }

    public static <T> T fromJsonKeepNulls(String str, Class<T> class_) {
        return gsonKeepNulls.fromJson(str, class_);
    }

    public static ArrayList<FeedCardBase> parseFeedCards(JSONObject jsonObject) throws JSONException {
        // This local Gson hides the static field inside this method; both use default settings.
        Gson gson = new Gson();
        JSONObject  card;
        FeedCard feedCard;
        FeedCityCoterie cityCoterie;
        ArrayList<FeedCardBase> cardList = new ArrayList<FeedCardBase>();
        // A missing card_list yields an empty list rather than an exception. An element that is
        // not a JSONObject fails the cast below.
        if (jsonObject.has("card_list")) {
            JSONArray jsonArray = jsonObject.getJSONArray("card_list");
            int card_type;
            for (int i = 0; i < jsonArray.length(); i++) {
                card = (JSONObject) jsonArray.get(i);
                // optInt gives 0 when card_type is missing or not numeric, so such a card matches
                // a branch only if some FeedType flag is 0.
                card_type = card.optInt("card_type");
                // Each branch parses the card from its JSON text. It then fills each list item's
                // expand object from that item's own embedded JSON string, and items whose string
                // is empty are left unparsed.
                if (card_type == FeedType.COOPERATE.flag || card_type == FeedType.REALSCENE.flag) { //精选
                    MojiLog.debug("chao", "parse1:" + card);
                    FeedCooperate cardCooperate;
                    cardCooperate = gson.fromJson(card.toString(), FeedCooperate.class);
                    for (int j = 0; j < cardCooperate.cooperate_list.size(); j++) {
                        if (Util.isNotEmpty(cardCooperate.cooperate_list.get(j).cooperate_expand)) {
                            cardCooperate.cooperate_list.get(j).feedExpand = fromJson(cardCooperate.cooperate_list.get(j).cooperate_expand, FeedExpand.class);
                        }
                    }
                    cardList.add(cardCooperate);
                } else if (card_type == FeedType.APPRECOMEND.flag && !Constants.IS_NOT_NEED_APP_FEED) {//应用
                    MojiLog.debug("chao", "parse2:" + card);
                    FeedAppRecommend feedAppRecommend = gson.fromJson(card.toString(), FeedAppRecommend.class);
                    for (int j = 0; j < feedAppRecommend.cooperate_list.size(); j++) {
                        if (Util.isNotEmpty(feedAppRecommend.cooperate_list.get(j).cooperate_expand)) {
                            feedAppRecommend.cooperate_list.get(j).feedExpand = fromJson(feedAppRecommend.cooperate_list.get(j).cooperate_expand, FeedExpand.class);
                        }
                    }
                    cardList.add(feedAppRecommend);
                } else if (card_type == FeedType.NORMAL.flag || card_type == FeedType.TOPIC.flag) { //普通
                    feedCard = gson.fromJson(card.toString(), FeedCard.class);
                    // show_type 2 re-tags the card. A NORMAL card with show_type 2 leaves with
                    // card_type equal to FeedType.STREAM.flag, not the server's value.
                    if (feedCard.show_type == 2) {
                        feedCard.card_type = FeedType.STREAM.flag;
                    }
                    for (int j = 0; j < feedCard.feed_list.size(); j++) {
                        if (Util.isNotEmpty(feedCard.feed_list.get(j).feed_expand)) {
                            feedCard.feed_list.get(j).feedExpand = fromJson(feedCard.feed_list.get(j).feed_expand, FeedExpand.class);
                        }
                    }
                    cardList.add(feedCard);
                } else if (card_type == FeedType.CITYCOTERIE.flag || card_type == FeedType.CITYCOTERIE_TOPIC.flag) {
                    cityCoterie = gson.fromJson(card.toString(), FeedCityCoterie.class);
                    for (int j = 0; j < cityCoterie.cooperate_list.size(); j++) {
                        if (Util.isNotEmpty(cityCoterie.cooperate_list.get(j).cooperate_expand)) {
                            // City coterie items use their own expand type, FeedCityCoterieExpand,
                            // stored in cooperateExpand instead of feedExpand.
                            cityCoterie.cooperate_list.get(j).cooperateExpand = fromJson(cityCoterie.cooperate_list.get(j).cooperate_expand, FeedCityCoterieExpand.class);
                        }
                    }
                    cardList.add(cityCoterie);
                }

            }
        }
        // Cards keep the order they had in card_list.
        return cardList;
    }
}
