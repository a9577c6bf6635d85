/*
 * Click listener that, whenever its view is tapped, asks the held CreditWebActivity to close
 * itself through closeWithResult.
 */
package com.dradenix.mjweather.activity.credit;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CreditWebActivity creditWebViewHolder;

    BackClickListener(CreditWebActivity creditWebViewHolder) {
        this.creditWebViewHolder = creditWebViewHolder;
    }

    @Override
    public void onClick(View v) {
        creditWebViewHolder.closeWithResult();
    }
}
