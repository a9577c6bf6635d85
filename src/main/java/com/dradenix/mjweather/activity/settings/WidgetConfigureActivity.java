/*
 * Lets the user choose a skin for a home-screen widget of one size by showing a preview of each
 * installed skin in a cover-flow strip that stays in step with a full-size pager, drawn over the
 * device wallpaper. initArgs sets the widget size, and initData computes preview sizes and starts
 * LoadPreviewTask on a pool thread. That task builds the two ORG previews from drawable resources
 * and reuses cached preview PNGs. For any other skin it switches the active skin, starts a widget
 * render, and receives the result in widgetConfigured, with a one-slot queue allowing only one
 * render at a time. Results reach the UI thread through RefreshImagesThread, and Apply saves the
 * background choice and reloads the chosen skin on a worker thread before finishing with
 * RESULT_OK.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.MyViewPager;
import com.dradenix.mjweather.view.fancycoverflow.FancyCoverFlow;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJWidgetManager;
import com.dradenix.mjweather.widget.WidgetConfigFlowAdapter;
import com.dradenix.mjweather.widget.WidgetConfigImageInfo;
import com.dradenix.mjweather.widget.WidgetConfigListener;
import com.dradenix.mjweather.widget.WidgetConfigPagerAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves as listener for both buttons, for cover-flow clicks and selections and for pager page
 * changes, so the handlers below keep the strip and the pager on the same index in both
 * directions.
 */
