/*
 * Wraps one native SDK ad for a feed slot. The constructor copies ids and tracking fields from
 * ThirdAdData, inflates a layout picked by ad style, hides it, installs the URL and event
 * listeners and starts loading. On load, AdEventListener binds mediaView and calls fillViews to
 * reveal the layout. The host attaches it with addView and drives the video with show and pause.
 * callback is read only when loading finishes, so one set later gets no onAdReady.
 */
package com.dradenix.mjweather.ad.crystal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.NativeAd;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.util.UiUtil;

public class CrystalAd extends NativeAd {
	static final String TAG = CrystalAd.class.getSimpleName();
	private int adWidth = UiUtil.getScreenWidth();
	private String showParams = "";
	/**
	 * clickParams and clickStaticsUrl are package-visible because AdEventListener sends them with
	 * the click event.
	 */
	String clickParams = "";
	String clickStaticsUrl = "";
	private String showStaticsUrl = "";
	public int position;
	private LayoutInflater inflater;
	private View adView;
	/**
	 * Sized to full screen width in the constructor, bound to the ad on load, and placed inside
	 * adView's picture container by fillViews.
	 */
	NativeAd.MediaView mediaView;
	private int adStyle;
	long adId;
	private boolean playing;
    
	public interface OnClickListener{ void onClicked(); }
	OnClickListener clickListener;
	
	public interface CrystalListener{ void onAdReady(CrystalAd crystalAd, NativeAd.MediaView mediaView); }
	CrystalListener callback;
	
	public CrystalAd(Context context, ThirdAdData thirdAdData, int position) {
		super(context, thirdAdData.adrequeest_id);
		this.mediaView = new MediaView(context);
		this.adStyle = thirdAdData.ad_style;
		this.adId = thirdAdData.id;
		this.showParams = thirdAdData.ad_show_params;
		this.clickParams = thirdAdData.ad_click_params;
		this.clickStaticsUrl = thirdAdData.click_statics_url;
		this.showStaticsUrl = thirdAdData.show_statics_url;
		this.position = position;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Styles 4 and 5 each select a layout; any other style falls back to the style-four
		// layout.
		switch(adStyle){
		case 4:
			adView = inflater.inflate(R.layout.moji_article_ad_style_crystal_four, null, false);
			break;
		case 5:
			adView = inflater.inflate(R.layout.moji_article_ad_style_crystal_five, null, false);
			break;
		default:
			adView = inflater.inflate(R.layout.moji_article_ad_style_crystal_four, null, false);
			break;
	}
		
		// 广告加载完成前隐藏，加载后由fillViews()显示
		adView.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mediaView.setLayoutParams(lp);
		setIsAutoControllVolume(false);
		// The URL listener is set through the static I2WAPI with the context from Gl.Ct(), and it
		// is registered again on every construction.
		I2WAPI.setAdUrlLoadingListener(Gl.Ct(), new AdUrlHandler(this, context));
		setAdListener(new AdEventListener(this));
		// Both listeners are set before loadAd so the load result reaches AdEventListener.
		loadAd();
	}
	
	public void show() {
		this.playing = true;
		mediaView.play();
		// Each call logs a fresh show event, so repeated show calls count as repeated impressions.
		EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.NEW_AD_FEEDSADCARD_SHOW, adId + "", 
				new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, showStaticsUrl).
				setNewAdParams(showParams));
	}

	public void pause() {
		playing = false;
		mediaView.stop();
	}

	final void fillViews() {
		if(adView != null) {
			adView.setVisibility(View.VISIBLE);
			TextView mAdTitle = (TextView) adView.findViewById(R.id.tv_moji_ad_title);
			TextView mAdContent = (TextView) adView.findViewById(R.id.tv_moji_ad_content);
			RelativeLayout mAdPic = (RelativeLayout) adView.findViewById(R.id.rl_moji_ad_pic);

			mAdTitle.setText(getAdTitle());
			mAdContent.setText(getAdBody());
			mAdPic.addView(mediaView);
		}
	}

	public void addView(ViewGroup viewGroup) {
		// If adView already has a parent, every child of that parent is removed, not only adView,
		// so that addView does not fail on a view that already has a parent.
		ViewGroup parent = (ViewGroup) adView.getParent();
		if (null != parent) {
			parent.removeAllViews();
	    }
		viewGroup.addView(adView);
	}
	
	public void setOnClickListener(OnClickListener listener){
		this.clickListener = listener;
	}

	public void setCallback(CrystalListener callback){
		this.callback = callback;
	}
	
}
