/*
 * Shows friends' photos in a two-column waterfall, with a nickname, location and optional message
 * under each picture. loadFlow chooses between the stored page text from Gl and a network fetch
 * paged by endCursor, and it records the cache bounds and new-photo counts that showFlow in the
 * base class later consumes. calcPictureHeight adds room for the text block so that the base
 * column balancing counts the whole item, and asPictureView finds the image inside each inflated
 * item. Loading is skipped and the empty text is shown while there is no SNS login.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.Picture;
import com.dradenix.mjweather.data.liveview.PictureFlow;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CheckApnUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.SnsXmlParser;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.dradenix.mjweather.view.liveview.RoundImageView;

public class FriendLiveviewFragment extends BaseWaterfallFragment {

	public final static String TAG = FriendLiveviewFragment.class
			.getSimpleName();
	private boolean firstResume = true;
	/**
	 * Paging cursor sent with non-pull fetches; it comes from the last flow's endPos and is
	 * bypassed on pulls.
	 */
	private String endCursor = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		timeView.setMaxPosition(UiUtil.getScreenHeight()
				- 195.0F * ResUtil.getDensity());
		progressLayout.setPadding(0, (int) (10f * ResUtil.getDensity()), 0,
				(int) (10f * ResUtil.getDensity()));
		pullToRefresh.setRefreshTextID(R.string.friend_picture_refreshing);
		pullToRefresh.setBackgroundColor(ResUtil
				.getColor2(R.color.common_white_background));
		return view;
	}

	public void refreshIfLoggedIn() {

		// Refreshes only before the first successful load with a login; without a login only the
		// empty text is shown.
		if (firstLoad && Gl.isSnsLogin()) {
			refresh();
		} else if (!Gl.isSnsLogin()) {
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MojiLog.verbose(TAG, "onCreate");
		columnCount = 2;
		source = "FRIEND";
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		MojiLog.debug(TAG, "onResume");
		super.onResume();
		// A set sharing flag triggers one refresh and is then cleared, so it is acted on only
		// once.
		if (SnsMgr.getInstance().sharing) {
			refresh();
			SnsMgr.getInstance().sharing = false;
		}

		if (firstResume) {
			firstResume = false;
			refreshIfLoggedIn();
		}
	}

	@Override
	protected void onPictureAdded(Picture picture, boolean pulling) {
		// Keeps friendNames in display order: pulled ids go to the front, paged ids to the end.
		if (pulling)
			SnsMgr.getInstance().friendNames.add(0, picture.id);
		else {
			SnsMgr.getInstance().friendNames.add(picture.id);
		}
	}

	@Override
	protected View createPictureView(Picture picture) {
		View item = inflater.inflate(R.layout.friend_flow_item, null);

		FlowRemoteImageView imageview = (FlowRemoteImageView) ((View) item)
				.findViewById(R.id.imageview);

		RoundImageView imageview_face = (RoundImageView) item
				.findViewById(R.id.user_face);

		setFaceClickListener(imageview_face, picture);

		TextView nick = (TextView) item.findViewById(R.id.nick);
		TextView address = (TextView) item.findViewById(R.id.address);
		TextView message = (TextView) item.findViewById(R.id.message);

		ImageView separator = (ImageView) item.findViewById(R.id.separator);

		nick.setText(picture.nick);
		address.setText(picture.location);

		boolean showMessage = false;
		if (!Util.isNull(picture.message)) {
			showMessage = true;
			message.setText(picture.message);
		} else {
			message.setVisibility(View.GONE);
		}

		if (!showMessage) {
			separator.setVisibility(View.GONE);
		}

		// This image height leaves out the text block that calcPictureHeight adds, so the image
		// alone keeps the photo's aspect ratio.
		int pictureHeight = (int) ((float) columnWidth / picture.width * picture.height);

		displayImageWithResId(imageview_face, picture.face,
				R.drawable.sns_face_default);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, pictureHeight);
		int width = columnWidth;

		imageview.setBkgFrameResID(R.drawable.dynamic_image_frame);

		imageview.setLayoutParams(params);
		// The view's URL carries the class name as a prefix, so it differs from the raw
		// picture.url that the base class keys urlMap on.
		imageview.setUrl(FriendLiveviewFragment.class.getSimpleName()
				+ picture.url);
		imageview.setImageWidth(width);
		imageview.setTime(picture.dt);
		imageview.setNeedDrawLocation(false);
		imageview.setPraised(picture.isPraised);
		imageview.setNeedTouchPraise(true);
		imageview.setPictureInfo(picture);
		imageview.setFromHot(true);
		imageview.setFromFriend(true);
		imageview.setIsloadAnnimation(true);
		imageview.setPictureID(picture.id);
		imageview.setPraiseCount(picture.praiseCount);
		imageview.setNeedCache(true);
		imageview.setPraiseSrc("7");
		imageview.setImageHeight(pictureHeight);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		imageview.setPictureID(picture.id);
		imageview.startLoading();
		imageview.setOnClickListener(this);
		return item;
	}

	private void setFaceClickListener(ImageView imageview, Picture picture) {
		imageview.setOnClickListener(new FriendPictureClickListener(this,
				picture));
	}

	@Override
	protected int calcPictureHeight(Picture picture) {

		boolean isNickShow = false;
		int addHeight = 0;

		// With a message the item gets 80 density units of extra height, and without one it gets
		// 42. For example, a 600x800 photo in a 540 px column at density 2.0 with a message gives
		// 160 + 720 = 880 px.
		if (!Util.isNull(picture.message)) {
			isNickShow = true;
		}

		if (isNickShow) {
			addHeight = 80;
		} else {
			addHeight = 40;
		}

		if (!isNickShow) {
			addHeight += 2;
		}

		float pictureHeight = (float) columnWidth / picture.width * picture.height;
		return (int) (addHeight * ResUtil.getDensity() + pictureHeight);
	}

	@Override
	public void onClick(View view) {
		if (!Util.canClick())
			return;

		if (view instanceof FlowRemoteImageView) {
			FlowRemoteImageView fmv = (FlowRemoteImageView) view;
			Intent tent = new Intent();
			tent.putExtra("picFrom", TAG);
			tent.putExtra("picPraised", fmv.isPraised());
			tent.putExtra("picID", fmv.getPictureId());
			tent.setClass(getActivity(), PictureActivity.class);
			startActivityForResult(tent, REQUEST_COMMENT_2PIC);
		}
	}

	private void loadCommentCounts() {
		// A stored start of 0 means nothing has been cached for this source, so no count is
		// fetched.
		int i = Gl.getWaterfallCacheStart(source);
		if (i == 0)
			return;
		try {
			String st = MjServerApiImpl.getInstance().fetchStringByIdB(i);
			// Stored for showFlow, which shows the new-photo banner and resets the count.
			newPhotoCount = SnsXmlParser.parseTrendsCount(st);
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
	}

	@Override
	protected PictureFlow loadFlow(boolean pulling) {
		try {

			if (pulling || firstLoad) {
				loadCommentCounts();
			}
			PictureFlow flow = null;
			String content = Gl.getWaterfallCache(source);
			// The stored page is parsed only when the network is down, or on the first load when
			// the stored text is non-empty and the network type is not 7; otherwise the page is
			// fetched.
			if (Util.isNetworkAvailable(getActivity())
					&& ((!firstLoad) || (CheckApnUtil.getNetworkType(getActivity()) == 7) || Util
							.isNull(content))) {
				flow = null;
			} else {
				flow = SnsXmlParser.parsePictureFlow(content);
				if (flow != null)
					endCursor = flow.endPos;
			}

			if (flow != null) {
				fromCache = true;
			} else {
				// A pull restarts from an empty cursor to get the newest page; paging continues
				// from endCursor.
				String start_cursor = endCursor;
				if (pulling)
					start_cursor = "";
				fromCache = false;

				String response = MjServerApiImpl.getInstance()
						.fetchStringStrIntB(start_cursor, pageSize);
				flow = SnsXmlParser.parsePictureFlow(response);
				if ((flow == null) || ("22".equals(flow.respCode)))
					return flow;

				int endCache = Gl.getWaterfallCacheEnd(source);

				// If a pull's endPos passes the stored cache end, the shown pages are out of date,
				// so showFlow is told to clear the waterfall first.
				if ((pulling) && (endCache != 0)
						&& (Integer.parseInt(flow.endPos) > endCache)) {
					endCursor = flow.endPos;
					clearCacheNeeded = true;
				}

				// The stored page and its begin position are rewritten only on pulls and the first
				// load, so later pages never replace the cached first page.
				if ((pulling) || (firstLoad)) {
					Gl.saveWaterfallCacheEnd(source,
							Integer.parseInt(flow.beginPos));
					Gl.setWaterfallCache(source, response);
				}

				if ((!pulling) || (Util.isNull(endCursor))) {
					endCursor = flow.endPos;
				}
			}
			return flow;
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
		return null;

	}

	@Override
	protected FlowRemoteImageView asPictureView(View view) {
		// Items are inflated layouts, so the picture view is looked up by id inside the item.
		return (FlowRemoteImageView) view.findViewById(R.id.imageview);
	}

	@Override
	protected void clearCache() {
		SnsMgr.getInstance().friendNames.clear();
	}

	@Override
	protected void showEmptyText() {
		emptyView.setText(R.string.friend_no_photos);
	}

	@Override
	protected boolean shouldSkipLoad() {
		boolean b = false;
		// Without a login the load result is discarded and the empty text is shown.
		if (!Gl.isSnsLogin()) {
			emptyView.setVisibility(View.VISIBLE);
			b = true;
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			b = super.shouldSkipLoad();
		}
		return b;
	}

}
