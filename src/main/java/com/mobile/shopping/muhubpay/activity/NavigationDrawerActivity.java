/*
 * Hosts the drawer-based main screen: a navigation menu that swaps fragments or opens other
 * activities, a header with the user's name, and two balance labels loaded from the server.
 * onCreate binds views, installs the toolbar toggle, adds the header and menu, shows the home
 * fragment and calls loadBalance. loadBalance is static and works through static fields. It builds
 * balanceUrl from AppUtils.balanceUrl and runs BalanceFetchTask, whose result is split on commas
 * into the labels that onCreate stored in static views. A result can only be shown after onCreate
 * has stored those views.
 */
package com.mobile.shopping.muhubpay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class NavigationDrawerActivity extends BaseNavigationActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;
    @BindView(R.id.nav_view)
    NavigationView navView;
    /**
     * Not bound by ButterKnife; it is looked up in the drawer header during onCreate.
     */
    ProgressBar progressBar;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tabs1)
    TabLayout tabs1;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    String TAG = "NavigationDrawerActivity";
    String userType, userName;
    /**
     * The filled-in URL, written by loadBalance and read by BalanceFetchTask in its background
     * step. Being static, each call overwrites it.
     */
    public static String  balanceUrl;
    /**
     * Static so the static loadBalance path and the static nested task can reach them without an
     * activity reference. Each onCreate replaces them with the newest instance's views.
     */
    static TextView dmrBalanceView,balanceView;



    public static TextView userNameView, userTypeView;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Public and static, so other code can call it to refresh the labels. THREAD_POOL_EXECUTOR
     * runs the task in parallel with other AsyncTasks rather than queuing it behind them.
     */
    public static void loadBalance() {
        balanceUrl = AppUtils.balanceUrl.replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                .replace("<password>",URLEncoder.encode(AppUtils.password));
        new BalanceFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * The home, bank, info, change-pin and about items swap fragments through base-class methods,
     * the qr, wallet and pay items open activities, share opens a chooser and logout asks for
     * confirmation. Whatever the item, the drawer is then closed and true is returned, so the
     * tapped item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_home)
            showHomeFragment();
        else if (id == R.id.nav_bank)
            showBankFragment();
        else if (id == R.id.nav_info)
            showInformationFragment();
        else if (id == R.id.nav_qr) {
            Intent profileIntent = new Intent(this, ProfileActivity.class);
            startActivity(profileIntent);
        } else if (id == R.id.nav_wallet) {
            Intent walletIntent = new Intent(this, AddwalletActivity.class);
            startActivity(walletIntent);
        } else if (id == R.id.nav_pay) {
            Intent payIntent = new Intent(this, PayActivity.class);
            startActivity(payIntent);
        } else if (id == R.id.nav_changepin)
            showChangePinFragment();
        else if (id == R.id.nav_about)
            showAboutusFragment();
        else if (id == R.id.nav_Share) {
            // Appending the package name makes the store link point at this app's own listing.
            String link = "Acme Wallet (Open it in Google Play Store to Download the Application)" +
                    " https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Wallet (Open it in Google Play Store to Download the Application)");
            share.putExtra(Intent.EXTRA_TEXT, link);
            Intent sharechoose = Intent.createChooser(share, "Share via");
            startActivity(sharechoose);
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout");
            builder.setMessage("Are you sure you want to logout").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    // After finish, moving the task to the back takes the app out of the
                    // foreground instead of showing the screen beneath.
                    NavigationDrawerActivity.this.moveTaskToBack(true);
                }
            }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The first back press only closes an open drawer; with the drawer closed, the base class
     * handles back.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        dmrBalanceView = findViewById(R.id.dmr_bal);
        balanceView = findViewById(R.id.bal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The empty override replaces the toggle's own onDrawerOpened handling, so opening the
        // drawer runs no code of its own.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {}
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list shows the menu icons in their own colours instead of one tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // Inflated with attachToRoot false and then added through addHeaderView, so the header is
        // attached exactly once.
        View header = LayoutInflater.from(this).inflate(R.layout.nav_header_navigation_drawer, navigationView, false);
        navigationView.addHeaderView(header);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        userType = sharedPreferences.getString("", "");
        userName = sharedPreferences.getString("un_name", "");
        userNameView = (TextView) header.findViewById(R.id.tv_user_inner);
        userTypeView = (TextView) header.findViewById(R.id.tv_usertype);
        progressBar = header.findViewById(R.id.progress_bar);
        Log.e(TAG, "usertype     " + userType);
        // Shows the name followed by the session token, e.g. name abc and token 123 give "abc( 123
        // )".
        userNameView.setText(userName + "( " + AppUtils.sessionToken + " )");
        userTypeView.setText(userType);
        navigationView.inflateMenu(R.menu.activity_navigation_drawer_drawer);
        showHomeFragment();
        // Called last, after the balance views at the top of onCreate have been stored, so a
        // result has labels to write to.
        loadBalance();
    }
    /**
     * A static nested class holds no activity reference; it reaches the UI only through the static
     * balance views.
     */
    public static class BalanceFetchTask extends AsyncTask<Void, Void, String> {
        /**
         * Reads the shared balanceUrl and returns the body with a "\n" after each line. The loop
         * leaves only through a return, giving null for an empty body, a null stream or any
         * IOException.
         */
        protected String fetchBalance(Void... params) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(balanceUrl);
                // log the URL template only, the filled-in URL carries the credentials
                Log.e("balance_url : ", AppUtils.balanceUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                InputStream stream = conn.getInputStream();
                StringBuilder entity = new StringBuilder();
                if (stream == null)
                    return null;
                reader = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        entity.append(line);
                        entity.append("\n");
                        continue;
                    }
                    if (entity.length() == 0)
                        return null;
                    return entity.toString();
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (conn != null)
                    conn.disconnect();
                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException e) {}
            }
        }

        /**
         * Expects at least two comma-separated fields, the first for the main wallet and the
         * second for DMR. Example: "150.00,20.50\n" is trimmed and split into ["150.00","20.50"],
         * giving "Main ₹ 150.00" and "DMR ₹ 20.50". Extra fields are ignored, and fields are not
         * trimmed one by one, so "150.00, 20.50" shows " 20.50".
         */
        protected void showBalance(String result) {
            super.onPostExecute(result);
            // no response, or no balances in it, when the request failed
            if (result == null) {
                return;
            }
            Log.e("balance_url  res : ", result);
            String[] balances = result.trim().split(",");
            if (balances.length < 2) {
                return;
            }
            String mainWallBalance = balances[0];
            String dmrBalance = balances[1];
            balanceView.setText("Main ₹ " + mainWallBalance);
            dmrBalanceView.setText("DMR ₹ " + dmrBalance);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchBalance(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            showBalance(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
