/*
 * Builds the share text and share link for an uploaded picture off the main thread, then starts
 * the chosen shares. The background step writes shareContent and shareUrl into the activity.
 * onPostExecute starts SinaShareTask when wbCheckBox is checked and shareToWeChat when wxCheckBox
 * is, so both run only after those fields are set.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.CertificateCoder;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.net.URLEncoder;

class ShareTextBuilderTask extends
		MojiAsyncTask
{
	final PhotoShareEditActivity activity;
	final String picId;

	ShareTextBuilderTask(
			final PhotoShareEditActivity activity, final String picId)
	{
		this.activity = activity;
		this.picId = picId;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// MojiAsyncTask works with Object, so these two overrides only cast and delegate to the
		// typed methods below.
		return buildShareUrl((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		finishShare((Void) result);
	}

	protected Void buildShareUrl(Void... params)
	{
		// 生成url
		if (activity.weatherShown)
		{
			activity.shareContent = ResUtil.getString2(R.string.share_others_picture_to_sns)
					+ " "
					+ activity.contentText
					+ " "
					+ activity.weatherData
					+ "  ";
		} else
		{
			activity.shareContent = ResUtil.getString2(R.string.share_others_picture_to_sns)
					+ " "
					+ activity.contentText
					+ "  ";
		}

		String userin = "userid=" + Gl.getRegCode() + "&imei="
				+ Util.getImei(Gl.Ct()) + "&mac=";
		// trim() only strips surrounding whitespace; the string still ends with an empty mac
		// value.
		userin = userin.trim();

		try
		{
			activity.shareUrl = "http://ugc.weather-app.example/wap/index_jump.php?picid="
					+ picId
					+ "&cityid="
					+ activity.cityId
					+ "&uv="
					+ URLEncoder
							.encode(CertificateCoder
									.encryptWithCertificate(userin,
											Gl.Ct()), "UTF-8")
					+ "&type=picture&mojiversion=" + Gl.getVersion();
			activity.shareUrl = MjServerApiImpl.getInstance()
					.fetchStringByKeyJ(activity.shareUrl);
		} catch (Exception e1)
		{
			// A failure while encoding, encrypting or looking up the link is logged and swallowed.
			// shareUrl keeps what it held when the exception was thrown, and the shares still run
			// afterwards.
			e1.printStackTrace();
			MojiLog.errorWithObjectException(activity,
					e1.getMessage(), e1);
		}

		return null;
	}

	protected void finishShare(Void result)
	{
		super.onPostExecute(result);
		if (activity.wbCheckBox.isChecked())
		{
			activity.new SinaShareTask().execute();
		}
		if (activity.wxCheckBox.isChecked())
		{
			activity.shareToWeChat();
		}
	}
}
