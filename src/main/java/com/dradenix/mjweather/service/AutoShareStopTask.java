/*
 * Timer task holding an AutoShareService; when the timer fires, run calls stopSelf on it.
 */
package com.dradenix.mjweather.service;

import java.util.TimerTask;

class AutoShareStopTask extends TimerTask
{
    final AutoShareService service;

    AutoShareStopTask(AutoShareService autosharer)
    {
        super();
        service = autosharer;
    }

    @Override
    public void run()
    {
        service.stopSelf();
    }
}
