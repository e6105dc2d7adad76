/*
 * Shows a date-filtered recharge report: the user picks a from date and a to date, and the
 * activity fetches the report over HTTP on a background task, then lists the parsed records in a
 * RecyclerView that can be searched. The stored user type decides the path: "5" runs
 * TransactionListTask and shows a RechargeAdapter, and any other value runs CreditListTask and
 * shows a TransactionAdapter. onCreate must bind the views and read userType before the first
 * fetch, because both tasks read userType and the two date labels when they build the request. The
 * fetched list, the two adapters and the progress dialog are fields shared by the tasks, the click
 * handler and the search listener.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.RechargeAdapter;
import com.mobile.shopping.muhubpay.adapter.TransactionAdapter;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;
import com.mobile.shopping.muhubpay.model.TransferRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeReportActivity extends BaseActivity implements View.OnClickListener {
    String logTag = "RechargeReportActivity";
    /**
     * Trimmed value of the "un_type" preference, read in onCreate. It is empty when the preference
     * is absent, and an empty value takes the non-"5" path everywhere.
     */
    private String userType;
    private RecyclerView recyclerView;
    TransactionAdapter transactionAdapter;
    RechargeAdapter rechargeAdapter;
    /**
     * Records from the latest response that parsed. Each onPostExecute that gets a non-null body
     * replaces this list, and the search listener checks it so filtering runs only after a list
     * has loaded.
     */
    private ArrayList<TransferRecord> transactions;
    Toolbar toolbar ;
    /**
     * One calendar backs both date pickers, so each picker opens on the date last chosen in either
     * of them. It starts at the current moment, so both labels begin as today.
     */
    Calendar calendar = Calendar.getInstance();
    LinearLayout fromDateLayout, toDateLayout;
    TextView fromDateView, toDateView, viewButton ;
    /**
     * Set in each task's onPreExecute and dismissed on every branch of that task's onPostExecute.
     */
    Dialog progressDialog;
    MaterialSearchView searchView;

    /**
     * Sets up the search box so that each change of text filters the list currently shown. It
     * relies on bindViews having already assigned searchView.
     */
    private void setupSearchView() {
        searchView.setHintTextColor(Color.LTGRAY);
        searchView.closeSearch();
        searchView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        // Set Listeners
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {

            }

            @Override
            public void onSearchViewClosed() {

            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter to filter follows the same user-type split as the fetch: "5" filters
                // rechargeAdapter, and any other value filters transactionAdapter.
                if(userType.trim().equalsIgnoreCase("5")){

                    // An adapter is created only when a fetch returns at least one record, so this
                    // non-empty check keeps getFilter from being called before that adapter
                    // exists.
                    if(transactions != null && transactions.size()>0){
                        newText = newText.trim();
                        Log.e(logTag, "fil 5 "+newText);
                        Filter filter = rechargeAdapter.getFilter();
                        filter.filter(newText);
                    }else{
                        return false;
                    }
                }else{

                    if(transactions != null && transactions.size()>0){
                        newText = newText.trim();
                        Log.e(logTag, "fil  "+newText);
                        Filter filter = transactionAdapter.getFilter();
                        filter.filter(newText);
                    }else{
                        return false;
                    }
                }
                // Every path returns false. The filtering itself runs through the adapter's
                // Filter, which applies its results asynchronously.
                return false;
            }
        });
    }

    /**
     * Looks up the views and installs the toolbar as the action bar, with a back arrow that calls
     * onBackPressed. Clicks on the two date rows and on the view button are routed to onClick.
     */
    @SuppressLint("WrongViewCast")
    private void bindViews() {
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Recharge Report");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView            = (RecyclerView) findViewById(R.id.recyclerView);
        fromDateView            = (TextView) findViewById(R.id.dt1);
        toDateView              = (TextView) findViewById(R.id.dt2);
        viewButton              = (TextView) findViewById(R.id.btn_view);
        toDateLayout            = (LinearLayout) findViewById(R.id.date2);
        fromDateLayout          = (LinearLayout) findViewById(R.id.date1);
        fromDateLayout.setOnClickListener(this);
        toDateLayout.setOnClickListener(this);
        viewButton.setOnClickListener(this);
    }

    /**
     * Writes the shared calendar's date into the from label as yyyy-MM-dd. Locale.US keeps the
     * digits independent of the device locale, because this text is later placed in the request
     * URL.
     */
    private void setFromDateText() {
        String date = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(date, Locale.US);
        fromDateView.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Uses the same format as setFromDateText but writes to the to label. The request sends these
     * label texts, not the calendar.
     */
    private void setToDateText() {
        String date = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(date, Locale.US);
        toDateView.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public void onClick(View v) {
        // Each picker opens at the shared calendar's date. DatePicker reports months zero-based,
        // the same as Calendar.MONTH, so the value passes through unchanged.
        if(v == fromDateLayout){
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    setFromDateText();
                }
            };

            DatePickerDialog dialog = new DatePickerDialog(this,onDateSetListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
        if(v == toDateLayout){
            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    setToDateText();
                }
            };

            DatePickerDialog dialog = new DatePickerDialog(this,onDateSetListener,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
        // Runs the fetch again for the current user type, using whatever dates the two labels show
        // now.
        if(v == viewButton){
            if(userType.trim().equalsIgnoreCase("5")){
                // The network check runs before a task starts, so no progress dialog appears when
                // the device is offline.
                if (AppUtils.isNetworkAvailable(this)){
                    new TransactionListTask().execute();
                }else {
                    Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
                }
            }else {
                if (AppUtils.isNetworkAvailable(this)){
                    new CreditListTask().execute();
                }else {
                    Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * setupSearchView may run before userType is read, because its listener reads userType only
     * when the search text changes. Both labels are set to today before the first fetch, so the
     * first request covers just the current day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        bindViews();
        setupSearchView();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        userType = sharedPreferences.getString("un_type","");
        userType = userType.trim();
        setFromDateText();
        setToDateText();
        if(userType.trim().equalsIgnoreCase("5")){
            if (AppUtils.isNetworkAvailable(this)){
                new TransactionListTask().execute();
            }else {
                Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
            }
        }else {
            if (AppUtils.isNetworkAvailable(this)){
                new CreditListTask().execute();
            }else {
                Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Links the search view to the menu's search item so that tapping the item opens the search
     * box.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * For the search item, this replaces the query listener with one that returns false without
     * filtering. Every item selection is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
        }
        return true;
    }

    /**
     * Fetches and parses the report when the user type is "5". Its rows are not required to
     * contain the "User" key that CreditListTask reads, and its results are shown in a
     * RechargeAdapter.
     */
    private class TransactionListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtils.showProgressDialog(RechargeReportActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // Fills the URL template's placeholders. The session token and password are
                // URL-encoded, while the user type and the two dates are inserted as they are. The
                // date labels are read here, on the worker thread.
                String url = AppUtils.rechargeReportUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replace("<password>", URLEncoder.encode(AppUtils.password))
                        .replace("<utype>", userType)
                        .replace("<from>", fromDateView.getText().toString().trim())
                        .replace("<to>", toDateView.getText().toString().trim());
                URL transactionUrl = new URL(url);

                // Keep the password out of the log
                String loggedUrl = AppUtils.password.isEmpty() ? url : url.replace(URLEncoder.encode(AppUtils.password), "****");
                // The isEmpty guard is needed because String.replace with an empty target inserts
                // the mask between every character; for example, "ab" would become
                // "****a****b****".
                Log.d("transaction_list_url : ", loggedUrl);

                urlConnection = (HttpURLConnection) transactionUrl.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // For an HTTP error status, HttpURLConnection's getInputStream throws. That
                // exception lands in the IOException branch, and the task returns null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Lines are joined again with "\n", so a one-line body "[]" becomes "[]\n", which
                // JSONArray still parses as an empty array.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }

                // A body with no lines yields null, which onPostExecute reports the same way as a
                // network failure.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                result = buffer.toString();
            } catch (IOException e) {
                ErrorLog.error(logTag, "Credit List Error :  " + e);
                return null;
            } finally {
                // The finally block also runs on the early null returns, so the connection is
                // disconnected and the reader, if one was opened, is closed.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        ErrorLog.error(logTag, "Error closing stream " + e);
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ErrorLog.error(logTag, "response : " + result);
            // A null result means a network error, a bad HTTP status or an empty body. None of
            // these cases touches the list or the adapter.
            if (result == null){
                progressDialog.dismiss();
                Toast.makeText(RechargeReportActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            }else {

                try {
                    transactions = new ArrayList<>();
                    transactions.clear();
                    // getString throws when any key is missing, so one incomplete row sends the
                    // whole parse to the catch below.
                    JSONArray transactionArray = new JSONArray(result);
                    for (int i = 0; i < transactionArray.length(); i++) {
                        JSONObject jsonObject = transactionArray.getJSONObject(i);
                        TransferRecord transfer = new TransferRecord();
                        // Values go into TransferRecord setters whose names differ from the JSON
                        // keys: Txid goes to fromAccount, Date to toAccount, Mobile to amount,
                        // Service to charges, Type to balance, Operator ID to reference, Amount to
                        // currency and Message to narrative. Any code that reads these records
                        // sees the values under the setter names.
                        transfer.setFromAccount(jsonObject.getString("Txid"));
                        transfer.setToAccount(jsonObject.getString("Date"));
                        transfer.setAmount(jsonObject.getString("Mobile"));
                        transfer.setCharges(jsonObject.getString("Service"));
                        transfer.setBalance(jsonObject.getString("Type"));
                        transfer.setReference(jsonObject.getString("Operator ID"));
                        transfer.setStatus(jsonObject.getString("Status"));
                        transfer.setCurrency(jsonObject.getString("Amount"));
                        transfer.setNarrative(jsonObject.getString("Message"));

                        transactions.add(transfer);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure the list is emptied, which stops search filtering. The
                    // RecyclerView keeps whatever adapter it had before.
                    transactions.clear();
                    progressDialog.dismiss();
                    Toast.makeText(RechargeReportActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty array only shows a toast, and the previously attached adapter stays on
                // screen.
                if (transactions.size() > 0) {
                    progressDialog.dismiss();
                    // Each fetch with records builds a new adapter instead of updating the old
                    // one. The search listener then filters this new instance.
                    rechargeAdapter = new RechargeAdapter(transactions, RechargeReportActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(rechargeAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(RechargeReportActivity.this,"Data Not Found",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles every user type other than "5". It sends the same request and handles errors the
     * same way as TransactionListTask, but also stores the "User" key in the timestamp field and
     * shows the results in a TransactionAdapter.
     */
    private class CreditListTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtils.showProgressDialog(RechargeReportActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // Uses the same rechargeReportUrl template as TransactionListTask. The two tasks
                // differ only in how they parse the rows and which adapter they show.
                String url = AppUtils.rechargeReportUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                        .replace("<password>", URLEncoder.encode(AppUtils.password))
                        .replace("<utype>", userType)
                        .replace("<from>", fromDateView.getText().toString().trim())
                        .replace("<to>", toDateView.getText().toString().trim());
                URL transactionUrl = new URL(url);

                // Keep the password out of the log
                String loggedUrl = AppUtils.password.isEmpty() ? url : url.replace(URLEncoder.encode(AppUtils.password), "****");
                Log.d("transaction_list_url : ", loggedUrl);

                urlConnection = (HttpURLConnection) transactionUrl.openConnection();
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
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                result = buffer.toString();
            } catch (IOException e) {
                ErrorLog.error(logTag, "Credit List Error :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        ErrorLog.error(logTag, "Error closing stream " + e);
                    }
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            ErrorLog.error(logTag, "response : " + result);
            if (result == null){
                progressDialog.dismiss();
                Toast.makeText(RechargeReportActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            }else {

                try {
                    transactions = new ArrayList<>();
                    transactions.clear();
                    JSONArray transactionArray = new JSONArray(result);
                    for (int i = 0; i < transactionArray.length(); i++) {
                        JSONObject jsonObject = transactionArray.getJSONObject(i);
                        TransferRecord transfer = new TransferRecord();
                        transfer.setFromAccount(jsonObject.getString("Txid"));
                        transfer.setToAccount(jsonObject.getString("Date"));
                        transfer.setAmount(jsonObject.getString("Mobile"));
                        transfer.setCharges(jsonObject.getString("Service"));
                        transfer.setBalance(jsonObject.getString("Type"));
                        transfer.setReference(jsonObject.getString("Operator ID"));
                        transfer.setStatus(jsonObject.getString("Status"));
                        transfer.setCurrency(jsonObject.getString("Amount"));
                        // Here "User" is required as well, so a row without it fails the whole
                        // parse, just as any other missing key does.
                        transfer.setTimestamp(jsonObject.getString("User"));
                        transfer.setNarrative(jsonObject.getString("Message"));
                        transactions.add(transfer);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    transactions.clear();
                    progressDialog.dismiss();
                    Toast.makeText(RechargeReportActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (transactions.size() > 0) {
                    progressDialog.dismiss();
                    // The search listener filters transactionAdapter for user types other than
                    // "5", and the adapter is assigned only when the fetch returns records.
                    transactionAdapter = new TransactionAdapter(transactions, RechargeReportActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(transactionAdapter);
                    recyclerView.setNestedScrollingEnabled(false);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(RechargeReportActivity.this,"Data Not Found",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
