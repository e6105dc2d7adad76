/*
 * Downloads the plans response for a URL off the main thread and keeps the raw text in result. It
 * then posts a message to a PlansHandler, which dismisses the given dialog and passes targetField
 * on to the plan lists. Any exception resets result to empty, which the handler reports as "Plan
 * Not Available".
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.mobile.shopping.muhubpay.logging.ApiClient;

class PlansThread extends Thread {
    final DTHActivity activity;
    final String url;
    final Dialog dialog;
    final EditText targetField;
    String result = "";
    Message message = Message.obtain();

    PlansThread(DTHActivity activity, String url, Dialog dialog, EditText targetField) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
        this.targetField = targetField;
    }

    /**
     * Created during construction, so it binds to the Looper of the thread that builds this
     * object, which must be the main thread for the dialogs it opens.
     */
    private Handler handler = new PlansHandler(PlansThread.this);

    public void run() {

        try {

            message.what = 0x00002;

            result = ApiClient.get(url);

            Bundle b2 = new Bundle();
            b2.putString("text", "");
            message.setData(b2);

        } catch (Exception e) {
            Bundle b2 = new Bundle();
            b2.putString("text", "");
            message.setData(b2);

            e.printStackTrace();
            result = "";
        }
        // The message is sent on success and on failure alike, so the handler always dismisses the
        // progress dialog.
        handler.sendMessage(message);
    }

}
