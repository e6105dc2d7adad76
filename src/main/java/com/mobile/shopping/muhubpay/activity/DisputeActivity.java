/*
 * Takes a transaction id and sends it, with the session credentials and the stored user type, to
 * the complaint URL over HTTP GET, then shows the server's reply in a dialog. A click on submit
 * checks connectivity and a non-empty id, stores the id in a field and starts a FetchDisputesTask.
 * The task shows a progress dialog on the UI thread, fetches in the background, and back on the UI
 * thread dismisses the progress dialog and shows either a network-error toast or the reply.
 * onCreate inflates the layout before initViews looks up views, and it loads userType for the task
 * to read.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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

public class DisputeActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "DisputeActivity";
    Toolbar toolbar;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. The task reaches it through this
     * shared field, so it always refers to the dialog of the most recently started task.
     */
    Dialog progressDialog;
    /**
     * txnId is set by onClick just before a task starts and is read from the background thread.
     * userType is loaded once in onCreate and is "" when no preference is stored.
     */
    private String txnId,userType;
    private Button submitButton;
    private EditText txnIdInput;

    /**
     * Shows text in a non-cancelable dialog built from the customdialog layout, so back or an
     * outside touch won't close it and the user must press a button. OK also clears the
     * transaction id field for the next lookup, while Cancel only closes and leaves the id in
     * place.
     */
    private void showInfoDialog(String txt){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // The width is set after setContentView so the dialog spans the screen while its height
        // follows the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");

        TextView textView = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textView.setText(txt);
        // Lets a long server reply scroll inside the message view instead of being cut off.
        textView.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                txnIdInput.setText("");
            }
        });
        Button btnCANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs the complaint lookup off the UI thread. Its result is the raw response body, or null
     * for every failure path, and onPostExecute turns null into a toast.
     */
    private class FetchDisputesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtils.showProgressDialog(DisputeActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String complaintResponse = null;

            try {
                // Placeholders are filled by literal text replacement. The session token, password
                // and transaction id are URL-encoded first, while userType goes in as stored. For
                // example, a txnId of "AB 12" becomes "AB+12" in the query.
                String requestUrl = AppUtils.complaintUrl
                        .replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replace("<password>", URLEncoder.encode(AppUtils.password))
                        .replace("<utype>", userType)
                        .replace("<txnid>", URLEncoder.encode(txnId));

                URL url = new URL(requestUrl);
                // the template is logged so the password does not reach the log
                Log.e("disputeurl list : ", AppUtils.complaintUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream is handled like an empty body: both give a null result.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine strips line endings, so each line gets "\n" added back; a one-line body
                // "OK" comes out as "OK\n". The buffer is therefore empty only when no line at all
                // was read.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                complaintResponse = buffer.toString();

                return complaintResponse;
            } catch (IOException e) {
                // After logging, control falls through to the final return null once the finally
                // block has run.
                ErrorLog.error(TAG, "Credit List Error :  " + e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        ErrorLog.error(TAG, "Error closing stream " + e);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ErrorLog.error(TAG, "response : " + result);
            // Dismissed before branching, so the spinner closes on both the error and the success
            // path.
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(DisputeActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                showInfoDialog("" + result);
            }
        }
    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout. The
     * toolbar's back arrow acts like the system back press.
     */
    @SuppressLint("WrongViewCast")
    private void initViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Disputes");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        submitButton = (Button) findViewById(R.id.Dispute);
        txnIdInput = (EditText) findViewById(R.id.input_prepaidnumber);
        submitButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener. The checks run in order:
        // connectivity first, then a non-empty trimmed id. The id is stored in txnId before the
        // task starts because doInBackground reads it from the field.
        if (view == submitButton) {
            if (!AppUtils.isNetworkAvailable(DisputeActivity.this)) {
                Toast.makeText(DisputeActivity.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                txnId = txnIdInput.getText().toString().trim();
                // Trimming first means an id made only of spaces counts as empty.
                if (txnId.length() == 0) {
                    Toast.makeText(this, "Enter valid TxId", Toast.LENGTH_SHORT).show();
                }
                else {
                    new FetchDisputesTask().execute();
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);
        initViews();
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Reads the "un_type" preference once; a missing value becomes "" and is used as-is in
        // every request from this screen.
        userType = pref.getString("un_type", "").trim();
    }
}
