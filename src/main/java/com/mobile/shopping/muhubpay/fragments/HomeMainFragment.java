/*
 * Hosts the home screen: a bottom navigation bar that swaps DashboardFragment, HomeReportFragment
 * or HomeFragment into R.id.rootLayout, plus a scrolling news marquee. On view creation it shows
 * the dashboard first, then picks a news URL template by user type, fills in the encoded token and
 * password, and fetches it with LoadMarqueeTask. The fetched text, or a welcome text when the
 * reply is empty or handling fails, goes into the marquee three times over, is stored under the
 * "newmsg" preference, and is passed to AppUtils.showNewsDialog.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.net.URLEncoder;

public class HomeMainFragment extends BaseTitleFragment {

    View rootView;
    String tag = "Homemain";
    private String userType;
    private String messageUrl;
    private TextView marqueeText;
    private BottomNavigationView bottomNav;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homemain, container, false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userType = preferences.getString("", "").trim();
        AppUtils.counter = 6;
        setupViews();
        // The dashboard is committed as the first child before the message fetch starts, and
        // replaceFragment also puts it on the back stack.
        replaceFragment(new DashboardFragment(), R.id.rootLayout, DashboardFragment.class.getName());
        loadMessageUrl();

        return rootView;
    }

    @Override
    public void updateToolbar() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupViews() {

        marqueeText = (TextView) rootView.findViewById(R.id.tv_new);
        marqueeText.setVisibility(View.VISIBLE);
        // Marquee scrolling needs the view selected, on a single line and with MARQUEE
        // ellipsizing; a repeat limit of -1 keeps it scrolling indefinitely.
        marqueeText.setSelected(true);
        marqueeText.setSingleLine(true);
        marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeText.setMarqueeRepeatLimit(-1);
        marqueeText.setHorizontallyScrolling(true);
        marqueeText.setFocusableInTouchMode(true);


        bottomNav = (BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);

        // Each tap builds a new fragment instance and adds a back-stack entry, even for the tab
        // already shown. An unmatched item id changes nothing but still returns true, so the item
        // shows as selected.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.navigation_home:
                        replaceFragment(new DashboardFragment(), R.id.rootLayout, DashboardFragment.class.getName());
                        break;
                    case R.id.navigation_sms:
                        replaceFragment(new HomeReportFragment(), R.id.rootLayout, HomeReportFragment.class.getName());
                        break;
                    case R.id.navigation_setting:
                        replaceFragment(new HomeFragment(), R.id.rootLayout, HomeFragment.class.getName());
                        break;
                }
                return true;
            }
        });
    }

    private void loadMessageUrl() {
        // Matching ignores case, so "retailer" picks newsUrl. For any other user type messageUrl
        // keeps its previous value, which is null on first creation, and the task is still started
        // with it.
        if (userType.equalsIgnoreCase("Retailer")) {
            messageUrl = AppUtils.newsUrl
                    .replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                    .replace("<password>", URLEncoder.encode(AppUtils.password));

        } else if (userType.equalsIgnoreCase("Distributor")) {
            messageUrl = AppUtils.news2Url
                    .replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                    .replace("<password>", URLEncoder.encode(AppUtils.password));
        } else if (userType.equalsIgnoreCase("Master Distributor")) {
            messageUrl = AppUtils.news3Url
                    .replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
                    .replace("<password>", URLEncoder.encode(AppUtils.password));
        }

        // The URL is passed as a one-element array, which doInBackground iterates over.
        new LoadMarqueeTask().execute(new String[]{messageUrl});
    }

    void replaceFragment(androidx.fragment.app.Fragment fragment, int containerId, String tag) {

        hideKeyboard();

        // The transaction runs on the activity's fragment manager, so a child swapped in here
        // replaces whatever occupies containerId in the activity.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);

        transaction.replace(containerId, fragment);
        transaction
                .addToBackStack(fragment.toString());
        transaction.commit();
    }

    public void hideKeyboard() {
        // Only hide the keyboard when a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            // The focused view's window token tells the input method which window's keyboard to
            // hide.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Marquee Message
    public class LoadMarqueeTask extends AsyncTask {

        @Override
        protected String doInBackground(Object[] params) {


            String response = "";

            // With several URLs only the last response is returned. Any exception from the fetch
            // gives "", which onPostExecute treats as the welcome case.
            for (String req : (String[]) params) {
                try {

                    response = ApiClient.fetch(req).toString();

                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            String response = (String) result;
            // The fragment may be detached by the time the fetch ends, and without an activity
            // there is no context for preferences or the dialog.
            if (getActivity() == null) {
                return;
            }

            try {
                // An empty reply stores and shows a repeated welcome text and opens the news
                // dialog with "Welcome".
                if (response == null || response.equals("")) {

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putString("newmsg", "Welcome           Welcome            Welcome               ");
                    editor.commit();
                    marqueeText.setText("Welcome             Welcome                        Welcome                             ");
                    AppUtils.showNewsDialog(getActivity(), "Welcome");

                } else {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    // The trimmed reply is repeated three times with wide spacing, so " Sale "
                    // becomes "Sale", spaces, "Sale", spaces, "Sale". The stored copy keeps the
                    // raw HTML, while the marquee and the dialog get it rendered by Html.fromHtml.
                    editor.putString("newmsg", response.trim() + "                           " +
                            response.trim() + "                                  " + response.trim());
                    editor.commit();

                    marqueeText.setText(Html.fromHtml(response.trim() + "                           " +
                            response.trim() + "                                  " + response.trim()));

                    AppUtils.showNewsDialog(getActivity(), String.valueOf(Html.fromHtml("" + response.trim())));
                }

            } catch (Exception e) {

                // Any exception while storing or showing the message falls back to the welcome
                // text and dialog.
                e.printStackTrace();

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("newmsg", "Welcome                Welcome                    Welcome           ");
                editor.commit();
                marqueeText.setText("Welcome     Welcome       Welcome       ");
                AppUtils.showNewsDialog(getActivity(), "Welcome");

            }
        }
    }
}
