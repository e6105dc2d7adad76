/*
 * Shows the signed-in user's transactions between a from date and a to date. On creation both date
 * fields get today's date and a load starts at once. Tapping either date field opens a picker that
 * writes the chosen day into that field, and the view button starts another load. Each load runs a
 * background request built from the session values in AppUtils, the stored user type and the two
 * field texts. It parses the JSON array that comes back into Transaction objects and hands them to
 * a CreditListAdapter on the list.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.CreditListAdapter;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;
import com.mobile.shopping.muhubpay.model.Transaction;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's ledger between two dates, read from activity_report's date fields.
 */
public class TransactionReportActivity extends BaseActivity implements View.OnClickListener {
    String logTag = "TransactionReportActivity";
    private String userType;
    private RecyclerView recyclerView;
    /**
     * One Calendar backs both pickers, and each pick moves it. The next picker, for either field,
     * therefore opens on the last day picked rather than on today.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * The yyyy-MM-dd text is what the report URL receives for its from and to values. Locale.US
     * fixes the output form whatever the device locale is.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    View fromDateLayout, toDateLayout, viewButton;
    TextView fromDateView, toDateView;
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Transaction Report");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fromDateView = findViewById(R.id.dt1);
        toDateView = findViewById(R.id.dt2);
        viewButton = findViewById(R.id.btn_view);
        fromDateLayout = findViewById(R.id.date1);
        toDateLayout = findViewById(R.id.date2);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        // Read once here. A missing preference gives an empty string, and that value goes into the
        // URL's user-type slot as it is.
        userType = PreferenceManager.getDefaultSharedPreferences(this).getString("un_type", "").trim();
        fromDateView.setText(dateFormat.format(calendar.getTime()));
        toDateView.setText(dateFormat.format(calendar.getTime()));
        // Loads today's report straight away, by the same path as a tap on the view button,
        // including its network check.
        onClick(viewButton);
    }

    @Override
    public void onClick(View v) {
        if (v == viewButton) {
            if (AppUtils.isNetworkAvailable(this)) {
                new TransactionListTask().execute();
            } else {
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Any view other than fromDateLayout lands here as the to-date field, so only the three
        // views registered in onCreate should route to this listener.
        final TextView dateView = v == fromDateLayout ? fromDateView : toDateView;
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // calendar.set leaves the hour and minute fields alone, but only the date is
                // formatted, so they never show.
                calendar.set(year, month, day);
                dateView.setText(dateFormat.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Fetches and shows one report. A new instance is made for each load because an AsyncTask runs
     * only once. Its result is the raw response body, or null when the request threw IOException.
     */
    private class TransactionListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so that onPostExecute can dismiss it. It is dismissed on
            // every outcome, before any toast.
            progressDialog = AppUtils.showProgressDialog(TransactionReportActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Fills the URL template's placeholders. The session token and password are
                // URL-encoded, while the user type and the two trimmed dates go in as they stand.
                // The date fields are read at the moment the request runs.
                return ApiClient.request(AppUtils.transactionReportUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replace("<password>", URLEncoder.encode(AppUtils.password))
                        .replace("<utype>", userType)
                        .replace("<from>", fromDateView.getText().toString().trim())
                        .replace("<to>", toDateView.getText().toString().trim()));
            } catch (IOException e) {
                ErrorLog.error(logTag, "Transaction List Error :  " + e);
                // Null tells onPostExecute that the request failed. It then shows the
                // network-error toast and leaves the list as it was.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(TransactionReportActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<Transaction> transactions = new ArrayList<>();
            try {
                // The body must be a JSON array of objects; anything else throws JSONException.
                JSONArray transactionArray = new JSONArray(result);
                for (int i = 0; i < transactionArray.length(); i++) {
                    JSONObject jsonObject = transactionArray.getJSONObject(i);
                    Transaction transaction = new Transaction();
                    // Each of the nine keys is required, because getString throws on a missing
                    // one. That throw discards every row parsed so far, shows the same toast as a
                    // failed request, and leaves the earlier list on screen.
                    transaction.setTransactionId(jsonObject.getString("Txid"));
                    transaction.setDate(jsonObject.getString("Date"));
                    transaction.setUsername(jsonObject.getString("User"));
                    transaction.setPaymentType(jsonObject.getString("Type"));
                    transaction.setAmount(jsonObject.getString("Amount"));
                    transaction.setCurrentAmount(jsonObject.getString("Balance"));
                    transaction.setRemark(jsonObject.getString("Remark"));
                    // The key contains a space, so it must match the server's field name exactly.
                    transaction.setRechargeId(jsonObject.getString("Recharge ID"));
                    transaction.setInfo(jsonObject.getString("Info"));
                    transactions.add(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(TransactionReportActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Set even for an empty list, which clears rows left from an earlier range before the
            // Data Not Found toast appears.
            recyclerView.setAdapter(new CreditListAdapter(transactions, TransactionReportActivity.this));
            if (transactions.size() == 0) {
                Toast.makeText(TransactionReportActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
