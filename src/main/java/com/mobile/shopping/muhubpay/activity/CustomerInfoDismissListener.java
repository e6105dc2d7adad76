/*
 * Closes the customer-info dialog it was built with when the close button is tapped; the stored
 * handler is never used.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.view.View;

class CustomerInfoDismissListener implements View.OnClickListener {
    final CustomerInfoHandler handler;
    final Dialog dialog;

    CustomerInfoDismissListener(CustomerInfoHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

    }
}
