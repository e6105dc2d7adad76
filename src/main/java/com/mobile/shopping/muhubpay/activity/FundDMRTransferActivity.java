/*
 * Transfers a typed amount to a 10-character mobile number through the DMR fund-transfer URL and
 * shows the server's reply. The submit click stores the trimmed inputs in fields and validates
 * them, then a confirmation dialog shows the amount. Its OK button calls sendTransferRequest,
 * which shows a progress dialog and starts a thread that fills the session credentials, user type,
 * mobile and amount into the URL and fetches it through ApiClient. The reply returns to the UI
 * thread as a message with what 2 and appears in an info dialog, or as a toast when it is empty.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;

public class FundDMRTransferActivity extends BaseActivity implements View.OnClickListener{

    Toolbar toolbar;
    /**
     * mobileNumber and amount hold the values captured at the last submit click. The request
     * thread reads these fields, not the EditTexts, so edits made after the click don't change
     * what is sent. userType comes from the "un_type" preference.
     */
    String TAG = "FundDMRTransferActivity",mobileNumber,amount,userType;
    Button submitButton;
    /**
     * Set by each sendTransferRequest call and dismissed by the reply handler.
     */
    Dialog progressDialog;
    private EditText mobileInput,amountInput;

    /**
     * Shows the server reply in a dialog that back or an outside touch can't close. OK clears both
     * inputs for a fresh transfer, while Cancel closes and keeps them.
     */
    private void showInfoDialog(String txt){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");

        TextView textView = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textView.setText(txt);
        // Long replies scroll within the message view.
        textView.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mobileInput.setText("");
                amountInput.setText("");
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

    private void sendTransferRequest(final String username, final String password) throws Exception {
        progressDialog = AppUtils.showProgressDialog(this);
        Thread thread = new Thread() {
            // Created as a field while the anonymous Thread is constructed on the UI thread, so it
            // binds to the main Looper. handleMessage runs there, where dialogs and toasts may be
            // shown.
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            String grpmsg = msg.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpmsg);
                            // An empty reply, including the "" kept when the request threw, is
                            // routed to the catch and shown as the network-error toast instead of
                            // an info dialog.
                            if (grpmsg.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");
                            showInfoDialog("" + grpmsg);
                        } catch (Exception e) {
                            Toast.makeText(FundDMRTransferActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // After the try/catch, so the spinner closes whichever branch ran.
                        progressDialog.dismiss();
                    }
                }
            };

            @Override
            public void run() {
                // Defaults to "" so a failed request still produces a message for the handler.
                String grp_response = "";
                try {
                    String transferUrl = AppUtils.fundTransferDmrUrl;
                    // replaceAll treats each placeholder as a regex, which here matches the
                    // literal text. URL-encoded values contain no '$' or '\', so each one goes
                    // into the URL unchanged. userType is inserted without encoding.
                    transferUrl = transferUrl.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken));
                    transferUrl = transferUrl.replaceAll("<password>", URLEncoder.encode(AppUtils.password));
                    transferUrl = transferUrl.replaceAll("<mobile>", URLEncoder.encode(mobileNumber));
                    transferUrl = transferUrl.replaceAll("<utype>", userType);
                    // For example, an amount of "100.50" is unchanged by encoding, while "1,000"
                    // becomes "1%2C000".
                    transferUrl = transferUrl.replaceAll("<amount>", URLEncoder.encode(amount));

                    // the template is logged so the password does not reach the log
                    Log.e(TAG, "dmrfundtransferurl Url   " + AppUtils.fundTransferDmrUrl);
                    grp_response = ApiClient.getResponse(transferUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message sms_msg = Message.obtain();
                sms_msg.what = 2;
                Bundle smsbundle = new Bundle();
                smsbundle.putString("text", grp_response);
                sms_msg.setData(smsbundle);
                responseHandler.sendMessage(sms_msg);
            }
        };
        thread.start();
    }

    private void initViews(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("DMR Fund Transfer");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mobileInput = (EditText) findViewById(R.id.input_prepaidnumber);
        amountInput = (EditText) findViewById(R.id.input_amount);
        submitButton = (Button) findViewById(R.id.recharge);
        submitButton.setOnClickListener(this);
    }

    /**
     * Asks for confirmation before any request is sent, and only OK starts the transfer. For
     * example, an amount of "500" shows " Are you sure want to transfer Rs. 500 ?". The dialog is
     * non-cancelable, so one of its buttons must be pressed.
     */
    private void showConfirmDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Confirm Details");

        TextView textView = (TextView) dialog.findViewById(R.id.textViewmsg1);
        String txt = " Are you sure want to transfer Rs. "+amount+" ?" ;
        textView.setText(txt);
        dialog.setCancelable(false);
        Button btnOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // sendTransferRequest returns as soon as the thread starts, so the dismissal
                    // below is not held up by the network call.
                    sendTransferRequest(AppUtils.sessionToken,AppUtils.sessionToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FundDMRTransferActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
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

    @Override
    public void onClick(View view) {
        if(view == submitButton){
            mobileNumber = mobileInput.getText().toString().trim();
            amount = amountInput.getText().toString().trim();
            if(mobileNumber.length() != 10){
                Toast.makeText(FundDMRTransferActivity.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
            }else if(amount.length() <= 0){
                Toast.makeText(FundDMRTransferActivity.this,"Invalid Amount.",Toast.LENGTH_LONG).show();
            }else {
                showConfirmDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundtrasnfer);
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Read before initViews so userType is ready before any click can start a request; a
        // missing preference gives "".
        userType = pref.getString("un_type", "").trim();
        initViews();
    }
}
