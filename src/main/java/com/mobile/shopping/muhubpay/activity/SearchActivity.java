/*
 * Lets the user look up transactions for a 10-digit mobile number and shows them as a list.
 * Tapping the view button checks connectivity and the number's length, then starts a SearchTask.
 * The task fills a URL template with session values, the user type read from preferences in
 * onCreate, and the number, and reads the whole HTTP body on a background thread. onPostExecute
 * parses the body as a JSON array of Order objects and binds them to the RecyclerView through a
 * new adapter, or shows a toast when the result is null, cannot be parsed or is empty. It
 * dismisses the progress dialog opened in onPreExecute on each of these branches.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.TransactionAdapter2;
import com.mobile.shopping.muhubpay.model.Order;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept in a field so that onPreExecute and onPostExecute, which run at different times, reach
     * the same dialog.
     */
    Dialog progressDialog;
    TransactionAdapter2 adapter;
    private RecyclerView recyclerView;
    /**
     * Replaced with a new list on each parsed response, so results from earlier searches never
     * build up.
     */
    private ArrayList<Order> transactions;
    /**
     * Read once in onCreate and empty when the preference is absent; it fills the utype
     * placeholder as is, without URL encoding.
     */
    private String unType;
    private EditText inputNumber;
    /**
     * Set by onClick before the task starts and read later by doInBackground, so it must be
     * assigned before execute is called.
     */
    private String mobile;
    TextView btnView;

    Toolbar toolbar;
    /**
     * Must run after setContentView, because findViewById searches the inflated activity_search
     * layout.
     */
    @SuppressLint("WrongViewCast")
    private void initViews(){

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.this.onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        btnView = (TextView)findViewById(R.id.btn_view);
        inputNumber = (EditText)findViewById(R.id.input_prepaidnumber);
        // The activity is the listener, and onClick tells the button apart from other views by
        // reference.
        btnView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if(view == btnView){
            if(!AppUtils.isNetworkAvailable(this))
                Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            else {
                // The input is trimmed first, so surrounding spaces don't count toward the length.
                // Only the length is checked, not whether every character is a digit.
                mobile = inputNumber.getText().toString().trim();
                if(mobile.length() != 10)
                    Toast.makeText(this,"Enter valid Number", Toast.LENGTH_SHORT).show();
                else{
                    // A new task is built on each click because an AsyncTask instance can be
                    // executed only once.
                    SearchActivity.SearchTask searchTask = new SearchActivity.SearchTask();
                    searchTask.execute();
                }
            }

        }
    }

    String TAG = "SearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();


        // Shared Preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        unType = preferences.getString("un_type", "").trim();

    }

    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it, so
     * the dialog and views are touched only there.
     */
    private class SearchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {

                // The session token fills <username>. Only the token and the password are
                // URL-encoded; the type and the number are inserted unchanged.
                String urlInput = AppUtils.mobileSearchUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken)).replace("<password>", URLEncoder.encode(AppUtils.password)).replace("<utype>", unType).replace("<mobile>", mobile);
                URL url = new URL(urlInput);
                // Log the URL without the credentials filled in
                Log.e("search list : ", AppUtils.mobileSearchUrl.replace("<utype>", unType).replace("<mobile>", mobile));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // HttpURLConnection throws an IOException here for HTTP error statuses, so those
                // cases end in the catch and the method returns null.
                InputStream stream = connection.getInputStream();

                StringBuilder builder = new StringBuilder();
                if (stream == null)
                    return null;

                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                // readLine strips line endings, so a "\n" is appended after each line to keep the
                // line breaks.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }

                // An empty body is treated like a failure, so onPostExecute shows the
                // network-error toast.
                if (builder.length() == 0)
                    return null;

                return builder.toString();

            } catch (IOException e) {
                ErrorLog.error(TAG, "Credit List Error :  " + e);
            } finally {
                // The finally block also runs after the returns inside the try, so the connection
                // is closed on every path. The reader is null if the stream was null or an
                // exception came first.
                if (connection != null)
                    connection.disconnect();

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ErrorLog.error(TAG, "Error closing stream " + e);
                    }
                }
            }
            // Reached only after a caught IOException.
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtils.showProgressDialog(SearchActivity.this);

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            ErrorLog.error(TAG, "response : " + response);

            // A null response covers IO failures, a null stream and an empty body.
            if (response == null) {
                progressDialog.dismiss();
                Toast.makeText(SearchActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            }
            else {
                try {

                    transactions = new ArrayList<Order>();
                    transactions.clear();
                    // The top level must be a JSON array; a JSON object or plain text throws
                    // JSONException.
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {

                        // Each element must have all seven keys, or getString throws and the whole
                        // list is dropped. "Operator ID" fills the id and "Operator" fills the
                        // service name.
                        JSONObject object = array.getJSONObject(i);

                        Order order = new Order();
                        order.setTransactionId(object.getString("Txid"));
                        order.setDate(object.getString("Date"));
                        order.setMobileNumber(object.getString("Mobile"));
                        order.setId(object.getString("Operator ID"));
                        order.setStatus(object.getString("Status"));
                        order.setAmount(object.getString("Amount"));
                        order.setServiceName(object.getString("Operator"));
                        transactions.add(order);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(SearchActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
                    // Returning here stops a partly built list from reaching the display code.
                    return;
                }

                // An empty array gives zero orders, so the toast is shown and whatever adapter the
                // RecyclerView already had stays in place.
                if(transactions.size() > 0)
                {
                    progressDialog.dismiss();
                    // A new adapter and layout manager are set on every successful search,
                    // replacing the previous results.
                    adapter = new TransactionAdapter2(transactions,SearchActivity.this);

                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);
                }
                else
                {
                    progressDialog.dismiss();
                    Toast.makeText(SearchActivity.this , "Data Not Found" , Toast.LENGTH_SHORT).show();
                }

            }

        }
    }
}
