/*
 * Displays a weather avatar image with tappable prop and guide images over it, and sizes and lays
 * out those children from rectangles it computes. setAvatarData may defer itself through the
 * handler while Gl.sAvataCheckDone is unset. When the data's MD5 key or the avatar id has changed,
 * it rebuilds the children and hands loading to a two-thread executor. onAvatarFileReady then
 * picks an ad draw task, a normal draw task or the default image. showAvatarBitmap sets the bitmap
 * and posts message 0, so applyAvatarRect runs on the handler thread. That step merges the
 * cut-point and assist rectangles, scales them to avatarHeight and stores them as child tags,
 * which onMeasure, onLayout, onTouch and hideAd then read. The retry counter is static, so every
 * instance shares it.
 */
package com.dradenix.mjweather.view.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.avatar.AdAvatar;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.event.AvatarChangeEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.FixUrlUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarView extends ViewGroup implements View.OnTouchListener {
	private static final String TAG = "AvatarView";
	/**
	 * Shared by all instances and by handler message 2, and reset to 0 only once setAvatarData
	 * goes ahead. The post-increment test allows three deferrals: the counts 0, 1 and 2 pass, and
	 * 3 fails, so the wait lasts at most about 6000 ms.
	 */
	private static int avatarCheckRetries = 0;
	private static final int CHECK_RETRIES = 3;
	/**
	 * Compared with Gl.getUsingAvatarID() to detect an avatar switch. It starts at 0.
	 */
	int usingAvatarId;// 当前使用的形象ID
	Context context;
	ImageView avatarImageView;
	ImageView clickImageView;
	/**
	 * Built on the thread that constructs the view. Message 0 applies a rect, message 1 posts
	 * AvatarChangeEvent, and message 2 retries pending data.
	 */
	AvatarHandler handler = new AvatarHandler(this);
    private boolean allowUpdate = true;
	int layerCursor = 0;
	int assistCursor = 0;
	private OnAvatarClickListener clickListener;
	private CityWeatherInfo cityWeatherInfo;
	private int cityId;
    /**
     * 为天气广告服务
     */
    private AdAvatar adAvatar;
	/**
	 * Makes the next proceeding setAvatarData reload even when the key is unchanged. It is cleared
	 * right after that reload starts.
	 */
	private boolean forceUpdate = false;
	/**
	 * Null until showAvatarBitmap sets it to normal. Null or normal both route clicks to
	 * onNormalAvatarClick.
	 */
	AvatarState avatarState;
	/**
	 * The load thread, the draw tasks and the bitmap load tasks all share this pool.
	 */
	Executor executor;
	/**
	 * When non-null, it alone sets the measured size. It is written by applyAvatarRect and, for
	 * the default image, by BitmapLoadTask on a pool thread.
	 */
	AdRect avatarRect;

	/**
	 * Target pixel height; every rect is scaled so that the avatar's height equals this.
	 */
	private int avatarHeight;// 需要减去40个dip

	public AvatarView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// At density 2.0, the 40 dp subtracted here come to 80 px.
		avatarHeight = (int) (ResUtil.getDimension2(R.dimen.avatar_height) - dpToPx(40f));
		avatarImageView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		avatarImageView.setLayoutParams(lp);
		avatarImageView.setAdjustViewBounds(true);
		// Added first, so the click overlay added next draws above it.
		addView(avatarImageView);

		clickImageView = new ImageView(context);
		clickImageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		clickImageView.setAdjustViewBounds(true);
		addView(clickImageView);

		setOnTouchListener(this);

		// Each AvatarView creates its own pool, which runs at most two loads at once.
		executor = Executors.newFixedThreadPool(2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no avatarRect yet, the width falls back to half the height while the image is
		// unmeasured. For example, avatarHeight 400 with width 0 gives 200x400.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		if (avatarRect == null) {
			int widepixel = avatarImageView.getMeasuredWidth();
			setMeasuredDimension(widepixel == 0 ? avatarHeight / 2 : widepixel, avatarHeight);
		} else {
			setMeasuredDimension(avatarRect.width(), avatarRect.height());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A child is placed only if its tag holds an AdRect in this view's coordinates. Untagged
		// children get no layout call here.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			AdRect childRect = (AdRect) child.getTag();
			if (childRect != null) {
				child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
			}
		}
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Returning true with the switch off or no listener still consumes every touch, so nothing
		// reaches views beneath.
		if (!Gl.getAvatarSwitchState() || clickListener == null) {
			return true;
		}
		AdRect rect;
		boolean clicked;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 先查找是否按在引导/道具上
				clicked = false;
				// Event coordinates and dstRect share this view's space, because applyAvatarRect
				// offset and scaled dstRect. The first assist hit wins.
				for (AssistDataEntity resP : assistEntities) {
					rect = resP.dstRect;
					clicked = rect.contains((int) event.getX(), (int) event.getY());
					if (clicked) {
						if (resP.imageView != null) {
							resP.imageView.setImageResource(R.drawable.avatar_click_pressed);
						}
						break;
					}
				}
				if (!clicked) {
					clickImageView.setImageResource(R.drawable.avatar_click_pressed);
				}
				break;
			// There is no movement check: any UP outside every assist counts as an avatar click,
			// even after the finger moved.
			case MotionEvent.ACTION_UP:
				clickImageView.setImageResource(R.drawable.clear);
				clicked = false;
				for (AssistDataEntity resP : assistEntities) {
					rect = resP.dstRect;
					clicked = rect.contains((int) event.getX(), (int) event.getY());
					if (clicked) {
						if (resP.imageView != null) {
							resP.imageView.setImageResource(R.drawable.clear);
						}
						onAssistClick(resP.assist);
						break;
					}
				}
				if (!clicked) {
					onAvatarClick();
				}
				break;
			// Resets all pressed images without firing a click. Other actions, such as MOVE,
			// change nothing.
			case MotionEvent.ACTION_CANCEL:
				clickImageView.setImageResource(R.drawable.clear);
				for (AssistDataEntity resP : assistEntities) {
					if (resP.imageView != null) {
						resP.imageView.setImageResource(R.drawable.clear);
					}
				}
				break;
		}
		return true;
	}

	private void onAssistClick(final WeatherAvatarInfo.Assist item) {
        // In ad mode only the property click is recorded. Otherwise the prop click is logged under
        // "avatarId-itemId".
        if (NewAdUtil.shouldShowAd()) {
            if (adAvatar != null && adAvatar.property != null) {
                AdRecord.getInstance().recordClick(adAvatar.property);
            }
        } else {
            long itemId = 0;
            try {
                // A non-numeric id leaves itemId at 0 for the real-time parameters.
                itemId = Long.parseLong(item.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.WEATHER_AVATAR_PROP_CLICK,
                    usingAvatarId + "-" + item.id,
                    new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, item.callback).setRTParams(11, itemId, RT_EVENT_TYPE.CLICK,
                            1));
        }
        String url = FixUrlUtil.fillWeatherPlaceholders(item.url);
        // clickListener cannot be null here, because onTouch returns early without it.
        clickListener.onAssistUrlClick(url, item.skipType);
    }

	private void onAvatarClick() {
		// Shadows the field, so the logged id is the current global one, even if a reload is still
		// pending.
		int usingAvatarId = Gl.getUsingAvatarID();
		EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AVATAR_CLICK,
                "" + usingAvatarId, new EventParams().setRTParams(10, usingAvatarId, RT_EVENT_TYPE.CLICK, 1));
        if (NewAdUtil.shouldShowAd()) {
            if (adAvatar != null && adAvatar.clothing != null) {
                AdRecord.getInstance().recordClick(adAvatar.clothing);
            }
        } else {
            // Logs the first ad layer's clickCallback, guarded against each missing level.
            if (cityWeatherInfo != null && cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null
                    && cityWeatherInfo.mAdvertisement.avatar.layers != null && !cityWeatherInfo.mAdvertisement.avatar.layers.isEmpty()) {
                String clickUrl = cityWeatherInfo.mAdvertisement.avatar.layers.get(0).clickCallback;
                EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_AD_CLICK, clickUrl);
            }
        }
        if (AvatarState.defaultState == avatarState) {
			clickListener.onDefaultAvatarClick();
		} else {
			clickListener.onNormalAvatarClick();
		}
	}

	public Drawable getAvatarDrawable() {
		return avatarImageView.getDrawable();
	}

	public void setOnClickListener(final OnAvatarClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Reloads only when the global avatar id differs from usingAvatarId. It rebuilds the child
	 * list down to the two base views and shows the default image. When the switch is on but
	 * setAvatarData has never run, cityWeatherInfo is null and nothing happens.
	 */
	public void refreshAvatar() {
		if (Gl.getAvatarSwitchState() && cityWeatherInfo != null) {
			if (getVisibility() == GONE) {
				setVisibility(VISIBLE);
			}
			// 切换时需要加载默认形象
			// 未切换时已经加载了形象,单纯setVisible,则无需加载
			if (usingAvatarId != Gl.getUsingAvatarID()) {
				usingAvatarId = Gl.getUsingAvatarID();
				assistEntities.clear();
				removeAllViews();
				addView(avatarImageView);
				addView(clickImageView);
				layerCursor = 0;
				assistCursor = 0;
				loadDefaultAvatar();
			}
		} else if (!Gl.getAvatarSwitchState()) {
			setVisibility(GONE);
		}
	}

    public void enableUpdate() {
        allowUpdate = true;
    }

    public void disableUpdate() {
        allowUpdate = false;
    }

	/** The city weather the avatar shows, or null before setAvatarData. */
	public CityWeatherInfo getData() {
		return cityWeatherInfo;
	}

	public AvatarState getAvatarState() {
		return avatarState;
	}

	/**
	 * 设置形象数据，形象检测未完成时延迟重试
	 */
	public void setAvatarData(@NonNull final CityWeatherInfo cityWeatherInfo, final AdAvatar adAvatar, final int cityID) {
		if (Gl.getAvatarSwitchState()) {
			// 形象检测未完成时每2000ms重试一次，最多3次
			if (!Gl.sAvataCheckDone.get() && avatarCheckRetries++ < CHECK_RETRIES) {
				MojiLog.debug("--avatar", "AvatarCheck unfinished and checking time is: " + avatarCheckRetries + " wait for it");
				Message message = handler.obtainMessage(2);
				message.obj = new PendingAvatarData(cityWeatherInfo, adAvatar, cityID);
				handler.sendMessageDelayed(message, 2000);
			} else {
				MojiLog.debug("--avatar", "start setting avatarData checking time is: " + avatarCheckRetries);
				avatarCheckRetries = 0;
                // Show events are recorded on every proceeding call, even when the unchanged data
                // skips the reload below.
                if (NewAdUtil.shouldShowAd()) {
                    if (adAvatar != null && adAvatar.clothing != null) {
                        AdRecord.getInstance().recordShow(adAvatar.clothing);
                    }
                    if (adAvatar != null && adAvatar.property != null) {
                        AdRecord.getInstance().recordShow(adAvatar.property);
                    }
                } else {
                    if (cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null
                            && cityWeatherInfo.mAdvertisement.avatar.layers != null && !cityWeatherInfo.mAdvertisement.avatar.layers.isEmpty()) {
                        String clickUrl = cityWeatherInfo.mAdvertisement.avatar.layers.get(0).callback;
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_AD_SHOW, clickUrl);
                    }
                }
                setVisibility(VISIBLE);

                // isAvatarChanged is the first operand, so it always runs and always refreshes
                // cityDataKey, which getAvatarCacheFile depends on.
                if (isAvatarChanged(cityWeatherInfo) || this.cityWeatherInfo == null || forceUpdate || usingAvatarId != Gl.getUsingAvatarID()) {
                    this.cityWeatherInfo = cityWeatherInfo;
                    this.adAvatar = adAvatar;
                    this.cityId = cityWeatherInfo.m_cityID;
                    usingAvatarId = Gl.getUsingAvatarID();
                    assistEntities.clear();
                    // Removing all children drops the assist views from earlier loads. The same
                    // two base ImageViews return, still carrying their previous tags until a new
                    // rect is applied.
                    removeAllViews();
                    addView(avatarImageView);
                    addView(clickImageView);
                    // Loading is asynchronous, so forceUpdate is cleared before the image arrives.
                    loadAvatarData(cityWeatherInfo);
                    forceUpdate = false;
                }
			}

		} else {
			// The base views are removed as well and come back only through a reload in
			// setAvatarData or refreshAvatar.
			setVisibility(GONE);
			removeAllViews();
			assistEntities.clear();
		}
	}

	public void setForceUpdate(final boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	void loadAvatarData(final CityWeatherInfo cityWeatherInfo) {
		AvatarLoadThread avatarLoadThread = new AvatarLoadThread(this,cityWeatherInfo);
		executor.execute(avatarLoadThread);
	}
	
	/**
	 * Sources are tried in order: a matching ad avatar, then avatar data for the current id, then
	 * the local default. The checks read the field, which setAvatarData assigns before it loads.
	 */
	void onAvatarFileReady(CityWeatherInfo cityWeatherInfo, File cacheFile) {
		if (isAdAvatarReady()) {// 广告形象
			downloadAdAvatar(cityWeatherInfo.mAdvertisement.avatar, cacheFile);
		} else if (isAvatarDataCurrent()) {// 当前形象配置文件
			downloadAvatarData(cityWeatherInfo.mAvatarData, cacheFile);
		} else {// 本地默认图片
			loadDefaultAvatar();
		}
	}
	
	/**
	 * 检查广告数据中是否有效的形象图片数据
	 */
	private boolean isAdAvatarReady() {
		// Needs the ad avatar id to equal usingAvatarId and the first layer code to start with
		// "http".
		return cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null
				&& usingAvatarId == (cityWeatherInfo.mAdvertisement.avatar.avatarId)
				&& cityWeatherInfo.mAdvertisement.avatar.layers != null
				&& !cityWeatherInfo.mAdvertisement.avatar.layers.isEmpty()
				&& cityWeatherInfo.mAdvertisement.avatar.layers.get(0).code.startsWith("http");
	}
	
	/**
	 * 检查形象配置文件是否属于当前形象
	 * true: 配置文件属于当前形象
	 * false: 不属于
	 */
	private boolean isAvatarDataCurrent() {
		return cityWeatherInfo.mAvatarData != null && usingAvatarId == cityWeatherInfo.mAvatarData.avatarId;
	}
	
	private void downloadAdAvatar(WeatherAvatarInfo avatarInfo, File cacheFile) {
		// Both draw tasks receive the cache path from getAvatarCacheFile, so the file name follows
		// cityDataKey.
		new AdAvatarDrawTask(this, avatarInfo, cityId, cacheFile.getAbsolutePath()).executeOnExecutor(executor);
	}
	
	private void downloadAvatarData(WeatherAvatarInfo avatarInfo, File cacheFile) {
		new NormalAvatarDrawTask(this, avatarInfo, cityId, cacheFile.getAbsolutePath()).executeOnExecutor(executor);
	}
	
	final void loadDefaultAvatar() {
		// With prefix "p1", the path is the root plus "avatarp1/p1_default.png". The
		// "_default.png" suffix is what makes decodeBitmap set avatarRect.
		final String avatarImagePath = AvatarImageUtil.avatarRootDir + "avatar" + Gl.getUsingAvatarPrefix() + "/" + Gl.getUsingAvatarPrefix() + "_default.png";
		if (FileUtil.fileExists(avatarImagePath)) {
			new BitmapLoadTask(new DefaultAvatarLoadCallback(this)).executeOnExecutor(executor, new String[]{avatarImagePath});
		} else {
			prepareAvatarImages();
		}
	}
	
	/**
	 * If the avatar is missing, it falls back to the official avatar and posts AvatarChangeEvent
	 * 2500 ms later. Otherwise no image is shown.
	 */
	private void prepareAvatarImages() {
		if (AvatarImageUtil.isUsingAvatarMissing(Gl.getUsingAvatarID())) {
			AvatarImageUtil.resetToOfficialAvatar();
			AvatarImageUtil.preloadUsingAvatar();
			handler.sendEmptyMessageDelayed(1, 2500L);
		}
	}
	
	/**
	 * Invalid bitmaps are ignored. The cut point is read before the bitmap is set, and its
	 * application is deferred to message 0 on the handler thread.
	 */
	void showAvatarBitmap(Bitmap cacheBmp) {
		try {
			if (!BitmapUtil.isInvalid(cacheBmp) && avatarImageView != null) {
				avatarImageView.setVisibility(View.VISIBLE);
                int avatarID = Gl.getUsingAvatarID();
                EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AVATAR_SHOW,
                        "" + avatarID, new EventParams().setRTParams(10, avatarID, RT_EVENT_TYPE.SHOW, 1));
				final AdRect cutPointRect = loadCutPointRect();
				avatarImageView.setImageBitmap(cacheBmp);
				avatarState = AvatarState.normal;
				final Message msg = handler.obtainMessage();
				msg.obj = cutPointRect;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			MojiLog.error("AvatarView", e);
		}
	}
	
	/**
	 * With no stored cut point, nothing changes: the old avatarRect and child tags stay. If
	 * avatarHeight is 400 and the merged height is 800, the ratio is 0.5 and every rect is halved.
	 */
	private void applyAvatarRect(AdRect cutPointRect) {
		AdRect avatarTarget = computeAvatarRect(cutPointRect);
		if (avatarTarget != null && cutPointRect != null) {
			float ratio = (float) avatarHeight / avatarTarget.height();
			avatarTarget.scaleRoundIn(ratio);
			cutPointRect.scaleRoundIn(ratio);
			this.avatarRect = avatarTarget;
			avatarImageView.setTag(cutPointRect);
			clickImageView.setTag(getClickImageRect(cutPointRect));
			// Assist entities come only from ad data, since computeAvatarRect fills them only when
			// hasAssistData holds.
			if (cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null) {
				for (AssistDataEntity assistData : assistEntities) {
					assistData.srcRect.scaleRoundIn(ratio);
					assistData.dstRect.scaleRoundIn(ratio);
					loadAssistImage(assistData);
				}
			}
			requestLayout();
		}
	}
	
	/**
	 * The image is requested at the scaled srcRect size. The listener receives that rect together
	 * with the entity.
	 */
	private void loadAssistImage(AssistDataEntity assistData) {
		WeatherAvatarInfo.Assist assist = assistData.assist;
		AdRect newRect = assistData.srcRect;
		ImageSize mImageSize = new ImageSize(newRect.width(), newRect.height());
		ImageLoader.getInstance().loadImage(assist.image, mImageSize, new AssistImageLoadListener(this, newRect, assist, assistData));
	}

    /**
     * An assist view is recognised by a tag that equals some srcRect. The two base views change
     * only if their rect happens to equal one.
     */
    public void hideAd(boolean isHidden) {
        // 隐藏/显示广告的引导/道具
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                AdRect tag = null;
                try {
                    // The catch covers a tag that is not an AdRect.
                    tag = (AdRect) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tag != null) {
                    boolean isAssist = isAssistRect(tag);
                    if (isAssist) {
                        view.setVisibility(isHidden ? INVISIBLE : VISIBLE);
                    }
                }
            }
        }
    }
	
	private boolean isAssistRect(AdRect rect) {
		boolean isAssistRect = false;
		for (AssistDataEntity entity : assistEntities) {
			if (entity.srcRect.equals(rect)) {
				isAssistRect = true;
				break;
			}
		}
		return isAssistRect;
	}
	
	public void setAvatarImageDrawable(Drawable drawable) {
		avatarImageView.setImageDrawable(drawable);
	}
	
	/**
	 * Rebuilt by computeAvatarRect and read by onTouch, hideAd and applyAvatarRect. Reloads and
	 * switch-off clear it.
	 */
	private List<AssistDataEntity> assistEntities = new ArrayList<AssistDataEntity>();
	private String cityDataKey = "";// 形象数据的MD5，变化时才设置新值
	
	/**
	 * isChanged actually holds equality. The method returns true only for a new key, and stores
	 * that key as a side effect.
	 */
	private boolean isAvatarChanged(CityWeatherInfo data) {
		String newKey = buildAvatarKey(data);
		boolean isChanged = cityDataKey.equals(newKey);
		if (!isChanged) {
			cityDataKey = newKey;
		}
		return !isChanged;
	}
	
	/**
	 * Concatenates the city id, the layer codes other than "-1" from the avatar and ad data, and
	 * each assist's setting and image, then hashes the result. Null data yields an empty key,
	 * which returns cityDataKey, so no change is reported.
	 */
	private String buildAvatarKey(CityWeatherInfo cityWeatherInfo) {
		StringBuilder key = new StringBuilder();
		if (cityWeatherInfo != null) {
			key.append(cityWeatherInfo.m_cityID);
			//形象数据的形象信息
			if (cityWeatherInfo.mAvatarData != null && cityWeatherInfo.mAvatarData.layers != null) {
				for (WeatherAvatarInfo.Layer layer : cityWeatherInfo.mAvatarData.layers) {
					if (!"-1".equals(layer.code)) {
						key.append(layer.code);
					}
				}
			}
			if (cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null) {
				//广告形象的装备
				List<WeatherAvatarInfo.Layer> list = cityWeatherInfo.mAdvertisement.avatar.layers;
				if (list != null && !list.isEmpty()) {
					for (WeatherAvatarInfo.Layer layer : list) {
						if (!"-1".equals(layer.code)) {
							key.append(layer.code);
						}
					}
				}
				if (cityWeatherInfo.mAdvertisement.avatar.mAssistArr != null) {
					//广告形象的引导与道具
					for (WeatherAvatarInfo.Assist assist : cityWeatherInfo.mAdvertisement.avatar.mAssistArr) {
						key.append(assist.setting);
						key.append(assist.image);
					}
				}
			}
		}
		return key.length() > 0 ? MD5Util.md5(key.toString()) : cityDataKey;
	}
	
	/**
	 * For avatar id 5, this gives the cache dir plus "avatar_a5_<key>.png". It relies on
	 * isAvatarChanged having updated cityDataKey first.
	 */
	final File getAvatarCacheFile() {
		StringBuilder sb = new StringBuilder(SkinUtil.sUgcImgCacheDir);
		sb.append("avatar_a").append(usingAvatarId).append("_").append(cityDataKey).append(".png");
		return new File(sb.toString());
	}
	
	/**
	 * 根据引导/道具获取默认切图位置对应的矩形
	 */
	private AdRect computeAvatarRect(AdRect src) {
		assistEntities.clear();
		if (src != null) {
			AdRect avatarRect = new AdRect();
			avatarRect.set(src);
			if (hasAssistData()) {
				for (WeatherAvatarInfo.Assist assist : cityWeatherInfo.mAdvertisement.avatar.mAssistArr) {// 累加所有引导的显示区域
					if (!TextUtils.isEmpty(assist.setting)) {
						AssistDataEntity assistData = new AssistDataEntity(assist);
						
						try {
							// 第1步：获取图片显示区域，并合并范围
							JSONObject jsonObject = new JSONObject(assist.setting);
							// A missing "hot" or "img" throws JSONException and the assist is
							// skipped. However, if only "img" is missing, the union has already
							// grown by the hot rect. optInt gives 0 for absent keys.
							JSONObject hotItem = jsonObject.getJSONObject("hot");
							int x = hotItem.optInt("x");
							int y = hotItem.optInt("y");
							int w = hotItem.optInt("w");
							int h = hotItem.optInt("h");
							assistData.dstRect = new AdRect(x, y, x + w, y + h);
							avatarRect.left = Math.min(x, avatarRect.left);
							avatarRect.top = Math.min(y, avatarRect.top);
							avatarRect.right = Math.max(x + w, avatarRect.right);
							avatarRect.bottom = Math.max(y + h, avatarRect.bottom);
							//第2步：获取原始图的尺寸，并合并范围
							JSONObject imgItem = jsonObject.getJSONObject("img");
							int ratio = imgItem.optInt("up");
							int rx = imgItem.optInt("x");
							int ry = imgItem.optInt("y");
							int rw = imgItem.optInt("w");
							int rh = imgItem.optInt("h");
							assistData.srcRect = new AdRect(rx, ry, rx + rw, ry + rh);
							// The "up" value is kept as the source rect's zOrder.
							assistData.srcRect.zOrder = ratio;
							avatarRect.left = Math.min(rx, avatarRect.left);
							avatarRect.top = Math.min(ry, avatarRect.top);
							avatarRect.right = Math.max(rx + rw, avatarRect.right);
							avatarRect.bottom = Math.max(ry + rh, avatarRect.bottom);
							
							assistEntities.add(assistData);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			int detalX = -avatarRect.left;
			int detalY = -avatarRect.top;
			
			src.offset(detalX, detalY);
			for (AssistDataEntity item : assistEntities) {
				item.dstRect.offset(detalX, detalY);
				item.srcRect.offset(detalX, detalY);
			}
			
			avatarRect.offset(detalX, detalY);
			return avatarRect;
		}
		return src;
	}
	
	private boolean hasAssistData() {
		return cityWeatherInfo.mAdvertisement != null && cityWeatherInfo.mAdvertisement.avatar != null
				&& cityWeatherInfo.mAdvertisement.avatar.mAssistArr != null;
	}
	
	/**
	 * 点击的地方-不同avatar不同城市对应不同的cutpoint
	 * key: "cut_point_" + cityid + "_" + 形象前缀
	 */
	final AdRect loadCutPointRect() {
		// The value is stored as "x-y-w-h" per city and avatar prefix. For example,
		// "10-20-100-200" gives (10,20,110,220). An empty value or "0-0-0-0" yields null.
		String cutPoint = MojiSharedPref.getInstance().getString("cut_point_" + cityId + "_" + Gl.getUsingAvatarPrefix(), "");
		final AdRect rect;
		if (TextUtils.isEmpty(cutPoint) || "0-0-0-0".equals(cutPoint)) {
			rect = null;
		} else {
			String[] aryPoint = cutPoint.split("-");
			int x = Integer.parseInt(aryPoint[0]);
			int y = Integer.parseInt(aryPoint[1]);
			int w = Integer.parseInt(aryPoint[2]) + x;
			int h = Integer.parseInt(aryPoint[3]) + y;
			rect = new AdRect(x, y, w, h);
		}
		return rect;
	}

	/**
	 * dp转pixel像素
	 */
	public int dpToPx(final float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: at density 1.5, 40 dp gives 60.5, which becomes 60.
		return (int) (dpValue * scale + 0.5f);
	}
	
	final AdRect getClickImageRect(AdRect cutPoint) {
		// 顶部留出1/5高度,左右留白20dp
		int dp20 = UiUtil.dpToPx(20);
		// For cut (0,0,200,400) at density 2.0, this gives (40,80,160,400).
		return new AdRect(cutPoint.left + dp20, cutPoint.top + cutPoint.height() / 5, cutPoint.right - dp20, cutPoint.bottom);
	}
	
	public enum AvatarState {
		normal, defaultState
	}
	
	/**
	 * Holds the view weakly, so messages that arrive after it is collected do nothing.
	 */
	static class AvatarHandler extends Handler {
		WeakReference<AvatarView> viewRef = null;
		
		protected AvatarHandler(AvatarView instance) {
			this.viewRef = new WeakReference<>(instance);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					AvatarView instancePend = viewRef.get();
					if (instancePend != null) {
						instancePend.applyAvatarRect((AdRect) msg.obj);
					}
					break;
				case 1:
                    EventBus.getDefault().post(new AvatarChangeEvent());
                    break;
				case 2:
					// Uses the same retry rule as setAvatarData. When the wait ends, it re-enters
					// setAvatarData, which checks again, resets the counter and then proceeds.
					if (!Gl.sAvataCheckDone.get() && avatarCheckRetries++ < CHECK_RETRIES) {
						MojiLog.debug("--avatar", "avatar check unfinished in handler checking time is: " + avatarCheckRetries);
						Message message = obtainMessage(2);
						message.obj = msg.obj;
						sendMessageDelayed(message, 2000);
					} else {
						MojiLog.debug("--avatar", "start set AvatarData in handler checking time is: " + avatarCheckRetries);
						if (msg.obj != null && msg.obj instanceof PendingAvatarData) {
							AvatarView instance = viewRef.get();
							if(instance!=null){
								PendingAvatarData pendingAvatarData = (PendingAvatarData) msg.obj;
								instance.setAvatarData(pendingAvatarData.cityWeatherInfo, pendingAvatarData.adAvatar, pendingAvatarData.cityId);
								// The pending holder's references are cleared after delivery.
								pendingAvatarData.cityWeatherInfo = null;
								pendingAvatarData.adAvatar = null;
							}
						}
					}
					break;
			}
		}
	}
	
	public interface OnAvatarClickListener {
		void onAssistUrlClick(String url, int skipType);
		void onDefaultAvatarClick();
		void onNormalAvatarClick();
	}
	
	interface LoadCallback {
		void onLoadingSuccess(Bitmap result);
		void onLoadFailed();
	}
	
	/**
	 * An inner class: decoding the default image writes the outer avatarRect from a pool thread.
	 */
	class BitmapLoadTask extends MojiAsyncTask<Object, Void, Bitmap> {
		private LoadCallback callback;
		
		public BitmapLoadTask(LoadCallback callback) {
			this.callback = callback;
		}
		
		@Override
		protected Bitmap doInBackground(Object[] params) {
			return decodeBitmap((String[]) params);
		}
		
		protected Bitmap decodeBitmap(String... params) {
			Bitmap bitmap = null;
			if (params != null && params.length > 0 && Util.isFileAvailable(params[0])) {
				try {
					bitmap = BitmapFactory.decodeFile(params[0]);
					if (params[0].contains("_default.png") && bitmap != null) {
						// 默认形象的点击区域为整张图
						avatarRect = new AdRect(0, 0, bitmap.getWidth() * avatarHeight / bitmap.getHeight(), avatarHeight);
					}
				} catch (Exception e) {
					MojiLog.error(TAG, e);
				} catch (OutOfMemoryError e) {
					MojiLog.error(TAG, e);
					System.gc();
				}
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			onBitmapLoaded(result);
		}
		
		protected void onBitmapLoaded(Bitmap bitmap) {
			// Null, recycled or zero-width results go to onLoadFailed.
			if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0) {
				if (callback != null) {
					callback.onLoadFailed();
				}
			} else if (callback != null) {
				callback.onLoadingSuccess(bitmap);
			}
		}
	}
	
	/**
	 * Carries setAvatarData's arguments between delayed retries. setAvatarData itself takes the
	 * city id from cityWeatherInfo.m_cityID.
	 */
	private class PendingAvatarData {
		public CityWeatherInfo cityWeatherInfo;
		public AdAvatar adAvatar;
		public int cityId;
		
		public PendingAvatarData(CityWeatherInfo cityWeatherInfo, AdAvatar adAvatar, int cityID) {
			this.cityWeatherInfo = cityWeatherInfo;
			this.adAvatar = adAvatar;
			this.cityId = cityID;
		}
	}
}
