/*
 * Shows a skin shop page as a two-column waterfall of skin cards and drives each card's button
 * through download, purchase, cancel and apply. LoadSkinTask fetches a page through the subclass's
 * fetchSkins and places each skin in whichever column has the smaller estimated height. Each
 * card's button asks SkinUtil for the skin's state and starts a DownloadAsyncTask or an
 * ApplySkinTask, or opens a buy or login screen. The tasks share skinDirList (the locally
 * installed skin folders), downloadTasks, downloadState and currentUsingButton with the fragment.
 * onCreate must run before onCreateView, which finds views, builds the columns and then starts the
 * first load.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.liveview.LazyScrollView;
import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.SkinshopEvent;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @Description 类描述 : 皮肤商店 的 Fragment的基类
 */
public abstract class SkinBaseFragment extends BaseFragment {

	private static final String TAG = SkinBaseFragment.class.getSimpleName();
	/**
	 * Compared with "online", "SkinSearchFragment" and SkinLocalFragment's simple name to choose
	 * the help overlay, the empty-result text, the image source, the NEW badge and the detail
	 * screen; the empty default matches none of them.
	 */
	protected String pageType = "";
	protected DisplayMetrics displayMetrics;

	protected LazyScrollView scrollView;
	protected LinearLayout columnContainer;
	protected ArrayList<LinearLayout> columns;
	/**
	 * Estimated pixel heights from calcItemHeight, not measured heights, used only to pick the
	 * shorter column; allocated in onCreate, so clearColumns and loading need onCreate to have run
	 * first.
	 */
	protected int[] columnHeights;
	protected float density;
	/**
	 * True from LoadSkinTask.onPreExecute until a non-cancelled onPostExecute; while true,
	 * loadNextPage does nothing, so page loads never overlap.
	 */
	protected boolean loading;
	protected final int columnCount = 2;
	/**
	 * After each non-empty page, nextPage becomes nextOffset + 1 and nextOffset becomes nextPage +
	 * pageSize: starting at 1/10 they go to 11/21, then 22/32; clearColumns restores 1/10.
	 */
	protected int nextPage = 1;
	protected int nextOffset = 10;
	protected int pageSize = 10;
	protected int columnWidth;
	/**
	 * Set when a page returns fewer than pageSize skins; clearColumns leaves it as it is.
	 */
	protected boolean noMoreData = false;
	protected LinearLayout bottomProgress;
	/**
	 * Collects every skin placed on screen across all pages; clearColumns does not empty it.
	 */
	protected final ArrayList<SkinSDInfo> skinList = new ArrayList<SkinSDInfo>();
	private LoadSkinTask loadTask;
	/**
	 * Set in onDestroy; a download checks it before fetching the zip, and onPostExecute skips all
	 * view updates once it is set.
	 */
	private boolean destroyed;
	protected LinearLayout bannerContainer;
	/**
	 * The button currently showing "in use", kept so that applying another skin can turn it back
	 * into an apply button.
	 */
	protected Button currentUsingButton;
	View bannerView;
	protected LinearLayout loadLayout;
	protected RelativeLayout tutorialLayout;
	protected ImageView closeTutorialButton;
	LinearLayout refreshLayout;
	private TextView notifyText;
	/**
	 * Assigned only when an online page returns data; createItemView reads its read flag and last
	 * read id to decide the NEW badge.
	 */
	private SkinSelectorActivity selectorActivity;
	protected int notifyTextRes = R.string.sns_notify_refresh;
	protected List<String> skinDirList = null;
	/**
	 * Incremented in each download's onPreExecute and decremented in both unregisterAndReset and
	 * onPostExecute.
	 */
	protected final AtomicInteger downloadingCount = new AtomicInteger();
	private LayoutInflater inflater;
	/**
	 * One flag for the whole fragment rather than per task: 1 once any download starts, 0 after a
	 * finish or reset; copied into the skin info and passed to the detail screen.
	 */
	private int downloadState;
	public SkinBaseFragment() {
		super();
	}

	public SkinBaseFragment(String pageType) {
		super();
		this.pageType = pageType;
	}

	/*
	 * onCreate (non-Javadoc)
	 * 
	 * @see
	 * com.dradenix.mjweather.fragment.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MojiLog.debug(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Metrics and density are cached here because initColumns and calcItemHeight use them
		// during onCreateView, and columnHeights gets one slot per column.
		displayMetrics = getResources().getDisplayMetrics();
		density = this.getResources().getDisplayMetrics().density;
		columnHeights = new int[columnCount];
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the installed folders and rebinds every visible button, so skins installed or
		// removed while the page was hidden show the right state.
		refreshSkinStates();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.activity_skin_base_fragment, container, false);

		// Order matters: findViews supplies columnContainer for initColumns, initColumns sets
		// columnWidth, which the first page's card sizing needs, and initListeners starts that
		// first page.
		findViews(rootView);
		initColumns();
		// Subclass hook for an optional banner; a null return adds nothing to the banner
		// container.
		bannerView = logViewName();
		if (bannerView != null) {
			bannerContainer.addView(bannerView);
		}
		initListeners();
		// 注册EventBus
		EventBus.getDefault().register(this);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The flag is set before the load task is cancelled, so running downloads see it and the
		// cancelled load returns before touching views.
		destroyed = true;
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 清除已显示的列表项 **/
	public void clearColumns() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		// Resets paging to the field starting values so the next load is treated as the first page
		// again.
		nextPage = 1;
		nextOffset = 10;

