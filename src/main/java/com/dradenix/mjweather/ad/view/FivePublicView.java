/*
 * Builds the view for one MojiAdData ad in one of five styles, choosing a layout by ad_style and
 * position, filling in the title, description and ad-sign icon, then loading the picture. Both
 * constructors go through bind, which copies the data's fields and then calls inflateStyle before
 * bindViews. inflateStyle sets rootView, width, adHeight and the child view fields that bindViews
 * reads. For the ICLICK partner the supplied media view takes the picture group's place; for any
 * other partner loadImage fetches imageUrl and passes the result to FivePublicImageLoadListener.
 * When there is nothing to show, the container is hidden and its tag set to "".
 */
package com.dradenix.mjweather.ad.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intowow.sdk.NativeAd;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.MojiAdData;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.widget.RecycledNotImageView;

public class FivePublicView {

    /**
     * Only styles 2 and 3 set this to true.
     */
    public boolean hasTitleAndContent = false;
    //图片默认最大宽高
    public int width = Util.getScreenWidth();
    /**
     * Styles 2 and 3 reassign this same dimension, so adHeight never actually differs between
     * styles.
     */
    public int adHeight = (int) ResUtil.getDimension2(R.dimen.moji_ad_three_height);
    MojiAdData adData;
    long id;
    ThirdAdPartener partner;
    private String title;
    private String description;
    private String imageUrl;
    MojiAdPosition position;
    ViewGroup container;
    private LayoutInflater inflater;
    private int adStyle;
    private MojiAdPositionStat positionStat;
    public View rootView;
    public TextView contentView;
    public TextView titleView;
    public RecycledNotImageView iconView;
    public RelativeLayout contentLayout;
    NativeAd.MediaView mediaView;

    public FivePublicView(MojiAdData data, ViewGroup container, LayoutInflater inflater) {
        // This form passes no media view and PARTENER_NONE, so the picture always comes through
        // loadImage.
        bind(data, container, inflater, null, ThirdAdPartener.PARTENER_NONE);
    }

    public FivePublicView(MojiAdData data, ViewGroup container, LayoutInflater inflater, NativeAd.MediaView mediaView, ThirdAdPartener partner) {
        bind(data, container, inflater, mediaView, partner);
    }

