/*
 * Shows the home screen's grid of report and transfer shortcuts, choosing which set of tiles to
 * show from the user role saved at login. onCreateView reads the role from default shared
 * preferences and hands one of four matched icon/title array pairs to the inner ReportGridAdapter.
 * The adapter draws each tile and attaches a click listener that picks the screen to open by the
 * tile's title text, not by its position. onResume resets the toolbar of the host navigation
 * activity each time the fragment comes back into view.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.AddUserActivity;
import com.mobile.shopping.muhubpay.activity.BalanceRequestActivity;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.activity.DisputeActivity;
import com.mobile.shopping.muhubpay.activity.FundDMRTransferActivity;
import com.mobile.shopping.muhubpay.activity.FundTransferActivity;
import com.mobile.shopping.muhubpay.activity.MyCommissionActivity;
import com.mobile.shopping.muhubpay.activity.RechargeReportActivity;
import com.mobile.shopping.muhubpay.activity.SearchActivity;
import com.mobile.shopping.muhubpay.activity.TransactionReportActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

public class HomeReportFragment extends BaseFragment {
    private String TAG = "HomeFragment";

    @BindView(R.id.grid_home)
    GridView gridHome;

    String userType;
    private String userName;
    /**
     * Each icon and title pair is matched by index, so icon i is drawn beside title i. getCount
     * uses the icon array's length, so each title array must be at least as long as its icon
     * array; each pair here has equal lengths (6, 5, 8 and 8).
     */
    int[] retailerIcons = {R.drawable.reports, R.drawable.transfer, R.drawable.serch, R.drawable.complaint, R.drawable.adduser, R.drawable.commision};
    String[] retailerTitles = {"Recharge Report", "Transaction Report", "Search Status", "Dispute", "Balance Request", "My Commission"};

    int[] adminIcons = {R.drawable.reports, R.drawable.transfer, R.drawable.serch, R.drawable.money, R.drawable.money};
    /**
     * The trailing space in "DMR Fund Transfer " is removed by the trim in the click handler
     * before comparing, so this tile still opens FundDMRTransferActivity.
     */
    String[] adminTitles = {"Recharge Report", "Transaction Report", "Search Status", "Fund Transfer", "DMR Fund Transfer "};

    int[] masterDistributorIcons = {R.drawable.reports, R.drawable.transfer, R.drawable.serch, R.drawable.money, R.drawable.money, R.drawable.adduser, R.drawable.commision, R.drawable.user};
    String[] masterDistributorTitles = {"Recharge Report", "Transaction Report", "Search Status", "Fund Transfer", "DMR Fund Transfer ", "Balance Request", "My Commission", "Add Distributor"};

    int[] distributorIcons = {R.drawable.reports, R.drawable.transfer, R.drawable.serch, R.drawable.money, R.drawable.money, R.drawable.adduser, R.drawable.commision, R.drawable.user};
    String[] distributorTitles = {"Recharge Report", "Transaction Report", "Search Status", "Fund Transfer", "DMR Fund Transfer ", "Balance Request", "My Commission", "Add Retailer"};
    String blank = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homereport, container, false);
        ButterKnife.bind(this, view);
        AppUtils.counter=2;

        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Reads the role name under the same preference key that LoginFragment writes its mapped
        // role into. It is trimmed, and it defaults to empty when no login has stored one.
        userType = spf.getString("", "").trim();
        userName = spf.getString("un_name", "").trim();
        ErrorLog.error(TAG, "usertype   " + userType);


        // Role names are matched without regard to case. Any other value, such as an empty string
        // or the fallback labels LoginFragment writes for unrecognized codes, leaves the grid
        // without an adapter, so no tiles appear.
        if (userType.equalsIgnoreCase("Retailer")) {
            gridHome.setAdapter(new ReportGridAdapter(getActivity(), retailerIcons, retailerTitles));
        } else if (userType.equalsIgnoreCase("Admin")) {
            gridHome.setAdapter(new ReportGridAdapter(getActivity(), adminIcons, adminTitles));
        } else if (userType.equalsIgnoreCase("Distributor")) {
            gridHome.setAdapter(new ReportGridAdapter(getActivity(), distributorIcons, distributorTitles));

        } else if (userType.equalsIgnoreCase("Master Distributor")) {
            gridHome.setAdapter(new ReportGridAdapter(getActivity(), masterDistributorIcons, masterDistributorTitles));
        }

        return view;
    }

    /**
     * Assumes the host activity is a BaseNavigationActivity; any other host makes these casts
     * throw ClassCastException. It sets the title to the home string and hides both tab bars on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Serves one role's tiles to the GridView. It keeps references to the arrays passed in rather
     * than copies, and it starts activities through the enclosing fragment.
     */
    public class ReportGridAdapter extends BaseAdapter {
        private Context context;
        int[] icons;
        String[] titles;

        public ReportGridAdapter(androidx.fragment.app.FragmentActivity mainActivity, int[] icons, String[] titles) {
            this.context = mainActivity;
            this.icons = icons;
            this.titles = titles;
        }


        @Override
        public int getCount() {
            return icons.length;
        }


        @Override
        public Object getItem(int position) {
            // Returns the position itself boxed as an Integer rather than the title, so callers of
            // getItem get an index, not data.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        // Run for each in the grid view

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a new tile only when the grid offers no recycled view; a recycled view is
            // refilled below with this position's title and icon.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.design_grid, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_grid);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.image_grid);

            LinearLayout line = (LinearLayout) convertView.findViewById(R.id.line);
            textView.setText(titles[position]);
            imageView.setImageResource(icons[position]);
            // The listener is set again on every bind, so a recycled tile opens the screen for its
            // current position rather than its old one.
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    // Routing compares trimmed title text without regard to case, so the same
                    // title opens the same screen in every role's grid regardless of where it
                    // sits.
                    String value = titles[position].trim();
                    if (value.equalsIgnoreCase("Recharge Report")) {
                        intent = new Intent(getActivity(), RechargeReportActivity.class);
                    } else if (value.equalsIgnoreCase("Transaction Report")) {
                        intent = new Intent(getActivity(), TransactionReportActivity.class);
                    } else if (value.equalsIgnoreCase("Search Status")) {
                        intent = new Intent(getActivity(), SearchActivity.class);
                    } else if (value.equalsIgnoreCase("Dispute")) {
                        intent = new Intent(getActivity(), DisputeActivity.class);
                    } else if (value.equalsIgnoreCase("Fund Transfer")) {
                        intent = new Intent(getActivity(), FundTransferActivity.class);
                    } else if (value.equalsIgnoreCase("DMR Fund Transfer")) {
                        intent = new Intent(getActivity(), FundDMRTransferActivity.class);
                    } else if (value.equalsIgnoreCase("Balance Request")) {
                        intent = new Intent(getActivity(), BalanceRequestActivity.class);
                    } else if (value.equalsIgnoreCase("My Commission")) {
                        intent = new Intent(getActivity(), MyCommissionActivity.class);
                    } else if (value.equalsIgnoreCase("Add Distributor/Retailer")) {
                        intent = new Intent(getActivity(), AddUserActivity.class);
                    } else if (value.equalsIgnoreCase("Add Distributor")) {
                        intent = new Intent(getActivity(), AddUserActivity.class);
                    }  else if (value.equalsIgnoreCase("Add Retailer")) {
                        intent = new Intent(getActivity(), AddUserActivity.class);
                    }else {
                        return;
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
