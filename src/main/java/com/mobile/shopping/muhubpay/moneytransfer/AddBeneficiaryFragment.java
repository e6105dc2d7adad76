/*
 * Collects a new beneficiary's mobile number, account number, name and IFSC code, sends them to an
 * add-beneficiary URL, and then takes the user through OTP verification in a dialog. onCreateView
 * inflates the layout and prefills the mobile number from default shared preferences, and onClick
 * validates the fields and fills the placeholders of an AppUtils URL template. The add, resend-OTP
 * and verify calls share one pattern: show a progress dialog, start a thread that waits about 300
 * ms, then post a message to a Handler whose handleMessage calls ApiClient.sendRequest and splits
 * the reply on commas. A SUCCESS from the add call opens the OTP dialog with the returned
 * beneficiary id, and a SUCCESS from the verify call starts FragmentDMTGo and finishes the current
 * activity.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.fragments.BaseFragment;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;

public class AddBeneficiaryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the OTP dialog so that showOtpDialog can dismiss an earlier one and the button
     * listeners can close the current one; it stays null until the first successful add.
     */
    private Dialog otpDialog;
    private String logTag = "AddBenificiaryFragment";
    View rootView;

    private EditText mobileEditText,accountNumberEditText,accountNameEditText,ifscEditText;
    private Button submitButton;

    /**
     * Filled from the "valimob" and "remitterId" preference keys in onCreateView; mobileNumber
     * only prefills the mobile field.
     */
    String mobileNumber,remitterId;



    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Must run after rootView is inflated, because every lookup goes through rootView;
     * onCreateView calls it right after inflating.
     */
    private void initViews() {

        mobileEditText = (EditText) rootView.findViewById(R.id.dmtedtmobilenoaddbb);
        accountNumberEditText = (EditText) rootView.findViewById(R.id.dmtedtaccnobb);
        accountNameEditText = (EditText) rootView.findViewById(R.id.dmtedtaccnamebb);
        ifscEditText = (EditText) rootView.findViewById(R.id.dmtedtifscbb);
        submitButton = (Button) rootView.findViewById(R.id.dmtbtnsubmitaddbb);

        // An empty string is used when the "valimob" key is missing, which leaves the field blank
        // for the user to type in.
        mobileEditText.setText(mobileNumber);

        submitButton.setOnClickListener(this);

    }

    /**
     * The transaction slides the new fragment in and adds itself to the back stack, so Back
     * restores the previous fragment.
     */
    void replaceFragment(Fragment fragment, int containerViewId, String backStateName) {
        // Closes the soft keyboard before the view holding focus is replaced.
        hideKeyboard();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(containerViewId, fragment);
        ft.addToBackStack(fragment.toString());
        ft.commit();
    }

    /**
     * Does nothing when no view in the activity has focus, since there is then no window token to
     * hide the keyboard from.
     */
    public void hideKeyboard() {
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast, so only one error
     * shows per tap. The mobile number must be exactly 10 characters after trimming. The account
     * number needs at least 6, the name at least 2 and the IFSC code at least 5; for example, an
     * IFSC of "ABCD" (4 characters) is rejected.
     */
    @Override
    public void onClick(View view) {

        if (mobileEditText.getText().toString().trim().length() != 10) {
            Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
            return;
        }
        final String accountNumber = accountNumberEditText.getText().toString().trim();
        if (accountNumber.length() <= 5) {
            Toast.makeText(getActivity(), "Invalid Account Number.", Toast.LENGTH_SHORT).show();
            return;
        }

        final String accountName = accountNameEditText.getText().toString().trim();
        if (accountName.length() <= 1) {
            Toast.makeText(getActivity(), "Invalid Account Name.", Toast.LENGTH_SHORT).show();
            return;
        }

        final String ifscCode = ifscEditText.getText().toString().trim();
        if (ifscCode.length() <= 4) {
            Toast.makeText(getActivity(), "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
            return;
        }


        // The remitter id is read again from preferences here instead of using the field set in
        // onCreateView, so a value saved after the view was created is still picked up.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String remitterId = sharedPref.getString("remitterId", "");
        if (remitterId.length()<=1) {
            Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each replaceAll treats its first argument as a regex, and angle brackets have no special
        // meaning there, so "<mobile>" matches literally. The user-entered values and the
        // credentials from AppUtils are URL-encoded before they are inserted.
        String addUrl = AppUtils.addBeneficiaryUrl
                .replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken))
                .replaceAll("<mobile>", URLEncoder.encode(mobileEditText.getText().toString().trim()))
                .replaceAll("<password>", URLEncoder.encode(AppUtils.password))
                .replaceAll("<Customer_Name>", URLEncoder.encode(accountName))
                .replaceAll("<Bank_Account_Number>", URLEncoder.encode(accountNumber))
                .replaceAll("<IFSCCode>", URLEncoder.encode(ifscCode))
                .replaceAll("<RemitterID>", remitterId);

        // Only exceptions thrown while starting the request land here; failures of the request
        // itself are handled inside the Handler.
        try {
            sendAddBeneficiaryRequest(addUrl);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(),"Error in sending request.",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows a progress dialog, then runs the request through the Handler so that the reply can
     * update the UI. The dialog is dismissed once sendRequest returns, on success and on failure.
     */
    private void sendAddBeneficiaryRequest(final String url) throws Exception{
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // The Handler is built with no Looper while the thread object is being constructed, so
            // it binds to the thread that called this method. handleMessage, and so the
            // sendRequest call and the toasts, run on that thread and not on the new one.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The message code 2 is the only one this thread sends; it marks the end of
                    // the delay.
                    if (msg.what == 2) {
                        String response = "";
                        try {
                            // If sendRequest throws, response stays "", and the empty-response
                            // check below reports the error.
                            response = ApiClient.sendRequest(url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.e(logTag, "res==" + response);

                        progressDialog.dismiss();


                        // Returns before parsing, so an empty reply never reaches the OTP dialog.
                        if (response == null || response.length()<=0) {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        String result = "";
                        String message = "";
                        String Customer_Name= "";
                        String BeneficiaryId= "";

                        try {
                            // The reply is read by position after splitting on commas: index 1 is
                            // the result word and index 2 the message. On SUCCESS, index 3 and
                            // index 4 hold "key:value" pairs. For example,
                            // "0,SUCCESS,Added,Name:Ravi,BeneficiaryId: 57" gives Customer_Name
                            // "Ravi" and BeneficiaryId "57" once the leading space is trimmed.
                            String[] arr = response.split(",");
                            result = arr[1];
                            message = arr[2];

                            if(result.equalsIgnoreCase("SUCCESS")){
                                Customer_Name = arr[3].split(":")[1];
                                BeneficiaryId = arr[4].split(":")[1].trim();

                                Log.e(logTag, "BeneficiaryId1   " + BeneficiaryId);

                            }

                        }catch (Exception e){
                            // Any parse failure, such as a reply with fewer than three fields or a
                            // pair with no colon, clears result so that the branch below takes the
                            // failure path.
                            result = "";
                            Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        // The comparison ignores case, so "success" also opens the OTP dialog.
                        if (result.equalsIgnoreCase("SUCCESS")) {
                            Toast.makeText(getActivity(), message + "\nVerify OTP.", Toast.LENGTH_LONG).show();
                            showOtpDialog(BeneficiaryId);
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            @Override
            public void run() {
                // short delay, then the request is sent from the handler
                int time = 0;
                // Three 100 ms sleeps give about 300 ms. An interrupt ends the wait early, but the
                // message is still sent.
                while (time < 300) {
                    try {
                        sleep(100);
                        time += 100;
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Message.obtain reuses a pooled message. The "text" bundle is attached but
                // handleMessage reads only the what code.
                final Message msgObj = Message.obtain();
                msgObj.what = 2;
                final Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msgObj.setData(bundle);
                this.handler.sendMessage(msgObj);
            }
        }.start();
    }


    /**
     * Builds a non-cancelable OTP dialog for one beneficiary id. Its three buttons resend the OTP,
     * verify it, or close the dialog, and each listener captures beneficiaryId.
     */
    private void showOtpDialog(final String beneficiaryId) {

        try {
            // On the first call otpDialog is still null, and the resulting exception is swallowed
            // by the empty catch. Later calls close the previous dialog so that two are never
            // stacked.
            otpDialog.dismiss();
        }catch (Exception e){}

        otpDialog = new Dialog(getActivity());
        final Window window = otpDialog.getWindow();
        // Dims the screen behind the dialog. The no-title feature is requested before
        // setContentView, the order that Dialog requires.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.otp, null);

        otpDialog.setContentView(view);
        // Back and outside taps do not close the dialog; only the send and cancel buttons dismiss
        // it.
        otpDialog.setCancelable(false);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
        otpDialog.show();
        final EditText edtOtp = (EditText) view.findViewById(R.id.edtotp);

        final Button btnOtpSend = (Button) view.findViewById(R.id.btnotpsend);
        final Button btnOtpCancel = (Button) view.findViewById(R.id.btnotpcancel);

        final Button btnOtpSendResend = (Button) view.findViewById(R.id.btnotpsendresend);
        // Resend keeps the dialog open so the user can type the new OTP. It needs a beneficiary id
        // and a remitter id of at least 2 characters each.
        btnOtpSendResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String mobileNo = sharedPref.getString("valimob", "");
                String remitterId = sharedPref.getString("remitterId", "");

                if (beneficiaryId.length()<=1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (remitterId.length()<=1) {
                    Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_LONG).show();
                    return;
                }


                // Only the credentials are URL-encoded here; the remitter and beneficiary ids are
                // inserted as they are.
                final String resendUrl = AppUtils.resendOtpUrl
                        .replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replaceAll("<password>", URLEncoder.encode(AppUtils.password))
                        .replaceAll("<RemitterID>", remitterId)
                        .replaceAll("<BenificiaryID>", beneficiaryId);

                final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                // Uses the same delay-then-Handler pattern as sendAddBeneficiaryRequest, but it
                // only shows the reply and does not change any state.
                new Thread() {
                    private Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            if (msg.what == 2) {
                                String response = "";
                                try {
                                    response = ApiClient.sendRequest(resendUrl);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Log.e(logTag, "res==" + response);

                                progressDialog.dismiss();
                                if (response == null || response.length()<=0) {
                                    Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                                } else {
                                    String[] arr = response.split(",");
                                    // Shows the message field (index 2) when the reply has at
                                    // least three comma-separated parts, and otherwise shows the
                                    // whole reply. For example, "0,OK,OTP sent" shows "OTP sent".
                                    Toast.makeText(getActivity(), arr.length > 2 ? arr[2] : response, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    };

                    @Override
                    public void run() {
                        int time = 0;
                        while (time < 300) {
                            try {
                                sleep(100);
                                time += 100;
                            } catch (final InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        final Message msgObj = Message.obtain();
                        msgObj.what = 2;
                        final Bundle bundle = new Bundle();
                        bundle.putString("text", "done");
                        msgObj.setData(bundle);
                        this.handler.sendMessage(msgObj);
                    }
                }.start();
            }
        });


        // Verify requires a non-empty OTP, ids of at least 2 characters, and a stored "valimob"
        // number of exactly 10 characters. It reads the number from preferences, not from the edit
        // field.
        btnOtpSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String otp = edtOtp.getText().toString().trim();
                if (otp.length()<=0) {
                    Toast.makeText(getActivity(), "Incorrect OTP.", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                String mobileNo = sharedPref.getString("valimob", "");
                String remitterId = sharedPref.getString("remitterId", "");

                if (beneficiaryId.length()<=1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (remitterId.length()<=1) {
                    Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_LONG).show();
                    return;
                }


                if (mobileNo.length()!=10) {
                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    return;
                }


                // The mobile number and ids go into the URL without encoding, while the OTP and
                // the credentials are encoded.
                String otpUrl = AppUtils.verifyBeneficiaryUrl
                        .replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replaceAll("<mobile>", mobileNo)
                        .replaceAll("<password>", URLEncoder.encode(AppUtils.password))
                        .replaceAll("<OTP>", URLEncoder.encode(otp))
                        .replaceAll("<BenificiaryID>", beneficiaryId)
                        .replaceAll("<RemitterID>", remitterId);

                try {
                    verifyOtp(otpUrl);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // verifyOtp only starts its thread, so the dialog closes before the reply arrives.
                // The result is reported later through toasts or navigation.
                otpDialog.dismiss();
            }
        });

        // Closes the dialog without any request; the beneficiary added before stays unverified.
        btnOtpCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
            }
        });
    }


    /**
     * Sends the verify request with the same progress-dialog and delayed-Handler pattern, and
     * treats only a SUCCESS in the second comma field as passed.
     */
    private void verifyOtp(final String url) throws Exception{
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        String response = "";
                        try {
                            response = ApiClient.sendRequest(url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.e(logTag, "res==" + response);

                        progressDialog.dismiss();


                        String result = "";
                        if (response == null || response.length()<=0) {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                String[] arr = response.split(",");
                                // Only the result field decides the outcome; the message field is
                                // read but not shown.
                                result = arr[1];
                                String message = arr[2];

                                Log.e(logTag, "result1   " + result);


                            }catch (Exception e){
                                // A reply with fewer than three fields shows the raw reply here,
                                // and the failure toast below is also shown, so two toasts appear.
                                result = "";
                                Toast.makeText(getActivity(), "Error!!! " + response, Toast.LENGTH_LONG).show();
                            }
                        }

                        // On success, FragmentDMTGo is started and this activity is finished
                        // before the fragment replacement is committed.
                        if (result.equalsIgnoreCase("SUCCESS")) {
                            Intent intent = new Intent(getActivity(), FragmentDMTGo.class);
                            startActivity(intent);
                            getActivity().finish();

                            replaceFragment(new AllBeneficiaryListFragment(), R.id.rootLayout, AllBeneficiaryListFragment.class.getName());
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            @Override
            public void run() {
                int time = 0;
                while (time < 300) {
                    try {
                        sleep(100);
                        time += 100;
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                final Message msgObj = Message.obtain();
                msgObj.what = 2;
                final Bundle bundle = new Bundle();
                bundle.putString("text", "done");
                msgObj.setData(bundle);
                this.handler.sendMessage(msgObj);
            }
        }.start();
    }

    /**
     * Reads the stored mobile number and remitter id before initViews, because initViews copies
     * mobileNumber into the mobile field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_addbenificiary,container, false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both keys default to "", so a missing value shows up later as a failed length check.
        mobileNumber = sharedPref.getString("valimob", "");
        remitterId = sharedPref.getString("remitterId", "");

        initViews();


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
