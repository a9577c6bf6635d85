/*
 * Uploads photos one at a time. Each successful response body, decoded as UTF-8, is taken as the
 * image URL and appended to uploadedUrls. Then either the next index is uploaded or, after the
 * last one, the comment is submitted. A failure stops the chain and shows a toast.
 */
package com.dradenix.mjweather.activity.shop;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

/**
 * Async http handler for uploading a single image. Chains to the next image
 * or submits the comment when all images have been uploaded.
 */
class ImageUploadHandler extends AsyncHttpResponseHandler {
    final ShopCommentActivity activity;
    final int index;

    ImageUploadHandler(ShopCommentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String originUrl = new String(responseBody, Charset.forName("UTF-8"));
        activity.uploadedUrls.add(originUrl);
        MojiLog.debug("ShopCommentActivity", "上传成功返回的 绝对url：" + originUrl);
        // With photoCount 3, index 0 chains to 1 and 1 chains to 2, while index 2 calls
        // submitComment; the next upload starts only here, so uploadedUrls keeps upload order.
        if (index + 1 >= activity.photoCount) {
            activity.submitComment();
        } else {
            activity.uploadPhoto(index + 1);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // After a failure, uploadedUrls keeps the URLs collected so far and no comment is
        // submitted.
        activity.dismissLoadDialog();
        Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
        MojiLog.debug("ShopCommentActivity", "上传失败");
    }
}
