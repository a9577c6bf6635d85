/*
 * Shows the user's avatar, nickname and balance, and opens the purchase and recharge record lists.
 * onCreate starts BalanceLoadTask when the network is up; the task fetches and parses the balance
 * in the background into the info field, then on the UI thread stores it in Gl, shows it and sets
 * RESULT_OK. onResume fills the views from Gl's cached values, so a balance stored by an earlier
 * load is shown before any new fetch ends. onActivityResult finishes the screen when
 * Gl.isSnsLogin() is false after HomePageActivity returns, and reloads the balance on an OK result
 * for request code 2.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.data.skin.MOBCenterInfo;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

public class SkinMOBCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private RemoteImageView avatarView;
	private TextView nameView;

	private TextView balanceView;
	private RelativeLayout rechargeLayout;
	private RelativeLayout buyLayout;

	/**
	 * Balance text read back from Gl after a successful load.
	 */
	private String balance;
	/**
	 * Written by BalanceLoadTask on its background thread and read in showBalance on the UI
	 * thread; a failed fetch leaves any earlier value in place.
	 */
	private MOBCenterInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Util.isNetworkAvailable(this)) {
			new BalanceLoadTask().execute(new Void[0]);
		} else {
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.skin_order_mb_center);
	}

	@Override
	protected void initWindow() {
		super.setContentView(R.layout.skin_mob_center_activity);
	}

	@Override
	protected void initEvent() {
		avatarView.setOnClickListener(this);
		buyLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		avatarView = (RemoteImageView) findViewById(R.id.skin_record_user_img);
		nameView = (TextView) findViewById(R.id.skin_record_user_name);
		balanceView = (TextView) findViewById(R.id.skin_record_balance);
		buyLayout = (RelativeLayout) findViewById(R.id.skin_record_rl_buy);
		rechargeLayout = (RelativeLayout) findViewById(R.id.skin_record_rl_recharge);
		avatarView.setCircle(true);
	}

	@Override
	protected void onResume() {
		// Every value here comes from Gl, so the screen refreshes each time it returns to the
		// front, not only after a fetch.
		String avatarUrl = Gl.getUserInfo().getSnsUserFaceImgUrl();
		if (!Util.isEmpty(Gl.getUserInfo().getSnsUserFaceImgUrl())) {
			loadImage(avatarView, avatarUrl, R.drawable.sns_face_default);
		} else {
			avatarView.setImageResource(R.drawable.sns_face_default);
		}

		if (!Util.isEmpty(Gl.getUserInfo().getSnsUserNickName())) {
			nameView.setText(Gl.getUserInfo().getSnsUserNickName());
		}

		// A cached balance alone is enough for setResult(RESULT_OK), so the caller is told a
		// balance is available even before a fresh fetch.
		if (!Util.isEmpty(Gl.getMOBBalance())) {
			balanceView.setText(Gl.getMOBBalance());
			setResult(RESULT_OK);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Every action below is skipped when Util.canClick() returns false.
		if (Util.canClick()) {
			if (v.equals(avatarView)) {
				Intent intent = new Intent(this, HomePageActivity.class);
				intent.putExtra("has_msg", MsgMgr
						.getInstance().isHasNewMsg());
				intent.putExtra("from_camera", false);
				// Request code 1 routes the return to onActivityResult, which closes this screen
				// if Gl.isSnsLogin() is then false.
				startActivityForResult(intent, 1);
			} else if (v.equals(buyLayout)) {
				Intent it = new Intent(SkinMOBCenterActivity.this,MOBCenterConsumQueryActivity.class);
				it.putExtra("isConsum", true);
				startActivity(it);
			} else if (v.equals(rechargeLayout)) {
				Intent intent = new Intent(this, MOBCenterRechargeQueryActivity.class);
				intent.putExtra("isConsum", false);
				startActivity(intent);
			}
		}
	}

	/**
	 * 接收充值页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (!Gl.isSnsLogin()) {
				finish();
			}
		} else if (requestCode == 2) {
			// Only an OK result triggers a reload, behind the same network check as onCreate.
			if (resultCode == RESULT_OK) {
				MojiLog.debug("SkinMOBCenterActivity", "从充值页面返回了!");
				// 加载魔币
				if (Util.isNetworkAvailable(this)) {
					new BalanceLoadTask().execute(new Void[0]);
				} else {
					Toast.makeText(this, R.string.network_exception,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class BalanceLoadTask extends MojiAsyncTask {

		/**
		 * Created in onPreExecute and dismissed in showBalance, so onPreExecute must have run
		 * before the result is handled.
		 */
		private Dialog progressDialog;

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast succeeds because callers pass a Void[] array to execute.
			return loadBalance((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// loadBalance always returns null; the loaded data reaches showBalance through the
			// info field instead.
			showBalance((Void) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = UiUtil.createLoadingDialog(SkinMOBCenterActivity.this);
			progressDialog.show();
		}

		protected Void loadBalance(Void... params) {
			try {
				String str = MjServerApiImpl.getInstance().fetchStringByKeyN(
						Gl.getUserInfo().getSnsUserSnsId());
				info = SkinPullParser.getInstance().parseMOBCenterBalance(str);
			} catch (Exception e) {
				MojiLog.errorWithException("SkinMOBCenterActivity", "", e);
			}
			return null;
		}

		protected void showBalance(Void result) {

			super.onPostExecute(result);

			progressDialog.dismiss();

			if (info != null) {
				// The check admits zero and positive balances; a negative one leaves the views and
				// result unchanged and shows no toast.
				if (info.balance > 0 || info.balance == 0) {
					// The balance is stored in Gl as its string form and read straight back, so
					// onResume can show the same text later; for example a balance of 0 passes the
					// check and is shown.
					Gl.setMOBBalance(info.balance + "");
					balance = Gl.getMOBBalance();
					if (!Util.isEmpty(balance)) {
						balanceView.setText(balance + " ");
					}
					setResult(RESULT_OK);
				}
			} else {
				Toast.makeText(SkinMOBCenterActivity.this,
						R.string.mob_center_getmob_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
