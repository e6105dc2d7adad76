/*
 * Forwards a tag and a message to the Android error log.
 */
package com.mobile.shopping.muhubpay.logging;

import android.util.Log;

public class ErrorLog {
    public static void error(String name,String message) {
        Log.e(name, message);
    }
}
