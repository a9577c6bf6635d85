/*
 * Singleton front for widget drawing. It picks one WidgetUpdateStrategy from the current skin
 * directory and the platform version, then forwards each drawing request to it, printing and
 * swallowing any exception. The "ORG" skin uses DefaultUpdateStrategy below API 17 and
 * ViewUpdateStrategy from 17 on, and any other skin uses CustomUpdateStrategy1p. The static start
 * methods wrap a WidgetUpdateService with a request code, an optional size and an optional
 * listener, and hand it to a shared thread pool.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.os.Build;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.service.WidgetUpdateService;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.imagewidget.CustomUpdateStrategy1p;
import com.dradenix.mjweather.widget.imagewidget.DefaultUpdateStrategy;
import com.dradenix.mjweather.widget.imagewidget.FakeUpdaterStrategy1p;
import com.dradenix.mjweather.widget.viewwidget.ViewUpdateStrategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MJWidgetManager {

    private static MJWidgetManager instance;
    /**
     * One core thread, no upper bound and a SynchronousQueue: each task goes straight to an idle
     * thread or a new one, so updates never wait in a queue and may run in parallel, and extra
     * threads exit after 65 seconds idle.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            65L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());
    /**
     * Replaced by validConfig and by every refreshWidget call; the other forwarding methods use
     * whichever strategy was set last.
     */
    private WidgetUpdateStrategy strategy;
    private int sdkVersion = 0;

    private MJWidgetManager() {
    }

    public synchronized static MJWidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new MJWidgetManager();
            // The first caller's context sets up the strategy; later calls ignore their context.
            instance.validConfig(context);
        }
        return instance;
    }

    public void refreshWidget(Context context, EWidgetSize size) {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
            String skinpath = Gl.getCurrentSkinDir();
            // Chosen again on each call, so a skin change takes effect here without validConfig;
            // updateForSize follows directly instead of init.
            if ("ORG".equals(skinpath)) {
                if (sdkVersion < 17) {
                    strategy = new DefaultUpdateStrategy();
                } else {
                    strategy = new ViewUpdateStrategy();
                }
            } else {
                strategy = new CustomUpdateStrategy1p();
            }
            MojiLog.debug("MJWidgetManager", "validConfig:" + strategy.getClass().getSimpleName());
            strategy.updateForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void previewWidget(Context context, EWidgetSize size, WidgetConfigListener l) {
        try {
            // The preview always uses the fake strategy; the flag tells it whether the "ORG" skin
            // is active.
            new FakeUpdaterStrategy1p().refreshWidget(context, size, l, "ORG".equals(Gl.getCurrentSkinDir()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void resizeWidget(Context context, EWidgetSize size) {
        try {
            strategy.updateBackgroundForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void drawWidget(Context context, EWidgetSize size) {
        try {
            strategy.updateTimeForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void rebuildWidget(Context context, EWidgetSize size) {
        try {
            strategy.updateWeatherForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateWidgetData(Context context, EWidgetSize size) {
        try {
            strategy.updateFrameForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void reloadWidget(Context context, EWidgetSize size) {
        try {
            strategy.updateHotAreaForSize(context, size);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void validConfig(Context context) {
        try {
            sdkVersion = Build.VERSION.SDK_INT;
            String skinpath = Gl.getCurrentSkinDir();
            if ("ORG".equals(skinpath)) {
                if (sdkVersion < 17) {
                    strategy = new DefaultUpdateStrategy();
                } else {
                    strategy = new ViewUpdateStrategy();
                }
            } else {
                strategy = new CustomUpdateStrategy1p();
            }
            MojiLog.debug("MJWidgetManager", "validConfig:" + strategy.getClass().getSimpleName());
            strategy.init(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateTimeLayer(Context context) {
        try {
            strategy.updateTimeLayer(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateWeatherLayer(Context context) {
        try {
            strategy.updateWeatherLayer(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateBackgroundLayer(Context context) {
        try {
            strategy.updateBackgroundLayer(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateAllLayer(Context context) {
        try {
            strategy.updateAllFrame(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateHotArea(Context context) {
        // Unlike the other forwarding methods, this one and release let exceptions from the
        // strategy reach the caller.
        strategy.setHotAreAction(context);
    }

    public void release() {
        strategy.reset();
    }

    // 这个不用管大小
    public static void startUpdateService(Context context, int what) {
        WidgetUpdateService updateService = new WidgetUpdateService(context, what, null);
        executor.execute(updateService);
    }

    public static void startSizedUpdate(Context context, int what, EWidgetSize size) {
        // Same as startUpdateService, but passes the size along to the service.
        WidgetUpdateService updateService = new WidgetUpdateService(context, what, size);
        executor.execute(updateService);
    }

    public static void startConfiguredUpdate(Context context, int what, EWidgetSize size, WidgetConfigListener l) {
        // Also passes the configuration listener to the service.
        WidgetUpdateService updateService = new WidgetUpdateService(context, what, size, l);
        executor.execute(updateService);
    }
}
