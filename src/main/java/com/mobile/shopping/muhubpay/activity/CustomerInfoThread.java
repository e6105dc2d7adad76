/*
 * Fetches customer info from a URL off the main thread and keeps the raw text in the result field.
 * It then posts a message to a CustomerInfoHandler, which reads that field and dismisses the given
 * dialog. Any exception leaves result empty, which the handler reports as unavailable.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.shopping.muhubpay.logging.ApiClient;

class CustomerInfoThread extends Thread {
    final DTHActivity activity;
    final String url;
    final Dialog dialog;
    String result = "";
    Message message = Message.obtain();

    CustomerInfoThread(DTHActivity activity, String url, Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    /**
     * A Handler created without a Looper binds to the thread that constructs this object, so
     * construction must happen on the main thread for the handler's UI work.
     */
    private Handler handler = new CustomerInfoHandler(CustomerInfoThread.this);

    public void run() {

        try {

            message.what = 0x00002;
            result = ApiClient.get(url);
            System.out.println("oper==" + result);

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
        // The message is sent on success and on failure alike, so the handler always gets to
        // dismiss the progress dialog.
        handler.sendMessage(message);
    }


}
