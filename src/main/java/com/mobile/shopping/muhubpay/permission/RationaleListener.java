package com.mobile.shopping.muhubpay.permission;

/**
 * Callback used to explain to the user why the app needs the permissions that were denied.
 */
public interface RationaleListener {

    interface Decision {

        /**
         * True requests the permissions again, false reports the current result.
         */
        void onDecision(boolean shown);
    }

    /**
     * Called after the user has denied some of the required permissions that may still be requested again.
     */
    void showRationale(Decision decision);
}
