package com.dradenix.mjweather.util;

import java.io.File;

/**
 * A push splash picture downloaded into the splash folder: one that fails its md5 check is removed again, so
 * it is not shown and is fetched anew.
 */
final class SplashDownloadCallback implements DownloadSucessInterface {
    private final File file;

    SplashDownloadCallback(File file) {
        this.file = file;
    }

    @Override
    public void onDownloadSuccess() {
    }

    @Override
    public void onDownloadFailure() {
        FileUtil.deleteFile(file);
    }

    @Override
    public void onUnzipSucess(String path) {
    }
}
