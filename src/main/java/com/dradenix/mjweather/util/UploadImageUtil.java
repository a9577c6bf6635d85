/*
 * Uploads a saved photo draft in two steps. A scaled copy of the draft image is sent as a
 * multipart file, then the returned image path and the draft's text, location and size are posted
 * as JSON to publish the picture. UploadImageTask carries the draft and its compressed file from
 * onPreExecute through uploadImage to applyResult, which starts the second request only on
 * SUCCESS. handleUploadResult stores the published picture unless saveAsNewPicture is set, removes
 * the draft from the database and storage, and notifies listeners by broadcasts and EventBus
 * events.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.EventMgr;
import com.dradenix.mjweather.activity.liveview.SnsDraftActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.event.DraftChangeEvent;
import com.dradenix.mjweather.data.event.PublishPicStatue;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.data.liveview.UploadPicResult;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.db.NewPictureSqliteManager;
import com.dradenix.mjweather.util.db.SnsDraftSqliteManager;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

public class UploadImageUtil {



	public static void uploadDraft(Context context, DraftMsg draft) {

		// Same as the three-argument overload with saveAsNewPicture false, since the two-argument
		// task constructor leaves that field at its default.
		new UploadImageTask(draft, context).execute(new Void[0]);
	}

	public static void uploadDraft(Context context, DraftMsg draft, boolean saveAsNewPicture) {
		new UploadImageTask(draft, context, saveAsNewPicture).execute(new Void[0]);
	}

	static class UploadImageTask extends MojiAsyncTask {

		public UploadImageTask(DraftMsg draft, Context context) {
			this.draft = draft;
			this.context = context;
		}

		public UploadImageTask(DraftMsg draft, Context context, boolean saveAsNewPicture) {
			this.draft = draft;
			this.context = context;
			this.saveAsNewPicture = saveAsNewPicture;
		}

		/**
		 * Result codes passed from uploadImage to applyResult: FAIL_UPLOAD_IMAGE covers a failed
		 * copy or a non-200 reply, and FAIL_UPLOAD_IMAGEINFO covers any exception during the
		 * upload.
		 */
		private static final int SUCCESS = 1099;
		private static final int FAIL_UPLOAD_IMAGE = 1000;
		private static final int FAIL_UPLOAD_IMAGEINFO = 1001;
		private DraftMsg draft;
		private Context context;
		private File originalFile;
		private File compressedFile;
		private boolean saveAsNewPicture;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A millisecond timestamp keeps each compressed copy distinct in the cache folder, as
			// in android_<millis>.jpg.
			String imageName = "android_" + System.currentTimeMillis() + ".jpg";
			compressedFile = new File(SkinUtil.sUgcImgCacheDir, imageName);
			try {

				originalFile = new File(SkinUtil.sUgcDraftBox + draft.getImgPath());
				Bitmap b = CameraUtil.saveScaledPicture(originalFile.getAbsolutePath(), compressedFile.getAbsolutePath());

				// Width and height are recorded only when scaling returned a bitmap, and
				// sendUploadRequest later parses them as integers. The bitmap is recycled at once
				// because only its size is needed.
				if (b != null) {
					int height = b.getHeight();
					int width = b.getWidth();

					draft.setImgWidth(String.valueOf(width));
					draft.setImgHeight(String.valueOf(height));
					b.recycle();
				}

			}
			catch (Exception e) {
				MojiLog.errorWithObjectException(this, e.getMessage(), e);
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return uploadImage((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Integer) result);
		}

		protected Integer uploadImage(Void... params) {
			long start = 0;
			CustomMultiPartEntity entity = new CustomMultiPartEntity(new UploadProgressListener(this));
			Integer result = SUCCESS;
			try {
				start = System.currentTimeMillis();

				// The upload always reads one fixed path, so the old file there is deleted and the
				// compressed image is copied over it. A failed copy yields FAIL_UPLOAD_IMAGE
				// without any network call.
				FileUtil.deleteFile(Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG);
				if (!FileUtil.copyFile(compressedFile, Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG)) {
					result = FAIL_UPLOAD_IMAGE;
				} else {
					HttpUtil.RequestResult requestResult = MjServerApiImpl.getInstance().uploadEntityFile(entity, new File(Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG));

					// Only status 200 counts as success. Its normalized body becomes the image URL
					// that sendUploadRequest sends as "path".
					if (200 == requestResult.statusCode) {
						String uploadResult = Util.normalizeString(requestResult.body);
						draft.setImageUrl(uploadResult);
						MojiLog.debugWithObject(context, "imagePath= " + uploadResult);
					} else {
						result = FAIL_UPLOAD_IMAGE;
					}
				}
			} catch (Exception e) {
				MojiLog.errorWithObject(context, "  fail time " + (System.currentTimeMillis() - start));
				MojiLog.errorWithObjectException(context, "upload fail" + e.getMessage(), e);
				// Any thrown error, whether from copying, the request or reading the reply, is
				// reported as an image-info failure, with the elapsed time logged.
				result = FAIL_UPLOAD_IMAGEINFO;
			}
			return result;
		}

		/**
		 * Turns a failure code into a localized error message on the in-memory draft. Only SUCCESS
		 * goes on to publish the picture.
		 */
		protected void applyResult(Integer result) {
			super.onPostExecute(result);
			if (result == FAIL_UPLOAD_IMAGE) {
				// 修改内存数据
				draft.setErrorInfo(context.getString(R.string.sns_upload_image_exception));
			} else if (result == FAIL_UPLOAD_IMAGEINFO) {
				// 修改内存数据
				draft.setErrorInfo(context.getString(R.string.sns_upload_imageinfo_failed_exception));
			}
			if (result == SUCCESS) {
				sendUploadRequest(draft, context, saveAsNewPicture);
			}

		}
	}

	/**
	 * Builds the publish request as JSON from the draft. A null draft sends nothing, and any
	 * exception while building, such as a width that is not numeric, is logged and the request is
	 * skipped.
	 */
	private static void sendUploadRequest(final DraftMsg draft, final Context context, final boolean saveAsNewPicture) {
		if (null != draft) {

			try {
				JSONObject jsonParam = new JSONObject();
				jsonParam.put("city_id", Util.normalizeString(draft.getCityId()));
				jsonParam.put("path", Util.normalizeString(draft.getImageUrl()));
				jsonParam.put("message", Util.normalizeString(draft.getContent()));
				// A missing LBS source is sent as 0: null gives 0, and "1" gives 1.
				jsonParam.put("lbs_from", Integer.parseInt(draft.getLBSFrom() == null ? "0" : draft.getLBSFrom()));
				jsonParam.put("take_time", draft.getShootTime());
				jsonParam.put("weather_desc", draft.getWeatherDesc());
				jsonParam.put("width", Integer.parseInt(draft.getImgWidth()));
				jsonParam.put("height", Integer.parseInt(draft.getImgHeight()));
				jsonParam.put("type", 2);
				jsonParam.put("location", Util.normalizeAddressPart(draft.getLocation()));
				jsonParam.put("province", Util.normalizeAddressPart(draft.getProvince()));
				jsonParam.put("city", Util.normalizeAddressPart(draft.getCity()));
				jsonParam.put("district", Util.normalizeAddressPart(draft.getDistrict()));
				jsonParam.put("street", Util.normalizeAddressPart(draft.getStreet()));
				jsonParam.put("latitude", draft.getLatitude());
				jsonParam.put("longitude", draft.getLongitude());
				jsonParam.put("labels", draft.getLabel());
				jsonParam.put("is_correct", -1);
				// 绑定家活动
				if (EventMgr.getInstance().active && (EventMgr.getInstance().getEventId() != -1)) {
					// Tags the picture with the current event only while EventMgr is active and
					// its id is not -1.
					jsonParam.put("activity_id", EventMgr.getInstance().getEventId());
				}

				// The response handler is given the draft, the context and the flag it needs to
				// process the server's reply.
				LiveViewAsynClient.newPicture(context, jsonParam, new UploadResponseHandler(context, draft, context, saveAsNewPicture));

			} catch (Exception e) {
				MojiLog.errorObjectThrowable(context, e);
			}

		}
	}

	/**
	 * Parses the publish reply into UploadPicResult. When saveAsNewPicture is false and a picture
	 * came back, that picture is saved locally and a PublishPicStatue(3) event is posted. In every
	 * case the draft's row and image file are then deleted and the success and draft-change
	 * notices are sent.
	 */
	static void handleUploadResult(JSONObject response, DraftMsg draft, Context context, boolean saveAsNewPicture) {
		UploadPicResult uploadPicResult = JsonUtils.fromJson(response.toString(), UploadPicResult.class);
		if (!saveAsNewPicture) {
			NewPictureSqliteManager newPictureSqliteManager = new NewPictureSqliteManager(context);
			if (uploadPicResult.picture != null) {
				newPictureSqliteManager.SaveNewPicture(uploadPicResult.picture);
				EventBus.getDefault().post(new PublishPicStatue(3));
			}
		}
		SnsDraftSqliteManager draftManager = SnsDraftSqliteManager.getInstance(context);
		Util.sendBroadcastAction(Gl.Ct(), "com.dradenix.mjweather.sns.upload_success");
		draftManager.deleteSnsDraft(String.valueOf(draft.getSqlId()));
		SnsDraftActivity.deleteSdPic(draft.getImgPath());
		Util.sendBroadcastAction(context, "com.dradenix.mjweather.sns.change_draft");
		EventBus.getDefault().post(new DraftChangeEvent());
	}
}
