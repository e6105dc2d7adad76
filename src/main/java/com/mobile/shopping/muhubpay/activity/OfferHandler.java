/*
 * Main-thread handler for OfferThread's result. It wraps the raw response in brackets so that a
 * single JSON object parses as an array. For each object it opens a full-screen dialog showing the
 * number, the operator and the "desc" text from its "records" object. It reuses the customer-info
 * layout but fills only two of its lines. An empty result gives a "Refresh Not Available" toast,
 * and a parse failure gives "Plan Not Available".
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.shopping.muhubpay.R;

import org.json.JSONArray;
import org.json.JSONObject;

class OfferHandler extends Handler {
    final OfferThread thread;

    OfferHandler(OfferThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 0x00002) {

            if (!thread.result.equalsIgnoreCase("")) {

                try {
                    thread.result = "[" + thread.result + "]";

                    JSONArray ja = new JSONArray(thread.result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        String tel = jo.getString("tel").trim();
                        String operator = jo.getString("operator").trim();

                        // Here records is a single object, not an array, so there is exactly one
                        // dialog per top-level object.
                        JSONObject records = jo.getJSONObject("records");


                        String desc = records.getString("desc").trim();

                        final Dialog dialog;
                        dialog = new Dialog(thread.activity);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                        dialog.setContentView(R.layout.dthcustinfodialog);


                        //open the dialog screen on full screen
                        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);

                        dialog.setCancelable(true);

                        // Views other than the operator and name lines keep whatever text the
                        // layout defines.
                        TextView operator_name = (TextView) dialog.findViewById(R.id.textdthoperator);
                        TextView name = (TextView) dialog.findViewById(R.id.textdthcustname);
                        TextView status = (TextView) dialog.findViewById(R.id.textdthstatus);
                        TextView monthlyrecharge = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                        TextView balance = (TextView) dialog.findViewById(R.id.textdthbalance);
                        TextView planname = (TextView) dialog.findViewById(R.id.textdthplan);
                        TextView nextrechargedate = (TextView) dialog.findViewById(R.id.textdthnextrech);
                        TextView lastrechargeamount = (TextView) dialog.findViewById(R.id.textlastrechargeamount);
                        TextView lastrechargedate = (TextView) dialog.findViewById(R.id.textlastrechargedate);

                        //set the close button for dialog
                        Button btnOk = (Button) dialog.findViewById(R.id.textdthcustclose);

                        operator_name.setText(tel + " - " + operator);
                        name.setText("Description : " + desc);

                        // The close button dismisses only this dialog; any others opened for the
                        // same response stay up.
                        btnOk.setOnClickListener(new OfferDismissListener(this, dialog));

                        dialog.show();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(thread.activity, "Plan Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(thread.activity, "Refresh Not Available", Toast.LENGTH_LONG).show();
            }
            // This dismissal runs after the dialogs or the toast on every handled path, including
            // the exception path, because the catch does not return.
            thread.dialog.dismiss();
        }

    }

}
