/*
 * Collects a mobile number and an amount, sends them with the stored session credentials and user
 * type as a GET request, and reports the server's STATUS/MESSAGE reply. onCreate sets the layout,
 * wires the views in setupViews and reads the user type from default preferences. A pay click
 * checks the network and input, then PayTask builds the URL from AppUtils.qrCodePayUrl and reads
 * the whole body off the main thread. Its onPostExecute dismisses the progress dialog and either
 * returns to NavigationDrawerActivity on SUCCESS or shows the message. The scan icon opens
 * ScanActivity.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    Toolbar toolbar;
    Dialog progressDialog;
    private String mobileNumber;
    private String amount;
    private String userType;
    /**
     * Static fields, so they point at the views of the most recently created PayActivity.
     */
    public static EditText numberInput, amountInput;
    Button payButton;
    private ImageView scanButton;
    String tag = "PayActivity";


    @SuppressLint("WrongViewCast")
    private void setupViews() {
        //Setting ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pay");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        payButton = (Button) findViewById(R.id.btn_request);
        numberInput = (EditText) findViewById(R.id.input_prepaidnumber);
        amountInput = (EditText) findViewById(R.id.input_amount);
        scanButton = (ImageView) findViewById(R.id.scan);

        payButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks; each compares the clicked view with one stored field.
        if (v == scanButton) {
            startActivity(new Intent(this, ScanActivity.class));
        }

        if (v == payButton) {
            if (AppUtils.isNetworkAvailable(this)) {
                mobileNumber = numberInput.getText().toString().trim();
                amount = amountInput.getText().toString().trim();
                // Only the length is checked: "  9876543210 " trims to ten characters and passes,
                // while "98765 43210" has eleven and is rejected.
                if (mobileNumber.length() != 10) {
                    Toast.makeText(this, "Enter valid Number", Toast.LENGTH_SHORT).show();
                } else if (amount.length() == 0) {
                    Toast.makeText(this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task for each click, since an AsyncTask instance can be executed only
                    // once.
                    new PayTask().execute();
                }
            } else {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }

        }

    }


    private class PayTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can dismiss it.
            progressDialog = AppUtils.showProgressDialog(PayActivity.this);
        }

        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                // Each placeholder in payUrl is replaced with the value as typed or stored,
                // URL-encoded. userType is read from preferences in onCreate, before any click can
                // run this.
                String mapPath = AppUtils.qrCodePayUrl.replace("<Username>", URLEncoder.encode(AppUtils.sessionToken)).replace("<Password>", URLEncoder.encode(AppUtils.password)).replace("<utype>", userType).replace("<mobile>", URLEncoder.encode(mobileNumber)).replace("<Amount>", URLEncoder.encode(amount));
                URL url = new URL(mapPath);

                urlConnection = (HttpURLConnection) url.openConnection();
                // Every value travels in the query string; the request has no body.
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.

                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine drops line endings and each line gets "\n" back, so "a\r\nb" becomes
                // "a\nb\n"; the trim before parsing removes the trailing newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                return buffer.toString();

            } catch (IOException ex) {

                // HttpURLConnection.getInputStream throws an IOException for error statuses (400
                // and up) as well as for connection failures; both end here, and the null result
                // shows the network-error toast.
                ErrorLog.error(tag,"Credit List Error :  " + ex);
                return null;
            } finally {
                // The finally block runs after the return value is built, so the connection is
                // released and the reader closed on every path.
                if (urlConnection != null) {

                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ErrorLog.error(tag,"Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before branching so the dialog closes on every outcome.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(PayActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                // Both values start empty. If the JSON is malformed or a key is missing, the
                // message says the request failed.
                String statusCode = "", message = "";
                try {

                    JSONObject object = new JSONObject(result.trim());
                    statusCode = object.getString("STATUS");
                    message = object.getString("MESSAGE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "Sorry!! Network Error Please Try Again.";
                }

                // Compared case-insensitively; on success the home screen opens and this activity
                // finishes, so Back does not return to the filled-in form.
                if (statusCode.equalsIgnoreCase("SUCCESS")) {
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PayActivity.this, NavigationDrawerActivity.class));
                    finish();
                } else {
                    Toast.makeText(PayActivity.this, message, Toast.LENGTH_SHORT).show();

                }


            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setupViews();
        // Read from key "un_type" with an empty default, then trimmed; this happens in onCreate,
        // before the user can press pay.
        userType = PreferenceManager.getDefaultSharedPreferences(this).getString("un_type", "").trim();

    }

}
