/*
 * Builds the home screen as a grid of service tiles and routes each tap by its position.
 * onCreateView inflates the layout, binds the views, reads two preference values, hides the info
 * panel and attaches GridAdapter plus a click listener. GridAdapter draws the tiles from the
 * fragment's parallel iconIds and titles arrays, so a tile's index is also the position the click
 * listener receives. Positions 0 to 2 open OperatorActivity with a title extra, position 3 opens
 * the money-transfer screen, and positions 4 to 9 only show a toast. updateToolbar expects the
 * host activity to be a BaseNavigationActivity.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.activity.OperatorActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.moneytransfer.FragmentDMTValidateNew;

public class HomeFragment extends BaseFragment {
    private String logTag = "HomeFragment";
    private String userName;
    String userType;
    @BindView(R.id.grid_home)
    GridView gridHome;
    @BindView(R.id.rltv_info)
    RelativeLayout rltv_info;

    /**
     * iconIds and titles are read by the same index, with 10 entries each. getCount uses
     * iconIds.length, so titles must be at least as long, and the order must match the position
     * checks in the click listener.
     */
    int[] iconIds = {R.drawable.recharge, R.drawable.ic_postpaid, R.drawable.dish_black, R.drawable.money, R.drawable.phoneset,
            R.drawable.router, R.drawable.light, R.drawable.gas, R.drawable.insurance, R.drawable.pancard};
    String[] titles = {"Prepaid", "Postpaid", "DTH", "Money Transfer", "Landline", "Broadband", "Electricity", "Gas", "Insurance", "Pancard"};
    String placeholder = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before gridHome and rltv_info are used below, otherwise both fields
        // are still null.
        ButterKnife.bind(this, view);
        AppUtils.counter = 2;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing key falls back to the empty default, so trim() has a string to work on.
        userType = prefs.getString("", "").trim();
        userName = prefs.getString("un_name", "").trim();
        // The info panel is hidden and the grid is shown each time the view is created.
        rltv_info.setVisibility(View.GONE);
        gridHome.setVisibility(View.VISIBLE);
        // The adapter gets the activity as its context and uses it to obtain the layout inflater
        // for its tiles.
        gridHome.setAdapter(new GridAdapter(getActivity()));
        gridHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position is the tile's index in titles. For example, tapping the "DTH" tile at
                // index 2 starts OperatorActivity with the extra title set to "Dth".
                if (position == 0) {
                    Intent prepaid = new Intent(getActivity(), OperatorActivity.class);
                    prepaid.putExtra("title","Prepaid");
                    startActivity(prepaid);

                }
                if (position == 1) {
                    Intent postpaid = new Intent(getActivity(), OperatorActivity.class);
                    postpaid.putExtra("title","Postpaid");
                    startActivity(postpaid);
                }
                if (position == 2) {
                    Intent dth = new Intent(getActivity(), OperatorActivity.class);
                    dth.putExtra("title","Dth");
                    startActivity(dth);
                }
                if (position == 3) {
                    // This case passes no title extra, unlike positions 0 to 2.
                    Intent moneyTrans = new Intent(getActivity(), FragmentDMTValidateNew.class);
                    startActivity(moneyTrans);


                }
                // Positions 4 to 9 open nothing and only show a short toast.
                if (position == 4) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();
                }
                if (position == 5) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();
                }
                if (position == 6) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();

                }
                if (position == 7) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();

                }
                if (position == 8) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();

                }
                if (position == 9) {
                    Toast.makeText(getActivity(), "Comming Soon..!!!", Toast.LENGTH_SHORT).show();

                }

            }
        });

        return view;
    }

    /**
     * Each call casts getActivity() to BaseNavigationActivity, so it throws ClassCastException
     * under any other host. It sets the toolbar title and hides both tab bars.
     */
    @Override
    public void updateToolbar() {

        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.home));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * GridAdapter is a non-static inner class, so it reads the enclosing fragment's iconIds and
     * titles directly.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;

        public GridAdapter(Context context) {

            this.context = context;
        }


        @Override
        public int getCount() {
            return iconIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are just the position, because the click listener works
            // from the index alone.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled convertView is reused and a new tile is inflated only when none is given.
            // Text and image are set on every call because a recycled view still shows its
            // previous tile.
            if (convertView == null) {
                // With a null parent, the layout params on the root of design_grid are not
                // applied.
                convertView = inflater.inflate(R.layout.design_grid, null);

            }
            TextView tv = (TextView) convertView.findViewById(R.id.text_grid);
            ImageView img = (ImageView) convertView.findViewById(R.id.image_grid);
            tv.setText(titles[position]);
            img.setImageResource(iconIds[position]);
            return convertView;
        }
    }
}
