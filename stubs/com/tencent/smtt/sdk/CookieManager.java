// Stands in for the X5 web view SDK's CookieManager, handing on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager cookies() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        cookies().setAcceptCookie(accept);
    }

    public void removeAllCookie() {
        cookies().removeAllCookies(null);
    }

    public void removeSessionCookie() {
        cookies().removeSessionCookies(null);
    }
}
