/*
 * Renders the online voice shop grid and plays short trial clips. Each row shows a name, key text,
 * a badge chosen by entity type, validity text, a use count, an icon and a status control set by
 * the item's status: download (0), progress bar (1), in use (2) or use (3). Each clickable state
 * gets a fresh listener that captures the row's data or position. A single MediaPlayer, created in
 * the constructor with this adapter as its prepared and completion listener, serves all rows;
 * playTrail, onPrepared and onCompletion coordinate it through playingPosition and playingView,
 * and release must be called once the owner is finished.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.TrailVoiceDownTask;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoicePathManger;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceEntityData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.view.liveview.RoundImageView;
import com.dradenix.mjweather.voice.VoiceConstants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VoiceShopAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	/**
	 * Null until setVoiceDataList is called; until then getCount reports 0 and getVoiceData
	 * returns null.
	 */
	private List<VoiceData> voiceDataList;
	private VoicePathManger pathManager = VoicePathManger.getInstance();
	/**
	 * Position whose clip was last started, with -1 meaning none yet. playTrail compares it with
	 * the tapped position to choose between stopping and restarting.
	 */
	private int playingPosition = -1;
	/**
	 * Package-visible so the listeners can use it for toasts and dialogs, and so
	 * shouldShowDownloadHint can open SharedPreferences.
	 */
	Context context;
	MediaPlayer mediaPlayer;
	/**
	 * Icon that shows the playing animation; playTrail sets it and resetPlayingView restores it.
	 */
	private ImageView playingView;
	private AnimationDrawable animation;

	public VoiceShopAdapter(Context context) {
		this.context = context;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}


	public void setVoiceDataList(List<VoiceData> voiceDataList) {
		this.voiceDataList = voiceDataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return voiceDataList == null ? 0 : voiceDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getVoiceData(position);
	}

	public VoiceData getVoiceData(int i) {
		return voiceDataList == null ? null : voiceDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		VoiceShopViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_voice_shop, null);
			holder = new VoiceShopViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (VoiceShopViewHolder) view.getTag();
		}
		bindView(i, holder);
		return view;
	}

	private void bindView(int i, VoiceShopViewHolder holder) {
		VoiceEntityData.VoiceEntity entity = getVoiceData(i).getEntity();
		// Each bind of a row whose trial is not cached starts a TrailVoiceDownTask for it, and the
		// try button plays only once isTrailCached is true.
		if (!getVoiceData(i).getStat().isTrailCached()) {
			new TrailVoiceDownTask(getVoiceData(i)).execute();
		}
		holder.newText.setVisibility(entity.isIsNew() ? View.VISIBLE : View.INVISIBLE);
		holder.nameText.setText(entity.getName());
		holder.descText.setText(entity.getKey());
		// Type 0 gets the official badge, type 1 the recommended badge, and any other value the
		// star badge.
		if (entity.getType() == 0) {
			holder.recommendText.setBackgroundResource(R.drawable.voice_shop_officale_back);
			holder.recommendText.setText(R.string.avatar_offic);

		} else if (entity.getType() == 1) {
			holder.recommendText.setBackgroundResource(R.drawable.voice_shop_recoomend_back);
			holder.recommendText.setText(R.string.avatar_recommend);

		} else {
			holder.recommendText.setBackgroundResource(R.drawable.voice_shop_star_back);
			holder.recommendText.setText(R.string.star_recommend);
		}
		// A null or empty end date keeps the normal black text, and any end date switches to the
		// rank color.
		if (TextUtils.isEmpty(entity.getEndDate()))
		{
			holder.lifeTimeText.setTextColor(ResUtil.getColor2(R.color.common_black_text));
		} else {
			holder.lifeTimeText.setTextColor(ResUtil.getColor2(R.color.avatar_rank_color));
		}
		holder.lifeTimeText.setText(entity.getCardValidTimeDetails());
		holder.useNumText.setText(UiUtil.formatNumber(entity.getUseNum()) + ResUtil.getString2(R.string.avatar_use));
		ImageLoader.getInstance().displayImage(entity.getImgUrl(), holder.iconView);
		holder.lifeTimeText.setText(entity.getCardValidTimeDetails());
		// The listener keeps this position and holder, so a tap plays the clip of the item bound
		// here.
		holder.trailIcon.setOnClickListener(new VoiceTryClickListener(this,i,holder));
		// A status outside 0 to 3 leaves the status views as the recycled row had them.
		switch (getVoiceData(i).getStat().getStatus()) {
			case 0:
				// 未下载状态,显示"下载"
				showDownload(holder, getVoiceData(i));
				break;
			case 1:
				showDownloading(holder, getVoiceData(i));
				break;
			case 2:
				// 当前使用的
				showUsing(holder);
				break;
			case 3:
				showUse(holder, i);
				break;
			default:
				break;
		}
	}

	

	/**
	 * A tap on the row that is still playing stops it. Any other tap, including the same row after
	 * its clip ended, resets the player, restores the previous icon and starts async preparation
	 * of this item's cached trial file, and onPrepared then starts playback. Example: with row 2
	 * playing, tapping row 2 stops it, while tapping row 5 sets playingPosition to 5 and prepares
	 * row 5's file.
	 */
	void playTrail(int position, ImageView imageView) {
		if (position == playingPosition && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			resetPlayingView();
		} else {
			playingPosition = position;
			try {
				// reset returns the player to idle, which setDataSource needs when it is still
				// playing, prepared or finished with an earlier clip.
				mediaPlayer.reset();
				resetPlayingView();
				mediaPlayer.setDataSource(pathManager.getTrailFilePath(getVoiceData(position).getEntity().getId()));
				mediaPlayer.prepareAsync();
				// Set after prepareAsync so onPrepared animates this icon; if setDataSource
				// throws, the stack trace is printed and nothing plays.
				playingView = imageView;
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Puts the current icon back on the static trial selector background, and does nothing when no
	 * icon is recorded or it has no background.
	 */
	private void resetPlayingView() {
		if (playingView != null && playingView.getBackground() != null) {
			if (playingView.getDrawable() instanceof AnimationDrawable) {
				((AnimationDrawable) playingView.getBackground()).stop();
			}
			playingView.setBackgroundResource(R.drawable.voice_shop_trail_selector);
		}
	}

	/**
	 * Hides the status label and drops its listener while downloading, so the row cannot be tapped
	 * again; the bar shows the progress held in the item's stat.
	 */
	private void showDownloading(VoiceShopViewHolder holder, VoiceData data) {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.progressBar.setProgress(data.getStat().getProgress());
		holder.statusText.setVisibility(View.INVISIBLE);
		holder.statusText.setOnClickListener(null);
	}

	/**
	 * Shows a grey, non-clickable "in use" label with a clear background.
	 */
	private void showUsing(VoiceShopViewHolder holder) {
		holder.progressBar.setVisibility(View.GONE);
		holder.statusText.setVisibility(View.VISIBLE);
		holder.statusText.setText(R.string.avatar_status_using);
		holder.statusText.setBackgroundResource(R.drawable.clear);
		holder.statusText.setTextColor(ResUtil.getColor2(R.color.gray_50p));
		holder.statusText.setOnClickListener(null);
	}

	/**
	 * Shows a white "use" label whose tap makes this position's voice current.
	 */
	private void showUse(VoiceShopViewHolder holder, final int position) {
		holder.progressBar.setVisibility(View.GONE);
		holder.statusText.setVisibility(View.VISIBLE);
		holder.statusText.setText(R.string.use);
		holder.statusText.setBackgroundResource(R.drawable.avs_using_selector);
		holder.statusText.setTextColor(ResUtil.getColor2(R.color.white));
		holder.statusText.setOnClickListener(new VoiceUseClickListener(this,position));
	}

	/**
	 * Shows a white "download" label whose tap starts downloading this item.
	 */
	private void showDownload(VoiceShopViewHolder holder, VoiceData voiceData) {
		holder.progressBar.setVisibility(View.GONE);
		holder.statusText.setVisibility(View.VISIBLE);
		holder.statusText.setBackgroundResource(R.drawable.avs_download_selector);
		holder.statusText.setTextColor(ResUtil.getColor2(R.color.white));
		holder.statusText.setText(R.string.download);
		holder.statusText.setOnClickListener(new VoiceDownloadClickListener(this,voiceData));
	}

	// Counts downloads; the hint shows on every second of the first six while the flag file is absent.
	final boolean shouldShowDownloadHint() {
		SharedPreferences sharedPreferences = context.getSharedPreferences("voice_adapter", Context.MODE_PRIVATE);
		// The count is saved before the check, so each call moves it on: calls 2, 4 and 6 return
		// true while the flag file is missing, and calls 1, 3, 5 and 7 onward return false.
		int downCount = sharedPreferences.getInt("down_count", 0) + 1;
		sharedPreferences.edit().putInt("down_count", downCount).apply();
		File flagFile = new File(VoiceConstants.hasDownloadFlagFile);
		// If the flag file exists, no hint is shown whatever the count.
		return !flagFile.exists() && (downCount < 7 && downCount % 2 == 0);
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Runs after the prepareAsync call in playTrail. It swaps in the animated background and
		// starts it only if an icon was recorded, then starts playback.
		if (playingView != null) {
			playingView.setBackgroundResource(R.drawable.voice_shop_trail_anim);
			animation = (AnimationDrawable) playingView.getBackground();
			animation.start();
		}
		mediaPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// After a clip ends, reset puts the player back to idle so the next playTrail can set a
		// new source, and the icon returns to its normal background.
		mediaPlayer.reset();
		resetPlayingView();
	}

	/**
	 * Frees the player and nulls the field, so any later playTrail call would throw. The fragment
	 * calls this in onDestroy.
	 */
	public void release() {
		mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * Caches one row's child views, looked up once when the row is inflated.
	 */
	static class VoiceShopViewHolder {
		public TextView recommendText;
		public TextView nameText;
		public TextView newText;
		public TextView descText;
		public TextView lifeTimeText;
		public RoundImageView iconView;
		public TextView useNumText;
		public TextView statusText;
		public ProgressBar progressBar;
		public ImageView trailIcon;

		public VoiceShopViewHolder(View view) {
			recommendText = (TextView) view.findViewById(R.id.tv_voice_recommend);
			nameText = (TextView) view.findViewById(R.id.tv_voice_name);
			newText = (TextView) view.findViewById(R.id.tv_voice_new);
			descText = (TextView) view.findViewById(R.id.tv_voice_desc);
			lifeTimeText = (TextView) view.findViewById(R.id.tv_voice_life_time);
			iconView = (RoundImageView) view.findViewById(R.id.iv_voice_icon);
			useNumText = (TextView) view.findViewById(R.id.tv_voice_use_num);
			statusText = (TextView) view.findViewById(R.id.tv_voice_status);
			progressBar = (ProgressBar) view.findViewById(R.id.pb_voice_download);
			trailIcon = (ImageView) view.findViewById(R.id.iv_trail_voice);
		}
	}
}
