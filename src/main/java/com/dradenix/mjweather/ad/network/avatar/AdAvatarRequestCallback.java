/*
 * Turns the server's avatar ad response into an AdAvatar and reports it through AdAvatarHandler.
 * The constructor creates the handler and starts the base-class timer. onRequestSucceed or
 * onRequestErr then cancels that timer and, unless isFinished is already set, posts a loaded or
 * error message. The handler reads the avatar field only when that message is handled, so the
 * avatar is fully built before posting. Subclasses supply onAvatarLoaded and onAvatarError, which
 * run on the handler's thread.
 */
package com.dradenix.mjweather.ad.network.avatar;

import android.os.Handler;

import com.dradenix.launchserver.AdCommonInterface.AdAvatarDescription;
import com.dradenix.launchserver.AdCommonInterface.AdAvatarDetail;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.launchserver.AdCommonInterface.Clothing;
import com.dradenix.launchserver.AdCommonInterface.ImageLevel;
import com.dradenix.launchserver.AdCommonInterface.Property;
import com.dradenix.launchserver.AdCommonInterface.Sentence;
import com.dradenix.mjweather.ad.data.avatar.AdAvatar;
import com.dradenix.mjweather.ad.data.avatar.AvatarClothing;
import com.dradenix.mjweather.ad.data.avatar.AvatarImageLevel;
import com.dradenix.mjweather.ad.data.avatar.AvatarProperty;
import com.dradenix.mjweather.ad.data.avatar.AvatarSentence;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.network.AdRequestCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class AdAvatarRequestCallback extends AdRequestCallback {
	
	/**
	 * Created in the constructor on the constructing thread's Looper, so the abstract callbacks
	 * run on that thread. The constructor therefore needs a thread that has a Looper.
	 */
	private Handler handler; 
	/**
	 * Read by AdAvatarHandler when the loaded message arrives; it stays null until a response
	 * carrying an avatar description is parsed.
	 */
	AdAvatar avatar = null;

	public AdAvatarRequestCallback() {
		handler = new AdAvatarHandler(this);
		startTimer(handler, 3000L, 1000);
	}

	protected abstract void onAvatarLoaded(AdAvatar avatar);

	protected abstract void onAvatarError(ERROR_CODE error);

	@Override
	public void onRequestSucceed(AdResponse response) {
	    // Set before parsing, so both the loaded path and the error path below stop the timer
	    // started in the constructor.
	    isTimeout = true;
	    cancelTimer();
		// All three levels must be present. A null response, no avatar detail, or a detail without
		// a description goes to the error branch.
		if(null != response && response.hasAsAvatarDetail()
				&& response.getAsAvatarDetail().hasAdAvatarDescription()) {
			AdAvatarDetail detail = response.getAsAvatarDetail();
			AdAvatarDescription avatarDes = detail.getAdAvatarDescription();
			avatar = new AdAvatar();
			avatar.id = avatarDes.getAdId();
			avatar.show_type = convertShowType(
					avatarDes.getShowType());
			avatar.adPositionStat = convertPositionStat(detail.getPosStat());

			avatar = fillAvatar(avatar, avatarDes);
			// Because of this check, onAvatarLoaded is never called once the base class has marked
			// this request finished.
			if(!isFinished) {
				handler.sendEmptyMessage(AdAvatarHandler.HANDLER_AVATAR_LOADED);
			}
		} else {// 出错
			if(!isFinished) {
				handler.sendEmptyMessage(AdAvatarHandler.HANDLER_AVATAR_ERROR);
			}
		}
	}

	@Override
	public void onRequestErr(ERROR_CODE errCode) {
		isTimeout = true;
		cancelTimer();
		if(!isFinished) {
			// errorCode is stored only when a message will be posted, so AdAvatarHandler passes
			// this code to onAvatarError.
			this.errorCode = errCode;
			handler.sendEmptyMessage(AdAvatarHandler.HANDLER_AVATAR_ERROR);
		}
	}

	/**
	 * Every part gets the description's ad id. Sentences are always set, possibly to an empty
	 * list. Clothing and property are assigned only when the description has them; otherwise those
	 * fields are left unchanged. Animation is always cleared to null.
	 */
	private AdAvatar fillAvatar(AdAvatar avatar,
			AdAvatarDescription description) {
	    long commonId = description.getAdId();
	    avatar.avatarSentences = convertSentences(
	            description.getSentencesList(), commonId);
	    if(description.hasClothing()) {
	        avatar.clothing = convertClothing(
	                description.getClothing(), commonId);
	    }
	    if(description.hasProperty()) {
	        avatar.property = convertProperty(
	                description.getProperty(), commonId);
	    }
	    avatar.animation = null;
	    return avatar;
	}

	/**
	 * Example: two sentences under ad id 42 give two AvatarSentence objects. Both have id 42 and
	 * the sentence position, and each keeps its own sentence_id, index, content and stat URLs. A
	 * null or empty input gives an empty list, never null.
	 */
	private List<AvatarSentence> convertSentences(
            List<Sentence> sentencesList, long adId) {
        List<AvatarSentence> avatarSentences = new ArrayList<AvatarSentence>();
        if (null != sentencesList && 0 != sentencesList.size()) {
            for (Sentence sentence : sentencesList) {
                AvatarSentence as = new AvatarSentence();
                as.position = MojiAdPosition.POS_AVATAR_SENTENCE;
                as.sentence_id = sentence.getSentenceId();
                as.id = adId;
                as.index = sentence.getIndex();
                as.content = sentence.getContent();
                as.skip_url = sentence.getSkipUrl();
                as.skip_type = convertSkipType(sentence.getSkipType());
                as.entry_content = sentence.getEntryContent();
                as.show_statics_url = sentence.getShowStaticsUrl();
                as.click_statics_url = sentence.getClickStaticsUrl();
                as.ad_show_params = sentence.getAdStatShowParams();
                as.ad_click_params = sentence.getAdStatClickParams();
                avatarSentences.add(as);
            }
        }
        return avatarSentences;
    }
	
	private AvatarClothing convertClothing(Clothing clothing, long commonId) {
        AvatarClothing ac = new AvatarClothing();
        ac.position = MojiAdPosition.POS_AVATAR_CLOTHING;
        ac.id = commonId;
        ac.image_info = convertImageInfo(clothing.getImageInfo());
        ac.show_statics_url = clothing.getShowStaticsUrl();
        ac.ad_show_params = clothing.getAdStatShowParams();
        return ac;
    }

    private AvatarProperty convertProperty(Property property, long commonId) {
        AvatarProperty ap = new AvatarProperty();
        ap.position = MojiAdPosition.POS_AVATAR_PROPERTY;
        ap.id = commonId;
        ap.click_x = property.getClickX();
        ap.click_y = property.getClickY();
        ap.click_w = property.getClickW();
        ap.click_h = property.getClickH();
        ap.skip_url = property.getSkipUrl();
        ap.skip_type = convertSkipType(property.getSkipType());
        ap.image_info = convertImageInfo(property.getImageInfo());
        ap.img_x = property.getImgX();
        ap.img_y = property.getImgY();
        ap.image_level = convertImageLevel(property.getImageLevel());
        ap.click_statics_url = property.getClickStaticsUrl();
        ap.show_statics_url = property.getShowStaticsUrl();
        ap.ad_show_params = property.getAdStatShowParams();
        ap.ad_click_params = property.getAdStatClickParams();
        return ap;
    }
	
	/**
	 * LEVEL_BOTTOM maps to the bottom level; LEVEL_TOP and any other value map to LEVEL_TOP.
	 */
	public AvatarImageLevel convertImageLevel(ImageLevel imageLevel) {
        AvatarImageLevel result;
        switch (imageLevel) {
            case LEVEL_BOTTOM:
                result = AvatarImageLevel.LEVEL_BOTTOM;
                break;
            case LEVEL_TOP:
                result = AvatarImageLevel.LEVEL_TOP;
                break;
            default:
                result = AvatarImageLevel.LEVEL_TOP;
                break;
        }
        return result;
    }

}
