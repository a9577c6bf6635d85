/*
 * Alipay result callback that copies the goods and order ids into ManageUrl before reporting, so
 * reportPayResult sends them with pay type 1.
 */
package com.dradenix.mjweather.x5webview;

import com.dradenix.mjweather.pay.PaySucess;

class ManageUrlPaySucess implements PaySucess {
    final ManageUrl manageUrl;

    ManageUrlPaySucess(ManageUrl manageUrl) {
        this.manageUrl = manageUrl;
    }

    @Override
    public void onPayResult(String clientCode, String goodsId, int orderId) {
        this.manageUrl.goodsId = goodsId;
        this.manageUrl.orderId = orderId;
        this.manageUrl.reportPayResult(clientCode, 1);
    }
}
