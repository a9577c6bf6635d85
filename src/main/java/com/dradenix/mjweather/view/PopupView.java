/*
 * Shows the avatar's speech bubble: one inflated dialog view whose text steps through a list of
 * words, one word per show2 call. bindData rebuilds that list from the city's avatar words merged
 * with ad sentences. updatePlane and addShortForecastWord insert extra card and short-time
 * forecast words and move the static index so the next show2 displays them. show2 picks the word,
 * fills the text, inline image, top icon and link, logs the show, and places the view next to the
 * anchor; onMeasure then lifts it by its own height. Clicking the link opens a browser, an
 * external viewer or the short-time forecast screen by the word's type, and any touch on the view
 * hides it.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.avatar.AvatarSentence;
import com.dradenix.mjweather.ad.data.plane.Plane;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.event.AvatarPlanEvent;
import com.dradenix.mjweather.data.event.AvatarPopEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PopupView extends ViewGroup implements View.OnTouchListener, View.OnClickListener{
 
	private Context context;
	private View popupRootView;
	private int xOffset, yOffset;
	private CityWeatherInfo cityInfo;
	private List<AvatarSentence> sentences;
	/**
	 * Same 145 dp width given to the inflated root in initViews; show2 subtracts it so the
	 * bubble's right edge lands on the anchor point.
	 */
	private final int popupWidth = (int)(145 * ResUtil.getDensity());
	private TextView descriptionView, entryView;
	/**
	 * When true, show2 wraps back to the first word instead of ending the pass once the index
	 * reaches the end; updatePlane and addShortForecastWord set it, and show2 clears it on that
	 * wrap.
	 */
	private Boolean hasPlaneWord = false;
	/**
	 * True while the shown word carries a top icon.
	 */
	public Boolean adShowing = false;
	private RecycledNotImageView topImageView;
	private View topIconEmptyView, textEmptyView;
	private Plane plane = new Plane();
	/**
	 * Anchor y and the caller's dp offset, set by show2 and read by onMeasure to place the
	 * bubble's bottom edge.
	 */
	private int baseY = 0;
	private int verticalOffset = 0;
	/**
	 * Static, so the position in the pass is shared by every PopupView and survives rebinding;
	 * after show2 it is one past the current word.
	 */
	private static int wordIndex = 0;
	private WeatherAvatarInfo.Word currentWord = null; 
	private List<WeatherAvatarInfo.Word> words = new ArrayList<WeatherAvatarInfo.Word>();
	/**
	 * Set when a short-time word is added, so the first display of that word is logged only once.
	 */
	private boolean showShortTimeHint = false;
	/**
	 * Radar data behind the short-time word; show2 uses its timestamp to drop the word once it is
	 * stale.
	 */
	private ShortForecast shortForecast = null;

	public PopupView(Context context, AttributeSet attrs){
		super(context, attrs);
		initViews(context);
	}
	

	private void initViews(Context context) {
		this.context = context;
		// Inflated without a parent; the params below fix its width at 145 dp and wrap its height.
		popupRootView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_dialog, null);
		popupRootView.setLayoutParams(new LinearLayout.LayoutParams((int)(145 * ResUtil.getDensity()), LinearLayout.LayoutParams.WRAP_CONTENT));
		
		descriptionView = (TextView)popupRootView.findViewById(R.id.tv_avatar_dec);
		entryView = (TextView)popupRootView.findViewById(R.id.avatar_adwap);
		
		topIconEmptyView = popupRootView.findViewById(R.id.pop_topicon_empty);
		textEmptyView = popupRootView.findViewById(R.id.pop_text_empty);
		topImageView = (RecycledNotImageView)popupRootView.findViewById(R.id.popview_top_image);
		// Underlines the link text.
		entryView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		entryView.setOnClickListener(this);
		
		addView(popupRootView);
		
 		// Any touch on the bubble closes it; see onTouch.
 		setOnTouchListener(this);
	}
	
		
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The single child fills the whole bounds given to this view.
		popupRootView.layout(l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Example: baseY 800 and verticalOffset 10 at density 2, with a measured height of 120,
		// give y = 800 + 20 − 120 = 700, so the bottom sits 20 px below the anchor point.
		yOffset = baseY + (int)(verticalOffset * ResUtil.getDensity()) - getMeasuredHeight();
		setY(yOffset);
		// Size is copied from the child and ignores the specs passed in.
		setMeasuredDimension(popupRootView.getMeasuredWidth(), popupRootView.getMeasuredHeight());
	}

	public void bindData(CityWeatherInfo cityInfo, List<AvatarSentence> sentences) {
		// A null city keeps the previous data and word list in place.
		if(cityInfo != null){
			this.cityInfo = cityInfo;
			this.sentences = sentences;
			buildWords();
		}
	}
	
	/**
	 * isAd marks a call from the ad flow; in that flow the bubble hides when the list runs out and
	 * no plane word is pending.
	 */
	public void show2(View base, View anchor, int xOffset, int yOffset, Boolean isAd) {
		setVisibility(View.VISIBLE);
		
		
		
		// Example: with 4 words and wordIndex 4, an ad call with no plane word hides the bubble
		// and resets the index, while a non-ad call only posts the end event and leaves the index
		// at 4; with a plane word pending, both wrap to word 0 and clear the flag.
		int size = words.size();
		if(size == 0 || wordIndex >= size){
			if(size == 0 ||(isAd && !hasPlaneWord) || wordIndex > size){
				wordIndex = 0;
				setVisibility(View.GONE);
				// The -1 event is the same one hidePopup posts when the bubble closes.
				EventBus.getDefault().post(new AvatarPlanEvent(-1, WeatherData.getCurrentCityID()));
				
				return;
			}
			
			else if(!isAd && !hasPlaneWord && wordIndex == size){
				EventBus.getDefault().post(new AvatarPlanEvent(-1, WeatherData.getCurrentCityID()));
				return;
			}	
			wordIndex = 0;
			hasPlaneWord = false;
		}
		currentWord = words.get(wordIndex);
		// Incremented before use, so later code sees the 1-based position of the current word.
		wordIndex++;
		// a short-time forecast word older than six minutes is dropped and the first word shown instead
		if(-1 == currentWord.type && null != shortForecast){
			long interval = System.currentTimeMillis() - shortForecast.radarData.timestamp;
			if(6 * 60 * 1000 < interval){
				// Removing the word shifts later words down; setting the index to 1 treats the
				// first word as just shown.
				words.remove(currentWord);
				currentWord = words.get(0);
				wordIndex = 1;
			}
		}
			// A top icon marks a card word built by updatePlane; its show is logged with the
			// plane's fields and the time is stored under lastShowTime.
			if(currentWord.topIconpath != null){
				adShowing = true;
				EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD_SHOW, plane.planeId + "", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, plane.title).setNewAdParams(plane.subtitle));
				MojiLog.debug("popup", plane.title);
				SharedPreferences.Editor edi = getContext().getSharedPreferences("mojiWeatherInfo", Context.MODE_MULTI_PROCESS).edit();
				edi.putLong("lastShowTime", System.currentTimeMillis());
				edi.commit();
				topImageView.setVisibility(View.VISIBLE);
				topIconEmptyView.setVisibility(View.VISIBLE);
				textEmptyView.setVisibility(View.VISIBLE);
				// wordIndex - 1 is the current word on both paths above, including after the
				// stale-word swap.
				ImageLoaderUtil.displayImage(topImageView, words.get(wordIndex-1).topIconpath);
			}else{
				adShowing = false;
				topImageView.setVisibility(View.GONE);
				topIconEmptyView.setVisibility(View.GONE);
				textEmptyView.setVisibility(View.GONE);
			}
		
		
		String description = currentWord.description;

		// "|" is followed by a two-character key of an inline expression image
		if(description.contains("|")){
			int pi = description.indexOf("|");
			String after = description.substring(pi + 3);
		    String key = description.substring(pi+1,pi+3);
		    
		    ImageSpan img = new ImageSpan(context,  loadResourceBitmap(key));  
		    SpannableString ss = new SpannableString(key+after);  
		    ss.setSpan(img,0,key.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  	    
		    descriptionView.setText(ss);  
		}else{
			descriptionView.setText(description);
		}
		
		String entry = currentWord.entry;
    	// The link row appears only when the word has both a url and link text.
    	if(TextUtils.isEmpty(currentWord.url)||TextUtils.isEmpty(entry)){
    		entryView.setVisibility(View.GONE);
    	}else{
    		entryView.setVisibility(View.VISIBLE);
    		entryView.setText(entry);
    	}
    	
    	if(-1 == currentWord.type && showShortTimeHint){
    		EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_DIALOG_SHOW);
    		showShortTimeHint = false;
    	}
    	
    	// Position 1 is the first word of a pass, so the text-show callback is logged once per
    	// pass.
    	if(wordIndex == 1){
    		EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_TEXT_SHOW, currentWord.wordCallback);
    	}
    	
    		// The object id is avatarId-position-id, for example "7-1-42" for the first word; ad
    		// avatar data is used before the city's own avatar data.
    		long projectId;
    		String objectId;
    		if(null != cityInfo.mAdvertisement && null != cityInfo.mAdvertisement.avatar){
    			projectId = cityInfo.mAdvertisement.avatar.id; 
        		objectId = cityInfo.mAdvertisement.avatar.avatarId + "-" + wordIndex + "-" + cityInfo.mAdvertisement.avatar.id;
    		} else {
    			projectId = cityInfo.mAvatarData.id;
        		objectId = cityInfo.mAvatarData.avatarId + "-" + wordIndex + "-" + cityInfo.mAvatarData.id;
    		}
    		
    		EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AVATAR_WORDS_SHOW, objectId, new EventParams().setRTParams(13, projectId, RT_EVENT_TYPE.SHOW, 1));
    	
    	// The ad sentence whose sentence id matches the word has its show recorded, at most once
    	// per call.
    	if(NewAdUtil.shouldShowAd() && sentences != null && !sentences.isEmpty()){
    		for (AvatarSentence sentence : sentences) {
    			if(sentence != null && currentWord != null && sentence.sentence_id == currentWord.wordId){
    				AdRecord.getInstance().recordShow(sentence);
    				break;
    			}
    		}
    	}
		
		int[] parentWindow = new int[2];	
		anchor.getLocationInWindow(parentWindow);
		
		// An x of 0 is taken as an anchor that is not placed yet and is replaced by a point near
		// the screen center.
		if(parentWindow[0] == 0){
			parentWindow[0] = (Util.getScreenWidth() / 2) + 30;
			parentWindow[1] = (Util.getScreenHeight() / 2) - 120;
		}
		
		// Example: anchor x 500 and xOffset 10 at density 2, with popupWidth 290, give x = 500 +
		// 20 − 290 = 230, so the right edge falls 20 px right of the anchor.
		this.xOffset =  parentWindow[0] + (int)(xOffset * ResUtil.getDensity()) - popupWidth;
		int top = base != null ? base.getTop() : 0;
		// Window y less the base view's top; onMeasure adds the vertical offset and subtracts the
		// bubble height.
		baseY = parentWindow[1] - top;
		this.verticalOffset = yOffset;
		
		// Raised above its siblings so the bubble draws on top of them.
		bringToFront();
		
		setX(this.xOffset);
		
		postInvalidate();
	}
	
	/**
	 * Decodes the drawable that expressionIds maps to the two-character key.
	 */
	private Bitmap loadResourceBitmap(String key) {
		   
	       return BitmapFactory.decodeResource(Gl.Ct().getResources(), ResourceUtil.getInstance().expressionIds.get(key));
	    }

	private void buildWords() {
		// Rebuilt from scratch, so plane and short-time words added earlier are lost.
		words.clear();
		List<WeatherAvatarInfo.Word> adWords = null;
    	// With ads on and ad type 1, the ad sentences are converted into words; otherwise the
    	// advertisement's own avatar words are used, if any.
    	if(NewAdUtil.shouldShowAd() && Gl.getUsingAvatarADType() == 1){
			if(null != sentences && !sentences.isEmpty()){
    			adWords = new ArrayList<WeatherAvatarInfo.Word>();
    			for (AvatarSentence step : sentences) {
    				WeatherAvatarInfo.Word word = new WeatherAvatarInfo.Word();
    				word.description = step.content;
    				word.entry = step.entry_content;
    				word.callback = step.click_statics_url;
    				word.order = step.index;
    				word.type = step.skip_type.getId();
    				word.url = step.skip_url;
    				word.wordCallback = step.show_statics_url;
    				word.id = step.id;
    				word.wordId = step.sentence_id;
    				adWords.add(word);
				}
    		}
		} else {
			if(null != cityInfo.mAdvertisement && null !=cityInfo.mAdvertisement.avatar){
				adWords = cityInfo.mAdvertisement.avatar.words;
			}
		}
		
		// Ad type 2 shows only ad words; any other type starts from the city's avatar words and
		// lets ad words replace or extend them.
		if(Gl.getUsingAvatarADType() == 2){
			if(null != adWords){
				words.addAll(adWords);
			}
			
		} else {
			// With no avatar data the list stays empty, and show2 then ends the pass at once.
			if(cityInfo.mAvatarData != null){
				words.addAll(cityInfo.mAvatarData.words);
				
				if(adWords != null){
					// The size is fixed before the loop. Example: with 3 base words, an ad word of
					// order 1 replaces index 1, while orders 3 and 5 are both appended.
					int loopSize = words.size();
					for (WeatherAvatarInfo.Word word : adWords) {
						int order = word.order;
						if(order >= 0 && order < loopSize){
							words.set(order, word);
						} else {
							words.add(word);
						}
					}
				}
			}
		}
	}


	/**
	 * Only ad type 1 with a card description adds a card word; the card type minus one picks the
	 * click action, so 1 opens the in-app browser and 2 an external viewer.
	 */
	public void updatePlane(Plane plane) {
		if(1 == Gl.getUsingAvatarADType() && null != plane.cardDescription){
			
			this.plane = plane;
			
			WeatherAvatarInfo.Word  planeWord = new WeatherAvatarInfo.Word();
			planeWord.description = plane.cardDescription.description;
			planeWord.entry = plane.cardDescription.title;
			planeWord.url = plane.cardDescription.url;
			planeWord.type = plane.cardDescription.type - 1;
			
			MojiLog.debug("popup",plane.cardDescription.type+"");
			planeWord.topIconpath = plane.cardDescription.iconInfo.iconUrl;
			
			// The card goes before a trailing short-time word so that word stays last; a list of
			// only one word gets the card appended.
			if(words.size()>1 && words.get(words.size()-1).type == -1){
				words.add(words.size()-1, planeWord);
				if(!hasPlaneWord){
					// Points the index at the card so the next show2 shows it. Example: 5 words
					// ending in a short-time word become 6, with the card at index 4 = size − 2.
					wordIndex = words.size()-2;
				}
			}else{
				words.add(words.size(), planeWord);
				if(!hasPlaneWord){
					wordIndex = words.size()-1;
				}
			}
			
			if(!hasPlaneWord){
				hasPlaneWord = true;
				// An enabled card posts event 1000 with "avatar_card"; a disabled card clears the
				// flag and restarts the pass, and its word stays in the list.
				if(plane.cardDescription.enabled){
					EventBus.getDefault().post(new AvatarPlanEvent(1000, WeatherData.getCurrentCityID(), "avatar_card"));
				}else{
					hasPlaneWord = false;
					wordIndex = 0;
				}
			}
		}
	}
	
	public void addShortForecastWord() {
		// Runs only for city id -99 with the short flag set to 1; a word is added when the radar
		// reports rain within the last six minutes.
		if(null == cityInfo || -99 != cityInfo.m_cityID || 1 != cityInfo.mWeatherMainInfo.mHasShort){
			return;
		}
		MojiSharedPref pref = MojiSharedPref.getInstance();
		// The last banner pushed, compared below so that a new banner pops the bubble only once.
		String lastPushWord = pref.getString("short_forecast", "");
		ShortForecast data = Gl.getShortTimeList();
		boolean isRain = null != data && null != data.radarData && 1 == data.radarData.rain;
		boolean reachTime = false;
		if(null != data && null != data.radarData){
			long interval = System.currentTimeMillis() - data.radarData.timestamp;
			// Example: data 5 minutes (300000 ms) old counts, 7 minutes old does not, and show2
			// drops the word by the same limit.
			if( 6 * 60 * 1000 > interval){
				reachTime = true;
			}
		}
		if(isRain && reachTime){
			WeatherAvatarInfo.Word shortForecastWord = new WeatherAvatarInfo.Word();
			shortForecastWord.description = data.radarData.banner;
			shortForecastWord.entry = context.getString(R.string.nut_home_detail);
			shortForecastWord.url = "www.weather.example";
			shortForecastWord.type = -1;
			
			words.add(shortForecastWord);
			// The next show2 displays this word.
			wordIndex = words.size() - 1;
			showShortTimeHint = true;
			shortForecast = data;
			pref.putString("short_forecast", data.radarData.banner);
			// A new banner with no plane word pending sets the flag and posts a pop event; a
			// repeated banner stays silent.
			if(!lastPushWord.equals(data.radarData.banner) && !hasPlaneWord){
				hasPlaneWord = true;
				EventBus.getDefault().post(new AvatarPopEvent());
			}
		} 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hidePopup();
		// Returning false leaves the touch unconsumed.
		return false;
	}

	/**
	 * Handles clicks on the link text; currentWord is the one last set by show2.
	 */
	@Override
	public void onClick(View v) {
		if(Util.canClick()){
			String objectId;
			if(null != cityInfo.mAdvertisement && null != cityInfo.mAdvertisement.avatar){
				// Same object id format as in show2, using the 1-based position.
				objectId = cityInfo.mAdvertisement.avatar.avatarId + "-" + wordIndex + "-" + cityInfo.mAdvertisement.avatar.id;
			} else {
	    		objectId = cityInfo.mAvatarData.avatarId + "-" + wordIndex + "-" + cityInfo.mAvatarData.id;
			}
			EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_AVATAR_URL_CLICK, objectId, new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, currentWord.callback));
			
	    	if(NewAdUtil.shouldShowAd() && sentences != null && !sentences.isEmpty()){
	    		for (AvatarSentence sentence : sentences) {
	    			if(sentence != null && currentWord != null && sentence.sentence_id == currentWord.wordId){
	    				AdRecord.getInstance().recordClick(sentence);
	    				break;
	    			}
	    		}
	    	}
			
			String url = currentWord.url;
			// Urls with sprite=1 are rebuilt from the city data by UrlUtil.
			if(url.contains("sprite=1")){
				url = UrlUtil.buildSpriteUrl(currentWord.url, cityInfo);
			}
			
			switch (currentWord.type) {
				case 0:
					if(currentWord.topIconpath != null){
						EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.NEW_AD_WEATHER_AVATAR_CARD_CLICK, plane.planeId+"", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, plane.content).setNewAdParams(plane.linkUrl));
					}

					Intent hintIntent = new Intent(context, BrowserActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("target_url", url);
					hintIntent.putExtras(bundle);
					context.startActivity(hintIntent);
					break;
				case 1:
					Intent intent=new Intent();
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(url);   
					intent.setData(content_url);  
					// With no app able to open the url, a toast is shown instead of starting an
					// activity.
					if(intent.resolveActivity(context.getPackageManager()) != null){
						context.startActivity(intent);
					}else{
						Toast.makeText(context, R.string.about_activity_no_web_tips, Toast.LENGTH_SHORT).show();
					}	
					break;
				case -1:
					// The bubble hides first, then the short-time forecast screen opens.
					hidePopup();
					EventManager.getInstance().logEvent(EVENT_TAG.SHOWER_DIALOG_CLICK);
					Intent shortTimeOintent = new Intent(context, ShortTimeForecastActivity.class);
					context.startActivity(shortTimeOintent);
					break;
				default:
					break;
			}
		} 
	}

	  public void resetIndex() {
		  // The index is static, so this resets the pass for every instance.
		  wordIndex = 0;

	  }

	public void hidePopup(){
		EventBus.getDefault().post(new AvatarPlanEvent(-1, WeatherData.getCurrentCityID()));
		setVisibility(View.GONE);
	}
	
	public boolean isPopupVisible() {
		return getVisibility() == View.VISIBLE;
	}
}
