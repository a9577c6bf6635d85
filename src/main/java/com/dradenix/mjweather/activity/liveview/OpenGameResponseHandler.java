/*
 * Handles the open-game response for OwnerHomePageFragment. It parses the JSON into an OpenGame
 * and assigns it to the fragment's openGame field. It then calls, in order, save, badge update,
 * load with true, and clearing of the game id if it changed. Each of those calls receives the
 * object that was just assigned.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.data.liveview.OpenGame;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class OpenGameResponseHandler extends MojiJsonHttpResponseHandler {
    final OwnerHomePageFragment ownerFragment;

    OpenGameResponseHandler(OwnerHomePageFragment ownerFragment, Context ctx) {
        super(ctx);
        this.ownerFragment = ownerFragment;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        MojiLog.debug("devtag", "ownerHomePageresponse:" + json);
        try {
            ownerFragment.openGame = JsonUtils.fromJson(json.toString(), OpenGame.class);
            ownerFragment.saveOpenGame(ownerFragment.openGame);
            ownerFragment.updateGameBadge(ownerFragment.openGame);
            ownerFragment.loadOpenGame(true);
            ownerFragment.clearGameIdIfChanged(ownerFragment.openGame);
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    @Override
    protected void jsonfailure() {
        // Failure only runs the base handling, so openGame keeps its earlier value.
        super.jsonfailure();
    }
}
