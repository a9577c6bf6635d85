/*
 * Fills the subject detail screen from the server reply. It maps the JSON to SubjectDetail, stores
 * the subject id and trims the praise row to columnCount cells with an arrow entry. It sets the
 * title and description, loads the first picture as the background, clears SnsMgr's city names and
 * adds the pictures. Finally it shows the praise count and praised icon, refreshes the praise row
 * and scrolls to the top. SubjectAddPraiseHandler later builds on the count and praise list stored
 * here. The failure callback does nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.liveview.Praise;
import com.dradenix.mjweather.data.liveview.SubjectDetail;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

import org.json.JSONObject;

class SubjectDetailHandler extends MojiJsonHttpResponseHandler {
    final SubjectActivity activity;

    SubjectDetailHandler(SubjectActivity activity, Context context) {
        super(context);
        this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject json) throws Exception {
		SubjectDetail subjectDetail = (SubjectDetail) JsonUtils.fromJson(
				json.toString(), SubjectDetail.class);

		// An empty id keeps the subjectId the activity already has.
		if (!TextUtils.isEmpty(subjectDetail.id)) {
            activity.subjectId = Integer.parseInt(subjectDetail.id);
		}

		List<OnePicture> pictures = subjectDetail.picture_list;
        activity.praises = subjectDetail.praise_list;

        // Cap for the praise row: with columnCount 6 and 9 praises, the first 5 stay and an arrow
        // entry makes the sixth cell.
        if (activity.praises.size() > activity.columnCount - 1) {
            activity.praises = activity.praises.subList(0, activity.columnCount - 1);
            Praise praise = new Praise();
            praise.type = "arrow";
            activity.praises.add(praise);
            activity.praiseLayout.setVisibility(View.VISIBLE);
        } else {
            // The praise row is hidden only when nobody has praised the subject.
            if (activity.praises.isEmpty()) {
                activity.praiseLayout.setVisibility(View.GONE);
            } else {
                activity.praiseLayout.setVisibility(View.VISIBLE);
            }
        }

        activity.descriptionTitle.setText(subjectDetail.title);
        activity.descriptionText.setText(subjectDetail.content);

		// Only the first picture becomes the background; all pictures still go to addPictures
		// below.
		if (!pictures.isEmpty()) {
			OnePicture onePicture = pictures.get(0);
			String path;
			// A path ending in .webp is loaded from the webp image folder. Every other path,
			// including an empty one, uses the plain folder.
			if (!Util.isNotEmpty(onePicture.path)) {
				path = "http://cdn.weather.example/images/simgs/" + onePicture.path;
			} else {
				if (onePicture.path.endsWith(".webp")) {
					path = "http://cdn.weather.example/images/webp/simgs/" + onePicture.path;
				} else {
					path = "http://cdn.weather.example/images/simgs/" + onePicture.path;
				}
			}
            activity.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            activity.loadImage(activity.backgroundImage, path,
                    activity.pictureOptions);
		}

		// The shared SnsMgr city-name list is emptied before the pictures are added.
		SnsMgr.getInstance().cityNames.clear();
		activity.addPictures(pictures);

		// An exception in the count and icon block is logged, so the adapter refresh and scroll
		// after it still run.
		try {
            // Stored on the activity so a later praise can show this count plus one.
            activity.unusedCount = subjectDetail.praise_count;
            activity.praiseCountText.setText(String.valueOf(activity.unusedCount));
            activity.praised = subjectDetail.is_praise_subject;

            if (activity.praised) {
                Drawable praisedDrawable = ResUtil.getDrawable2(R.drawable.liveview_subject_praised);
                praisedDrawable.setBounds(0, 0, praisedDrawable.getMinimumWidth(),
                        praisedDrawable.getMinimumHeight());
                activity.praiseText.setCompoundDrawables(praisedDrawable, null,
                        null, null);
			} else {
                Drawable praiseDrawable = ResUtil.getDrawable2(R.drawable.liveview_subject_praise);
                praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(),
                        praiseDrawable.getMinimumHeight());

                activity.praiseText
                        .setCompoundDrawables(praiseDrawable, null, null, null);
			}

		} catch (Exception e) {
			MojiLog.errorWithObjectException(activity, "", e);
		}

        activity.praiseAdapter.notifyDataSetChanged();
        activity.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * A failed request leaves the screen unchanged; super is not called, so the base failure
     * handling does not run.
     */
    @Override
    protected void jsonfailure() {
    }
}
