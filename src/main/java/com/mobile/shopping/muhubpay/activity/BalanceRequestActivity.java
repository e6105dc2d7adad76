/*
 * Collects a balance request (service type, payment mode, amount, bank transaction reference,
 * account number and transfer date), validates it, asks for confirmation, then sends it by filling
 * a URL template from AppUtils. The click handler copies the form into the string fields. The
 * confirm dialog's OK button calls sendBalanceRequest, which builds the URL and calls ApiClient on
 * a background thread. The reply comes back through a Handler as message 2 and is shown in an info
 * dialog; that dialog's OK button clears the form for the next request. userType is read from
 * default shared preferences in onCreate, before any request can be sent.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BalanceRequestActivity extends BaseActivity implements View.OnClickListener {
    Button requestButton;


    private EditText amountInput;
    private EditText txIdInput;
    private EditText accountInput;
    private EditText dateInput;
    private Spinner spinnerServiceType;
    private Spinner spinnerPaymentMode;

    Toolbar requestToolbar;

    Dialog progressDialog;

    /**
     * Holds the date last chosen in the picker. It starts at the current time, so the first picker
     * opens on today and later picks reopen on the previous choice.
     */
    Calendar calendar = Calendar.getInstance();

    String logTag = "BalanceRequestActivity";

    /**
     * Read once in onCreate from the "un_type" preference and trimmed; it is empty, never null,
     * when the preference is unset.
     */
    private String userType;

    /**
     * These fields take a snapshot of the form when the request button is pressed. serviceType and
     * paymentMode hold already URL-encoded text, so sendBalanceRequest inserts those two as they
     * are and encodes the other four.
     */
    String serviceType;
    String amount;
   String transactionId;
    String accountNo;
    String paymentMode;
    String transferDate;

    /**
     * Shows the server's reply in the shared customdialog layout. The dialog is not cancelable, so
     * back or an outside touch does not close it; only its buttons do.
     */
    private void showInfoDialog(String message) {


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView txttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txttitle.setText("Info");

        TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        txtmsg.setText(message);
        txtmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        Button alldialogBTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        alldialogBTN_OK.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                dialog.dismiss();

                // OK also empties every input and sets both spinners back to their first item, so
                // the form is ready for a new request. Cancel keeps the entered values.
                amountInput.setText("");
                txIdInput.setText("");
                accountInput.setText("");
                dateInput.setText("");
                spinnerPaymentMode.setSelection(0);
                spinnerServiceType.setSelection(0);
            }
        });
        Button alldialogBTN_Cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        alldialogBTN_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Shows a progress dialog and runs the network call off the main thread. The URL takes
     * AppUtils.sessionToken for <username> and AppUtils.password for <password>.
     */
    private void sendBalanceRequest(final String username, final String password) throws Exception {
        progressDialog = AppUtils.showProgressDialog(this);
        new Thread() {
            // This field initializer runs while the Thread object is constructed on the calling UI
            // thread, so the no-argument Handler binds to the main looper. As a result,
            // handleMessage may show dialogs and toasts.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {


                        try {
                            // The reply is trimmed. An empty reply, which is what run sends when
                            // the call threw, becomes the network-error exception caught below.
                            String text = msg.getData().getString("text").trim();

                            Log.e(logTag, "grpsms   " + text);
                            if (text.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");


                                showInfoDialog("" + text.trim());


                        } catch (Exception e) {

                            // A failed request, or a failure while showing the reply, becomes a
                            // toast, and the progress dialog below is still dismissed.
                            Toast.makeText(BalanceRequestActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                        progressDialog.dismiss();
                    }
                }
            };

            @Override
            public void run() {
                // Starts empty so that a failed call reaches the Handler as an empty reply.
                String response = "";

                try {

                    // Encoded once and kept, so the same encoded text can be found and masked in
                    // the logged copy of the URL.
                    String encodedPassword = URLEncoder.encode(AppUtils.password, "UTF-8");

                    String requestUrl = AppUtils.paymentRequestUrl;
                    // String.replace swaps every occurrence of a placeholder and leaves the URL
                    // unchanged where a placeholder is absent. Values are URL-encoded first; for
                    // example, a value "a/b" is inserted as "a%2Fb".
                    requestUrl = requestUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken, "UTF-8"));
                    requestUrl = requestUrl.replace("<password>", encodedPassword);
                    requestUrl = requestUrl.replace("<usertype>", URLEncoder.encode(userType, "UTF-8"));

                    // Not encoded again, because onClick already encoded the two spinner values.
                    requestUrl = requestUrl.replace("<ServiceType>", serviceType);
                    requestUrl = requestUrl.replace("<Amount>", URLEncoder.encode(amount, "UTF-8"));
                    requestUrl = requestUrl.replace("<Bank_UTR_Number>", URLEncoder.encode(transactionId, "UTF-8"));
                    requestUrl = requestUrl.replace("<Bank_Account_No>", URLEncoder.encode(accountNo, "UTF-8"));
                    requestUrl = requestUrl.replace("<Payment_Mode>", paymentMode);
                    requestUrl = requestUrl.replace("<Transfer_Data>", URLEncoder.encode(transferDate, "UTF-8"));
                    // <receipt> is always filled with an empty string.
                    requestUrl = requestUrl.replace("<receipt>", "");

                    // The password is masked before the URL is logged
                    String loggedUrl = requestUrl;
                    // Skipped for an empty password, because replacing an empty target would
                    // insert the mask between every character of the URL.
                    if (encodedPassword.length() > 0) {
                        loggedUrl = loggedUrl.replace(encodedPassword, "****");
                    }
                    Log.e(logTag, "balancerequesturl Url   " + loggedUrl);

                    // Any exception from encoding or from this call leaves response as "".
                    response = ApiClient.execute(requestUrl);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even after an exception, with response still empty, so the
                // Handler always runs, says the request failed, and dismisses the progress dialog.
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", response);

                msg.setData(bundle);

                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Binds the form views by id and routes both the request button and the date field to this
     * activity's onClick, so tapping the date field opens a picker.
     */
    private void initViews() {
        requestToolbar = findViewById(R.id.toolbar);
        requestToolbar.setTitle("Balance Request");
        // The toolbar's back arrow behaves like the system back key.
        requestToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        requestToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amountInput = (EditText) findViewById(R.id.et_amount);
        txIdInput = (EditText) findViewById(R.id.et_txid);
        accountInput = (EditText) findViewById(R.id.et_acc_no);
        dateInput = (EditText) findViewById(R.id.et_date);
        requestButton = (Button) findViewById(R.id.btn_request);
        spinnerServiceType = (Spinner) findViewById(R.id.spinner_servicetype);
        spinnerPaymentMode= (Spinner) findViewById(R.id.spinner_payment_mode);
        requestButton.setOnClickListener(this);
        dateInput.setOnClickListener(this);
    }

    /**
     * Formats the calendar's date as four-digit year, two-digit month and two-digit day, separated
     * by slashes. Locale.US keeps Western digits whatever the device locale is.
     */
    private void updateDateField() {
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        dateInput.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * OK starts sendBalanceRequest and closes this dialog at once; the progress dialog from that
     * call stays until the reply arrives. An exception while starting the request becomes a toast.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        txttitle.setText("Confirm Details");

        TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        txtmsg.setText(" Are you sure want to Request ?");
        dialog.setCancelable(false);
        Button alldialogBTN_OK = (Button) dialog.findViewById(R.id.BTN_OK1);
        alldialogBTN_OK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {


                    sendBalanceRequest(AppUtils.sessionToken, AppUtils.sessionToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BalanceRequestActivity.this,"Error in sending request.",Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();


            }
        });
        Button alldialogBTN_Cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        alldialogBTN_Cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Opens a picker seeded from calendar. DatePicker months are zero-based like
        // Calendar.MONTH, so monthOfYear is stored without adjustment.
        if (v == dateInput) {

           DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDateField();
                }

            };


            new DatePickerDialog(BalanceRequestActivity.this, date, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();

        }


        // Captures all inputs, then checks them in this order: service type, payment mode, amount,
        // transaction id, date. Only the first failure is toasted, and the confirm dialog opens
        // only when all checks pass. The account number is not checked and may be empty.
        if (v == requestButton) {
            serviceType = spinnerServiceType.getSelectedItem().toString().trim();
            paymentMode = spinnerPaymentMode.getSelectedItem().toString().trim();
            transferDate = dateInput.getText().toString().trim();


            // URLEncoder turns spaces into '+', so an item reading "Select Service Type" compares
            // as "Select+Service+Type" below. That is why the placeholder checks use the encoded
            // forms.
            serviceType= URLEncoder.encode(serviceType);
            paymentMode = URLEncoder.encode(paymentMode);

            amount = amountInput.getText().toString().trim();
            transactionId = txIdInput.getText().toString().trim();
            accountNo = accountInput.getText().toString().trim();
            transferDate = dateInput.getText().toString().trim();

            if(serviceType.equalsIgnoreCase("Select+Service+Type"))
            {
                Toast.makeText(this,"Select Service Type.",Toast.LENGTH_LONG).show();
            }else if(paymentMode.equalsIgnoreCase("Select+Payment+Mode")){


                Toast.makeText(this,"Select Payment Mode.",Toast.LENGTH_LONG).show();

            }else if (amount.length()==0) {
                Toast.makeText(this,"Invalid Amount.",Toast.LENGTH_LONG).show();
            } else if (transactionId .length()==0) {
                Toast.makeText(this,"Invalid Transaction Id.",Toast.LENGTH_LONG).show();
            } else if (transferDate.length()> 0) {
                showConfirmDialog();
            }
            else  {
                Toast.makeText(this,"Invalid Payment date.",Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "un_type" gives "" rather than null, so URLEncoder.encode(userType) in the
        // request thread gets a string.
        setContentView(R.layout.activity_balancerequest);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        this.userType = prefs.getString("un_type", "").trim();
        initViews();

    }
}
