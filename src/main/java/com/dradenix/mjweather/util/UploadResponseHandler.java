/*
 * JSON response handler for an image upload. Success hands the data, draft message, context and
 * isDraft flag to UploadImageUtil.handleUploadResult. Failure runs the base handling and, for
 * non-drafts only, sets an upload-failed error on the draft message.
 */
package com.dradenix.mjweather.util;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

final class UploadResponseHandler extends MojiJsonHttpResponseHandler {
        final DraftMsg draftMsg;
        final Context context;
        final boolean isDraft;

        /**
         * appContext goes to the base handler; context is used for the error string lookup.
         */
        UploadResponseHandler(Context appContext, DraftMsg draftMsg, Context context, boolean isDraft) {
            super(appContext);
            this.draftMsg = draftMsg;
            this.context = context;
            this.isDraft = isDraft;
        }

        @Override
        protected void jsonSuccess(JSONObject data) throws Exception {
            UploadImageUtil.handleUploadResult(data, draftMsg, context, isDraft);

        }

        @Override
        protected void jsonfailure() {
            super.jsonfailure();
            if (!isDraft) {
                draftMsg.setErrorInfo(context.getString(R.string.sns_upload_imageinfo_failed_exception));
            }
        }

    }
