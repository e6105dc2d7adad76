/*
 * Shows the user's commission rates in a list fetched from the server. onCreate sets up the
 * toolbar and list, reads un_type from preferences and starts CommissionFetchTask only when a
 * network is available. The task shows a progress dialog, then downloads the response on a
 * background thread from AppUtils.commissionUrl with its placeholders filled. Back on the main
 * thread it parses the response as a JSON array into Commission items for a CommissionAdapter.
 * Each result path dismisses the dialog, errors and empty results become toasts, and onDestroy
 * dismisses a dialog that is still showing.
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.CommissionAdapter;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;
import com.mobile.shopping.muhubpay.model.Commission;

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

public class MyCommissionActivity extends BaseActivity {

    String TAG = "MyCommissionActivity";
    private RecyclerView recyclerView;
    private String   unType;
    Toolbar toolbar;
    private ArrayList<Commission> commissions;
    /**
     * Set in onPreExecute and dismissed by the task's result paths or by onDestroy, so it is null
     * until the first task starts.
     */
    Dialog progressDialog;
    CommissionAdapter adapter;

    /**
     * The toolbar's back arrow forwards to onBackPressed, so it behaves the same as the system
     * back key.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Commission");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCommissionActivity.this.onBackPressed();
            }
        });
        // Only looked up here; its layout manager and adapter are attached once a non-empty result
        // has been parsed.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }
    /**
     * A non-static inner class, so it reaches the activity's dialog, list and fields directly.
     */
    private class CommissionFetchTask extends AsyncTask<Void, Void, String> {
        /**
         * Returns the whole body as text with each line followed by "\n". It returns null for a
         * null stream, an empty body or any IOException, which HttpURLConnection also throws from
         * getInputStream on HTTP error codes.
         */
        protected String fetchCommissions(Void... param) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            String op = null;
            try {
                // Each value is URL-encoded before it replaces its placeholder, so for example a
                // space becomes "+" and cannot break the query string.
                op = AppUtils.commissionUrl.replace("<username>",URLEncoder.encode(AppUtils.sessionToken))
                        .replace("<password>",URLEncoder.encode(AppUtils.password));

                URL obj = new URL(op);
                // log the URL template only, the filled-in URL carries the credentials
                Log.d("commissionUrl : ",AppUtils.commissionUrl);
                conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream stream = conn.getInputStream();
                StringBuilder entity = new StringBuilder();
                if (stream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    entity.append(line + "\n");
                }
                if (entity.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return entity.toString();
            } catch (IOException e) {
                ErrorLog.error(TAG, "Credit List Error :  "+e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ignored) {
                        ErrorLog.error(TAG, "Error closing stream "+ignored);
                    }
                }
            }
        }

        /**
         * Turns the response into list items. Each array element must have string Operator and
         * Discount keys, and a missing key throws JSONException, so one bad element drops the
         * whole list and shows the network toast. Example: [{"Operator":"X","Discount":"2"}] gives
         * one item and fills the list, while [] parses cleanly but leads to "Data Not Found".
         */
        protected void showCommissions(String result){
            super.onPostExecute(result);

            ErrorLog.error(TAG, "response : "+result);
            if( result == null ){
                progressDialog.dismiss();
                Toast.makeText(MyCommissionActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
            }else{
                try {

                    // A fresh list is made on each result, so items from an earlier run never mix
                    // with the new ones.
                    commissions = new ArrayList<>();
                    commissions.clear();
                    JSONArray json = new JSONArray(result);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jo=json.getJSONObject(i);

                        Commission recharge = new Commission();
                        recharge.setName(jo.getString("Operator"));
                        recharge.setValue(jo.getString("Discount"));
                        commissions.add(recharge);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(MyCommissionActivity.this,"Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(commissions.size() > 0 ) {

                    progressDialog.dismiss();

                    adapter = new CommissionAdapter(commissions, MyCommissionActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setNestedScrollingEnabled(false);

                }else{
                    progressDialog.dismiss();

                    Toast.makeText(MyCommissionActivity.this,"Data Not Found",Toast.LENGTH_SHORT).show();
                }
            }

        }

        /**
         * Runs on a worker thread, which is why all view and toast work stays in onPostExecute on
         * the main thread.
         */
        @Override
        protected String doInBackground(Void... voids) {
            return fetchCommissions(voids);
        }

        @Override
        protected void onPostExecute(String result) {
           showCommissions(result);
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog exists before any result
         * path tries to dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = AppUtils.showProgressDialog(MyCommissionActivity.this);
        }
    }


    /**
     * Dismissing here covers the activity closing while the task is still running, when no result
     * path has yet closed the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycommision);
        initViews();

        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
        unType=preferences.getString("un_type","").trim();

        // Without a network no task starts, so no progress dialog appears and the list stays
        // empty.
        if( !AppUtils.isNetworkAvailable(this)){
            Toast.makeText(this,"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }else {
            new CommissionFetchTask().execute();
        }
    }
}