public class WidgetConfigureActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Base name of preview image files; getPreviewPath appends a size suffix and an optional .bkg
	 * marker, giving for example trans_widget_preview.4x2.bkg.png.
	 */
	public static final String TRANS_WIDGET_PREIVEW = "trans_widget_preview";

	/**
	 * Names of files in the app's files directory that widgetConfigured copies into a skin's
	 * preview path after a render, one per widget size; each is deleted after copying.
	 */
	public static final String TIME_FILE_NAME_41 = "time_41.png";
	public static final String TIME_FILE_NAME_42 = "time_42.png";
	public static final String TIME_FILE_NAME_52 = "time_52.png";
	public static final String TIME_FILE_NAME_51 = "time_51.png";

	private Button applyButton;
	private Button moreButton;
	private ImageView backgroundView;
	private LinearLayout loadingLayout;

	WidgetConfigPagerAdapter pagerAdapter;
	WidgetConfigFlowAdapter flowAdapter;
	MyViewPager previewPager;
	FancyCoverFlow coverFlow;

	EWidgetSize widgetSize;
	private List<SkinItem> skinItems;
	private int appWidgetId;
	private int screenWidth;
	private int thumbWidth;
	private int thumbHeight;
	private int previewWidth;
	/**
	 * Height-to-width ratio of a preview for the current widget size, set by computeSizes and also
	 * used by createPreviewBitmap to pad resource images.
	 */
	private double scaleRatio = 0.5;
	/**
	 * -1 means nothing has been selected yet; otherwise it indexes previewInfos and previewItems.
	 */
	int selectedIndex = -1;

	/**
	 * The adapters display previewInfos, while the loading task appends to loadedInfos and
	 * loadedItems in step; RefreshImagesThread copies both over, so previewInfos ends up one entry
	 * longer than previewItems because of its trailing empty entry.
	 */
	List<WidgetConfigImageInfo> previewInfos;
	List<WidgetConfigImageInfo> loadedInfos;
	List<SkinItem> previewItems = new ArrayList<SkinItem>();
	List<SkinItem> loadedItems;
	/**
	 * previewsLoading is true while LoadPreviewTask runs; reloadPending records that onResume
	 * wanted a reload during that time, and onPostExecute performs it.
	 */
	private boolean previewsLoading = false;
	private boolean reloadPending = false;

	/**
	 * Read from the loading thread and the render callback to stop work once onDestroy has run,
	 * hence volatile.
	 */
	private volatile boolean active = false;
	private boolean finished = false;
	/**
	 * justCreated makes the first onResume after onCreate skip the reload check; selectionEnabled
	 * turns the selection handlers off while previews load.
	 */
	private boolean justCreated = false;
	private boolean selectionEnabled = true;
	private boolean selfInvoked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		active = true;
		justCreated = true;
		// Paired with the unregister in onDestroy; lets onEventMainThread receive skin shop events
		// while the activity exists.
		EventBus.getDefault().register(this);
		List<String> dirList = SkinUtil.getSkinDirList();
		// ORG is removed from the directory list because resetSkinItems always adds its two
		// variants itself.
		dirList.remove("ORG");
		resetSkinItems(dirList);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWindow() {
		if (finished) return;
		setContentView(R.layout.activity_widget_configure);
	}

	@Override
	protected void initView() {
		if (finished) return;
		backgroundView = (ImageView) findViewById(R.id.iv_widget_config_bg);
		previewPager = (MyViewPager) findViewById(R.id.vp_widget_preview);
		coverFlow = (FancyCoverFlow) findViewById(R.id.fcf_widget_choose);
		moreButton = (Button) findViewById(R.id.btn_widget_more);
		applyButton = (Button) findViewById(R.id.btn_widget_apply);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_widget_preview_loading);
		loadWallpaperBackground();
	}

	@Override
	protected void initEvent() {
		if (finished) return;
		moreButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		coverFlow.setOnItemClickListener(this);
		coverFlow.setOnItemSelectedListener(this);
		previewPager.addOnPageChangeListener(this);
	}

	@Override
	protected void initData() {
		if (finished) return;
		EventManager.getInstance().logEvent(EVENT_TAG.WIDGETFASTADD_SHOW);
		computeSizes();
		previewInfos = new ArrayList<>();
		loadWidgetImages();
		loadPreviews();
	}

	@Override
	protected void initArgs() {
		super.initArgs();
		if (finished) return;
		Intent intent = getIntent();
		if (intent == null) return;
		// Self-invoked launches have no widget id, so the size comes from the widgetSize extra
		// instead of the widget's provider.
		selfInvoked = intent.getBooleanExtra("isSelfInvoke", false);
		if (selfInvoked) {
			appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
			widgetSize = parseWidgetSize(intent.getStringExtra("widgetSize"));
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				widgetSize = getSizeByWidgetId(appWidgetId);
				// Setting RESULT_OK up front means leaving with back still reports success to the
				// host; the platform removes a widget whose configuration result is canceled.
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				setResult(RESULT_OK, resultValue);
			}
		}
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
	}

	final void notifyAdapters() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
		if (flowAdapter != null) {
			flowAdapter.notifyDataSetChanged();
		}
	}

	private void loadWidgetImages() {
		new WidgetImageLoadTask(this).executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	@Override
	protected void onResume() {
		// The size check runs only on resumes after the first one. While a load is in progress, a
		// size mismatch between skinItems and the current directory list is only recorded in
		// reloadPending; otherwise the mismatch rebuilds the list and restarts loading at once.
		if (!justCreated) {
			int prevCount = skinItems.size();
			List<String> dirs = SkinUtil.getSkinDirList();
			dirs.remove("ORG");
			reloadPending = previewsLoading && prevCount != dirs.size();
			if (prevCount != dirs.size() && !previewsLoading) {
				resetSkinItems(dirs);
				initData();
			}
		}
		justCreated = false;
		super.onResume();
	}

	private void loadWallpaperBackground() {

		Bitmap background = null;
		try {
			WallpaperManager wpManager = WallpaperManager.getInstance(getApplicationContext());
			Drawable wallpaperDrawable = null;
			if (wpManager != null) {
				wallpaperDrawable = wpManager.getDrawable();
			}

			if (wallpaperDrawable != null) {
				// A wallpaper drawable that is not a BitmapDrawable makes this cast throw, and the
				// catch below falls back to the plain background.
				background = ((BitmapDrawable) wallpaperDrawable).getBitmap();
				if (background != null && !background.isRecycled()) {
					int screenWidth = Util.getDisplayWidth();
					int screenHeight = Util.getDisplayHeight();
					int imgWidth = background.getWidth();
					int imgHeight = background.getHeight();
					// crop the centre of the wallpaper to the screen size
					if (screenWidth < imgWidth && screenHeight < imgHeight) {
						// The crop starts at the top edge and is centred horizontally only; for
						// example, a 2160x2000 wallpaper on a 1080x1920 display is cut from x=540
						// to a 1080x1920 bitmap. Without the crop, the whole wallpaper is used.
						int x = 0;
						if (imgWidth > screenWidth) {
							x = (imgWidth - screenWidth) / 2;
						}
						background = Bitmap.createBitmap(background, x, 0, screenWidth, screenHeight);
					}
				} else {
					background = null;
				}
			}
		} catch (Exception e) {
			MojiLog.error("WidgetConfigureActivity", e);
			background = null;
		}

		if (background != null && !background.isRecycled()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				backgroundView.setBackground(new BitmapDrawable(getResources(), background));
			} else {
				backgroundView.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
			}
		} else {
			// Used when there is no wallpaper bitmap or reading it failed.
			backgroundView.setBackgroundResource(R.color.black_60p);
		}

	}

	private EWidgetSize getSizeByWidgetId(int appWidgetId) {
		EWidgetSize result = EWidgetSize.ST_UNKNOWN;
		try {
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo widgetProviderInfo = widgetManager.getAppWidgetInfo(appWidgetId);
			if (widgetProviderInfo != null) {
				// The provider's component string is matched by substring, so the size is read
				// from the provider class name; any failure leaves ST_UNKNOWN.
				result = parseWidgetSize(widgetProviderInfo.provider.toString());
			}
		} catch (Exception e) {
			MojiLog.error("WidgetConfigureActivity", e);
		}
		return result;
	}

	private EWidgetSize parseWidgetSize(String sizeDesc) {
		// Anything not containing 4x2, 4x1 or 5x1 falls through to ST_5x2.
		if (sizeDesc.contains("4x1")) {
			return EWidgetSize.ST_4x1;
		} else if (sizeDesc.contains("4x2")) {
			return EWidgetSize.ST_4x2;
		} else if (sizeDesc.contains("5x1")) {
			return EWidgetSize.ST_5x1;
		} else {
			return EWidgetSize.ST_5x2;
		}
	}

	private void computeSizes() {
		// The 30 dp subtracted leaves side margins; for example, a 1080 px screen where dpToPx(30)
		// is 90 gives 990.
		screenWidth = UiUtil.getScreenWidth() - UiUtil.dpToPx(30.0F);
		double previewFactor = 0.6;
		if (widgetSize == null) {
			scaleRatio = 0.5;
			thumbHeight = (int) (screenWidth * scaleRatio);
			// With no known size, the defaults are a 0.5 ratio and a 0.6 width factor.
			thumbWidth = (int) (thumbHeight * 0.6);
			previewWidth = (int) (0.6 * screenWidth);
		} else {
			switch (widgetSize) {
			case ST_4x1:
			case ST_5x1:
				scaleRatio = 0.25;
				thumbHeight = (int) (screenWidth * scaleRatio);
				// One-row widgets use a wider 0.8 factor for thumbnail and preview widths.
				previewFactor = 0.8;
				break;
			case ST_4x2:
				scaleRatio = 0.59375;
				thumbHeight = (int) (screenWidth * scaleRatio);
				break;
			case ST_5x2:
				scaleRatio = 0.5;
				thumbHeight = (int) (screenWidth * scaleRatio);
				break;
			default:
				scaleRatio = 0.5;
				thumbHeight = (int) (screenWidth * scaleRatio);
				break;
			}
			// Continuing the 990 px example for 4x2: thumbHeight = 587, thumbWidth =
			// (int)(587*0.6) = 352, previewWidth = (int)(0.6*990) = 594.
			thumbWidth = (int) (thumbHeight * previewFactor);
			previewWidth = (int) (previewFactor * screenWidth);
		}
	}

	private void loadPreviews() {
		// Shows the spinner and locks scrolling and both buttons until the first refresh.
		showLoading(true);
		previewsLoading = true;
		// Either callback can rebuild the adapters: once early after the third fresh preview, and
		// again when the task completes.
		LoadListener listener = new LoadListener() {

			@Override
			public void onFirstReady() {
				// called from the loading thread, so the views are refreshed on the UI thread
				runOnUiThread(new RefreshImagesThread());
			}

			@Override
			public void onLoaded() {
				runOnUiThread(new RefreshImagesThread());
			}
		};
		new LoadPreviewTask(widgetSize, listener).executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private void bindPreviewAdapters(boolean firstSelected) {
		// Without previews there is nothing to bind, and the adapters keep whatever they had.
		if (previewInfos == null || previewInfos.isEmpty()) return;
		flowAdapter = new WidgetConfigFlowAdapter(getApplicationContext(), previewInfos, thumbWidth, previewWidth,
				widgetSize, scaleRatio);

		coverFlow.setMaxRotation(0);
		coverFlow.setUnselectedAlpha(0.5f);
		coverFlow.setUnselectedSaturation(0.0f);
		coverFlow.setUnselectedScale(0.4f);
		// Negative spacing makes neighbouring thumbnails overlap. For 4x2 with previewWidth 594, a
		// display wider than 720 px gets -(int)(594*0.23) = -136, and a narrower one gets
		// -(int)(0.8*136.62) = -109.
		boolean isLittleScreen = Util.getDisplayWidth() <= 720;
		switch (widgetSize) {
		case ST_4x1:
		case ST_5x1:
			coverFlow.setSpacing((int) -(previewWidth * 0.33));
			break;
		case ST_4x2:
			double ratio = isLittleScreen ? 0.8 : 1d;
			coverFlow.setSpacing((int) -(ratio * (previewWidth * 0.23)));
			break;
		case ST_5x2:
			coverFlow.setSpacing((int) -(previewWidth * 0.27));
			break;
		default:
			break;
		}

		coverFlow.setScaleDownGravity(0.5f);

		pagerAdapter = new WidgetConfigPagerAdapter(getApplicationContext(), screenWidth, widgetSize, previewInfos);
		// The pager can be rebound more than once per load, so old pages are cleared before the
		// new adapter is set.
		previewPager.removeAllViews();
		previewPager.setAdapter(pagerAdapter);

		coverFlow.setAdapter(flowAdapter);

		// RefreshImagesThread always passes true, so every refresh resets the selection to the
		// first preview.
		if (firstSelected) {
			selectedIndex = 0;
			coverFlow.setSelection(selectedIndex, false);
			previewPager.setCurrentItem(selectedIndex, false);
		}
	}

	@Override
	public void onClick(View view) {
		if (moreButton == view) {
			startActivity(new Intent(getApplicationContext(), SkinSelectorActivity.class));
			EventManager.getInstance().logEvent(EVENT_TAG.WIDGETFASTADD_MORE);
		} else if (applyButton == view) {
			Thread applyThread = null;
			// The bounds check skips the trailing empty preview, which has no matching SkinItem;
			// in that case no skin is applied, but the activity still finishes below.
			if (selectedIndex >= 0 && previewItems != null && selectedIndex < previewItems.size()) {
				// Runs on a separate thread so that saving the setting and reloading the skin stay
				// off the UI thread.
				applyThread = new ApplySkinThread(previewItems.get(selectedIndex));
			}
			if (applyThread != null) {
				applyThread.start();
				Toast.makeText(getApplicationContext(), R.string.skin_switch, Toast.LENGTH_SHORT).show();
				EventManager.getInstance().logEvent(EVENT_TAG.WIDGETFASTADD_APPLY);
			}
			finishWithResult();
		}
	}

	/**
	 * Used both by Apply and by a skin shop APPLY event; it closes with the same widget id that
	 * initArgs read.
	 */
	private void finishWithResult() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectionEnabled) {
			previewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first selection from -1 logs no direction. After that, the new position is logged as
		// right or left, and the pager follows the strip.
		if (selectionEnabled && selectedIndex != position) {
			if (selectedIndex != -1 && position > selectedIndex) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.WIDGETFASTADD_SLIDE, "right");
			} else if (position < selectedIndex) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.WIDGETFASTADD_SLIDE, "left");
			}
			selectedIndex = position;
			previewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (selectionEnabled && selectedIndex != position) {
			if (selectedIndex != -1 && position > selectedIndex) {
				// selectedIndex is updated before the strip is moved by a simulated D-pad key, so
				// any selection callback it causes sees the same index and does not move the pager
				// again. Each page change moves the strip by one step.
				selectedIndex = position;
				coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				EventManager.getInstance().logEventWithParams(EVENT_TAG.WIDGETFASTADD_SLIDE, "right");
			} else if (position < selectedIndex) {
				selectedIndex = position;
				coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				EventManager.getInstance().logEventWithParams(EVENT_TAG.WIDGETFASTADD_SLIDE, "left");
			}
			selectedIndex = position;
		}
	}

	@Override
	protected void onDestroy() {
		active = false;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	void showLoading(boolean show) {
		// Loading and interaction are mutually exclusive, so hiding the spinner re-enables
		// scrolling and both buttons.
		setScrollEnabled(!show);
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	final void setScrollEnabled(boolean enable) {
		selectionEnabled = enable;
		coverFlow.setCanScroll(enable);
		previewPager.setCanScroll(enable);
		moreButton.setEnabled(enable);
		applyButton.setEnabled(enable);
	}

	/**
	 * The order is ORG without background, ORG with background, then each other directory;
	 * doInBackground relies on indexes 0 and 1 being the ORG entries.
	 */
	private void resetSkinItems(List<String> dirs) {
		if (skinItems == null) {
			skinItems = new ArrayList<SkinItem>();
		} else {
			skinItems.clear();
		}
		skinItems.add(new SkinItem("ORG", false));
		skinItems.add(new SkinItem("ORG", true));
		for (String dir : dirs) {
			skinItems.add(new SkinItem(dir, false));
		}
	}

	/**
	 * One pickable option: a skin directory name plus, for ORG, whether the widget background
	 * variant is shown.
	 */
	class SkinItem {
		public String skinName;
		public boolean useBackground;

		public SkinItem(String skinName, boolean useBackground) {
			this.skinName = skinName;
			this.useBackground = useBackground;
		}
	}

	/**
	 * For ORG, choosing the background variant stores 0 and the plain one stores 1; every other
	 * skin stores 0 through the general setting.
	 */
	private void applySkinWidgetBackground(SkinItem item) {
		if ("ORG".equals(item.skinName)) {
			Gl.saveOrgWidgetUseBackground(item.useBackground ? 0 : 1);
		} else {
			Gl.saveWidgetUseBackground(0);
		}
	}

	/**
	 * onFirstReady allows an early UI refresh before all previews exist; onLoaded fires when the
	 * task ends. Both are called off the UI thread.
	 */
	interface LoadListener {
		void onFirstReady();

		void onLoaded();
	}

	/**
	 * Fills loadedInfos and loadedItems in skinItems order. ORG previews come from resources or
	 * cache, and any other uncached skin is rendered by loading it as the active skin and waiting
	 * for widgetConfigured. The skin that was active before is restored at the end.
	 */
	class LoadPreviewTask extends MojiAsyncTask<Void, Void, Void> implements WidgetConfigListener {

		private EWidgetSize widgetSize;
		private LoadListener listener;
		// blocks the loading loop until the widget of the previous skin has been rendered
		private LinkedBlockingQueue<Integer> handoffQueue;
		private String originalSkin = null;
		private int imageIndex;
		private boolean isLoading;
		private boolean needCaptureSkin;
		private SkinItem currentItem;
		private SkinItem previewItem;

		public LoadPreviewTask(EWidgetSize size, LoadListener listener) {
			this.listener = listener;
			this.widgetSize = size;
			// Capacity 1 is what makes put block while a render is still waiting for its callback
			// to take.
			this.handoffQueue = new LinkedBlockingQueue<Integer>(1);
			imageIndex = 0;
			// Replaces the shared result lists, so starting a new task discards the previous
			// task's results.
			loadedInfos = new ArrayList<WidgetConfigImageInfo>();
			loadedItems = new ArrayList<SkinItem>();
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			needCaptureSkin = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Without a size no preview path or render target exists; the finally block still
				// runs, but it has nothing to restore.
				if (widgetSize == null) return null;
				ensureSkinList();
				int count = skinItems.size();
				for (int i = 0; i < count; i++) {
					// Stops between items once the activity is destroyed.
					if (!active) break;
					SkinItem item = skinItems.get(i);
					if (item == null || !Util.isNotEmpty(item.skinName)) continue;
					String previewPath;
					if (isPreviewCached(item)) {
						// waits for a pending render callback so previews keep the list order
						handoffQueue.put(1);
						handoffQueue.take();
						previewPath = getPreviewPath(item);
						previewItem = item;
						decodeAndAdd(previewPath, imageIndex++, true);
					} else {
						// Indexes 0 and 1 are the ORG variants, built from resources instead of a
						// render.
						if (i < 2) {
							addOrgPreview(widgetSize, item);
						} else {
							// Blocks until the previous render's callback has taken its slot, so
							// at most one render runs at a time.
							handoffQueue.put(1);
							if (needCaptureSkin) {
								// The skin in use before the first switch is captured once, so the
								// finally block can restore it.
								originalSkin = Gl.getCurrentSkinDir();
								needCaptureSkin = false;
							}
							currentItem = item;
							SkinUtil.loadSkin(Gl.Ct(), item.skinName);
							applySkinWidgetBackground(item);
							// This task is passed as the listener, so each render ends in
							// widgetConfigured, which adds the preview and frees the queue slot.
							MJWidgetManager.startConfiguredUpdate(getApplicationContext(), 4, widgetSize, this);
						}
					}
				}
				// After the loop, one more put waits for the last render's callback to finish,
				// so the original skin is not restored while that render is still running.
				if (!needCaptureSkin) handoffQueue.put(1);

				if (!active) {
					// After the activity is gone, the partial results are dropped.
					loadedInfos.clear();
				}
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			} finally {
				try {
					// The original skin is only non-empty if at least one skin was switched, so a
					// run served only from cache does not reload skins.
					if (Util.isNotEmpty(originalSkin)) {
						SkinUtil.loadSkin(Gl.Ct(), originalSkin);
						MJWidgetManager.startUpdateService(getApplicationContext(), 4);
					}
				} catch (Exception e) {
					MojiLog.error("WidgetConfigureActivity", e);
				}
			}
			return null;
		}

		private void ensureSkinList() {
			if (skinItems == null || skinItems.isEmpty()) {
				List<String> dirs = SkinUtil.getSkinDirList();
				dirs.remove("ORG");
				resetSkinItems(dirs);
			}
		}

		/**
		 * A file counts as cached only if a bounds-only decode reports positive width and height,
		 * so an empty or broken file is regenerated.
		 */
		boolean isPreviewCached(SkinItem item) {
			boolean cached = false;
			String path = getPreviewPath(item);
			try {
				cached = Util.isNotEmpty(path) && new File(path).exists();
				if (cached) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					cached = options != null && !options.mCancel && options.outHeight > 0 && options.outWidth > 0;
				}
			} catch (Exception e) {
				cached = false;
				MojiLog.error("WidgetConfigureActivity", e);
			}
			return cached;
		}

		private void decodeAndAdd(String previewPath, int index, boolean isCache) {
			try {
				if (Util.isNotEmpty(previewPath)) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(previewPath, options);
					if (options == null || options.mCancel || options.outHeight <= 0 || options.outWidth <= 0) return;
					// Downsamples to roughly the screen width by thumbnail height before the full
					// decode; an OutOfMemoryError is caught so one large image does not end the
					// loading loop.
					options.inSampleSize = BitmapUtil.calculateInSampleSize(options, screenWidth, thumbHeight);
					options.inJustDecodeBounds = false;
					addPreview(BitmapFactory.decodeFile(previewPath, options), index, isCache);
				}
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			} catch (OutOfMemoryError e) {
				MojiLog.error("WidgetConfigureActivity", e);
			}
		}

		private void addOrgPreview(EWidgetSize widgetSize, SkinItem item) {
			// Non-ORG items produce nothing here.
			if (!"ORG".equals(item.skinName)) return;
			previewItem = item;
			Bitmap bitmap = buildOrgPreview(widgetSize, item);
			if (bitmap != null && !bitmap.isRecycled()) {
				addPreview(bitmap, imageIndex++, false);
			}
		}

		Bitmap buildOrgPreview(EWidgetSize size, SkinItem item) {
			// The 4x2 background preview is the fallback for unknown sizes.
			int resId = R.drawable.org3_widget_4x2_bg_preview;
			if (!"ORG".equals(item.skinName)) return null;
			switch (size) {
			case ST_4x1:
				resId = item.useBackground ? R.drawable.org3_widget_4x1_bg_preview : R.drawable.org3_widget_4x1_preview;
				break;
			case ST_5x1:
				resId = item.useBackground ? R.drawable.org3_widget_5x1_bg_preview : R.drawable.org3_widget_5x1_preview;
				break;
			case ST_4x2:
				resId = item.useBackground ? R.drawable.org3_widget_4x2_bg_preview : R.drawable.org3_widget_4x2_preview;
				break;
			case ST_5x2:
				resId = item.useBackground ? R.drawable.org3_widget_5x2_bg_preview : R.drawable.org3_widget_5x2_preview;
				break;
			default:
				resId = item.useBackground ? R.drawable.org3_widget_4x2_bg_preview : R.drawable.org3_widget_4x2_preview;
				break;
			}
			Bitmap orgBitmap = createPreviewBitmap(resId);
			if (orgBitmap != null && !orgBitmap.isRecycled() && orgBitmap.getWidth() > 0) {
				// Writing the result to the preview path lets later runs take the cached branch.
				saveBitmap(getPreviewPath(item), orgBitmap);
				return orgBitmap;
			}
			return null;
		}

		@SuppressWarnings("resource")
		private void saveBitmap(String path, Bitmap cacheBitmap) {
			if (!Util.isNotEmpty(path)) return;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(path);
				cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			} finally {
				Util.closeQuietly(fos);
			}
		}

		// pads the resource bitmap so that its aspect ratio matches scaleRatio
		private Bitmap createPreviewBitmap(int resId) {
			Bitmap finalBitmap = null, orgBitmap = null;
			try {
				orgBitmap = ResUtil.loadBitmap(resId);
				double width, height;
				width = orgBitmap.getWidth() * 1.0;
				height = scaleRatio * width;
				int offsetLeft = 0;
				// Pads the image to a scaleRatio shape. With ratio 0.5, a 400x150 image becomes
				// 400x200 with offsetTop 25; a 400x300 image is too tall, so it becomes 600x300
				// with offsetLeft 100.
				int offsetTop = (int) ((height - orgBitmap.getHeight()) / 2.0);
				if (height < orgBitmap.getHeight()) {
					offsetTop = 0;
					height = orgBitmap.getHeight() * 1.0;
					width = height / scaleRatio;
					offsetLeft = (int) ((width - orgBitmap.getWidth()) / 2.0);
				}
				finalBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(finalBitmap);
				canvas.drawBitmap(orgBitmap, offsetLeft, offsetTop, null);
				// The source bitmap is recycled once drawn; on failure, null is returned and the
				// caller adds no preview.
				BitmapUtil.recycle(orgBitmap);
			} catch (OutOfMemoryError err) {
				MojiLog.error("WidgetConfigureActivity", err);
				System.gc();
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			}
			return finalBitmap;
		}

		String getPreviewPath(SkinItem item) {
			String filePath = null;
			// Null or nameless items have no path, and every caller treats null as not cached.
			if (item == null || !Util.isNotEmpty(item.skinName)) return null;
			if ("ORG".equals(item.skinName)) {
				filePath = Environment.getExternalStorageDirectory().toString() + "/mojitencent/temp/";
				try {
					File pathFile = new File(filePath);
					if (!pathFile.exists()) {
						pathFile.mkdirs();
					}
				} catch (Exception fe) {
					MojiLog.error("WidgetConfigureActivity", fe);
				}
				// ORG previews go into a shared temp directory, which is created if needed, under
				// a name such as ORGtrans_widget_preview.4x1.bkg.png. Other skins write into their
				// own skin directory.
				filePath += item.skinName + TRANS_WIDGET_PREIVEW + getSizeSuffix(item.useBackground);
			} else {
				filePath = Environment.getExternalStorageDirectory().toString() + "/mojitencent/" + item.skinName
						+ "/" + TRANS_WIDGET_PREIVEW + getSizeSuffix(item.useBackground);
			}
			return filePath;
		}

		private String getSizeSuffix(boolean useBackground) {
			// Reads the activity's widget size, not the task's field; an unknown size gives just
			// .png or .bkg.png.
			String suffix = "";
			switch (WidgetConfigureActivity.this.widgetSize) {
			case ST_4x1:
				suffix = ".4x1";
				break;
			case ST_5x1:
				suffix = ".5x1";
				break;
			case ST_4x2:
				suffix = ".4x2";
				break;
			case ST_5x2:
				suffix = ".5x2";
				break;
			default:
				break;
			}
			if (useBackground) {
				suffix += ".bkg";
			}
			suffix += ".png";
			return suffix;
		}

		private void addPreview(Bitmap bitmap, int index, boolean isCache) {
			try {
				if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0) {
					loadedInfos.add(new WidgetConfigImageInfo(bitmap));
					loadedItems.add(previewItem);
					// onFirstReady fires only when the third preview, index 2, comes from a
					// resource or a render rather than from cache, so a run where that preview is
					// cached shows nothing until onLoaded.
					if (!isCache && index == 2 && listener != null && skinItems.size() != 1) {
						// Clearing isLoading stops onPostExecute from hiding the spinner a second
						// time.
						isLoading = false;
						listener.onFirstReady();
					}
				}
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, including after it has restored the
			// original skin.
			previewsLoading = false;
			if (listener != null) {
				listener.onLoaded();
			}
			if (isLoading) {
				showLoading(false);
			}
			// A reload skipped by onResume while loading runs now.
			if (reloadPending && active) {
				reloadPending = false;
				List<String> dirs = SkinUtil.getSkinDirList();
				dirs.remove("ORG");
				resetSkinItems(dirs);
				initData();
			}
		}

		@Override
		public void widgetConfigured(boolean success) {
			try {
				if (success && active) {
					String cachePath = getPreviewPath(currentItem);
					// ORG items never reach a render, so this only handles skin directories.
					if (!"ORG".equals(currentItem.skinName)) {
						String sourceFile = null;
						switch (WidgetConfigureActivity.this.widgetSize) {
						case ST_4x1:
							sourceFile = TIME_FILE_NAME_41;
							break;
						case ST_5x1:
							sourceFile = TIME_FILE_NAME_51;
							break;
						case ST_4x2:
							sourceFile = TIME_FILE_NAME_42;
							break;
						case ST_5x2:
							sourceFile = TIME_FILE_NAME_52;
							break;
						default:
							break;
						}
						if (Util.isNotEmpty(sourceFile)) {
							// The render's output file is copied into the skin's preview path,
							// decoded from there as the next preview, and then deleted.
							FileUtil.copyFile(getFilesDir() + "/" + sourceFile, cachePath);
							previewItem = currentItem;
							decodeAndAdd(cachePath, imageIndex++, false);
							FileUtil.deleteFile(getFilesDir() + "/" + sourceFile);
						}
					}
				}
				handoffQueue.take();
			} catch (Exception e) {
				MojiLog.error("WidgetConfigureActivity", e);
			}
		}

	}

	/**
	 * EventBus calls this on the main thread; an APPLY from the skin shop closes this screen with
	 * the same result as Apply.
	 */
	public void onEventMainThread(SkinshopEvent event) {
		if (event.getState() == SkinshopEvent.stateEnum.APPLY) {
			finishWithResult();
		}
	}

	private class ApplySkinThread extends Thread {

		private SkinItem skinItem = null;

		public ApplySkinThread(SkinItem skinItem) {
			super();
			this.skinItem = skinItem;
		}

		@Override
		public void run() {
			String skinName = null;
			// An item without a name changes nothing: neither the background setting nor the skin.
			if (skinItem != null && Util.isNotEmpty(skinItem.skinName)) {
				skinName = skinItem.skinName;
				applySkinWidgetBackground(skinItem);
			}
			if (Util.isNotEmpty(skinName)) {
				SkinUtil.reloadSkin(Gl.Ct(), skinName);
			}

		}

	}

	/**
	 * Passed to runOnUiThread, so run executes on the UI thread and the thread itself is never
	 * started.
	 */
	class RefreshImagesThread extends Thread {

		@Override
		public void run() {
			// The clear-and-add keeps the same list objects that the adapters were built with.
			previewInfos.clear();
			previewInfos.addAll(loadedInfos);
			previewItems.clear();
			previewItems.addAll(loadedItems);
			// Adds a trailing entry with a null bitmap after the real previews; it has no
			// SkinItem.
			previewInfos.add(new WidgetConfigImageInfo(null));
			notifyAdapters();
			// Rebinds both adapters and jumps to the first preview before hiding the loading
			// state.
			bindPreviewAdapters(true);
			showLoading(false);
		}

	}

}
