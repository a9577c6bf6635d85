/*
 * Runs the skin purchase sheet. It shows the chosen skin, loads the user's profile and then the
 * server's order for that skin, and offers payment from the account balance, WeChat Pay or Alipay.
 * requestPersonalInfo leads through PersonalInfoHandler to LoadOrderTask, whose applyOrderInfo
 * calls refreshPayState to pick the visible layout from the pay status, balance and bound mobile
 * number. onClick routes taps by each button's current text. Balance payment is checked by
 * PayStatusTask, while WeChat and Alipay results arrive as EventBus events.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.BindingPhoneFirstActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.event.SkinYetBuyEvent;
import com.dradenix.mjweather.data.skin.SkinOrderInfo;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.pay.AliPay;
import com.dradenix.mjweather.pay.AliPayResultEvent;
import com.dradenix.mjweather.pay.WXPay;
import com.dradenix.mjweather.pay.WXPayResultEvent;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinOrderBuyDialog extends BaseFragmentActivity
        implements View.OnClickListener {
    private static final String LOG_TAG = SkinOrderBuyDialog.class.getSimpleName();
    private RelativeLayout getOrderLayout;
    private RelativeLayout rechargeSuccessLayout;
    private RelativeLayout progressLayout;
    /**
     * Pay status from the order reply. refreshPayState handles 0 and 1 separately and shows
     * neither layout for any other value.
     */
    private int payStatus;
    /**
     * Balance in whole units, because applyOrderInfo divides the server's banlance by 100.
     */
    private int balance;
    /**
     * Amount from the order reply, sent unchanged as payMoney and included in the signature built
     * in startPay.
     */
    private int payMoney;
    private Button closeButton;
    private TextView nameText;
    private TextView priceText;
    private RemoteImageView skinImage;
    /**
     * Order number from LoadOrderTask. It goes into payment, report and cancel requests and stays
     * null until the order has loaded.
     */
    private String exOrderNo;
    /**
     * buyButton, cancelButton, skinInfo and personalInfo are package-private because
     * PersonalInfoHandler reads or writes them.
     */
    Button buyButton;
    Button cancelButton;
    /**
     * True once the profile holds a non-empty mobile number. It is set only in refreshPayState,
     * and the payment branches of onClick require it.
     */
    private boolean bindPhone = false;
    private TextView bindPhoneText;
    private TextView balanceText;
    private TextView payDesText;
    SkinSDInfo skinInfo;
    private String snsId;
    /**
     * Stays null until PersonalInfoHandler parses the profile. refreshPayState reads its mobile
     * field, and it is reached only after that has happened.
     */
    PersonalInfo personalInfo = null;
    private Dialog loadingDialog;
    private String loginType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribes the onEventMainThread handlers below to pay results. onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // showSkinInfo dereferences skinInfo and skinImage, so a missing skininfo extra or an
        // unset view fails here.
        skinInfo = getIntent().getParcelableExtra("skininfo");
        showSkinInfo();
        initUser();
    }

    private void initUser() {
        snsId = Gl.getUserInfo().getSnsUserSnsId();
        Gl.skinMaskCodeServer = "web_skinpay@mail.example";
        // Starts the asynchronous chain that ends in LoadOrderTask. The progress layout stays up
        // until that chain delivers an order.
        requestPersonalInfo();
    }

    private void requestPersonalInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("position", "1");
            params.put("snsid", snsId);
        } catch (JSONException e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
        // PersonalInfoHandler closes the sheet on failure and starts LoadOrderTask on success.
        LiveViewAsynClient.getProfileInfo(Gl.Ct(), params, new PersonalInfoHandler(this, this));
    }

    /**
     * 显示基本的皮肤信息
     */
    private void showSkinInfo() {
        String bgUrl = skinInfo.getSkinIconAddress();
        // A skin whose name equals the skin_default string gets the SKIN_DEFAULT key instead of
        // its icon address.
        if (ResUtil.getString2(R.string.skin_default).equals(skinInfo.getName())) {
            skinImage.setUrl("SKIN_DEFAULT");
        } else {
            skinImage.setUrl(bgUrl);
        }
        skinImage.startLoading();
        skinImage.setBorder(true);
        skinImage.setIsloadAnnimation(true);
        skinImage.setNeedCache(true);
        skinImage.setBkgFrameResID(R.drawable.skin_icon_bg);
        nameText.setText(skinInfo.getName());
        priceText.setText(String.valueOf(skinInfo.getPrice()));
    }

    @Override
    protected void initView() {
        closeButton = (Button) findViewById(R.id.skin_close);
        nameText = (TextView) findViewById(R.id.skin_order_name);
        priceText = (TextView) findViewById(R.id.skin_order_price_text);
        skinImage = (RemoteImageView) findViewById(R.id.skin_order_img);
        getOrderLayout = (RelativeLayout) findViewById(R.id.skin_order_getorder);
        bindPhoneText = (TextView) findViewById(R.id.skin_order_binding_phone);
        rechargeSuccessLayout = (RelativeLayout) findViewById(R.id.skin_order_rechargesuccess);
        balanceText = (TextView) findViewById(R.id.skin_order_balance);
        payDesText = (TextView) findViewById(R.id.skin_pay_des);
        buyButton = (Button) findViewById(R.id.skin_order_buy);
        cancelButton = (Button) findViewById(R.id.skin_order_cancle);

        String bindPhoneStr = getResources().getString(R.string.skin_order_verify_byphone_tips);
        SpannableString spannable = new SpannableString(bindPhoneStr);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underline, colour and bold cover characters 3 up to but not including 9 of the tips
        // text, so that text must be at least 9 characters long or setSpan throws.
        spannable.setSpan(underlineSpan, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtil.getColor2(R.color.skin_order_bind_phone));
        spannable.setSpan(colorSpan, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindPhoneText.setText(spannable);
        progressLayout = (RelativeLayout) findViewById(R.id.skin_progress_buy);
        // Stays visible until applyOrderInfo receives an order with request code 0.
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The skin image has no branch of its own in onClick, so its taps fall through to the
        // final case.
        skinImage.setOnClickListener(this);
    }

    /**
     * 根据支付的状态
     */
    private void refreshPayState() {
        // Re-enables the buttons that PersonalInfoHandler disabled before the order request.
        buyButton.setClickable(true);
        cancelButton.setClickable(true);
        bindPhone = !Util.isEmpty(personalInfo.mobile);
        if (bindPhone) {
            // Status 0 shows the balance layout and sets the buttons to the buy and cancel texts,
            // which onClick maps to balance payment and order cancellation.
            if (payStatus == 0) {
                rechargeSuccessLayout.setVisibility(View.VISIBLE);
                getOrderLayout.setVisibility(View.GONE);
                payDesText.setVisibility(View.GONE);
                balanceText.setText(balance + ResUtil.getString2(R.string.pay_mo_bi));
                buyButton.setText(R.string.skin_order_buy);
                cancelButton.setText(R.string.cancel);
            } else if (payStatus == 1 && Integer.valueOf(balance) != 0) {
                rechargeSuccessLayout.setVisibility(View.VISIBLE);
                getOrderLayout.setVisibility(View.GONE);
                payDesText.setVisibility(View.VISIBLE);
                balanceText.setText(balance + ResUtil.getString2(R.string.pay_mo_bi));
            } else {
                rechargeSuccessLayout.setVisibility(View.GONE);
                getOrderLayout.setVisibility(View.GONE);
            }
        } else {
            // Without a bound phone only the get-order layout shows, and bindPhoneText starts
            // taking clicks that open the binding screen.
            rechargeSuccessLayout.setVisibility(View.GONE);
            getOrderLayout.setVisibility(View.VISIBLE);
            bindPhoneText.setOnClickListener(this);
        }
    }


    @Override
    protected void initWindow() {
        Window win = getWindow();
        // The content view is set before the window attributes are read. The sheet is full width,
        // as tall as its content and pinned to the bottom.
        super.setContentView(R.layout.skin_order_popupwindow);
        WindowManager.LayoutParams params = win.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onEventMainThread(AliPayResultEvent event) {
        // The Alipay status is reported to the server on every result, successful or not, together
        // with the skin id and order number.
        new ReportPurchaseTask().execute(new String[]{skinInfo.getId(), exOrderNo, event.getResultStatus()});

        // Only status 9000 counts as success here. Any other status closes the sheet without
        // setting a result.
        if (TextUtils.equals(event.getResultStatus(), "9000")) {
            onPurchaseSuccess(0);
        } else {
            finish();
        }
    }

    public void onEventMainThread(WXPayResultEvent event) {
        // The WeChat error code is reported as text first. Code 0 is success, and any other code
        // closes the sheet.
        new ReportPurchaseTask().execute(new String[]{skinInfo.getId(), exOrderNo, event.getErrCode() + ""});

        if (event.getErrCode() == 0) {
            onPurchaseSuccess(0);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Actions depend on the button's displayed text as well as on which view was tapped, so
        // the same button does different things after its text changes.
        String textBuy = buyButton.getText().toString().trim();
        String textCansal = cancelButton.getText().toString().trim();
        // Nothing at all happens while Util.canClick() returns false.
        if (Util.canClick()) {
            if (view.equals(closeButton)) {
                finish();
            }
            if (view.equals(buyButton) && textBuy.equals(getResources().getString(R.string.skin_order_buy))
                    && bindPhone) {
                // Balance payment also requires the balance layout to be visible, which
                // refreshPayState allows only for a bound phone with status 0, or status 1 and a
                // non-zero balance.
                if (rechargeSuccessLayout.getVisibility() == View.VISIBLE) {
                    // 魔币余额支付
                    startPay(0);
                }
            } else if (view.equals(buyButton) && textBuy.equals(getResources().getString(R.string.skin_order_buy_ali))
                    && bindPhone) {
                // 支付宝支付
                startPay(2);
            } else if (view.equals(cancelButton) && textCansal.equals(getResources().getString(R.string.skin_order_buy_wx))
                    && bindPhone) {
                // 微信支付
                showLoadingDialog();
                // The loading dialog is shown first because startPay hands loadingDialog to WXPay,
                // and it would still be null otherwise.
                startPay(1);
            } else if (view.equals(cancelButton) && textCansal.equals(getResources().getString(R.string.cancel))) {
                // The cancel request runs in the background, and the sheet closes at once with
                // RESULT_CANCELED and the skin id, without waiting for the reply.
                new CancelOrderTask().execute(new String[]{skinInfo.getId(), exOrderNo});
                Intent i = new Intent();
                i.putExtra("skinID", skinInfo.getId());
                setResult(Activity.RESULT_CANCELED, i);
                finish();
            } else if (view.equals(bindPhoneText)) {
                // 跳转到绑定手机的界面
                Intent i = new Intent(SkinOrderBuyDialog.this, BindingPhoneFirstActivity.class);
                i.putExtra("fromwhere", 4);
                i.putExtra("snsID", Gl.getSnsID());
                // Opens the same screen with the same extras and request code as
                // BindPhoneClickListener.
                startActivityForResult(i, 7);
            } else {
                // Any other tap, including one on the skin image, prompts the user to bind a phone
                // when none is bound.
                if (!bindPhone) {
                    showBindPhoneDialog(R.string.skin_order_binding_phone_btn);
                }
            }
        }
    }

    private void showLoadingDialog() {
        // The dialog is created once and reused, but its content view is inflated again on each
        // call.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.myDialogTheme);
        }
        loadingDialog.setContentView(View.inflate(getApplicationContext(), R.layout.skin_appaly_loading_view, null));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void showBindPhoneDialog(int messageID) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(messageID);
        // The prompt's only button, OK, goes to BindPhoneClickListener, which opens the phone
        // binding screen.
        builder.setNeutralButton(R.string.ok, new BindPhoneClickListener(this));
        builder.create().show();
    }


    private void startPay(int payType) {
        // Holds the user, skin, order number, pay type and amount, plus the result of
        // UrlUtil.getSignParams over skin id, order number, pay type and amount. For example,
        // payType 2 with payMoney 600 adds payType=2 and payMoney=600 and passes "2" and "600" to
        // the signer.
        String parameters = "/pay_order"
                + "?snsId=" + Gl.getUserInfo().getSnsUserSnsId()
                + "&skinId=" + skinInfo.getId()
                + "&orderNo=" + exOrderNo
                + "&payType=" + payType
                + "&payMoney=" + payMoney
                + UrlUtil.getSignParams(skinInfo.getId(), exOrderNo, payType + "", payMoney + "")
                + "&platform=android"
                + "&language=CN"
                + "&version=" + Gl.getVersion()
                + "&userId=" + Gl.getRegCode();
        // When offline only a network toast is shown, and no payment starts.
        if (Util.isConnected(this)) {
            if (payType == 0) {
                // 魔币支付
                new PayStatusTask().execute(new String[]{parameters});
            } else if (payType == 1) {
                // 微信
                new WXPay(loadingDialog).getParametersAndPaySkin(parameters);
            } else if (payType == 2) {
                // 支付宝
                new AliPay(this).getParametersAndPaySkin(parameters);
            }
        } else {
            Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the skin as bought, stores a new balance when a non-zero one is given, and closes the
     * sheet with RESULT_OK and the skin id. The WeChat and Alipay handlers pass 0, which leaves
     * the stored balance as it is.
     */
    private void onPurchaseSuccess(int banlance) {
        try {
            // The bought-skin count rises only when the skin is newly added, so a repeated success
            // is not counted twice. A non-numeric count throws and is only logged, and the sheet
            // still closes.
            if (!SkinPayedStateMgr.getInstance().containsPayedSkin(skinInfo.getId())) {
                SkinPayedStateMgr.getInstance().addPayedSkin(skinInfo.getId());
                Gl.setYetBuySkinNumber(String.valueOf(Integer.parseInt(Gl.getYetBuySkinNumber()) + 1));
            }
        } catch (Exception e) {
            try {
                MojiLog.error(LOG_TAG, "");
            } catch (Exception ex) {
                MojiLog.errorWithException(LOG_TAG, ex.getMessage(), ex);
                return;
            }
        }
        try {
            Toast.makeText(SkinOrderBuyDialog.this, "购买成功", Toast.LENGTH_SHORT).show();
            if (banlance != 0) {
                Gl.setMOBBalance(banlance + "");
            }
            Intent i = new Intent();
            i.putExtra("skinID", skinInfo.getId());
            setResult(Activity.RESULT_OK, i);
            finish();
        } catch (Exception ex) {
            MojiLog.errorWithException(LOG_TAG, ex.getMessage(), ex);
        }

    }


    /**
     * Fetches the server's order for the skin given to execute and applies it on the main thread.
     * It is not private, because PersonalInfoHandler creates it.
     */
    class LoadOrderTask extends MojiAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadOrderInfo((SkinSDInfo[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyOrderInfo((SkinOrderInfo) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SkinOrderInfo loadOrderInfo(SkinSDInfo... sdInfo) {
            SkinOrderInfo orderInfo = null;
            try {
                // With an empty login type nothing is requested and the result is null, which
                // applyOrderInfo reports as an order failure before closing the sheet.
                loginType = Gl.getUserInfo().getLoginType();
                if (!Util.isEmpty(loginType)) {
                    String message = MjServerApiImpl.getInstance().fetchStringByKeyL(sdInfo[0].getId());
                    orderInfo = new SkinOrderInfo();
                    JSONObject object;
                    try {
                        object = new JSONObject(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    // Each key is read only when present, so missing keys leave the SkinOrderInfo
                    // defaults.
                    if (object.has("rc")) {
                        JSONObject rc = object.optJSONObject("rc");
                        orderInfo.reqCode = rc.optInt("c");
                        if (rc.has("p")) {
                            orderInfo.rcp = rc.optString("p");
                        }
                    }
                    if (object.has("order_no")) {
                        orderInfo.exorderno = object.optString("order_no");
                    }
                    if (object.has("is_pay")) {
                        orderInfo.isPay = object.optInt("is_pay");
                    }
                    if (object.has("is_bindmobile")) {
                        orderInfo.isBindMobile = object.optInt("is_bindmobile");
                    }
                    if (object.has("pay_money")) {
                        orderInfo.payMoney = object.optInt("pay_money");
                    }
                    if (object.has("banlance")) {
                        orderInfo.banlance = object.optInt("banlance");
                    }
                }
            } catch (Exception e) {
                orderInfo = null;
                e.printStackTrace();
            }
            return orderInfo;
        }

        protected void applyOrderInfo(SkinOrderInfo orderInfo) {
            super.onPostExecute(orderInfo);
            if (orderInfo != null) {
                if (orderInfo.reqCode == 0) {
                    payStatus = orderInfo.isPay;
                    exOrderNo = orderInfo.exorderno;
                    // Integer division drops the remainder; a banlance of 1250 becomes a balance
                    // of 12.
                    balance = orderInfo.banlance / 100;
                    Gl.setMOBBalance(balance + "");
                    payMoney = orderInfo.payMoney;
                    progressLayout.setVisibility(View.GONE);
                    refreshPayState();
                } else if (orderInfo.reqCode == 2) {
                    EventBus.getDefault().post(new SkinYetBuyEvent());
                    if (orderInfo.rcp != null) {
                        Toast.makeText(SkinOrderBuyDialog.this, orderInfo.rcp, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    // Any other code closes the sheet only when the server sent a message. Without
                    // one the sheet stays open with the progress layout still showing.
                    if (orderInfo.rcp != null) {
                        Toast.makeText(SkinOrderBuyDialog.this, orderInfo.rcp, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            } else {
                Toast.makeText(SkinOrderBuyDialog.this, R.string.skin_order_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Sends the balance-payment query string built by startPay and reads order_status and rc from
     * the reply.
     */
    private class PayStatusTask extends MojiAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return queryPayStatus((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handlePayStatus((SkinOrderInfo) o);
        }


        protected SkinOrderInfo queryPayStatus(String... params) {
            SkinOrderInfo orderInfo = null;
            try {
                String payStatus = HttpUtil.request("skinstore.example/skin/pay", params[0]).content;
                SkinOrderInfo parsedInfo = new SkinOrderInfo();
                // A null body gives a null result, which handlePayStatus ignores without a
                // message.
                if (payStatus != null) {
                    JSONObject object = new JSONObject(payStatus);
                    if (object.has("order_status")) {
                        parsedInfo.state = object.optInt("order_status");
                    }
                    if (object.has("rc")) {
                        JSONObject rc = object.optJSONObject("rc");
                        parsedInfo.reqCode = rc.optInt("c");
                        if (rc.has("p")) {
                            parsedInfo.rcp = rc.optString("p");
                        }
                    }
                    orderInfo = parsedInfo;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderInfo;
        }

        protected void handlePayStatus(SkinOrderInfo orderInfo) {
            super.onPostExecute(orderInfo);
            if (null != orderInfo) {
                // Success needs request code 0 and order status 1 together. Otherwise the server
                // message, if any, is shown and the sheet stays open.
                if (orderInfo.reqCode == 0 && orderInfo.state == 1) {// 支付状态成功
                    onPurchaseSuccess(orderInfo.banlance);
                } else if (!TextUtils.isEmpty(orderInfo.rcp)) {
                    Toast.makeText(SkinOrderBuyDialog.this, orderInfo.rcp, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Reports a WeChat or Alipay outcome to the server. The reply is discarded and the task always
     * yields null.
     */
    private class ReportPurchaseTask extends MojiAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return reportPurchase((String[]) params);
        }

        protected SkinOrderInfo reportPurchase(String... params) {
            SkinOrderInfo orderInfo = null;
            try {
                MjServerApiImpl.getInstance().fetchStringThreeStringsB(params[0], params[1], params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return orderInfo;
        }
    }

    /**
     * Sends the cancel request for the skin and order number. It fills SkinOrderAsyncTask's
     * loadOrder and onOrderLoaded and routes doInBackground and onPostExecute to them.
     */
    private class CancelOrderTask extends SkinOrderAsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            return loadOrder((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onOrderLoaded((SkinOrderInfo) o);
        }

        @Override
        protected SkinOrderInfo loadOrder(String... params) {
            SkinOrderInfo orderInfo = null;
            try {
                String message = MjServerApiImpl.getInstance().fetchStringStrStrD(params[0], params[1]);
                orderInfo = new SkinOrderInfo();
                JSONObject object;
                try {
                    // An unparsable reply leaves object null, the has call below then throws, and
                    // the outer catch turns that into a null result.
                    object = new JSONObject(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    object = null;
                }
                if (object.has("rc")) {
                    JSONObject rc = object.optJSONObject("rc");
                    orderInfo.reqCode = rc.optInt("c");
                    if (rc.has("p")) {
                        orderInfo.rcp = rc.optString("p");
                    }
                }
            } catch (Exception e) {
                orderInfo = null;
            }
            return orderInfo;
        }

        @Override
        protected void onOrderLoaded(SkinOrderInfo skinOrderInfo) {
            try {
                // A null result or code 0 returns early, skipping super.onOrderLoaded.
                if (skinOrderInfo == null || skinOrderInfo.reqCode == 0) {
                    return;
                }
                // Uses Gl.Ct() for the toast because the cancel tap finishes this activity right
                // after starting the task.
                Toast.makeText(Gl.Ct(), skinOrderInfo.rcp, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onOrderLoaded(skinOrderInfo);
        }
    }
}
