/*
 * Background task that downloads the short-forecast event file for one path, passing
 * ShortForecastUtil.getMd5(path) alongside; its result is always null.
 */
package com.dradenix.mjweather.util;

final class ShortEventDownloadTask extends MojiAsyncTask<Void, Void, Void> {
        final String path;

        ShortEventDownloadTask(String path) {
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return download(params);
        }

        protected Void download(Void... params) {
            ShortForecastUtil.downloadEventFile(path, ShortForecastUtil.getMd5(path));
            return null;
        }
    }
