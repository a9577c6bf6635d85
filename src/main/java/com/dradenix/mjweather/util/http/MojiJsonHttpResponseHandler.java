/*
 * Wraps the async HTTP library's JSON callback so each response is first checked for an "rc"
 * object, whose "c" field is the result code and whose "p" field is a message to show. Code "0"
 * hands the whole response to the subclass's jsonSuccess and then closes the loading dialog. Any
 * other code shows "p" through Toast(String), which also closes the dialog and calls
 * jsonfailure(). The context is held weakly, and toasts and dialog work happen only while it is
 * still an Activity.
 */
package com.dradenix.mjweather.util.http;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 服务器的JsonHttpResponseHandler
 * 
 */
public abstract class MojiJsonHttpResponseHandler extends JsonHttpResponseHandler {
    private static final String TAG = MojiJsonHttpResponseHandler.class.getSimpleName();
    /**
     * Weak so a pending request does not keep the screen alive; get() may return null or a
     * non-Activity, so each use checks instanceof Activity first.
     */
    private WeakReference<Context> mActivity;
    /**
     * Gates only the toast itself; when false, Toast(String) still dismisses the dialog and calls
     * jsonfailure().
     */
    private Boolean isShowToast = true;

    public MojiJsonHttpResponseHandler(Context context) {
        mActivity = new WeakReference<>(context);
    }

    /** 不弹出Toast */
    public void disableToast() {
        isShowToast = false;
    }

    public void enableToast() {
        isShowToast = true;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
        super.onSuccess(statusCode, headers, object);

        // Anything thrown here, including from jsonSuccess or a null object, is reported through
        // CrashReport, and the method still reaches sendCancelMessage().
        try {
            // A body without "rc" counts as neither success nor failure: no callback runs and
            // control drops straight to sendCancelMessage().
            if (object.has("rc")) {
                JSONObject rc = object.getJSONObject("rc");
                String c = rc.optString("c");// 返回码
                String p = rc.optString("p");
                if ("0".equals(c)) {
                    jsonSuccess(object);

                    Activity activity = null;
                    if (mActivity.get() instanceof Activity) {
                        activity = (Activity) mActivity.get();
                    }
                    // ///////// 关闭加载进度条
                    if (activity != null) {
                        if (!checkActivityIsFinish()) {
                            if (activity instanceof BaseFragmentActivity) {
                                ((BaseFragmentActivity) activity).dismissLoadDialog();
                            }
                        }
                    }
                    // Success returns before sendCancelMessage(); only the error-code and no-"rc"
                    // paths send it.
                    return;

                } else {
                    // 5001 resets the client's mask state instead of calling jsonfailure(code);
                    // for example {"rc":{"c":"5001","p":"x"}} toasts "x", and the subclass hears
                    // only jsonfailure() through Toast(String).
                    if ("5001".equals(c)) {
                        BaseAsynClient.resetMaskState();
                        Toast(p);
                    } else {
                        jsonfailure(c);
                        Toast(p);
                    }
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        sendCancelMessage();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        String msg = "";
        if (null != errorResponse && null != errorResponse.optJSONObject("rc")) {
            try {
                msg = errorResponse.getJSONObject("rc").optString("p");
                Toast(msg);
            } catch (Exception e) {
                // Reports the request's throwable rather than the parse error caught here.
                CrashReport.postCatchedException(throwable);
            }
        } else {
            // A null error body or one without an "rc" object is shown as the weak-network
            // message.
            networkFail();
        }

        sendCancelMessage();
    }

    /**
     * 业务逻辑处理的抽象方法，交给上层实现
     */
    protected abstract void jsonSuccess(JSONObject response) throws Exception;

    /**
     * Does nothing at all, not even jsonfailure(), when the referenced context is gone or is not
     * an Activity. A finishing activity gets the toast through Gl.Ct() instead, and its dialog is
     * left alone.
     */
    protected void Toast(String hint) {

        Activity activity = null;
        if (mActivity.get() instanceof Activity) {
            activity = (Activity) mActivity.get();
        }
        if (activity != null) {
            if (!checkActivityIsFinish()) {
                if (isShowToast) {
                    ToastUtil.showToast(activity, hint, Toast.LENGTH_SHORT);
                }
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).dismissLoadDialog();
                }

            } else {
                if (isShowToast) {
                    ToastUtil.showToast(Gl.Ct(), hint, Toast.LENGTH_SHORT);
                }
            }
            jsonfailure();
        }
    }

    protected void Toast(int resId) {
        Toast(ResUtil.getString2(resId));
    }

    /**
     * 请求失败的回调，可由上层来实现
     */
    protected void jsonfailure() {

    }

    /**
     * 服务器返回错误码时的回调，可由上层来实现
     */
    protected void jsonfailure(String errorCode) {

    }

    /**
     * 网络不给力。
     */
    public void networkFail() {
        Toast(R.string.network_weak);
    }

    /*
     * 判断 activity是否 不见了或者将要不见了
     */
    protected boolean checkActivityIsFinish() {
        // Returns false when the context is not an Activity, so callers must do their own
        // instanceof check, as Toast(String) does.
        if (mActivity.get() instanceof Activity) {
            Activity activity = (Activity) mActivity.get();
            if (activity == null) {
                return true;
            }
            if (activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

}
