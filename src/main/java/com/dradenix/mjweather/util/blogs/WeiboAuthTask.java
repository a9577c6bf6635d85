/*
 * Runs a Weibo authorization step as a MojiAsyncTask. doInBackground hands the stored Bundle to
 * the listener's processAuthInBackground, and onPostExecute passes the Boolean result to
 * onCompletePostExecute after the superclass's onPostExecute.
 */
package com.dradenix.mjweather.util.blogs;

import android.os.Bundle;

import com.dradenix.mjweather.util.MojiAsyncTask;

class WeiboAuthTask extends MojiAsyncTask<Void, Void, Boolean> {


    final WeiboAuthAsyncListener listener;

    final Bundle bundle;

    WeiboAuthTask(WeiboAuthAsyncListener listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return queryAuth(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyPostExecute(result);
    }

    /**
     * Protected, so a subclass can override the query step or the notification step separately.
     */
    protected Boolean queryAuth(Void... params) {
        return listener.processAuthInBackground(bundle);
    }

    protected void notifyPostExecute(Boolean result) {
        super.onPostExecute(result);
        listener.onCompletePostExecute(result);
    }
}
