/*
 * Runs a postpaid recharge for one operator chosen by the calling screen. onCreate reads the
 * operator extras, fills the toolbar, icon and labels, and starts a balance fetch. The recharge
 * button validates the number and amount into fields, and a confirm dialog then calls
 * startRecharge, whose worker thread fills the recharge URL from AppUtils templates and posts the
 * reply to a main-thread Handler that shows a result dialog. Balance requests go through
 * BalanceTask, which reads the balanceUrl field that fetchBalance fills just before starting it.
 * Confirming the result dialog clears the inputs and fetches the balance again.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PostpaidActivity extends BaseActivity implements View.OnClickListener{
    Toolbar toolbar;
    /**
     * mobileNumber and amount are set in onClick and read later by the confirm dialog, the
     * recharge URL and the result dialog, so they hold the last validated input until the next
     * click.
     */
    String rechargeType,operatorName,operatorCode,mobileNumber,amount,balanceUrl;
    /**
     * Index into operatorIcons taken from the "operatoricon" extra, 0 when the extra is absent; it
     * must lie in 0..8 or the setImageResource lookups throw ArrayIndexOutOfBoundsException.
     */
    Integer operatorIcon;
    Button rechargeButton;
    private TextView balanceView,operatorView;
    private EditText mobileInput,amountInput;
    private AppCompatImageView iconView;
    /**
     * Nine drawables indexed by operatorIcon; positions 2 and 3 hold the same drawable, as do 6
     * and 7.
     */
    static final Integer[] operatorIcons = {
            R.drawable.vodafoneprepaid,
            R.drawable.airtel,
            R.drawable.bsnltopup,
            R.drawable.bsnltopup,
            R.drawable.ideatopup,
            R.drawable.jio4g,
            R.drawable.mtnlmumbaitopup,
            R.drawable.mtnlmumbaitopup,
            R.drawable.tatadocomotopup

    };
    String logTag="OperatorActivity";
    /**
     * Builds a non-cancelable result dialog from the raw recharge reply. A reply with fewer than
     * two comma fields makes statusmsg[1] throw, and the caller's catch turns that into a toast.
     * For example, "a,SUCCESS,b,T42" gives status SUCCESS and the message "TX ID : T42". With any
     * other status the message view is not set by this code.
     */
    private void showResultDialog(String statusResult) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog1);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView msg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        TextView amt = (TextView) dialog.findViewById(R.id.input_amount);
        TextView op = (TextView) dialog.findViewById(R.id.input_opdialog);
        TextView st = (TextView) dialog.findViewById(R.id.input_status);
        ImageView iconView = (ImageView) dialog.findViewById(R.id.icondialog);
        iconView.setImageResource(operatorIcons[operatorIcon]);
        op.setText(operatorName);
        // Comma-separated response: status at index 1, transaction id at index 3
        String []statusmsg=statusResult.split(",");
        String status=statusmsg[1];
        Log.e(logTag,"Status   "+status);
        st.setText(status);
        amt.setText("Rs. : "+amount);

        // equalsIgnoreCase means "success" also matches; a SUCCESS reply with fewer than four
        // fields throws at statusmsg[3] and ends in the caller's toast.
        if (status.equalsIgnoreCase("SUCCESS"))
            msg.setText("TX ID : " + statusmsg[3]);
        msg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK clears both inputs and refreshes the balance shown on screen; Cancel below
                // only dismisses, leaving the inputs filled.
                dialog.dismiss();
                mobileInput.setText("");
                amountInput.setText("");
                fetchBalance();
            }
        });
        Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Shows a progress dialog, then performs the request on a new thread. The URL is filled from
     * the mobileNumber, operatorCode and amount fields and the AppUtils session token and
     * password, and only the token and password are URL-encoded.
     */
    private void startRecharge(final String mobileNumber,final String pinNumber) throws Exception
    {
        final ProgressDialog progressDialog = new ProgressDialog(PostpaidActivity.this, R.style.MyTheme);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread thread = new Thread() {

            @Override
            public void run() {
                String text = "";
                try {


                    String rechargeUrl = AppUtils.rechargeUrl.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken)).replaceAll("<password>", URLEncoder.encode(AppUtils.password))
                            .replaceAll("<mobile>", PostpaidActivity.this.mobileNumber)
                            .replaceAll("<operatorecode>", operatorCode).replaceAll("<amount>",amount);
                    Log.e(logTag,"Recharge Url   "+AppUtils.rechargeUrl);
                    // Any exception leaves text as "", which the handler reports as a network
                    // error.
                    text = ApiClient.request(rechargeUrl);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bn = new Bundle();
                bn.putString("text", text);
                msg.setData(bn);
                messageHandler.sendMessage(msg);
            }

            // Created while the anonymous Thread is constructed on the main thread, so the
            // no-argument Handler binds to the main looper and handleMessage can touch views and
            // dialogs. what == 2 is the only code sent to it.
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        try {
                            Bundle bnd = msg.getData();
                            String response = bnd.getString("text").trim();
                            Log.e(logTag,"grpsms   "+response);
                            // An empty or whitespace-only reply, including the "" left by a failed
                            // request, becomes the network-error toast through the catch below.
                            if (response.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");

                            showResultDialog(response);
                        } catch (Exception e) {
                            Toast.makeText(PostpaidActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Dismissed after either the result dialog or the toast, so the spinner
                        // closes in both branches.
                        progressDialog.dismiss();
                    }
                }
            };
        };
        thread.start();


    }

    /**
     * Needs rechargeType, operatorName and operatorIcon already read from the intent, so onCreate
     * calls it only after reading the extras. It also registers this activity as the recharge
     * button's click listener.
     */
    @SuppressLint("WrongViewCast")
    private void setupViews(){

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(rechargeType);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }});

        operatorView = findViewById(R.id.input_op);
        balanceView = findViewById(R.id.balance);
        mobileInput = findViewById(R.id.input_prepaidnumber);
        amountInput = findViewById(R.id.input_amount);
        rechargeButton = findViewById(R.id.recharge);
        iconView = findViewById(R.id.icon);
        iconView.setImageResource(operatorIcons[operatorIcon]);
        operatorView.setText(operatorName);
        rechargeButton.setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postpaid);

        Intent intent = getIntent();
        rechargeType = intent.getStringExtra("rechargetype");
        operatorName=intent.getStringExtra("operator");
        operatorCode=intent.getStringExtra("operatorcode");
        operatorIcon= intent.getIntExtra("operatoricon",0);

        setupViews();
        fetchBalance();
    }

    /**
     * Shows the operator, number, amount and a masked password for confirmation. OK starts the
     * recharge and then dismisses, and any exception thrown while starting becomes a toast. Cancel
     * only dismisses.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(PostpaidActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Confirm Details");
        String maskedPassword="";
        // One asterisk per password character, so a 6-character password shows "******".
        for (int i=0;i<AppUtils.password.length();i++){
            maskedPassword+="*";
        }

        String msgStr=operatorName+" "+mobileNumber+" "+amount+" "+maskedPassword;
        TextView msg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msg.setText(msgStr);
        dialog.setCancelable(false);
        Button dialogButton = (Button) dialog.findViewById(R.id.BTN_OK1);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startRecharge(AppUtils.sessionToken,AppUtils.sessionToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PostpaidActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });
        Button dialogButton1 = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * balanceUrl is filled before the task starts because BalanceTask reads that field on its
     * worker thread. THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
     * queueing on the default serial executor.
     */
    void fetchBalance(){
        balanceUrl=AppUtils.balanceUrl.
                replace("<username>", URLEncoder.encode(AppUtils.sessionToken)).
                replace("<password>", URLEncoder.encode(AppUtils.password));

        new BalanceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    @Override
    public void onClick(View view) {
        // The trimmed number must be exactly 10 characters, and only its length is checked. The
        // trimmed amount must be non-empty. For example, " 9876543210 " passes, while "987654321"
        // gives "Invalid Mobile Number."; only input that passes both checks reaches the confirm
        // dialog.
        if(view==rechargeButton){
            String toastMsg=null;
            mobileNumber=mobileInput.getText().toString().trim();
            amount=amountInput.getText().toString().trim();
            if(mobileNumber.length()!=10){
                toastMsg="Invalid Mobile Number.";
            }else if(amount.length()<=0){
                toastMsg="Invalid Amount.";
            }else {
                showConfirmDialog();
                return;
            }
            Toast.makeText(PostpaidActivity.this, toastMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Raw AsyncTask: doInBackground calls requestBalance off the main thread, and onPostExecute
     * casts the result to String and hands it to showBalance on the main thread.
     */
    class BalanceTask extends AsyncTask {

        /**
         * GETs balanceUrl and returns the body with a newline after every line. It returns null
         * when the stream is empty or an IOException occurs, and the finally block disconnects and
         * closes the reader whichever way it exits.
         */
        protected String requestBalance(Void... uri) {
            URL url;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {

                url = new URL(balanceUrl);
                Log.e("balance_url : ",AppUtils.balanceUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                return buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {

                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Ignores a null result or one with fewer than two comma fields; otherwise it shows the
         * first field after a rupee sign. For example, "1500.00,x\n" trims and splits to
         * ["1500.00","x"] and displays "₹ 1500.00".
         */
        protected void showBalance(String credlResult) {
            super.onPostExecute(credlResult);
            if (credlResult == null) {
                return;
            }
            Log.e("balance_url  res : ",credlResult);
            String bal[]=credlResult.trim().split(",");
            if (bal.length < 2) {
                return;
            }
            String balance=bal[0];
            balanceView.setText("\u20B9 "+balance);
        }
        @Override
        protected Object doInBackground(Object[] params) {
            return requestBalance((Void[])params);
        }
        @Override
        protected void onPostExecute(Object result) {
            showBalance((String)result);
        }
    }
}
