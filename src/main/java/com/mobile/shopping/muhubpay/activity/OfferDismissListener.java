/*
 * Dismisses the offer dialog it was built with when the close button is tapped; the stored handler
 * plays no part.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.view.View;

class OfferDismissListener implements View.OnClickListener {
    final OfferHandler handler;
    final Dialog dialog;

    OfferDismissListener(OfferHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
