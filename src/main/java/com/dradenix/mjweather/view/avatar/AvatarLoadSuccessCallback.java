/*
 * Callback for decoding the cached avatar file started by AvatarLoadThread. Success shows the
 * bitmap, marks the view normal and sends message 0 carrying the cut-point rect to the view's
 * handler. Failure retries a full loadAvatarData a limited number of times, then treats the cache
 * file as ready.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;

class AvatarLoadSuccessCallback implements AvatarView.LoadCallback {

    final AvatarLoadThread thread;
    final AdRect rect;
    final File file;

    AvatarLoadSuccessCallback(AvatarLoadThread avatarloadthread, AdRect adrect, File file) {
        thread = avatarloadthread;
        rect = adrect;
        this.file = file;
    }

    @Override
    public void onLoadingSuccess(Bitmap bitmap) {
        thread.view.avatarImageView.setImageBitmap(bitmap);
        thread.view.avatarState = AvatarView.AvatarState.normal;
        // The rect travels in message.obj so the handler can position the views using the stored
        // crop.
        Message message = thread.view.handler.obtainMessage();
        message.obj = rect;
        message.what = 0;
        thread.view.handler.sendMessage(message);
    }

    @Override
    public void onLoadFailed() {
        // Post-increment: cursor values 0 and 1 retry, and the failure that reads 2 or more goes
        // to onAvatarFileReady with the cache file.
        if (thread.view.assistCursor++ < 2)
            thread.view.loadAvatarData(thread.info);
        else
            thread.view.onAvatarFileReady(thread.info, file);
    }
}
