/*
 * Logs the server-format JSON of the event and passes that same string to MojiLogUtil.
 */
package com.dradenix.mjweather.event;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;

class ServerReceiver implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        String param = entity.toServerString();

        MojiLog.cout(param);

        MojiLogUtil.getInstance().onEvent(param);
    }
}
