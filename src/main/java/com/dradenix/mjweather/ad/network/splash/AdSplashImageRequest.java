/*
 * Asks the ad socket server for a splash image resource as soon as an instance is constructed, and
 * hands the response to an AdSplashImageRequsetCallback that writes it under the ad id.
 */
package com.dradenix.mjweather.ad.network.splash;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;

public class AdSplashImageRequest {
    public AdSplashImageRequest(String md5_and_dfs_path, long adId,
            String image_name) {
        // image_name is sent as the requested name when present, else md5_and_dfs_path; the
        // callback always names the saved file after md5_and_dfs_path.
        if (!TextUtils.isEmpty(image_name)) {
            sendRequest(new AdSplashImageRequsetCallback(md5_and_dfs_path,
                    adId), image_name);
        } else {
            sendRequest(new AdSplashImageRequsetCallback(md5_and_dfs_path,
                    adId), md5_and_dfs_path);

        }

    }

    private void sendRequest(RequestCallback callback, String imageName) {
        AdCommonInterface.AdRequest.Builder ambuilder = AdCommonInterface.AdRequest.getDefaultInstance()
                .newBuilder();
        ambuilder.setType(AdCommonInterface.AdType.RESOURCE_IMAGE);
        ambuilder.addPosition(AdCommonInterface.AdPosition.POS_SPLASH);
        ambuilder.setImageName(imageName);
        AdSocketManager.getInstance().sendRequest(ambuilder, callback);
    }

}
