/*
 * Sends a forgot-password request for a typed name. When the server replies with text, it shows
 * that text as a toast and returns to MainActivity. A click URL-encodes the trimmed name into
 * encodedName. sendForgotRequest then shows a progress dialog and starts a thread that fills the
 * name into the forgot-password URL and fetches it through ApiClient. The reply goes back to the
 * UI thread as a message with what 2, where a Handler either finishes this screen or, on an empty
 * reply, shows a network-error toast and stays.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;

public class ForgotActivity extends BaseActivity implements View.OnClickListener{
    String TAG = "ForgotActivity";
    /**
     * Written by onClick before the request thread starts, and read by that thread when it builds
     * the URL.
     */
    String encodedName;
    private EditText nameInput;
    Dialog progressDialog;
    Toolbar toolbar;
    Button submitButton;
    String  spareText ="",spareNote = "";

    private void sendForgotRequest(final String username,final String password) throws Exception{
        progressDialog = AppUtils.showProgressDialog(this);
        Thread thread = new Thread() {

            // The Handler is a field of the anonymous Thread, so it is created on the calling UI
            // thread and bound to that thread's Looper. handleMessage therefore runs on the UI
            // thread even though run() sends the message from the worker thread.
            @SuppressLint("HandlerLeak")
            private Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            String grpmsg = msg.getData().getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpmsg);
                            // An empty reply, including the "" left when the request threw,
                            // becomes an exception. The catch then shows the network-error toast
                            // and the screen stays open.
                            if (grpmsg.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");
                            Toast.makeText(ForgotActivity.this, grpmsg, Toast.LENGTH_SHORT).show();
                            Intent i= new Intent(ForgotActivity.this,MainActivity.class);
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(ForgotActivity.this,""+ e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                        // Placed after the try/catch so the progress dialog closes on success and
                        // failure alike.
                        progressDialog.dismiss();
                    }
                }
            };

            @Override
            public void run() {
                // Starts as "" so a failed request still sends a message, which the handler reads
                // as a network error.
                String grp_response = "";
                try {
                    String forgotUrl = AppUtils.forgotPasswordUrl;
                    // replaceAll takes a regex, but "<username>" has no special characters, so it
                    // matches literally. The encoded name contains no '$' or '\', so it is
                    // inserted unchanged.
                    forgotUrl = forgotUrl.replaceAll("<username>", encodedName);

                    Log.e(TAG, "ForgotActivity Url   " + forgotUrl);
                    grp_response = ApiClient.getResponse(forgotUrl);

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
        toolbar.setTitle("Forgot Password ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nameInput = (EditText) findViewById(R.id.input_nm);
        submitButton = (Button) findViewById(R.id.recharge);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == submitButton){
            // Encoding happens before the check. URL encoding maps only an empty string to an
            // empty result, so the check still rejects exactly a name that trims to "".
            encodedName = URLEncoder.encode(nameInput.getText().toString().trim());
            if(encodedName.length() <= 0){
                Toast.makeText(this,"valid Name.",Toast.LENGTH_LONG).show();
            }else{
                try {
                    sendForgotRequest(AppUtils.sessionToken,AppUtils.sessionToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,"Error in sending request.",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        initViews();
    }
}
