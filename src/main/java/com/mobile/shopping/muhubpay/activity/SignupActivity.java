/*
 * Registers a new user from a name, mobile number and email entered on a form. onClick checks the
 * name, then the mobile number, then the email, and shows a toast for the first field that fails.
 * When all three pass, registerUser opens a progress dialog and fetches the registration URL on a
 * new thread. The worker hands the response text to a Handler as message 2, and the Handler reads
 * STATUS and MESSAGE from it. On "Success" it opens MainActivity and finishes this screen;
 * otherwise it only shows the message. The name, mobile and email fields are written by onClick
 * and read later by the worker thread.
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

import org.json.JSONObject;

public class SignupActivity extends BaseActivity implements View.OnClickListener {
    Button rechargeButton;
    Toolbar toolbar;
    String TAG = "FundDMRTransferActivity";
    /**
     * Overwritten from each parsed response; they start empty, so they never hold null before the
     * first request.
     */
    String status = "", message = "";
    Dialog progressDialog;
    private EditText inputNumber,inputEmail,inputName;
    String mobile,email,name;

    /**
     * The name, mobile and email fields must already be set, since the worker thread reads them.
     * The method returns as soon as the thread starts, before any response arrives.
     */
    private void registerUser(final String un, final String pin) throws Exception
    {
        progressDialog = AppUtils.showProgressDialog(this);

        Thread thread = new Thread()
        {
            @Override public void run()
            {
                // Starts empty so that a failed fetch still sends a message, and the handler turns
                // the empty text into the network-error toast.
                String text="";
                try
                {
                    // The name was already URL-encoded in onClick, so only the mobile number and
                    // email are encoded here. URL encoding turns $ and backslash into percent
                    // escapes, so replaceAll never sees its special replacement characters.
                    String registerUrl = AppUtils.registerUrl.replaceAll("<Name>",name).replaceAll("<Mobile>", URLEncoder.encode(mobile)).replaceAll("<Email>", URLEncoder.encode(email));

                    Log.e(TAG, "dmrfundtransferurl Url   " + registerUrl);
                    text = ApiClient.fetchUrl(registerUrl);

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Message.obtain reuses a message from the system pool instead of allocating a new
                // one.
                Message msg2=Message.obtain();
                msg2.what=2;
                Bundle bndl1=new Bundle();
                bndl1.putString("text", text);
                msg2.setData(bndl1);
                responseHandler.sendMessage(msg2);
            }
            @SuppressLint("HandlerLeak")
            private Handler responseHandler=new Handler()
            {
                @Override public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    // 2 is the only message code the worker sends and the only one the handler
                    // acts on.
                    if(msg.what==2)
                    {
                        try
                        {
                            String text = msg.getData().getString("text");
                            text = text.trim();

                            Log.e(TAG, "grpsms   " + text);
                            // The exception's text is used as the toast message shown in the catch
                            // below.
                            if (text.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");

                            // Text that is not a JSON object, or an object missing STATUS or
                            // MESSAGE, throws, and the exception's message is shown as the toast.
                            JSONObject jsonObject = new JSONObject(text);
                            status = jsonObject.getString("STATUS");
                            message = jsonObject.getString("MESSAGE");

                        }
                        catch(Exception e)
                        {
                            // Prefixing with "" turns a null exception message into the literal
                            // text "null".
                            Toast.makeText(SignupActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            return;
                        }
                        progressDialog.dismiss();
                        // The match ignores case, so "SUCCESS" and "success" also count as
                        // success.
                        if (status.equalsIgnoreCase("Success")) {
                            Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing means the back key from MainActivity does not return to
                            // the filled-in form.
                            finish();

                        } else {
                            Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        };
        thread.start();
    }


    private void initViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Sign Up");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignupActivity.this.onBackPressed();
            }
        });
        inputNumber = (EditText)findViewById(R.id.input_prepaidnumber);
        inputEmail = (EditText)findViewById(R.id.input_email);
        inputName = (EditText)findViewById(R.id.input_nm);

        rechargeButton = (Button)findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == rechargeButton){
            String messageToast = "";

            mobile = inputNumber.getText().toString().trim();
            name = inputName.getText().toString().trim();
            // The emptiness check below sees the encoded name, but a blank trimmed name still
            // encodes to an empty string and fails.
            name= URLEncoder.encode(name);
            email = inputEmail.getText().toString().trim();

            if (name.length() <= 0) {
                messageToast = "valid Name.";
            }else if (mobile.length() != 10 ) {
                messageToast = "valid Mobile Number.";
            } else if (email.length() <= 0) {
                messageToast = "valid Email.";
            }
            else {
                try {
                    // On success it returns right away; an exception thrown while starting the
                    // request is reported as a toast instead.
                    registerUser(AppUtils.sessionToken , AppUtils.sessionToken);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Reached only when a check failed; it shows the message of the first field that
            // failed.
            Toast.makeText(this, messageToast, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initViews();
    }
}