		for (int i = 0; i < columnCount; i++) {
			columnHeights[i] = 0;
		}
	}

	public void reload() {
		clearColumns();
		loadNextPage();
	}

	/**
	 * Empty hooks that subclasses may override; the base class does nothing in them.
	 */
	protected void onSkinsRefreshed() {

	}

	// 初始化监听器
	private void initListeners() {
		// The installed folder list is read before the first page so the first cards get correct
		// button states; loadLayout stays visible until that page's task finishes.
		skinDirList = SkinUtil.getSkinDirList();
		loadLayout.setVisibility(View.VISIBLE);

		tutorialLayout.setOnClickListener(new SkinHelpClickListener(this));
		refreshLayout.setOnClickListener(new SkinBaseToggleClickListener(this));
		closeTutorialButton.setOnClickListener(new SkinHelpCloseListener(this));

		loadNextPage();

		// The scroll listener is handed the last column, index columnCount - 1, i.e. 1.
		LinearLayout column = columns.get(columnCount - 1);
		scrollView.attachToChild();
		scrollView.setOnScrollListener(new SkinScrollListener(this, column));

	}

	protected void onPageStart() {

	}

	/**
	 * Returns the first index holding the largest value, so ties go to the lower index; an empty
	 * array yields 0.
	 */
	private int indexOfMax(int[] ary) {
		int maxIdx = 0;
		final int l = ary.length;
		for (int i = 1; i < l; i++) {
			if (ary[i] > ary[maxIdx]) {
				maxIdx = i;
			}
		}
		return maxIdx;
	}

	/**
	 * Strict less-than keeps ties on the lower index: {300, 300} gives 0 and {500, 200} gives 1;
	 * an empty array yields 0.
	 */
	protected int indexOfMin(int[] ary) {
		int minIdx = 0;
		final int l = ary.length;
		for (int i = 1; i < l; i++) {
			if (ary[i] < ary[minIdx]) {
				minIdx = i;
			}
		}
		return minIdx;
	}

	protected void loadNextPage() {
		// Calls made while a page is loading are dropped; the bottom spinner appears only for
		// later pages, because the first page uses loadLayout instead.
		if (!loading) {
			if (nextPage != 1) {
				showBottomProgress();
			}

			loadTask = new LoadSkinTask();
			loadTask.execute();
		}
	}

	public void showBottomProgress() {
		bottomProgress.setVisibility(View.VISIBLE);
	}

	protected void hideBottomProgress() {
		// INVISIBLE rather than GONE keeps the spinner's space reserved at the bottom of the list.
		bottomProgress.setVisibility(View.INVISIBLE);
	}

	private void findViews(View rootView) {
		scrollView = (LazyScrollView) rootView.findViewById(R.id.skin_waterfall_scroll);
		columnContainer = (LinearLayout) rootView.findViewById(R.id.skin_waterfall_container);
		bottomProgress = (LinearLayout) rootView.findViewById(R.id.skin_bottom_progress);

		tutorialLayout = (RelativeLayout) rootView.findViewById(R.id.skin_tutorial);
		closeTutorialButton = (ImageView) tutorialLayout.findViewById(R.id.close_tutorial_btn);

		// 如果當前为在线皮肤，显示帮助信息，并初始化
		if (pageType.equalsIgnoreCase("online") && MJAppWidgetProvider.getUsingWidgetArr().isEmpty()
				&& !Gl.getmIsClose()) {
			StatUtil.eventBoth(STAT_TAG.skin_helpindex_show);
			tutorialLayout.setVisibility(View.VISIBLE);
		}
		bannerContainer = (LinearLayout) rootView.findViewById(R.id.layout_banner_container);
		loadLayout = (LinearLayout) rootView.findViewById(R.id.layout_load);
		refreshLayout = (LinearLayout) rootView.findViewById(R.id.layout_skin_refresh);
		notifyText = (TextView) refreshLayout.findViewById(R.id.tv_notify_text);
	}

	// 初始化栏目
	protected void initColumns() {
		columns = new ArrayList<LinearLayout>();
		for (int i = 0; i < columnCount; i++) {
			LinearLayout column = new LinearLayout(getActivity());
			LinearLayout.LayoutParams lp;
			// Each column is half the screen minus 10 dp: at 1080 px and a density of 3 that is
			// (1080 - 30) / 2 = 525 px; the inner padding of round(2.5 × 3) = 8 px sits on the
			// facing sides.
			lp = new LinearLayout.LayoutParams((int) ((displayMetrics.widthPixels - 10 * ResUtil.getDensity()) / 2),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				column.setPadding(0, 0, (int) Math.round(density * 2.5), 0);
			} else {
				column.setPadding((int) Math.round(density * 2.5), 0, 0, 0);
			}

			// Recomputed on each pass with the same result; at 1080 px and a density of 3 it is
			// floor((1080 - 45) / 2) = 517, the width used for card sizing.
			columnWidth = (int) Math.floor((displayMetrics.widthPixels - Math.ceil(15 * ResUtil.getDensity())) / 2);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setLayoutParams(lp);
			columns.add(i, column);
			columnContainer.addView(column);
		}
	}


	/**
	 * Before onCreateView the columns are null, so only the folder list is refreshed; afterwards
	 * only buttons whose tag holds a SkinSDInfo, as set by updateItemButton, are rebound.
	 */
	public void refreshSkinStates() {
		skinDirList = SkinUtil.getSkinDirList();
		if (columns == null) {
			return;
		}

		for (int i = 0; i < columnCount; i++) {
			LinearLayout column = columns.get(i);
			for (int j = 0; j < column.getChildCount(); j++) {
				View item = column.getChildAt(j);
				Button button = (Button) item.findViewById(R.id.skin_discovery_skin_button);

				Object tag = button.getTag();
				if (tag == null) {
					continue;
				}

				if (tag instanceof SkinSDInfo) {
					updateItemButton(item, (SkinSDInfo) tag);
				}
			}
		}
	}

	/**
	 * Produced by SkinUtil.getSkinState; end has no branch in this class's switches, so a button
	 * in that state keeps its previous look.
	 */
	public enum SkinState {
		price, free, download, downloading, useing, apply, end
	}

	/**
	 * Estimates a card's height for column balancing. With columnWidth 517, an icon of 360×640 and
	 * a density of 3: 517 / 360 × 640 + 179 × 3 ≈ 919 + 537 = 1456. A zero width or missing sizes
	 * give columnWidth; non-numeric size strings throw NumberFormatException.
	 */
	protected int calcItemHeight(SkinSDInfo info) {

		int height = 0;
		if (!TextUtils.isEmpty(info.getSkinIconHeight()) && !TextUtils.isEmpty(info.getSkinIconWidth())) {

			float ratio = columnWidth / Float.parseFloat(info.getSkinIconWidth());

			if (Float.parseFloat(info.getSkinIconWidth()) == 0) {
				height = (int) (columnWidth / 360.0f * 360);
			} else {
				float xxx = 179 * ResUtil.getDensity();

				height = (int) (ratio * Float.parseFloat(info.getSkinIconHeight()) + xxx);
			}
		} else {
			height = (int) (columnWidth / 360.0f * 360);
		}
		return height;
	}

	public View createItemView(SkinSDInfo skinsInfo) {
		// Inflated without a parent; addSkinToColumn supplies the layout params when it adds the
		// view.
		View view = inflater.inflate(R.layout.item_skin_discovery, null);

		LinearLayout type_layout = (LinearLayout) view.findViewById(R.id.dis_widget_type_layout);
		ImageView dis_widget4x1 = (ImageView) view.findViewById(R.id.dis_widget_type1);
		ImageView dis_widget4x2 = (ImageView) view.findViewById(R.id.dis_widget_type2);
		ImageView dis_widget5x1 = (ImageView) view.findViewById(R.id.dis_widget_type3);
		ImageView dis_widget5x2 = (ImageView) view.findViewById(R.id.dis_widget_type4);

		// All four widget-size badges are cleared first, then set from the comma-separated
		// showType tokens, which must match exactly: "4X1,5X2" shows the first and fourth, while
		// "4X1, 4X2" matches only "4X1" because " 4X2" keeps its space.
		type_layout.setVisibility(View.VISIBLE);
		dis_widget4x1.setImageResource(0);
		dis_widget4x2.setImageResource(0);
		dis_widget5x1.setImageResource(0);
		dis_widget5x2.setImageResource(0);

		String showtype = skinsInfo.getShowType();
		if (showtype == null || showtype.equals("")) {
			type_layout.setVisibility(View.GONE);
		} else {

			List<String> strListType = Arrays.asList(showtype.split(","));
			if (strListType.contains("4X1")) {
				dis_widget4x1.setImageResource(R.drawable.type_4x1);
			}
			if (strListType.contains("4X2")) {
				dis_widget4x2.setImageResource(R.drawable.type_4x2);
			}
			if (strListType.contains("5X1")) {
				dis_widget5x1.setImageResource(R.drawable.type_5x1);
			}
			if (strListType.contains("5X2")) {
				dis_widget5x2.setImageResource(R.drawable.type_5x2);
			}
		}

		updateItemButton(view, skinsInfo);

		// The card image width: 517 - ceil(15 × 3) = 472 px at a density of 3.
		int loadWidth = columnWidth - (int) Math.ceil(15 * ResUtil.getDensity());

		final FrameLayout fl = (FrameLayout) view.findViewById(R.id.skin_download_layout);
		fl.bringToFront();
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.skin_download_progressbar);
		final TextView tv = (TextView) view.findViewById(R.id.skin_download_precent);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fl.getLayoutParams();
		if (!TextUtils.isEmpty(skinsInfo.getSkinIconWidth()) && !TextUtils.isEmpty(skinsInfo.getSkinIconHeight())) {
			// The overlay height is the image height at loadWidth plus 40 dp: for a 360×640 icon,
			// 472 / 360 × 640 + 120 ≈ 959 px.
			lp.height = (int) (loadWidth / Float.parseFloat(skinsInfo.getSkinIconWidth())
					* Float.parseFloat(skinsInfo.getSkinIconHeight()) + 40 * ResUtil.getDensity());
		} else {
			lp.height = (int) (loadWidth + 40 * ResUtil.getDensity());
		}
		fl.setLayoutParams(lp);

		
		final Button button = (Button) view.findViewById(R.id.skin_discovery_skin_button);
		// The listener holds this card's views so that the task it starts updates this same card.
		button.setOnClickListener(new ItemButtonListener(skinsInfo, button, pb, fl, tv));
		
		TextView title = (TextView) view.findViewById(R.id.skin_discovery_skinname);
		title.setText(skinsInfo.getName());

		RemoteImageView imageView = (RemoteImageView) view.findViewById(R.id.skin_remote_image);

		String imgUrl = skinsInfo.getSkinIconAddress();

		imageView.setTag(imgUrl);
		imageView.setImageWidth(loadWidth);
		// Keeps the icon's aspect ratio at loadWidth: 472 × 640 / 360 = 839 px; without both sizes
		// the image is square.
		int loadHeight = loadWidth;
		if (!TextUtils.isEmpty(skinsInfo.getSkinIconWidth()) && !TextUtils.isEmpty(skinsInfo.getSkinIconHeight())) {
			loadHeight = (int) (loadWidth * Float.parseFloat(skinsInfo.getSkinIconHeight()) / Float
					.parseFloat(skinsInfo.getSkinIconWidth()));
		}
		imageView.setImageHeight(loadHeight);
		RelativeLayout.LayoutParams remoteImgLP = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		remoteImgLP.width = loadWidth;
		remoteImgLP.height = loadHeight;
		imageView.setLayoutParams(remoteImgLP);

		// The default skin gets the "SKIN_DEFAULT" marker, the local page gets "files" + "&&" +
		// the image url, and every other page loads the remote icon url.
		if (ResUtil.getString2(R.string.skin_default).equals(skinsInfo.getName())) {
			imageView.setUrl("SKIN_DEFAULT");
		} else if (SkinLocalFragment.class.getSimpleName().equals(pageType)) {
			imageView.setUrl("files" + "&&" + skinsInfo.getImageUrl());
		} else {
			imageView.setUrl(imgUrl);
		}
		imageView.setBorder(true);
		imageView.setBkgFrameResID(R.drawable.skin_icon_bg);
		imageView.startLoading();
		imageView.setIsloadAnnimation(true);
		imageView.setNeedCache(true);

		// 显示NEW标志
		FrameLayout newLayout = (FrameLayout) view.findViewById(R.id.skin_online_new);
		// NEW shows only off the local page, when the selector activity has its read flag set and
		// this skin's id is greater than the last read id; the id goes through Integer.parseInt,
		// which throws on non-numeric ids.
		if (!pageType.equals(SkinLocalFragment.class.getSimpleName())) {
			if (selectorActivity != null && selectorActivity.mIsRead
					&& Integer.parseInt(skinsInfo.getId()) > selectorActivity.mReadedId) {
				newLayout.setVisibility(View.VISIBLE);
			} else {
				newLayout.setVisibility(View.GONE);
			}
		} else {
			newLayout.setVisibility(View.GONE);
		}

		view.setOnClickListener(new ItemClickListener(skinsInfo));
		return view;
	}

	/**
	 * Tags the button with the skin so refreshSkinStates can find it later. The downloading branch
	 * changes only the text and background and leaves clickable and enabled as they were.
	 */
	protected void updateItemButton(View view, SkinSDInfo skinsInfo) {
		Button button = (Button) view.findViewById(R.id.skin_discovery_skin_button);

		button.setTag(skinsInfo);

		SkinState skinState = getSkinState(skinsInfo, skinDirList);

		switch (skinState) {
		case useing:
			button.setText(R.string.skin_is_using);
			button.setClickable(false);
			button.setBackgroundResource(R.drawable.common_btn_gray);
			currentUsingButton = button;
			break;
		case apply:
			button.setText(R.string.apply_btn);
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.common_btn_blue_selector);
			break;
		case downloading:
			button.setText(R.string.cancel);
			button.setBackgroundResource(R.drawable.common_btn_red_selector);
			break;
		case price:
			button.setText(skinsInfo.getPrice() + ResUtil.getString2(R.string.pay_mo_bi));
			button.setClickable(true);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			break;
		case free:
			button.setText(R.string.pay_free);
			button.setClickable(true);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			break;
		case download:
			button.setText(R.string.download);
			button.setClickable(true);
			button.setEnabled(true);
			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			break;
		}
	}

	protected SkinState getSkinState(SkinSDInfo skinsInfo, List<String> mLocalSkinNames) {
		// An overridable hook, so subclasses can change how a card's state is worked out.
		return SkinUtil.getSkinState(skinsInfo, mLocalSkinNames);
	}

	protected void onItemOpened() {

	}

	protected void onItemDownloadStart() {

	}

	/**
	 * 加载完毕后进行刷新
	 */
	public class LoadSkinTask extends MojiAsyncTask<Boolean, Void, List<SkinSDInfo>> {
		@Override
		protected void onPreExecute() {
			loading = true;
			super.onPreExecute();
		}

		@Override
		protected List<SkinSDInfo> doInBackground(Boolean... params) {
			return fetchSkins();
		}

		@Override
		protected void onPostExecute(List<SkinSDInfo> data) {
			super.onPostExecute(data);

			// onDestroy cancels this task, so returning here keeps a destroyed fragment's views
			// from being touched.
			if (isCancelled()) {
				return;
			}

			loading = false;
			hideBottomProgress();
			loadLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			if (null != data && !data.isEmpty()) {
				if ("online".equals(pageType)) {
					selectorActivity = (SkinSelectorActivity) getActivity();
					if (selectorActivity != null) {
						selectorActivity.mRedPoint.setVisibility(View.INVISIBLE);
					}
				}

				// A short page, for example 7 skins when pageSize is 10, marks the end of the
				// data.
				if (data.size() < pageSize) {
					noMoreData = true;
				}

				for (int i = 0; i < data.size(); i++) {
					// Skins with an empty author are neither listed nor shown, yet paging still
					// advances by a full page.
					if (!Util.isEmpty(data.get(i).getAuthor())) {
						skinList.add(data.get(i));
						addSkinToColumn(data, i);
					}
				}
				nextPage = nextOffset + 1;
				nextOffset = nextPage + pageSize;
			}

			// The empty-state panel appears only for a null result while nextOffset is still 10,
			// i.e. on the first page; an empty list or a failure on a later page shows nothing.
			if (data == null && nextOffset < 11) {
				if (!"SkinSearchFragment".equals(pageType)) {
					notifyTextRes = R.string.sns_notify_refresh;
				} else {
					notifyTextRes = R.string.have_not_found_fitness_skin;
				}

				if (notifyText != null) {
					notifyText.setText(notifyTextRes);
				}

				refreshLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 把皮肤数据添加到当前最短的一栏中
		 */
		private void addSkinToColumn(List<SkinSDInfo> data, int i) {
			// Puts the card in the shorter column and adds its estimated height: with heights
			// {1456, 0} the card goes to column 1, which then holds that card's estimate.
			int min = indexOfMin(columnHeights);
			columnHeights[min] += calcItemHeight(data.get(i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			View itemView = createItemView(data.get(i));
			columns.get(min).addView(itemView, lp);
		}
	}

	protected abstract List<SkinSDInfo> fetchSkins();

	protected abstract View logViewName();

	/**
	 * Keyed by Util.toKey of the skin id; holds paid downloads prepared before purchase so
	 * onActivityResult can start or cancel them, and entries are removed on finish or reset.
	 */
	private final HashMap<String, DownloadAsyncTask> downloadTasks = new HashMap<String, DownloadAsyncTask>();

	/**
	 * Downloads one skin: optional server validation, zip download, unzip into the skin folder and
	 * saving its info; it returns a result code that onPostExecute turns into UI changes.
	 */
	public class DownloadAsyncTask extends MojiAsyncTask<String, Integer, Integer> {
		final SkinBaseFragment fragment = SkinBaseFragment.this;

		private final String zipPath;
		/**
		 * Set on user cancel, on a declined purchase or by unregisterAndReset; progress updates,
		 * the unzip loop and downloadZip all check it.
		 */
		public boolean cancelRequested = false;
		/**
		 * True from construction until finish or reset; the button listener uses it to refuse a
		 * second start for the same skin.
		 */
		private boolean downloadActive = true;
		final SkinSDInfo skinInfo;
		/**
		 * When true, progress maps onto 0–900 of 1000; unzip sets it to false so extraction fills
		 * the last 900–1000.
		 */
		boolean halfProgressMode;

		private final ProgressBar progressBar;

		private final Button button;
		private final TextView percentText;
		private final FrameLayout progressLayout;
		/**
		 * Set by unzip to the entry count and used as the divisor in onProgressUpdate; reset to 0
		 * in onPostExecute.
		 */
		int maxProgress;
		/**
		 * When true, a failed download returns -199 instead of -2.
		 */
		boolean validationFailed;

		public DownloadAsyncTask(SkinSDInfo info, Button button, ProgressBar progressBar,
				FrameLayout progressLayout, TextView percentText) {
			this.skinInfo = info;
			this.progressBar = progressBar;
			this.button = button;
			this.percentText = percentText;
			this.progressLayout = progressLayout;
			// The temporary zip path is per skin id. The cancel receiver is registered right away,
			// so even a paid task that has not started yet answers cancel broadcasts.
			this.zipPath = SkinUtil.getSdCardDir() + "/mojitencent/temp/" + skinInfo.getId() + ".zip";
			registerCancelReceiver();
		}

		private BroadcastReceiver cancelReceiver;
		private boolean receiverUnregistered;

		/**
		 * Listens for the "SkinDownLoadCancel" action; registration is skipped when the fragment
		 * is detached, and receiverUnregistered prevents a second unregister.
		 */
		private void registerCancelReceiver() {
			cancelReceiver = new SkinDownloadReceiver(this);
			if (getActivity() != null) {
				getActivity().registerReceiver(cancelReceiver, new IntentFilter("SkinDownLoadCancel"));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			StatUtil.eventUmeng("skin_cancel");
			unregisterAndReset();
			broadcastFail(skinInfo);
		}

		/**
		 * Undoes what onPreExecute set: unregisters the receiver, clears the flags, hides
		 * progress, decrements the counter, restores the button and drops the task from
		 * downloadTasks.
		 */
		final void unregisterAndReset() {
			if (getActivity() != null && cancelReceiver != null && !receiverUnregistered) {
				try {
					getActivity().unregisterReceiver(cancelReceiver);
					receiverUnregistered = true;
				} catch (Exception e) {
					MojiLog.errorWithException("DownloadAsyncTask", "", e);
				}
			}

			downloadState = 0;
			downloadActive = false;
			cancelRequested = true;
			progressLayout.setVisibility(View.INVISIBLE);
			downloadingCount.decrementAndGet();
			progressBar.setProgress(0);
			button.setClickable(true);
			skinInfo.setIsDownLoading(downloadState);

			// The state is recomputed so the button returns to a price, free or download label;
			// any other state falls back to the download text.
			SkinState skinState = getSkinState(skinInfo, skinDirList);

			switch (skinState) {
			case price:
				button.setText(skinInfo.getPrice() + ResUtil.getString2(R.string.pay_mo_bi));
				break;
			case free:
				button.setText(R.string.pay_free);
				break;
			default:
				button.setText(R.string.download);
				break;
			}

			button.setBackgroundResource(R.drawable.common_btn_green_selector);
			downloadTasks.remove(Util.toKey(skinInfo.getId()));
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			MojiLog.debug("DownloadAsyncTask", "onPreExecute");
			StatUtil.eventUmeng("skin_download");
			downloadingCount.addAndGet(1);
			button.setText(R.string.cancel);
			button.setBackgroundResource(R.drawable.common_btn_red_selector);
			progressLayout.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			percentText.setText("0%");
			// Marks the fragment-wide downloadState as active and copies it into the skin info.
			downloadState = 1;
			skinInfo.setIsDownLoading(downloadState);

		}

		/**
		 * 
		 * @param param
		 *            第一个值不为0时为总条目数，第二个值为当前进度
		 */
		@Override
		protected void onProgressUpdate(Integer... param) {

			if (!cancelRequested) {
				progressLayout.setVisibility(View.VISIBLE);

				// A nonzero first value carries the total, for example zf.size() at the start of
				// unzip; the bar's max is 1000 whenever a total has been given or maxProgress is
				// known.
				if (param[0] != 0) {
					progressBar.setMax(1000);
				} else {
					if (this.maxProgress != 0) {
						progressBar.setMax(1000);
					}
				}
				float i;
				if (halfProgressMode) {
					// Maps progress onto 0–1000: while unzipping 20 entries, entry 5 gives 900 + 5
					// / 20 × 100 = 925, shown as 92% because (int) 925 / 10 rounds down.
					i = (param[1] / (float) maxProgress) * 900;
				} else {
					i = 900f + (param[1] / (float) maxProgress) * 100;
				}

				percentText.setText((int) i / 10 + "%");
				progressBar.setProgress((int) i);

				// Broadcasts the same float progress with the skin id under the "downProgress"
				// action, so other screens can mirror it.
				Intent in = new Intent("downProgress");
				in.putExtra("skinId", skinInfo.getId());
				in.putExtra("progress", i);
				Activity activity = getActivity();
				if (activity != null) {
					activity.sendBroadcast(in);
				}
				MojiLog.debug("alex", "sendBroadcast+++" + i);
			}
			super.onProgressUpdate(param);
		}

		@Override
		protected Integer doInBackground(String... params) {
			return downloadSkin(params);
		}

		protected Integer downloadSkin(String[] params) {
			int validateResult = 0;
			// Only PayType "1" is validated; a nonzero validation code is returned directly and
			// skips the download and the cleanup below.
			if ("1".equals(skinInfo.getPayType())) { // 如果需要验证的话
				validateResult = SkinUtil.validateSkinFromServer(skinInfo.getId());
			}
			if (validateResult != 0) {
				return validateResult;
			} else { // 正常进行下载解压
				final String skinsDir = SkinUtil.getMojiDir() + "skin" + skinInfo.getId();

				// Once destroyed, the download is skipped and falls through to cleanup and a
				// failure code.
				if (!destroyed) {
					if (downloadZip()) {
						// 压缩包下载成功

						// 解压压缩包
						if (unzip(zipPath, skinsDir)) {
							// 解压成功 保存到sd卡
							boolean saveInfoRet = SkinUtil.saveSkinInfo(skinInfo, skinsDir + "/skininfo.txt");

							SkinUtil.saveLicence(skinsDir, skinInfo);
							if (saveInfoRet) {
								return 5;
							}
						}
					}
				}
				// 删除缓存
				FileUtil.deleteFile(this.zipPath);
				FileUtil.deleteFolder(SkinUtil.getMojiDir() + "skin" + skinInfo.getId());
			}

			if (validationFailed) {
				return -199;
			} else {
				return -2;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The receiver is unregistered and the counter decremented before the destroyed check,
			// so both happen even on a destroyed fragment.
			if (getActivity() != null && cancelReceiver != null && !receiverUnregistered) {
				try {
					getActivity().unregisterReceiver(cancelReceiver);
					receiverUnregistered = true;
				} catch (Exception e) {
					MojiLog.errorWithException("DownloadAsyncTask", "", e);
				}
			}
			downloadingCount.decrementAndGet();

			if (destroyed || isCancelled()) {
				return;
			}

			// 5 shows "apply", broadcasts done, registers the skin with the user and posts
			// DOWNLOAD; 2 opens login; 4 offers purchase; -1, 3, -2 and -99 show a message; each
			// failure then resets through onCancelled. Other codes, -199 among them, change
			// nothing.
			switch (result) {
			case 5:
				Gl.setDownloadListInvalid(true);
				progressLayout.setVisibility(View.INVISIBLE);
				progressBar.setProgress(0);
				button.setEnabled(true);
				button.setClickable(true);
				button.setText(R.string.apply_btn);
				button.setBackgroundResource(R.drawable.common_btn_blue_selector);
				downloadState = 0;
				skinInfo.setIsDownLoading(downloadState);
				broadcastDone(skinInfo);
				doUserAndSkinRelationship(skinInfo.getId());
				// 通过EventBus通知下载完成
				EventBus.getDefault().post(new SkinshopEvent(SkinshopEvent.stateEnum.DOWNLOAD));
				break;
			case 2:
				gotoLogin();
				break;
			case -1:
				Toast.makeText(getActivity(), R.string.skin_validate_fail, Toast.LENGTH_SHORT).show();
				onCancelled();
				break;
			case 4:
				showBuyDialog(R.string.skin_validate_max_device, skinInfo);
				onCancelled();
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.skin_validate_un_buy, Toast.LENGTH_SHORT).show();
				onCancelled();
				break;
			case -2:
				Toast.makeText(getActivity(), getString(R.string.network_exception_prompt), Toast.LENGTH_SHORT).show();
				onCancelled();
				break;
			case -99:
				Toast.makeText(getActivity(), getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
				onCancelled();
				break;
			default:
				break;
			}

			// The folder list is reread after every result so later state checks see the newly
			// installed skin.
			skinDirList = SkinUtil.getSkinDirList();
			this.maxProgress = 0;
			downloadActive = false;
			downloadTasks.remove(Util.toKey(skinInfo.getId()));

		}

		public void showBuyDialog(int resId, SkinSDInfo skinInfo) {
			// The buy and cancel buttons are handled by listener classes that receive this task
			// and the skin.
			new CustomDialog.Builder(getActivity()).setMessage(resId)
					.setPositiveButton(R.string.skin_order_buy, new BuySkinDialogClickListener(this, skinInfo))
					.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this)).create().show();
		}

		/**
		 * Extracts every entry into the destination folder and returns true only when all of them
		 * are written; a cancel request, a path outside the folder or any I/O error returns false.
		 */
		public boolean unzip(String zipfilepath, String desdest_itiFilePath) {
			File zipfile;
			File desFile;
			String desdest_itiFile;
			ZipFile zf = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				zipfile = new File(zipfilepath);
				desFile = new File(desdest_itiFilePath);
				if (!desFile.exists()) {
					if (false == desFile.mkdirs()) {
						MojiLog.warn("DownloadAsyncTask", "File mkdirs failed");
					}
				}
				zf = new ZipFile(zipfile);

				// Mode and max are set before the first publish so the divisor in onProgressUpdate
				// is already set.
				halfProgressMode = false;
				this.maxProgress = zf.size();

				publishProgress(zf.size(), 0);

				Enumeration<?> entries = zf.entries();
				int i = 0;
				ZipEntry zipEntry;
				while (entries.hasMoreElements()) {
					// Progress counts entries started, published before the cancel check; throwing
					// here ends the loop through the catch block, which returns false.
					publishProgress(0, ++i);

					if (cancelRequested) {
						throw new Exception();
					}

					zipEntry = (ZipEntry) entries.nextElement();
					if (in != null) {
						in.close();
					}
					in = zf.getInputStream(zipEntry);
					desdest_itiFile = desdest_itiFilePath + File.separator
							+ zipEntry.getName();
					// Entry names come decoded by ZipFile (UTF-8) and are used as read.
					desFile = new File(desdest_itiFile);

					// 不允许条目写到目标目录之外
					if (!desFile.getCanonicalPath().startsWith(
							new File(desdest_itiFilePath).getCanonicalPath() + File.separator)) {
						throw new Exception();
					}

					if (zipEntry.isDirectory()) {
						if (!desFile.exists() && false == desFile.mkdirs()) {
							MojiLog.warn("DownloadAsyncTask", "File mkdirs failed");
						}
						continue;
					}

					// Parent folders are created for file entries, since a folder entry may come
					// later in the archive or be absent.
					if (!desFile.exists()) {
						File fileParentDir = desFile.getParentFile();
						if (!fileParentDir.exists()) {
							if (false == fileParentDir.mkdirs()) {
								MojiLog.warn("DownloadAsyncTask", "File mkdirs failed");
							}
						}

						if (false == desFile.createNewFile()) {
							MojiLog.warn("DownloadAsyncTask", "File create failed");
						}

					}
					// The previous entry's output stream is closed before the next is opened; the
					// last one is flushed and closed in finally.
					if (out != null) {
						out.close();
					}
					out = new FileOutputStream(desFile);
					byte[] buffer = new byte[1024 * 8];
					int readLen = 0;
					while ((readLen = in.read(buffer)) > 0) {
						out.write(buffer, 0, readLen);
					}
				}
				return true;
			} catch (Exception e) {
				MojiLog.errorWithException("DownloadAsyncTask", "zipFile Exception ", e);
				return false;
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						MojiLog.errorWithException("DownloadAsyncTask", "zipFile IOException ", e);
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						MojiLog.error("DownloadAsyncTask", "" + e.getMessage());
					}
				}
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						MojiLog.debug("DownloadAsyncTask", "" + e.getMessage());
					}
				}
			}

		}

		private boolean downloadZip() {
			// Builds the download path from the skin id; the adapter receives this task so that
			// download progress reaches it.
			String url = "/skin/SkinDownload?SkinID=" + skinInfo.getId();
			String domain = "files.example";
			boolean ret = false;
			try {

				ret = SkinUtil.download(getActivity(), domain, url, zipPath, new DownloadProgressAdapter(this));
				// Success requires both a true download result and no cancel request; an exception
				// is logged and returns false.
				if (ret && !cancelRequested) {
					ret = true;
				} else {
					ret = false;
				}
			} catch (Exception e) {
				MojiLog.errorWithException("DownloadAsyncTask", "", e);
			}
			return ret;
		}
	};

	/**
	 * Sends "SkinDownLoadDone" with the skin id and type "done"; unlike broadcastFail it does not
	 * check for a null activity.
	 */
	private void broadcastDone(SkinSDInfo info) {
		Intent in = new Intent("SkinDownLoadDone");
		in.putExtra("mSkinInfoID", info.getId());
		in.putExtra("type", "done");
		getActivity().sendBroadcast(in);
	};

	private void broadcastFail(SkinSDInfo info) {
		Intent in = new Intent("SkinDownLoadFail");
		in.putExtra("mSkinInfoID", info.getId());
		in.putExtra("type", "fail");
		if (getActivity() != null) {
			getActivity().sendBroadcast(in);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 4:// 充值购买皮肤
			if (data != null) {
				String skinId = data.getStringExtra("skinID");
				DownloadAsyncTask downloadTask = downloadTasks.get(Util.toKey(skinId));
				if (downloadTask != null) {
					if (resultCode == Activity.RESULT_OK) {
						downloadTask.execute();
					} else if (!downloadTask.cancelRequested) {
						downloadTask.cancelRequested = true;
						downloadTask.cancel(true);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void gotoLogin() {
		// Opens the login screen with the "validate, not logged in" text as its message.
		Intent intent = new Intent(getActivity(), SnsLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("coast_content", ResUtil.getString2(R.string.skin_validate_un_login));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 下载完成后 更新 用户和皮肤的关联信息
	 */

	public void doUserAndSkinRelationship(String skinid) {
		// Runs a separate task that records the link between the user and the downloaded skin.
		SkinUrlLoadTask task = new SkinUrlLoadTask(this, skinid);
		task.execute();
	}

	/**
	 * Applies an installed skin behind a loading dialog and swaps the "in use" button when it
	 * succeeds.
	 */
	private class ApplySkinTask extends MojiAsyncTask<Void, Void, Integer> {

		private final SkinSDInfo skinInfo;
		private final Button button;

		public ApplySkinTask(SkinSDInfo info, Button button) {
			super();
			this.skinInfo = info;
			this.button = button;
		}

		private Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = UiUtil.createLoadingDialog(getActivity());
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return applySkin(params);
		}

		protected Integer applySkin(Void[] params) {
			// "ORG" reloads directly and requests the clock animation if it is enabled; otherwise
			// the skin's own folder, or "skin" + id (the folder downloadSkin writes to), is
			// validated first, and a nonzero validation code is returned unchanged.
			if ("ORG".equals(skinInfo.getDirPathName())) {
				if (Gl.getClockAimationEnable()) {
					Gl.sNeedAnim = true;
				}
				return SkinUtil.reloadSkin(getActivity(), "ORG");
			}

			if (skinInfo.getDirPathName() != null) {
				int result = SkinUtil.validateLocalSkin(skinInfo.getDirPathName(), skinInfo);
				if (result == 0) {
					return SkinUtil.reloadSkin(getActivity(), skinInfo.getDirPathName());
				} else {
					return result;
				}

			} else {
				String app_path = "skin" + skinInfo.getId();
				int result = SkinUtil.validateLocalSkin(app_path, skinInfo);
				if (result == 0) {
					return SkinUtil.reloadSkin(getActivity(), app_path);
				} else {
					return result;
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// 900 marks success; 4 and 3 lead to purchase, 902 reports low memory and 901 a skin
			// error; other codes do nothing.
			switch (result) {
			case 900:
				Gl.setDownloadListInvalid(true);

				if (!MJAppWidgetProvider.getUsingWidgetArr().isEmpty() && getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.install_skin_ok), Toast.LENGTH_SHORT)
							.show();
				}

				// The old button is reverted before the new one takes the "in use" look, so at
				// most one button shows it.
				if (currentUsingButton != null) {
					currentUsingButton.setClickable(true);
					currentUsingButton.setText(R.string.apply_btn);
					currentUsingButton.setBackgroundResource(R.drawable.common_btn_blue_selector);
					MojiLog.debug(TAG, "myCurrentUsingBtn的地址:" + currentUsingButton.toString());
				}

				button.setText(R.string.skin_is_using);
				button.setClickable(false);
				button.setBackgroundResource(R.drawable.common_btn_gray);
				MojiLog.debug(TAG, "btn的地址:" + button.toString());
				currentUsingButton = button;
				// 通过EventBus通知皮肤已应用
				EventBus.getDefault().post(new SkinshopEvent(SkinshopEvent.stateEnum.APPLY));
				break;
			case -99:
				Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				gotoLogin();
				break;
			case -1:
				Toast.makeText(getActivity(), R.string.skin_validate_fail, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), R.string.skin_validate_max_device, Toast.LENGTH_SHORT).show();
				// The constructor argument "pay" lands in skinId and acts as a mode that
				// onInfoLoaded checks, while the real skin id travels as the execute parameter.
				new SkinInfoTask("pay").execute(skinInfo.getId());// 获取该皮肤的信息
				break;
			case 3:
				MojiLog.debug(TAG, "没有购买此款皮肤");
				Toast.makeText(getActivity(), R.string.skin_validate_un_buy, Toast.LENGTH_SHORT).show();

				// On the local page a missing purchase is only reported; elsewhere the buy screen
				// opens with request code 4.
				if (!"SkinLocalFragment".equals(pageType)) {
					Intent intent = new Intent(getActivity(), SkinOrderBuyDialog.class);
					intent.putExtra("skininfo", skinInfo);
					intent.putExtra("fromWhere", 1);
					startActivityForResult(intent, 4);
				}
				break;
			case 902:
				Gl.setDownloadListInvalid(true);
				Toast.makeText(getActivity(), R.string.load_skin_info_low_memory, Toast.LENGTH_SHORT).show();
				break;
			case 901:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.skin_exception, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * 
	 * @Description 类描述 : 异步任务 下载皮肤的详细信息
	 */
	private class SkinInfoTask extends MojiAsyncTask<String, Void, SkinSDInfo> {

		private final String skinId;

		public SkinInfoTask(String skinId) {
			super();
			this.skinId = skinId;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected SkinSDInfo doInBackground(String... params) {
			return fetchSkinInfo(params);
		}

		protected SkinSDInfo fetchSkinInfo(String... params) {
			try {
				// Any exception, including a parse failure, is logged and gives null.
				return parseSkinXml(MjServerApiImpl.getInstance().fetchStringByKeyK(params[0]));
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(SkinSDInfo data) {
			onInfoLoaded(data);
		}

		protected void onInfoLoaded(SkinSDInfo data) {
			super.onPostExecute(data);
			// The buy screen opens only when parsing produced a skin and the task was created in
			// "pay" mode.
			if (data != null && "pay".equals(skinId)) {
				Intent intent = new Intent(getActivity(), SkinOrderBuyDialog.class);
				intent.putExtra("skininfo", data);
				intent.putExtra("fromWhere", 1);
				startActivityForResult(intent, 4);
			}
		}

		/**
		 * Returns the last Skin element's data, or null for empty input or when no Skin tag
		 * occurs; child tags seen before a Skin tag are ignored. Image tags read the url, width
		 * and height attributes, and text tags read their text.
		 */
		public SkinSDInfo parseSkinXml(String xml) throws Exception {
			SkinSDInfo tempSkin = null;
			if (!TextUtils.isEmpty(xml)) {
				XmlPullParser parser = Xml.newPullParser();// 得到pull解析器
				parser.setInput(new StringReader(xml));// 设置解析的xml内容
				int event = parser.getEventType();// 获取事件类型
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						if ("Skin".equals(parser.getName())) {
							tempSkin = new SkinSDInfo();
						}
						if (tempSkin != null) {
							if ("SkinId".equals(parser.getName())) {
								tempSkin.setId(parser.nextText());
							} else if ("Name".equals(parser.getName())) {
								tempSkin.setName(parser.nextText());
							} else if ("Author".equals(parser.getName())) {
								tempSkin.setAuthor(parser.nextText());
							} else if ("DownNumber".equals(parser.getName())) {
								tempSkin.setDownNumber(parser.nextText());
							} else if ("Rating".equals(parser.getName())) {
								tempSkin.setRating(parser.nextText());
							} else if ("PublishTime".equals(parser.getName())) {
								tempSkin.setPublishTime(parser.nextText());
							} else if ("SkinSize".equals(parser.getName())) {
								tempSkin.setSkinSize(parser.nextText());
							} else if ("SkinIconAddress".equals(parser.getName())) {
								tempSkin.setSkinIconAddress(parser.getAttributeValue("", "url"));
								tempSkin.setSkinIconWidth(parser.getAttributeValue("", "width"));
								tempSkin.setSkinIconHeight(parser.getAttributeValue("", "height"));
							} else if ("SkinZipAddress".equals(parser.getName())) {
								tempSkin.setSkinZipAddress(parser.nextText());
							} else if ("SkinImage1".equals(parser.getName())) {
								tempSkin.setSkinImage1(parser.getAttributeValue("", "url"));
								tempSkin.setSkinImage1_Width(parser.getAttributeValue("", "width"));
								tempSkin.setSkinImage1_Height(parser.getAttributeValue("", "height"));
							} else if ("SkinImage2".equals(parser.getName())) {
								tempSkin.setSkinImage2(parser.getAttributeValue("", "url"));
								tempSkin.setSkinImage2_Width(parser.getAttributeValue("", "width"));
								tempSkin.setSkinImage2_Height(parser.getAttributeValue("", "height"));
							} else if ("SkinImage3".equals(parser.getName())) {
								tempSkin.setSkinImage3(parser.getAttributeValue("", "url"));
								tempSkin.setSkinImage3_Width(parser.getAttributeValue("", "width"));
								tempSkin.setSkinImage3_Height(parser.getAttributeValue("", "height"));
							} else if ("SkinDetailInfo".equals(parser.getName())) {
								tempSkin.setSkinDetailInfo(parser.nextText());
							} else if ("PayType".equals(parser.getName())) {
								tempSkin.setPayType(parser.nextText());
							} else if ("Price".equals(parser.getName())) {
								// Integer division by 100: "1250" becomes 12; a non-numeric price
								// throws out of the parse.
								tempSkin.setPrice(Integer.parseInt(parser.nextText()) / 100);
							} else if ("SkinEnginVersion".equals(parser.getName())) {
								String SkinEnginVersion = parser.nextText();
								try {
									if (SkinEnginVersion != null) {
										tempSkin.setSkinEnginVersion(Float.parseFloat(SkinEnginVersion));
									}
								} catch (Exception e) {
									MojiLog.debug(TAG, "" + e.getMessage());
								}

							} else if ("DownloadURL".equals(parser.getName())) {
								tempSkin.setSkinApkAddress(parser.nextText());
							} else if ("SkinShowType".equals(parser.getName())) {
								String SkinShowType = parser.nextText();
								if (SkinShowType != null) {
									tempSkin.setShowType(SkinShowType);
								}
							} else if ("SkinResolution".equals(parser.getName())) {
								String SkinResolution = parser.nextText();
								if (SkinResolution != null) {
									tempSkin.setSkinResolution(SkinResolution);
								}
							} else if ("AuthorId".equals(parser.getName())) {
								try {
									tempSkin.setAuthorId(Long.parseLong(parser.nextText()));
								} catch (Exception e) {
									MojiLog.debug(TAG, "" + e.getMessage());
								}
							} else if ("AuthorType".equals(parser.getName())) {
								try {
									tempSkin.setAuthorType((Long.parseLong(parser.nextText())));
								} catch (Exception e) {
									MojiLog.debug(TAG, "" + e.getMessage());
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}// end switch
					event = parser.next();// 进入下一个元素
				}// end while
			}
			return tempSkin;
		}
	}

	private class ItemButtonListener implements View.OnClickListener {
		/**
		 * The free download this button started, if any; used to refuse a second start and to
		 * cancel it.
		 */
		private DownloadAsyncTask task;
		private final SkinSDInfo skinInfo;
		private final Button button;
		private final ProgressBar progressBar;
		private final FrameLayout progressLayout;
		private final TextView percentText;

		public ItemButtonListener(SkinSDInfo info, Button button, ProgressBar progressBar,
				FrameLayout progressLayout, TextView percentText) {
			super();
			this.skinInfo = info;
			this.button = button;
			this.progressBar = progressBar;
			this.progressLayout = progressLayout;
			this.percentText = percentText;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored whenever Util.canClick() returns false.
			if (!Util.canClick()) {
				return;
			}

			// The state is recomputed from the current folder list at click time, not read from
			// the button's text.
			SkinState skinState = getSkinState(skinInfo, skinDirList);

			switch (skinState) {
			case useing:
				break;
			case apply:
				// Without any app widget in use, a tutorial dialog appears instead of applying;
				// otherwise the skin is applied only if it is installed, is the default skin or
				// has a folder name.
				if (MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
					try {
						String str = UiUtil
								.toHalfWidth((getResources().getString(R.string.dialog_add_widget_tutorial)));
						final CDialogManager cm = new CDialogManager(getActivity());
						cm.ShowMsgOKDialogFromString(str);
					} catch (Resources.NotFoundException e) {
						MojiLog.errorWithException(TAG, "转换半角 全角出错", e);
					}
				} else {
					if (SkinUtil.existsSkin(skinInfo.getId(), skinDirList) || SkinUtil.isDefaultSkin(skinInfo)
							|| skinInfo.getDirPathName() != null) {
						EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_APPLY, skinInfo.getId());
						new ApplySkinTask(skinInfo, button).execute();
					}
				}

				break;
			case price:// 付费下载
				if (!Util.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
					return;
				}

				// Not logged in: login opens with request 5, which this class's onActivityResult
				// does not handle.
				if (!Gl.isSnsLogin()) {
					// 购买类皮肤 未登录
					Intent intent = new Intent(getActivity(), SnsLoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("coast_content", ResUtil.getString2(R.string.skin_login_download));
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
					MojiLog.debug(TAG, "skin" + skinInfo.getName());
					break;
				}

				// The paid task is only stored, not executed; it runs after the purchase screen
				// answers request 4.
				final DownloadAsyncTask paySkin = new DownloadAsyncTask(skinInfo, button, progressBar,
						progressLayout, percentText);
				downloadTasks.put(Util.toKey(skinInfo.getId()), paySkin);

				Intent intent = new Intent(getActivity(), SkinOrderBuyDialog.class);
				intent.putExtra("skininfo", skinInfo);
				intent.putExtra("fromWhere", 1);
				startActivityForResult(intent, 4);
				break;
			case downloading:
				// Sets cancelRequested before cancel() so progress updates and the unzip loop
				// stop, for both this button's task and any stored paid task.
				if (task != null && !task.cancelRequested) {
					task.cancelRequested = true;
					task.cancel(true);
				}
				final DownloadAsyncTask dTask = downloadTasks.get(Util.toKey(skinInfo.getId()));
				if (dTask != null && !dTask.cancelRequested) {
					dTask.cancelRequested = true;
					dTask.cancel(true);
				}
				break;
			case free:// 免费下载
			case download:

				// A start is refused while this button's task or a stored task for the skin is
				// still active, and also without a network connection.
				if ((task != null) && task.downloadActive) {
					return;
				}

				// 统计在线皮肤下载次数
				if ("online".equals(pageType)) {
					EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_ONLINE_DOWNLOAD,
							skinInfo.getId());
				}

				onItemDownloadStart();

				DownloadAsyncTask tTask = downloadTasks.get(skinInfo.getId());
				if (tTask != null && tTask.downloadActive) {
					return;
				}

				if (!Util.isNetworkAvailable(getActivity())) {
					Toast.makeText(getActivity(), R.string.network_exception, Toast.LENGTH_SHORT).show();
					return;
				}

				task = new DownloadAsyncTask(skinInfo, button, progressBar, progressLayout, percentText);
				task.execute();

				break;
			}
		}

	}

	private class ItemClickListener implements View.OnClickListener {
		private final SkinSDInfo skinInfo;

		public ItemClickListener(SkinSDInfo info) {
			super();
			this.skinInfo = info;
		}

		@Override
		public void onClick(View v) {
			if (!Util.canClick()) {
				return;
			}
			// Local skins open the downloaded-skin detail with SkinLocalFragment's request code;
			// other pages open the shop detail with request 2 and the fragment-wide downloadState.
			if (pageType.equals(SkinLocalFragment.class.getSimpleName())) {
				Intent intent = new Intent(getActivity(), SkinDownloadDetailActivity.class);
				intent.putExtra("skinInfo", skinInfo);
				intent.putExtra("dirPathName", skinInfo.getDirPathName());
				startActivityForResult(intent, SkinLocalFragment.REQUEST_CODE);
				Gl.getAbruptNotification();
			} else {
				Intent intent = new Intent(getActivity(), SkinDetailActivity.class);
				intent.putExtra("detailInfo", skinInfo);
				intent.putExtra("commentNum", skinInfo.getCommentsNum());
				intent.putExtra("isDownLoading", downloadState);
				startActivityForResult(intent, 2);

				onItemOpened();
			}
		}
	}

	/**
	 * 通知有新的数据
	 */
	public void onEventMainThread(SkinshopEvent event) {
		refreshSkinStates();
	}

}
