/*
 * Lets the user enter an amount, confirms it, and posts the username, password and amount as form
 * fields through an `AsyncTask`. `onClick` stores the trimmed amount in a field that both the
 * confirmation message and the background task read. `AddWalletTask` shows a progress dialog
 * first, posts in the background, then parses the JSON reply's STATUS and MESSAGE keys on the main
 * thread. MESSAGE is shown in a result dialog whose OK button opens `FragmentDMTGo` and closes
 * this screen.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.moneytransfer.FragmentDMTGo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddwalletActivity extends BaseActivity implements View.OnClickListener {


    Toolbar toolbar;
    private EditText amountInput;
    Button rechargeButton;
    String amount;
    /**
     * Created in `onPreExecute` and dismissed in `handleResponse`; both run on the main thread, so
     * no locking is needed.
     */
    Dialog progressDialog;
    private String status;
    /**
     * Holds MESSAGE from the reply, or "Error" when the reply cannot be parsed.
     */
    private String message;
    private String userType;
    String tag = "AddwalletActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AddwalletActivity.this);
        userType = preferences.getString("un_type", "").trim();
        initViews();

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Wallet");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amountInput = (EditText) findViewById(R.id.input_amount);
        rechargeButton = (Button) findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(this);
    }

    private void showConfirmDialog() {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView titleView = (TextView) dialog.findViewById(R.id.textViewtitle1);
        titleView.setText("Confirm Details");

        // The amount appears exactly as typed, because no numeric parsing is done anywhere on this
        // screen.
        String message = " Are you sure want to Add Rs. " + amount + " ?";
        TextView messageView = (TextView) dialog.findViewById(R.id.textViewmsg1);
        messageView.setText(message);
        dialog.setCancelable(false);

        Button okButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An `AsyncTask` can run only once, so each confirmation builds a new task. No
                    // arguments are passed because the task reads the `amount` field directly.
                    new AddWalletTask().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddwalletActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        if (v == rechargeButton) {
            amount = amountInput.getText().toString().trim();
            // Only emptiness is rejected; a value such as "abc" still reaches the confirmation
            // dialog.
            if (amount.length() <= 0) {
                Toast.makeText(this, "Invalid Amount.", Toast.LENGTH_LONG).show();
            } else {
                showConfirmDialog();
            }
        }
    }


    /**
     * OK leaves this screen for `FragmentDMTGo`, while Cancel only closes the dialog so the user
     * can try another amount.
     */
    private void showResultDialog(String value) {

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog11);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView statusView = (TextView) dialog.findViewById(R.id.input_status);
        statusView.setText(value);
        dialog.setCancelable(false);

        Button okButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                AddwalletActivity.this.startActivity(new Intent(AddwalletActivity.this, FragmentDMTGo.class));
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return to a completed form.
                AddwalletActivity.this.finish();

            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public class AddWalletTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = AppUtils.showProgressDialog(AddwalletActivity.this);

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the returned string is passed to `onPostExecute` on the
            // main thread.
            return sendPayment();
        }

        @Override
        protected void onPostExecute(String res) {
            handleResponse(res);
        }


        protected String sendPayment() {
            try {
                // The capacity of 1 is only a sizing hint; the list grows to hold all three pairs.
                ArrayList<NameValuePair> inputFields = new ArrayList<NameValuePair>(1);
                inputFields.add(new BasicNameValuePair("username", AppUtils.sessionToken));
                inputFields.add(new BasicNameValuePair("password", AppUtils.password));
                inputFields.add(new BasicNameValuePair("amount", amount));
                String urlString = "https://wallet.example/android/online_payment.php";
                Log.e(tag, "namepair value: amount=" + amount);
                String result = ApiClient.post(urlString, inputFields);
                Log.e(tag, "namepair value: " + result);
                return result;
            } catch (Exception e) {
                // Any failure becomes an empty string, which `handleResponse` cannot parse, so the
                // user sees "Error".
                return "";
            }
        }

        protected void handleResponse(String result) {
            Log.e(tag, "result   " + result);
            // Dismissed before parsing so the result dialog never opens under the spinner.
            progressDialog.dismiss();
            try {
                // An empty reply or a missing key makes the parsing throw `JSONException`. If
                // STATUS is present but MESSAGE is missing, `status` is already updated when
                // `message` falls back to "Error".
                JSONObject jObj = new JSONObject(result.trim());
                status = jObj.getString("STATUS");
                message = jObj.getString("MESSAGE");

            } catch (JSONException e1) {
                e1.printStackTrace();
                message = "Error";
            }

            showResultDialog(message);
        }
    }
}
