/*
 * Screen for recharging an account number with the operator chosen before it. It reads the
 * operator name, its service codes and its icon index from the launching intent, shows the wallet
 * balance, and sends a recharge after a confirm dialog. Plan browsing, customer lookup and offer
 * lookup each build a URL from an intent code, show a progress dialog, and start PlansThread,
 * CustomerInfoThread or OfferThread. The handlers of those threads later read back this activity,
 * its dialogs and its target field. The inner PlanAdapter renders plan rows inside those result
 * dialogs and writes a tapped price into the amount field.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.ProductDetail;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class DTHActivity extends BaseActivity implements OnClickListener {
    private TextView operatorView;
    private TextView balanceView;
    private EditText numberInput;
    private EditText amountInput;
    Button browsePlanButton;
    Button rechargeButton;
    Button rofferButton;
    private AppCompatImageView iconView;
    /**
     * The number and amount are captured only when the recharge button passes validation; the
     * confirm dialog, the recharge thread and the result dialog read them afterwards.
     */
    String mobileNumber;
    String amount;
    String balanceUrl;
    String operatorName;
    /**
     * Index into operatorIcons taken from the intent, defaulting to 0; an index outside 0..5
     * throws when the icon is set.
     */
    Integer operatorIconIndex;
    String operatorCode;
    /**
     * For this code and the two below, an empty string turns the matching feature off with a
     * toast, while a missing extra leaves null and makes equalsIgnoreCase throw.
     */
    String plansCode;
    String customerInfoCode;
    Button refreshButton;
    String refreshCode;
    String rechargeType;
    Toolbar toolbar;
    String logTag = "DTHActivity";

    /**
     * The order of this array matters, because the "operatoricon" intent extra indexes into it.
     */
    static final Integer[] operatorIcons = {
            R.drawable.dishtv,
            R.drawable.tatasky,
            R.drawable.bigtv,
            R.drawable.videocondth,
            R.drawable.suntv,
            R.drawable.airteldigitel
    };


    /**
     * Shows a progress dialog, fills the recharge URL template on a background thread, and GETs
     * it. The raw response is then carried back to a main-thread handler, which shows it or raises
     * a toast.
     */
    private void sendRecharge(String username, String password) throws Exception {


        final ProgressDialog progress = new ProgressDialog(DTHActivity.this, R.style.MyTheme);
        progress.setMessage("Please Wait...");
        progress.show();

        //Create handler to update UI timely
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {

            public void handleMessage(Message mess) {
                super.handleMessage(mess);
                if (mess.what == 0x00002) {
                    try {
                        String message = mess.getData().getString("text").trim();
                        Log.e(logTag, "grpsms   " + message);
                        // An empty response, which is what a failed request leaves, becomes a
                        // toast through the catch. Any exception thrown inside showResultDialog,
                        // such as a response with too few comma fields, ends up in the same toast.
                        if (message.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");
                        showResultDialog("" + message);

                    } catch (Exception e) {
                        Toast.makeText(DTHActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // The progress dialog is dismissed after either path, since the catch does not
                    // return.
                    progress.dismiss();
                }
            }
        };

        //Create thread to connect service
        Thread th = new Thread() {
            public void run() {
                Message mess = Message.obtain();
                mess.what = 0x00002;
                Bundle b = new Bundle();
                String response = "";
                try {
                    String rechargeUrl = AppUtils.rechargeUrl;
                    // replaceAll reads its second argument as a replacement pattern. URL-encoded
                    // values contain no "$" or backslash, but the number, code and amount below go
                    // in as typed. A "$" or backslash in one of those would throw here, leaving
                    // the response empty.
                    rechargeUrl = rechargeUrl.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken));
                    rechargeUrl = rechargeUrl.replaceAll("<password>", URLEncoder.encode(AppUtils.password));
                    rechargeUrl = rechargeUrl.replaceAll("<mobile>", mobileNumber);
                    rechargeUrl = rechargeUrl.replaceAll("<operatorecode>", operatorCode);
                    rechargeUrl = rechargeUrl.replaceAll("<amount>", amount);
                    // If the request throws, the response stays "" and the handler shows the
                    // network-error toast.
                    response = ApiClient.get(rechargeUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                b.putString("text", response);
                mess.setData(b);
                handler.sendMessage(mess);
            }
        };
        th.start();
    }


    /**
     * Parses the comma-separated recharge response: field 1 is the status and, for SUCCESS, field
     * 3 is the transaction id. For example, "a,SUCCESS,b,77" shows "TX ID : 77". A response with
     * fewer than two fields, or a SUCCESS with fewer than four, throws before the dialog is shown.
     */
    private void showResultDialog(String result) {
        final Dialog dialog = new Dialog(DTHActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog1);

        //open the dialog at full width
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView operator_message = (TextView) dialog.findViewById(R.id.textViewmsg1);
        TextView amount_message = (TextView) dialog.findViewById(R.id.input_amount);
        TextView operator_name = (TextView) dialog.findViewById(R.id.input_opdialog);
        TextView status_name = (TextView) dialog.findViewById(R.id.input_status);
        ImageView operator_icon = (ImageView) dialog.findViewById(R.id.icondialog);

        operator_icon.setImageResource(operatorIcons[operatorIconIndex]);
        operator_name.setText(operatorName);
        String response[] = result.split(",");
        String status = response[1];
        Log.e(logTag, "Status   " + status);
        status_name.setText(status);
        amount_message.setText("Rs. : " + amount);
        if (status.equalsIgnoreCase("SUCCESS")) {
            // For any other status the message view keeps the text from its layout.
            operator_message.setText("TX ID : " + response[3]);
        }
        operator_message.setMovementMethod(new ScrollingMovementMethod());

        //set the cancel to false
        dialog.setCancelable(false);

        //set the ok button for dialog
        Button btnOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK also clears both inputs and reloads the balance, so the screen is ready for
                // the next recharge.
                dialog.dismiss();
                numberInput.setText("");
                amountInput.setText("");
                fetchBalance();

            }
        });
        //set the cancel button for dialog
        Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Must run after onCreate has read rechargeType, operatorName and operatorIconIndex, because
     * it uses all three; all four buttons are routed to this activity's onClick.
     */
    @SuppressLint("WrongViewCast")
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(rechargeType);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        browsePlanButton = (Button) findViewById(R.id.mdi_browseplan);
        rofferButton = (Button) findViewById(R.id.mdi_roffer);
        refreshButton = (Button) findViewById(R.id.mdi_drthrefresh);

        operatorView = (TextView) findViewById(R.id.input_op);
        balanceView = (TextView) findViewById(R.id.balance);
        numberInput = (EditText) findViewById(R.id.input_prepaidnumber);
        amountInput = (EditText) findViewById(R.id.input_amount);
        rechargeButton = (Button) findViewById(R.id.recharge);
        iconView = (AppCompatImageView) findViewById(R.id.icon);
        iconView.setImageResource(operatorIcons[operatorIconIndex]);
        operatorView.setText(operatorName);
        rechargeButton.setOnClickListener(this);
        browsePlanButton.setOnClickListener(this);
        rofferButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);


    }

    /**
     * Offer lookup, reached from the refresh button; it needs a non-empty number and a non-empty
     * refresh code, and it reports the first one that is missing.
     */
    private void fetchOffer() {

        AppUtils.hideKeyboard(DTHActivity.this);

        String operator = refreshCode;

        String tel = numberInput.getText().toString().trim();
        if (tel.length() == 0) {
            Toast.makeText(DTHActivity.this, "Invalid Customer Number.", Toast.LENGTH_LONG).show();
            return;
        }


        if (operator.equalsIgnoreCase("")) {
            Toast.makeText(DTHActivity.this, "Offer Not Available For " + operatorName, Toast.LENGTH_LONG).show();
            return;
        }


        // The template carries the placeholders <mobi> and <optr>; the trimmed number is inserted
        // as typed, while the operator code is URL-encoded.
        String url = "http://recharge-api.example/MPLAN/Services/API.asmx/DTH_Heavy?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
        url = url.replaceAll("<mobi>", tel);
        url = url.replaceAll("<optr>", URLEncoder.encode(operator));


        Log.e(logTag, "opcode  " + operatorName);
        Log.e(logTag, "opcode22  " + operator);
        Log.e(logTag, "urloperator  " + url);
        requestOffer(url, numberInput);


    }

    /**
     * Plan browsing needs no number, only a plans code; the price chosen later lands in
     * amountInput, which is passed on as the target field.
     */
    private void fetchPlans() {

        AppUtils.hideKeyboard(DTHActivity.this);

        String operator = plansCode;
        if (operator.equalsIgnoreCase("")) {
            Toast.makeText(DTHActivity.this, "DTH Plans Not Available For " + operatorName, Toast.LENGTH_LONG).show();
            return;
        }

        String url = "http://recharge-api.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
        url = url.replaceAll("<optr>", URLEncoder.encode(operator));

        requestPlans(url, amountInput);


    }

    /**
     * Customer lookup, reached from the roffer button; the operator name, compared ignoring case,
     * selects a required number length before the request is sent.
     */
    private void fetchCustomerInfo() {
        AppUtils.hideKeyboard(DTHActivity.this);
        String tel = numberInput.getText().toString().trim();
        String operator = customerInfoCode;
        if (operator.equalsIgnoreCase("")) {
            Toast.makeText(DTHActivity.this, "Customer Info Not Available For " + operatorName, Toast.LENGTH_LONG).show();
            return;
        }
        // Six names have length rules: two need exactly 10 characters, two need 11, one needs 12,
        // and one needs 6 to 9. Any other name accepts any length, including an empty number.
        if (operatorName.equalsIgnoreCase("Airtel Digital TV")) {
            if (tel.length() != 10) {
                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (operatorName.equalsIgnoreCase("Reliance Digital TV")) {
            if (tel.length() != 12) {
                Toast.makeText(DTHActivity.this, "Please enter 12 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (operatorName.equalsIgnoreCase("Dish TV")) {
            if (tel.length() != 11) {
                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (operatorName.equalsIgnoreCase("Tata Sky")) {
            if (tel.length() != 10) {
                Toast.makeText(DTHActivity.this, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (operatorName.equalsIgnoreCase("Videocon D2H")) {
            // For example, 5 characters is rejected, 6 and 9 are accepted, and 10 is rejected.
            if (tel.length() <= 5 || tel.length() >= 10) {
                Toast.makeText(DTHActivity.this, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        } else if (operatorName.equalsIgnoreCase("Sun Direct")) {
            if (tel.length() != 11) {
                Toast.makeText(DTHActivity.this, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String url = "http://recharge-api.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
        url = url.replaceAll("<mobi>", tel);
        url = url.replaceAll("<optr>", URLEncoder.encode(operator));
        requestCustomerInfo(url);
    }

    /**
     * Shows the operator, number, amount and a masked password for a last check; only OK starts
     * the recharge.
     */
    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(DTHActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);

        //open the dialog at full width
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView textView = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textView.setText("Confirm Details");

        String pass = "";
        // The mask has one asterisk per password character, so a 6-character password shows as
        // "******".
        for (int i = 0; i < AppUtils.password.length(); i++) {
            pass = pass + "*";
        }
        String message = operatorName + " " + mobileNumber + " " + amount + " " + pass;
        TextView operator_message = (TextView) dialog.findViewById(R.id.textViewmsg1);

        operator_message.setText(message);

        //set the cancel to false
        dialog.setCancelable(false);

        //set the ok button for dialog
        Button btnOk = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // sendRecharge only starts its thread and returns, so this dialog closes right
                    // away while its own progress dialog stays up until the response arrives.
                    sendRecharge(AppUtils.sessionToken, AppUtils.sessionToken);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(DTHActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();

            }
        });
        //set the cancel button for dialog
        Button btnCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * The AppUtils progress dialog is handed to the thread, whose handler dismisses it before it
     * parses the response.
     */
    protected void requestCustomerInfo(String url) {
        Dialog dialog = AppUtils.showProgressDialog(DTHActivity.this);
        new CustomerInfoThread(DTHActivity.this, url, dialog).start();
    }

    /**
     * OfferHandler dismisses this ProgressDialog after it has shown its dialogs or toast.
     */
    protected void requestOffer(String url, EditText targetField) {


        final ProgressDialog progress = new ProgressDialog(DTHActivity.this);
        progress.setTitle("Sending Request!!!");
        progress.setMessage("Please Wait...");
        progress.show();

        new OfferThread(DTHActivity.this, url, progress).start();

    }

    /**
     * targetField travels through PlansThread to every PlanAdapter, which writes the tapped price
     * into it.
     */
    protected void requestPlans(String url, EditText targetField) {
        Dialog dialog = AppUtils.showProgressDialog(DTHActivity.this);
        new PlansThread(DTHActivity.this, url, dialog, targetField).start();
    }


    /**
     * The filled URL is stored in a field because BalanceTask reads it on its background thread.
     * replace is literal, unlike the replaceAll used for recharge, and the thread-pool executor
     * lets the task run alongside other AsyncTasks.
     */
    void fetchBalance() {
        balanceUrl = AppUtils.balanceUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken));
        balanceUrl = balanceUrl.replace("<password>", URLEncoder.encode(AppUtils.password));
        new BalanceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class BalanceTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return downloadBalance(params);
        }

        @SuppressLint("LongLogTag")
        protected String downloadBalance(Void... params) {
            String balance = null;
            // These two are declared outside the try block
            // so they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // Construct the URL .
                URL url = new URL(balanceUrl);

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty. No point in parsing.
                    return null;
                }
                balance = buffer.toString();
            } catch (IOException e) {

            } finally {
                // This cleanup runs on the early returns as well, so the connection and the reader
                // are closed on every path.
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
            return balance;
        }

        /**
         * The trimmed body needs at least two comma fields, and the first is shown as the balance.
         * For example, "1250.75,OK" displays as the currency sign followed by "1250.75".
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }

            Log.e("balance_url  res : ", result);

            String res[] = result.trim().split(",");
            if (res.length < 2) {
                return;
            }
            String balance = res[0];
            balanceView.setText("\u20B9 " + balance);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity. Note the cross mapping: the roffer button runs the
        // customer lookup and the refresh button runs the offer lookup.
        if (v == rechargeButton) {
            mobileNumber = numberInput.getText().toString().trim();

            amount = amountInput.getText().toString().trim();

            String message = null;
            // Both inputs are trimmed first, so a value made only of spaces counts as empty and
            // stops here with a toast.
            if (mobileNumber.length() <= 0) {
                message = "Invalid Mobile Number/Sr Number.";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return;
            }
            if (amount.length() <= 0) {
                message = "Invalid Amount.";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                return;
            }
            showConfirmDialog();
        }

        if (v == browsePlanButton) {
            fetchPlans();
        }

        if (v == rofferButton) {
            fetchCustomerInfo();
        }

        if (v == refreshButton) {
            fetchOffer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews looks up views, and the intent extras must be
        // read before it, because it uses them.
        setContentView(R.layout.activity_dth);
        rechargeType = getIntent().getStringExtra("rechargetype");
        operatorName = getIntent().getStringExtra("operator");
        operatorCode = getIntent().getStringExtra("operatorcode");
        plansCode = getIntent().getStringExtra("dthProvidersPlans");
        customerInfoCode = getIntent().getStringExtra("prepaidProvidersCOde1");
        refreshCode = getIntent().getStringExtra("dthProvidersrefresh");
        operatorIconIndex = getIntent().getIntExtra("operatoricon", 0);

        Log.e(logTag, "dthrefreshoperator  " + refreshCode);

        setupViews();
        // The balance loads once here; it is reloaded after the user confirms a recharge result.
        fetchBalance();
    }

    /**
     * Renders plan rows for the PlansHandler dialogs. It reads the four duration labels and prices
     * from the repurposed ProductDetail fields that PlansHandler fills, then dismisses its dialog
     * and fills targetField with the price when one is tapped.
     */
    public class PlanAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        private List<ProductDetail> plans;
        private Dialog dialog;
        private EditText targetField;

        public PlanAdapter(Context context, List<ProductDetail> plans, Dialog dialog, EditText targetField) {
            this.context = context;
            this.dialog = dialog;
            this.targetField = targetField;
            this.plans = plans;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return plans.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder, while
            // a reused row takes its holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dthplanrow, parent, false);

                holder = new ViewHolder();

                holder.oneMonthView = (TextView) convertView.findViewById(R.id.text1month);
                holder.threeMonthView = (TextView) convertView.findViewById(R.id.text3month);
                holder.sixMonthView = (TextView) convertView.findViewById(R.id.text6month);
                holder.twelveMonthView = (TextView) convertView.findViewById(R.id.text12month);
                holder.planNameView = (TextView) convertView.findViewById(R.id.textplanname);
                holder.descView = (TextView) convertView.findViewById(R.id.textdesc);
                holder.lastUpdateView = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Because views are reused, each duration cell's visibility is set both ways and its
            // listener replaced on every call, so a row never keeps state from another position.
            ProductDetail item = plans.get(position);

            String onemonths = item.getId();
            // An empty label hides the cell; PlansHandler always clears a duration's label and
            // price together.
            if (onemonths.equalsIgnoreCase("")) {
                holder.oneMonthView.setVisibility(View.GONE);
            } else {
                holder.oneMonthView.setVisibility(View.VISIBLE);
                // For example, the label "1 MONTHS" with price "300" shows as "1 MONTHS" followed
                // by "Rs. 300" on a second line.
                holder.oneMonthView.setText(onemonths + "\nRs. " + item.getBrand());
            }

            String threemonths = item.getName();
            if (threemonths.equalsIgnoreCase("")) {
                holder.threeMonthView.setVisibility(View.GONE);
            } else {
                holder.threeMonthView.setVisibility(View.VISIBLE);
                holder.threeMonthView.setText(threemonths + "\nRs. " + item.getModel());
            }

            String sixmonths = item.getCode();
            if (sixmonths.equalsIgnoreCase("")) {
                holder.sixMonthView.setVisibility(View.GONE);
            } else {
                holder.sixMonthView.setVisibility(View.VISIBLE);
                holder.sixMonthView.setText(sixmonths + "\nRs. " + item.getColor());
            }

            String twelvemonths = item.getCategory();
            if (twelvemonths.equalsIgnoreCase("")) {
                holder.twelveMonthView.setVisibility(View.GONE);
            } else {
                holder.twelveMonthView.setVisibility(View.VISIBLE);
                holder.twelveMonthView.setText(twelvemonths + "\nRs. " + item.getSize());
            }


            holder.planNameView.setText("" + item.getWeight());

            holder.descView.setText("" + item.getNote());

            holder.lastUpdateView.setText("Updated On : " + item.getImage());

            // Tapping a price closes the plan list and puts that price into the target field.
            holder.oneMonthView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Dismissal is wrapped on its own, so a failure there still lets the price
                        // be written.
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Only the trimmed price is written, without the "Rs." prefix, so the amount
                    // field receives plain text such as "300".
                    String text = item.getBrand().trim();
                    targetField.setText("" + text);


                }
            });

            holder.threeMonthView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                    String text = item.getModel().trim();
                    targetField.setText("" + text);

                }
            });

            holder.sixMonthView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                    String text = item.getColor().trim();
                    targetField.setText("" + text);
                }
            });

            holder.twelveMonthView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                    String text = item.getSize().trim();
                    targetField.setText("" + text);
                }
            });

            return convertView;
        }


        /**
         * Caches the seven views found once for each inflated row.
         */
        public class ViewHolder {
            public TextView oneMonthView;
            public TextView threeMonthView;
            public TextView sixMonthView;
            public TextView twelveMonthView;
            public TextView planNameView;
            public TextView descView;
            public TextView lastUpdateView;
        }

    }

}
