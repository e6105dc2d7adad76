/*
 * Registers a new remitter, then verifies it with an OTP. The submit button checks the mobile,
 * name and pin code fields, fills AppUtils.createUserUrl and passes it to submitRegistration. A
 * reply containing SUCCESS opens an OTP dialog, taking the remitter ID from the fifth
 * comma-separated field. Sending the OTP fills AppUtils.walletVerifyUrl, sends it the same way,
 * shows the reply and returns to FragmentDMTValidateNew. Both request paths share the context and
 * mobileInput fields and the one otpDialog.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

import java.net.URLEncoder;

public class FragmentDMTRegistrationNew extends Activity {

    private String TAG="FragmentDMTRegistrationNew";
    private EditText mobileInput;
    private EditText firstNameInput;
    private EditText pinCodeInput;

    /**
     * Set at the start of onCreate; every toast, dialog and preference lookup below depends on it.
     */
    private Context context;
    /**
     * Holds the current OTP dialog so that showOtpDialog and the cancel button can dismiss it.
     */
    private Dialog otpDialog;
    private Toolbar toolbar;
    /**
     * The Handler h is a field of the anonymous Thread, so it is built when the Thread object is
     * constructed on the calling thread, here the UI thread from the click listener. As a result,
     * ApiClient.sendRequest runs in handleMessage on that thread's looper, not on the worker.
     */
    private void submitRegistration(final String url) throws Exception
    {
        final ProgressDialog dialog = ProgressDialog.show(context, "Sending Request!!!", "Please Wait...");
        dialog.setMessage("Please Wait...");
        dialog.show();
        new Thread() {
            public void run() {
                // Short delay before the request is sent from the main thread handler.
                for (int i = 0; i < 300; i += 100) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                Message m = Message.obtain();
                m.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                m.setData(b);
                h.sendMessage(m);
            }
            private Handler h = new Handler() {
                public void handleMessage(Message m) {
                    super.handleMessage(m);
                    if (m.what == 2) {

                        String res = "";
                        try {
                            res = ApiClient.sendRequest(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("res==" + res);
                        dialog.dismiss();
                        // The progress dialog is already gone at this point, so an empty or failed
                        // request only shows the retry toast.
                        if(res==null || res.trim().length()==0) {
                            Toast.makeText(context, "Please try again...!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: "CODE:SUCCESS,0,OTP sent,x,R12" becomes "SUCCESS,0,OTP
                        // sent,x,R12". The success branch then shows "OTP sent" and passes "R12"
                        // on, so it expects at least five fields.
                        String res1 = res.trim().replace("CODE:", "");
                        if (res1.contains("SUCCESS")) {


                            String[] tokens = res1.split(",");
                            String msg=tokens[2];
                            String remitterId=tokens[4];
                            ErrorLog.error(TAG,"remid  "+remitterId);
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                            showOtpDialog(remitterId);
                        }
                        else
                        {
                            String[] tokens = res1.split(",");
                            // When the reply has fewer than three fields, the whole trimmed reply
                            // becomes the toast text.
                            String msg=(tokens.length > 2 ? tokens[2] : res1);
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            };
        }.start();
    }

    /**
     * On the first call otpDialog is null, and the exception from dismiss() is swallowed; after
     * that, this closes any earlier dialog before a new one is built.
     */
    private void showOtpDialog(final String remitterId) {
        try
        {
            otpDialog.dismiss();
        }catch (Exception e){}
        otpDialog= new Dialog(context);
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,	WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView, or Android rejects it.
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlg= li.inflate(R.layout.otp, null);
        otpDialog.setContentView(dlg);
        // Because the dialog cannot be cancelled, only the send and cancel buttons close it.
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        otpDialog.show();

        final EditText edtotp = (EditText)dlg.findViewById(R.id.edtotp);
        Button btnsnd = (Button)dlg.findViewById(R.id.btnotpsend);
        Button btncnl = (Button)dlg.findViewById(R.id.btnotpcancel);

        btnsnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);


                // The mobile number is read again from the form at send time, so an edit made
                // after registration changes the number being verified.
                String number=mobileInput.getText().toString().trim();
                if(number.length()!=10)
                {
                    Toast.makeText(context,"Invalid Mobile No.",Toast.LENGTH_LONG).show();
                    return;
                }
                // A remitter ID needs at least two characters.
                if(remitterId.length()<=1)
                {
                    Toast.makeText(context,"Invalid Remitter Id.",Toast.LENGTH_LONG).show();
                    return;
                }
                // Placeholders are matched case-sensitively, and these capitalised names differ
                // from the lowercase ones used for createUserUrl. Only the token and password are
                // URL-encoded.
                String url=AppUtils.walletVerifyUrl
                        .replaceAll("<Username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replaceAll("<Mobile>", number)
                        .replaceAll("<Password>", URLEncoder.encode(AppUtils.password))
                        .replaceAll("<RemiterID>", remitterId)
                        .replaceAll("<OTP>", edtotp.getText().toString().trim());

                final ProgressDialog dialog = ProgressDialog.show(context, "Sending Request!!!", "Please Wait...");
                dialog.setMessage("Please Wait...");
                    dialog.show();

                // Same delay-then-handler pattern as submitRegistration; the verify request also
                // runs on the UI thread's looper.
                new Thread() {
                    public void run() {
                        // Short delay before the request is sent from the main thread handler.
                        for (int i = 0; i < 300; i += 100) {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        Message m = Message.obtain();
                        m.what = 2;
                        Bundle b = new Bundle();
                        b.putString("text", "done");
                        m.setData(b);
                        h.sendMessage(m);
                    }
                    private Handler h = new Handler() {
                        public void handleMessage(Message m) {
                            super.handleMessage(m);
                            if (m.what == 2) {
                                String res="";
                                try {
                                    res= ApiClient.sendRequest(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ErrorLog.error(TAG,"res==" + res);
                               dialog.dismiss();
                                // The reply is shown as-is, even when empty. The user is then sent
                                // to the validation screen and this activity finishes, whether or
                                // not verification succeeded.
                                Toast.makeText(context,res,Toast.LENGTH_SHORT).show();
                                Intent i=new Intent(FragmentDMTRegistrationNew.this,FragmentDMTValidateNew.class);
                                startActivity(i);
                                finish();
                            }
                        }
                    };
                }.start();
            }});

        btncnl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the form stays filled, and submitting again
                // opens a fresh dialog.
                otpDialog.dismiss();  }
        });

    }

    @Override
    public void onBackPressed()
    {

        // finish() comes before the new activity is started, and the backslide animation pair then
        // replaces the default transition.
        super.finish();
        startActivity(new Intent(FragmentDMTRegistrationNew.this, FragmentDMTValidateNew.class));
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtreginew);
        context=FragmentDMTRegistrationNew.this;
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.CreateUser);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mobileInput = (EditText) findViewById(R.id.dmtedtmobileno);
        firstNameInput = (EditText) findViewById(R.id.dmtedtfirstname);
        pinCodeInput = (EditText) findViewById(R.id.dmtedtpincode);
        Button submitBtn = (Button) findViewById(R.id.dmtbtnsubmitreg);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The mobile field is prefilled from the "valimob" preference, or left empty if none is
        // saved.
        String number=pref.getString("valimob", "");
        mobileInput.setText(number);
        firstNameInput.setText("");
        pinCodeInput.setText("");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String number=mobileInput.getText().toString().trim();
                if(number.length()!=10)
                {
                    Toast.makeText(context,"Invalid Mobile No.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String name=firstNameInput.getText().toString().trim();
                if(name.length()<=0)
                {
                    Toast.makeText(context,"Invalid First Name.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String pincode=pinCodeInput.getText().toString().trim();
                // The trimmed pin code needs at least six characters: "560001" passes and "56000"
                // fails. Length is the only check.
                if(pincode.length()<=5)
                {
                    Toast.makeText(context,"Invalid PinCode.",Toast.LENGTH_SHORT).show();
                    return;
                }
                String url=AppUtils.createUserUrl;
                // Only the token, password and customer name are URL-encoded; the mobile number
                // and pin code go in as typed.
                url=url.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken));
                url=url.replaceAll("<mobile>", number);
                url=url.replaceAll("<password>", URLEncoder.encode(AppUtils.password));
                url=url.replaceAll("<Customer_Name>", URLEncoder.encode(name));
                url=url.replaceAll("<Area_Pin_Code>", pincode);
                // Only a failure to show the progress dialog or start the thread can reach this
                // catch. Request errors are caught inside the handler instead.
                try {
                    submitRegistration(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FragmentDMTRegistrationNew.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