    /**
     * With null data, no layout is inflated and rootView stays null; width and adHeight keep their
     * field initialisers.
     */
    private void bind(MojiAdData data, ViewGroup container, LayoutInflater inflater, NativeAd.MediaView mediaView, ThirdAdPartener partner) {
        this.adData = data;
        if (adData == null) {
            return;
        }
        this.mediaView = mediaView;
        adStyle = data.ad_style;
        id = data.id;
        position = data.position;
        this.container = container;
        this.inflater = inflater;
        this.title = data.title;
        this.description = data.description;
        this.imageUrl = data.imageUrl;
        // partner and positionStat must be assigned before inflateStyle, because style 5 reads
        // both to pick its layout.
        this.partner = partner;
        positionStat = data.adPositionStat;
        // inflateStyle has to run first: bindViews dereferences rootView and reads the title,
        // content, icon and layout fields it fills.
        inflateStyle();
        bindViews();
        // For ICLICK the container is shown only when the layout has the rl_moji_ad_pic group and
        // a media view was given; in every other case it is hidden.
        if (partner == ThirdAdPartener.PARTENER_ICLICK) {
            if (container != null) {
                if (rootView != null) {
                    RelativeLayout pic_group = (RelativeLayout) rootView.findViewById(R.id.rl_moji_ad_pic);
                    if (pic_group != null && mediaView != null) {
                        // A view can have only one parent, so the media view is detached before
                        // addView. removeAllViews also clears that old parent's other children.
                        ViewGroup viewParent = (ViewGroup) mediaView.getParent();
                        if (viewParent != null) {
                            viewParent.removeAllViews();
                        }
                        pic_group.removeAllViews();
                        pic_group.addView(mediaView);
                        container.setVisibility(View.VISIBLE);
                    } else {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        } else {
            // cityManagerHeight is passed through unchanged to the image listener.
            loadImage(imageUrl, data.cityManagerHeight);
        }
    }

    /**
     * Three article positions (feed stream middle article, push article middle, operating article
     * central) get the article layouts. Styles 2 and 3 also have a city-selection layout, and
     * every other position uses the default moji_ad_style layouts. An unknown style falls back to
     * style one's layouts but looks up no child views.
     */
    public void inflateStyle() {
        //根据广告样式和广告位选择布局
        switch (adStyle) {
            case 1:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    rootView = inflater.inflate(R.layout.moji_article_ad_style_one, container, false);
                    // Article layouts shrink the picture width by twice the article left margin.
                    // For example, a 1080 px screen with a 30 px margin gives 1020.
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_article_ad_margin_left));
                } else {
                    rootView = inflater.inflate(R.layout.moji_ad_style_one, container, false);
                }
                iconView = (RecycledNotImageView) rootView.findViewById(R.id.iv_moji_ad_icon);
                break;
            case 2:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    rootView = inflater.inflate(R.layout.moji_article_ad_style_two, container, false);
                } else if (position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
                    rootView = inflater.inflate(R.layout.moji_city_ad_style_two, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.moji_ad_style_two, container, false);
                }
                // Styles 2 and 3 keep width at the full screen width and only fix adHeight.
                hasTitleAndContent = true;
                adHeight = (int) ResUtil.getDimension2(R.dimen.moji_ad_three_height);
                titleView = (TextView) rootView.findViewById(R.id.tv_moji_ad_title);
                contentView = (TextView) rootView.findViewById(R.id.tv_moji_ad_content);
                break;
            case 3:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    rootView = inflater.inflate(R.layout.moji_article_ad_style_three, container, false);
                } else if (position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
                    rootView = inflater.inflate(R.layout.moji_city_ad_style_three, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.moji_ad_style_three, container, false);
                }
                hasTitleAndContent = true;
                adHeight = (int) ResUtil.getDimension2(R.dimen.moji_ad_three_height);
                titleView = (TextView) rootView.findViewById(R.id.tv_moji_ad_title);
                contentView = (TextView) rootView.findViewById(R.id.tv_moji_ad_content);
                break;
            case 4:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    rootView = inflater.inflate(R.layout.moji_article_ad_style_four, container, false);
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_article_ad_margin_left));
                } else {
                    rootView = inflater.inflate(R.layout.moji_ad_style_four, container, false);
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_ad_margin_left));
                }

                // contentLayout is looked up only in style 4, so bindViews can hide the whole
                // content block only for that style.
                contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
                titleView = (TextView) rootView.findViewById(R.id.tv_moji_ad_title);
                iconView = (RecycledNotImageView) rootView.findViewById(R.id.iv_moji_ad_icon);
                contentView = (TextView) rootView.findViewById(R.id.tv_moji_ad_content);
                break;
            case 5:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    // The "six" layout is used only when the slot prefers a third-party SDK and
                    // the partner is GDT.
                    if (positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && partner == ThirdAdPartener.PARTENER_GDT) {
                        rootView = inflater.inflate(R.layout.moji_article_ad_style_six, container, false);
                    } else {
                        rootView = inflater.inflate(R.layout.moji_article_ad_style_five, container, false);
                    }
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_article_ad_margin_left));
                } else {
                    if (positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && partner == ThirdAdPartener.PARTENER_GDT) {
                        rootView = inflater.inflate(R.layout.moji_ad_style_six, container, false);
                    } else {
                        rootView = inflater.inflate(R.layout.moji_ad_style_five, container, false);
                    }
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_ad_margin_left));
                    // Only the non-article style-5 layout looks up the ad-sign icon. In article
                    // positions iconView stays null, so bindViews skips it.
                    iconView = (RecycledNotImageView) rootView.findViewById(R.id.iv_moji_ad_icon);
                }

                titleView = (TextView) rootView.findViewById(R.id.tv_moji_ad_title);
                contentView = (TextView) rootView.findViewById(R.id.tv_moji_ad_content);
                break;
            default:
                if (position == MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE || position == MojiAdPosition.POS_PUSH_ARTICLE_MIDDLE || position == MojiAdPosition.POS_OPERATING_ARTICLE_CENTRAL) {
                    rootView = inflater.inflate(R.layout.moji_article_ad_style_one, container, false);
                    width = (int) (Util.getScreenWidth() - 2 * ResUtil.getDimension2(R.dimen.moji_article_ad_margin_left));
                } else {
                    rootView = inflater.inflate(R.layout.moji_ad_style_one, container, false);
                }
                break;
        }
    }

    /**
     * Each child lookup is null-checked because different layouts contain different subsets of
     * these views; only rootView itself must exist.
     */
    public void bindViews() {
        RecycledNotImageView btn_close = (RecycledNotImageView) rootView.findViewById(R.id.iv_moji_ad_close);
        if (btn_close != null) {
            btn_close.setVisibility(View.VISIBLE);
            FivePublicCloseClickListener listener = new FivePublicCloseClickListener(this);
            btn_close.setOnClickListener(listener);
        }
        // The card centre entry position hides the close button even though its listener was
        // already attached.
        if (position == MojiAdPosition.POS_FEED_STREAM_CARD_CENTER_ENTRY && btn_close != null) {
            btn_close.setVisibility(View.GONE);
        }

        if (adData.show_ad_sign && iconView != null) {
            iconView.setVisibility(View.VISIBLE);
        } else if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (!adData.show_ad_sign) {
                // When no ad sign is wanted, any drawable the layout placed around the title is
                // removed too.
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }

        if (contentView != null) {
            // A description that is null, empty or only whitespace hides contentLayout (when
            // present) and leaves contentView's text as the layout defined it.
            if (TextUtils.isEmpty(description) || (description != null && TextUtils.isEmpty(description.trim()))) {
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
            } else {
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                contentView.setText(description);
            }

            // For ICLICK ads in style 4, the content view's parent is hidden whatever the
            // description holds.
            if (contentView.getParent() != null && contentView.getParent() instanceof ViewGroup && partner == ThirdAdPartener.PARTENER_ICLICK && adStyle == 4) {
                ((ViewGroup) contentView.getParent()).setVisibility(View.GONE);
            }

        }
    }

    /**
     * An empty URL hides the container and clears its tag. A layout without iv_moji_ad_pic only
     * clears the tag and leaves visibility as it was.
     */
    public void loadImage(String imageUrl, int cityManagerHeight) {
        if (TextUtils.isEmpty(imageUrl)) {
            if (container != null) {
                container.setVisibility(View.GONE);
                container.setTag("");
            }
        } else {
            RecycledNotImageView pic_view = (RecycledNotImageView) rootView.findViewById(R.id.iv_moji_ad_pic);
            RelativeLayout pic_group = (RelativeLayout) rootView.findViewById(R.id.rl_moji_ad_pic);
            if (pic_view != null) {
                // Loading is asynchronous. The listener receives this object, the picture view,
                // the height and the URL, so the outcome is handled there.
                ImageLoaderUtil.loadImage(imageUrl, new FivePublicImageLoadListener(this, pic_view, cityManagerHeight, imageUrl));
            } else {
                container.setTag("");
            }
        }
    }

    /**
     * Stores the event time and the current time as one comma-joined string under the given
     * position key; for example, 1000 and 5000 give "1000,5000". The String parameter shadows the
     * position field.
     */
    public void recordShowTime(String position, long eventTime) {
        long time = System.currentTimeMillis();
        AdSharedPref.getInstance().saveCloseAdInfo(position, eventTime + "," + time);
    }
}
