/*
 * Runs on the main thread and turns the raw customer-info response fetched by CustomerInfoThread
 * into on-screen dialogs. When the thread posts its message, the handler reads the thread's result
 * field and dismisses the progress dialog first. It then wraps the text in brackets so that a
 * single JSON object parses as a one-element array. It opens one full-screen detail dialog for
 * each entry of every object's nested "records" array. An empty result or any parse failure ends
 * in a "Customer Info Not Available" toast instead.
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

class CustomerInfoHandler extends Handler {
    final CustomerInfoThread thread;

    CustomerInfoHandler(CustomerInfoThread thread) {
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only the what code that CustomerInfoThread sets is handled; any other message is
        // ignored.
        if (msg.what == 0x00002) {

            // The progress dialog is closed before parsing, so it comes down on the toast path and
            // on the exception path alike.
            thread.dialog.dismiss();

            if (!thread.result.equalsIgnoreCase("")) {

                try {
                    // For example, a response of {"tel":..,"operator":..,"records":..} becomes
                    // [{...}], so the loop below runs once; the result field itself now holds the
                    // bracketed text.
                    thread.result = "[" + thread.result + "]";

                    JSONArray ja = new JSONArray(thread.result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);

                        // A missing "tel", "operator" or "records", or a missing required record
                        // key, throws into the outer catch. Nothing more from that response is
                        // shown, although dialogs already opened for earlier records stay open.
                        String tel = jo.getString("tel").trim();
                        String operator = jo.getString("operator").trim();

                        String records = jo.getString("records").trim();

                        // The records value is read as text and parsed a second time as an array,
                        // so each of its entries becomes its own dialog below.
                        JSONArray rs = new JSONArray(records);

                        for (int j = 0; j < rs.length(); j++) {
                            JSONObject jo2 = rs.getJSONObject(j);

                            String monthlyRecharge = jo2.getString("MonthlyRecharge").trim();
                            String balance = jo2.getString("Balance").trim();
                            String customerName = jo2.getString("customerName").trim();
                            String status = jo2.getString("status").trim();
                            String nextRechargeDate = jo2.getString("NextRechargeDate").trim();
                            String planname = jo2.getString("planname").trim();
                            // The last-recharge amount is optional: an absent key leaves it empty
                            // instead of abandoning the record.
                            String lastrechargeamount = "";
                            try {
                                lastrechargeamount = jo2.getString("lastrechargeamount").trim();
                            } catch (Exception e) {

                            }
                            String lastrechargedate = "";
                            try {
                                lastrechargedate = jo2.getString("lastrechargedate").trim();
                                // A value longer than ten characters keeps only its first ten,
                                // dropping any time part; the "T" removal affects only a T that
                                // falls inside those ten characters.
                                if (lastrechargedate.length() > 10) {
                                    lastrechargedate = lastrechargedate.substring(0, 10).replace("T", "");
                                    lastrechargedate = lastrechargedate.trim();
                                }
                            } catch (Exception e) {
                                lastrechargedate = "";
                            }


                            // Each record gets its own dialog, so a response with two records
                            // stacks two dialogs, with the later one on top.
                            final Dialog dialog;
                            dialog = new Dialog(thread.activity);

                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


                            dialog.setContentView(R.layout.dthcustinfodialog);


                            //open the dialog screen on full screen
                            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);

                            dialog.setCancelable(true);

                            TextView operator_name = (TextView) dialog.findViewById(R.id.textdthoperator);
                            TextView name = (TextView) dialog.findViewById(R.id.textdthcustname);
                            TextView status1 = (TextView) dialog.findViewById(R.id.textdthstatus);
                            TextView monthlyrecharge = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                            TextView balance1 = (TextView) dialog.findViewById(R.id.textdthbalance);
                            TextView planname1 = (TextView) dialog.findViewById(R.id.textdthplan);
                            TextView nextrechargedate = (TextView) dialog.findViewById(R.id.textdthnextrech);
                            TextView lastrechargeamount1 = (TextView) dialog.findViewById(R.id.textlastrechargeamount);
                            TextView lastrechargedate1 = (TextView) dialog.findViewById(R.id.textlastrechargedate);

                            //set the close button for dialog
                            Button btnOk = (Button) dialog.findViewById(R.id.textdthcustclose);

                            operator_name.setText(tel + " - " + operator);
                            name.setText("Name : " + customerName);

                            status1.setText("Status : " + status);
                            monthlyrecharge.setText("MonthlyRecharge : " + monthlyRecharge);
                            // Every minus sign is removed, so a balance of "-150" is shown as
                            // "150".
                            balance1.setText("Balance : " + balance.replace("-", ""));
                            planname1.setText("Plan Name : " + planname);
                            nextrechargedate.setText("NextRecharge Date : " + nextRechargeDate);
                            lastrechargeamount1.setText("LastRecharge Amount : " + lastrechargeamount);
                            lastrechargedate1.setText("LastRecharge Date : " + lastrechargedate);

                            // The close button dismisses only this record's dialog, not the others
                            // stacked with it.
                            btnOk.setOnClickListener(new CustomerInfoDismissListener(this, dialog));

                            dialog.show();


                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The parse-failure path shows the same toast as an empty response, so the
                    // user cannot tell the two apart.
                    Toast.makeText(thread.activity, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(thread.activity, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }

        }

    }


}
