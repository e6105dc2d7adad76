/*
 * Runs the money-transfer home screen. onCreate reads the saved mobile number, builds the toolbar
 * and bottom navigation, and then starts two background GET requests. The bottom navigation swaps
 * the beneficiary-list and add-beneficiary fragments inside R.id.rootLayout. loadBalance and
 * loadLimit each fill an AppUtils URL template into a field, and the matching AsyncTask reads that
 * field on a pool thread. Each task's onPostExecute writes its parsed result into a TextView: the
 * balance from a comma-separated reply, the limits from a JSON reply with a zero fallback.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDMTGo extends BaseNavigationActivity {

    /**
     * Written by loadBalance just before BalanceTask starts; the task reads this field when it
     * runs, so it must be set first.
     */
    String balanceUrl;

    /**
     * Saved number from the "valimob" preference, or "" if none is stored; it is put into the
     * limit URL.
     */
    String mobile;
    String limitUrl;

    private TextView inputOpText;
    private TextView balanceText;
    private TextView msgText;
    private String TAG="FragmentDMTGo";

    BottomNavigationView bottomNav;
    Toolbar toolbar;
    /**
     * Views must be looked up here before either task finishes, because both onPostExecute methods
     * write into balanceText and msgText.
     */
    private void setupViews() {
        toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Money Transfer");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after the launch keeps this screen off the activity stack, so
                // returning from the validation screen does not land here again.
                startActivity(new Intent(FragmentDMTGo.this,FragmentDMTValidateNew.class));
                finish();
            }
        });
        inputOpText = findViewById(R.id.input_op);
        balanceText = findViewById(R.id.balance);
        msgText = findViewById(R.id.msg);
        bottomNav=findViewById(R.id.bottom_navigation);
        // The first content shown is the beneficiary list, the same fragment as the home tab.
        showFragment(new AllBeneficiaryListFragment(),R.id.rootLayout,AllBeneficiaryListFragment.class.getName());
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Any item ID other than the two handled ones falls back to the list; returning
                // true lets the navigation mark the tapped item as selected.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        showFragment(new AllBeneficiaryListFragment(),R.id.rootLayout,AllBeneficiaryListFragment.class.getName());
                        break;
                    case R.id.navigation_setting:
                        showFragment(new AddBeneficiaryFragment(),R.id.rootLayout,AddBeneficiaryFragment.class.getName());
                        break;
                    default:
                        showFragment(new AllBeneficiaryListFragment(),R.id.rootLayout,AllBeneficiaryListFragment.class.getName());
                        break;
                }
                return true;

            }
        });
    }
    /**
     * Each call replaces whatever fragment holds container id and pushes the transaction on the
     * back stack, named by the fragment's toString(). The tag argument has no effect on the
     * transaction.
     */
    void showFragment(Fragment fragment,int id,String tag)
    {
        hideKeyboard();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The two-argument form sets only enter and exit animations, so popping the back stack
        // plays none.
        transaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);
        transaction.replace(id, fragment);
        transaction.addToBackStack(fragment.toString());
        transaction.commit();

    }

    @Override
    public void onBackPressed() {
        // After the default handling, the validation screen is always started and this activity
        // finished, so one back press leaves the screen whatever fragments are stacked.
        super.onBackPressed();
        startActivity(new Intent(FragmentDMTGo.this,FragmentDMTValidateNew.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtgo);
        // The mobile field is read before loadLimit runs, because loadLimit substitutes it into
        // the URL.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(FragmentDMTGo.this);
        mobile = pref.getString("valimob", "");
        setupViews();
        loadBalance();
        loadLimit();
    }

    /**
     * Fetches the body of balanceUrl on a pool thread. It returns the whole text, or null when
     * there is no stream, the body is empty or an IOException occurs.
     */
    class BalanceTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader bufferedReader = null;
            String msgBalance;
            try {

                URL url = new URL(balanceUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // HttpURLConnection throws an IOException here for error statuses (400 and above),
                // and the catch below turns that into null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Every line gets a trailing "\n", so even a one-line reply ends in a newline;
                    // onPostExecute trims it off.
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.

                    return null;
                }
                msgBalance = buffer.toString();


            } catch (IOException e) {

                return null;
            } finally {
                // The finally block also runs on the early null returns, so the connection and
                // reader are released on every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return msgBalance;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("balance_url  res : ", "" + s);
            // A null result leaves balanceText showing whatever it had before.
            if (s == null) {
                return;
            }
            // Response format: "<main>,<dmr>"
            String trimString = s.trim();
            // For example, "1500.00,320.50\n" trims to "1500.00,320.50" and splits into two
            // tokens, so "₹ 320.50" is shown. Tokens after the second are ignored.
            String[] tokens = trimString.split(",");
            if (tokens.length < 2) {
                return;
            }
            String dmrBalance = tokens[1];
            balanceText.setText("₹ " + dmrBalance);


        }



    }
    /**
     * String.replace swaps every literal occurrence of each placeholder. The session token and
     * password are URL-encoded before insertion.
     */
    void loadBalance()
    {

        balanceUrl = AppUtils.balanceUrl;
        balanceUrl = balanceUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken));
        balanceUrl = balanceUrl.replace("<password>", URLEncoder.encode(AppUtils.password));
        new BalanceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * Same substitution as loadBalance, plus <mobile>, which is inserted without encoding; an
     * empty saved number leaves that slot empty.
     */
    void loadLimit() {
        limitUrl = AppUtils.limitCheckUrl;
        limitUrl = limitUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken));
        limitUrl = limitUrl.replace("<password>", URLEncoder.encode(AppUtils.password));
        limitUrl = limitUrl.replace("<mobile>", mobile);
        new LimitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Same fetch and failure rules as BalanceTask, but against limitUrl.
     */
    class LimitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader bufferedReader = null;
            String msgLimit;
            try {

                URL url = new URL(limitUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    // Stream was empty.

                    return null;
                }
                msgLimit = buffer.toString();


            } catch (IOException e) {

                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return msgLimit;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Msg  res : ", "" + s);
            String msg;

            try {
                // A null reply becomes "", which JSONObject rejects with a JSONException. The
                // catch therefore covers a failed request, malformed JSON and a missing key alike.
                JSONObject jsonobject = new JSONObject(s == null ? "" : s.trim());

                // getString also turns numeric values into text. For example,
                // {"TRANSLIMIT":25000,"REMAININGLIMIT":18000} shows "USER LIMIT : Rs.25000" and
                // "REMAINING LIMIT: Rs.18000" on two lines.
                String translimit = jsonobject.getString("TRANSLIMIT");
                String remaininglimit = jsonobject.getString("REMAININGLIMIT");
                msg = "USER LIMIT : Rs." + translimit + "\nREMAINING LIMIT: Rs." + remaininglimit;
                Log.e("Msg  res : ", "" + msg);
            } catch (JSONException e) {
                // On any parse failure both limits display as 0.0 instead of the previous text.
                msg = "USER LIMIT : Rs.0.0"    +   "\nREMAINING LIMIT: Rs.0.0";
                e.printStackTrace();
                Log.e("Msg  res : ", "" + msg);
            }
            msgText.setText(msg);


        }



    }
}
