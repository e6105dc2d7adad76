/*
 * Collects a new user's name, mobile number, email and city, checks them, asks for confirmation,
 * then sends a GET request built from the `AppUtils.addCustomerUrl` template on a background
 * thread. `onCreate` reads the `un_type` preference into `userType` before any request can be
 * made. `onClick` stores the checked values in fields that the worker thread reads later. The
 * worker posts the response text back through a `Handler` message with `what` 2, which dismisses
 * the progress dialog and shows either the text or an error toast. Choosing OK in the info dialog
 * clears the form for the next entry.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;

public class AddUserActivity extends BaseActivity implements View.OnClickListener {


    Toolbar toolbar;
    private EditText nameInput, cityInput, emailInput, mobileInput;
    Button createButton;
    /**
     * Set by `onClick` and read by the request thread; `name` and `city` are already URL-encoded
     * when stored, while `mobile` and `email` are stored raw and encoded only when put into the
     * URL.
     */
    String name, mobile, email, city;
    /**
     * Progress dialog from `AppUtils.showProgressDialog`, kept in a field so the handler can
     * dismiss it once the response arrives.
     */
    Dialog dialog;
    private String userType;
    String tag = "AddUserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createuser);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AddUserActivity.this);
        // A missing key yields an empty `userType`, which is later substituted into the URL as-is.
        userType = preferences.getString("un_type", "").trim();
        initViews();

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Create User");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nameInput = (EditText) findViewById(R.id.et_uname);
        mobileInput = (EditText) findViewById(R.id.customer_number);
        emailInput = (EditText) findViewById(R.id.et_email);
        cityInput = (EditText) findViewById(R.id.et_city);
        createButton = (Button) findViewById(R.id.btn_createuser);
        createButton.setOnClickListener(this);
    }

    /**
     * The local `dialog` shadows the field of the same name, so this confirmation dialog never
     * replaces the progress dialog reference. It is non-cancelable, so only OK or Cancel can close
     * it.
     */
    private void showConfirmDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView titleView = (TextView) dialog.findViewById(R.id.textViewtitle1);
        titleView.setText("Confirm Details");
        String message = " Are you sure want to Create User ?";

        TextView messageView = (TextView) dialog.findViewById(R.id.textViewmsg1);
        messageView.setText(message);
        dialog.setCancelable(false);

        Button okButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sendCreateUserRequest(AppUtils.sessionToken, AppUtils.sessionToken);

                } catch (Exception e) {
                    // Only failures raised while showing the progress dialog or starting the
                    // thread land here; network errors happen on the worker thread and are handled
                    // there.
                    e.printStackTrace();
                    Toast.makeText(AddUserActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                // The confirmation closes in both outcomes, while the progress dialog stays up
                // until the handler dismisses it.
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
        if (v == createButton) {
            // Encoding happens before the length checks, so those checks apply to encoded text;
            // for example "A B" is stored as "A+B", and an empty input stays empty and still fails
            // the check.
            name = URLEncoder.encode(nameInput.getText().toString().trim());
            mobile = mobileInput.getText().toString().trim();
            email = emailInput.getText().toString().trim();
            city = URLEncoder.encode(cityInput.getText().toString().trim());
            // The checks run in order, and only the first failure is reported. The confirmation
            // dialog appears only when all four pass.
            if (name.length() == 0) {
                Toast.makeText(this, "Invalid Username.", Toast.LENGTH_LONG).show();
            } else if (mobile.length() != 10) {
                Toast.makeText(this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            } else if (email.length() <= 0) {
                Toast.makeText(this, "Invalid Email.", Toast.LENGTH_LONG).show();
            } else if (city.length() <= 0) {
                Toast.makeText(this, "Invalid City.", Toast.LENGTH_LONG).show();
            } else {
                showConfirmDialog();
            }

        }
    }

    private void sendCreateUserRequest(final String username, String password) throws Exception {
        dialog = AppUtils.showProgressDialog(this);

        Thread t = new Thread() {
            @Override
            public void run() {
                String result = "";
                try {

                    // `replaceAll` treats its first argument as a regex and gives '$' and '\'
                    // special meaning in the replacement. URL-encoded values contain neither,
                    // because `URLEncoder` escapes both. Placeholders must match the template's
                    // case exactly.
                    String url = AppUtils.addCustomerUrl.
                            replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken)).
                            replaceAll("<password>", URLEncoder.encode(AppUtils.password)).
                            replaceAll("<Mobile>", URLEncoder.encode(mobile)).
                            replaceAll("<usertype>", userType).
                            replaceAll("<Name>", name).
                            replaceAll("<Email>", URLEncoder.encode(email)).
                            replaceAll("<City>", city);

                    Log.e(tag, "createuserurl Url   " + AppUtils.addCustomerUrl);
                    // Any exception leaves `result` empty, which the handler turns into the
                    // network-error toast.
                    result = ApiClient.get(url);
                } catch (Exception e) {
                    result = "";
                    e.printStackTrace();
                }

                // `Message.obtain` reuses a pooled message. Code 2 is the only `what` value the
                // handler reacts to.
                Message msg = Message.obtain();

                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", result);
                msg.setData(b);
                handler.sendMessage(msg);
            }

            // This initializer runs when the anonymous `Thread` object is constructed on the
            // calling UI thread, not inside `run`. The `Handler` therefore binds to the main
            // looper, so `handleMessage` can safely touch dialogs and toasts.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        try {
                            String grpsms = msg.getData().getString("text").trim();
                            Log.e(tag, "grpsms   " + grpsms);
                            // An empty or whitespace-only reply becomes an exception whose message
                            // is shown as the toast; any non-empty reply is shown verbatim.
                            if (grpsms.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");
                            showInfoDialog("" + grpsms);
                        } catch (Exception e) {
                            Toast.makeText(AddUserActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Runs after either branch so the progress dialog never stays open after a
                        // reply.
                        dialog.dismiss();
                    }
                }
            };
        };
        t.start();
    }

    /**
     * Shows the server reply in a scrollable, non-cancelable dialog. OK also clears the four
     * inputs for the next user, while Cancel keeps them so they can be edited.
     */
    private void showInfoDialog(String message) {
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textView = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        textView.setText("Info");
        TextView reportText = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        reportText.setText(message);
        reportText.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);
        Button dialogButton = (Button) dialog1.findViewById(R.id.BTN_OK1);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Only the visible inputs are cleared; the stored fields keep their old values
                // until the next `onClick` overwrites them.
                nameInput.setText("");
                cityInput.setText("");
                emailInput.setText("");
                mobileInput.setText("");

            }
        });
        Button cancelButton = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();

            }
        });
        dialog1.show();

    }
}
