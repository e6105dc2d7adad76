/*
 * Shows a grid of recharge operators for the screen type given in the launching intent's "title"
 * extra, and opens the matching request screen when a card is tapped. onCreate reads the title,
 * then setUpGridAdapter picks one of three sets of parallel arrays (prepaid, postpaid, DTH) and
 * hands them to OperatorAdapter. The adapter draws a name and an icon for each position. On a
 * click it copies the entries at that same position into extras for PrepaidActivity,
 * PostpaidActivity or DTHActivity. Every lookup is by position, so the arrays of one set must keep
 * the same order and be at least as long as the names array.
 */
package com.mobile.shopping.muhubpay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.mobile.shopping.muhubpay.R;

/**
 * This is the Operators Activity for Prepaid, Postpaid and DTH Requests
 */

public class OperatorActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Set from the intent extra; it chooses the operator set and is passed to the adapter as the
     * recharge type.
     */
    String title;
    private GridView gridView;
    String tag = "OperatorActivity";


    /**
     * Prepaid set: index i of operatorNames, operatorCodes, operatorIcons, prepaidProviderCodes
     * and prepaidProviders all describe the same grid card, and the grid shows as many cards as
     * there are names.
     */
    static final String[] operatorNames = {"Vodafone", "Airtel", "BSNL Topup", "BSNL Recharge", "Idea", "Jio", "MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup", "Tata Docomo Special"};
    static final String[] operatorCodes = {"VF", "AT", "BS", "BR", "ID", "RJ", "ML", "MR", "TD", "TS"};
    /**
     * Some drawables are used twice for neighbouring entries, e.g. positions 2 and 3 share one
     * icon.
     */
    static final Integer[] operatorIcons = {R.drawable.vodafoneprepaid, R.drawable.airtel, R.drawable.bsnltopup, R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup, R.drawable.mtnlmumbaitopup, R.drawable.tatadocomotopup,
            R.drawable.tatadocomotopup};

    /**
     * Postpaid set has nine entries, one fewer than prepaid; postpaidCodes is also passed as both
     * of the adapter's extra-code arrays.
     */
    static final String[] postpaidNames = {"Vodafone", "Airtel", "BSNL Topup", "BSNL Recharge", "Idea", "Jio", "MTNL Topup", "MTNL Recharge/Special", "Tata Docomo Topup"};
    static final String[] postpaidCodes = {"PVF", "PAT", "PBS", "PBR", "PID", "PRJ", "PML", "PMR", "PTD"};
    static final Integer[] postpaidIcons = {R.drawable.vodafoneprepaid, R.drawable.airtel, R.drawable.bsnltopup, R.drawable.bsnltopup, R.drawable.ideatopup, R.drawable.jio4g, R.drawable.mtnlmumbaitopup, R.drawable.mtnlmumbaitopup, R.drawable.tatadocomotopup};

    /**
     * DTH set: dthShortCodes is what the adapter sends as "operatorcode"; dthCodes is not passed
     * to the adapter but read by position inside its click handler.
     */
    static final String[] dthNames = {"Dish TV", "Tata Sky", "Reliance Digital TV", "Videocon D2H", "Sun Direct", "Airtel Digital TV"};
    static final String[] dthCodes = {"Dishtv", "TataSky", "RelianceBigTv", "Videocon", "Sundirect", "Airteldth"};
    static final Integer[] dthIcons = {R.drawable.dishtv, R.drawable.tatasky, R.drawable.bigtv, R.drawable.videocondth, R.drawable.suntv, R.drawable.airteldigitel};
    static final String[] dthShortCodes = {"DD", "DT", "BT", "DV", "DS", "RH"};


    /**
     * For prepaid, prepaidProviders becomes the adapter's plans array (extra "operatorcode1") and
     * prepaidProviderCodes its refreshCodes array (extra "ProvidersCOdeRoffer").
     */
    private final String[] prepaidProviders = {"Vodafone", "Airtel", "Bsnl", "Bsnl", "Idea", "Jio", "MTNL", "MTNL", "Tata Docomo", "Tata Docomo"};
    private final String[] prepaidProviderCodes = {"Vodafone", "Airtel", "BSNL", "BSNL", "Idea", "", "", "", "Tata Docomo", "Tata Docomo"};

    /**
     * For DTH, dthProviderNames is passed as refreshCodes (extra "dthProvidersPlans") and
     * dthProviderCodes as plans (extra "prepaidProvidersCOde1").
     */
    private final String[] dthProviderCodes = {"Dishtv", "TataSky", "", "Videocon", "Sundirect", "Airteldth"};
    private final String[] dthProviderNames = {"Dish TV", "Tata Sky", "", "Videocon", "Sun Direct", "Airtel dth"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);
        Intent intent = getIntent();
        // Compared case-insensitively against "Prepaid", "Postpaid" and "Dth" in setUpGridAdapter.
        title = intent.getStringExtra("title");
        // Must run after title is read, because the toolbar text and the choice of adapter both
        // use it.
        setUpGridAdapter();

    }


    private void setUpGridAdapter() {
        //Setting ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        // A title matching none of the three branches leaves the grid without an adapter, so it
        // shows no cards.
        if (title.equalsIgnoreCase("Prepaid")) {
            gridView.setAdapter(new OperatorAdapter(OperatorActivity.this, operatorNames, operatorCodes, operatorIcons, title, prepaidProviderCodes, prepaidProviders));

        }
        else if (title.equalsIgnoreCase("Postpaid")) {
            gridView.setAdapter(new OperatorAdapter(OperatorActivity.this, postpaidNames, postpaidCodes, postpaidIcons, title, postpaidCodes, postpaidCodes));

        }
        else if (title.equalsIgnoreCase("Dth")) {
            gridView.setAdapter(new OperatorAdapter(OperatorActivity.this, dthNames, dthShortCodes, dthIcons, title, dthProviderNames, dthProviderCodes));

        }

    }

    /**
     * An inner class, so its click listener can call the activity's startActivity and read the
     * outer dthCodes array.
     */
    public class OperatorAdapter extends BaseAdapter {
        private Context context;
        String names[];
        String codes[];
        Integer[] icons;
        String rechargeType;
        String[] refreshCodes;
        String[] plans;

        public OperatorAdapter(Context context, String[] names, String[] codes, Integer[] icons, String rechargeType, String[] refreshCodes, String[] plans) {
            this.context = context;
            this.names = names;
            this.codes = codes;
            this.icons = icons;
            this.rechargeType = rechargeType;
            this.refreshCodes = refreshCodes;
            this.plans = plans;
        }

        @Override
        public int getCount() {
            // The count comes only from names; codes, icons and the other arrays are indexed with
            // the same positions, so any shorter array fails when its card is drawn or tapped.
            return names.length;

        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the operator name.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View gridView;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled view is reused, but text, icon and click listener are all set again
            // below, so a recycled card never keeps the previous operator.
            if (convertView == null) {

                gridView = inflater.inflate(R.layout.gridview_layout_op, null);
            } else {
                gridView = convertView;
            }

            TextView operatorNames = (TextView) gridView.findViewById(R.id.android_gridview_text);
            ImageView operatorIcons = (ImageView) gridView.findViewById(R.id.android_gridview_image);
            CardView gridCard = (CardView) gridView.findViewById(R.id.card_view);

            operatorNames.setText(names[position]);
            operatorIcons.setImageResource(icons[position]);

            // The listener captures the final position, so each card sends the array entries of
            // its own index.
            gridCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    if (rechargeType.equalsIgnoreCase("Prepaid")) {
                        intent = new Intent(context, PrepaidActivity.class);
                        intent.putExtra("rechargetype", rechargeType);
                        intent.putExtra("operator", names[position]);
                        // "operatoricon" carries the grid position, not a drawable id.
                        intent.putExtra("operatoricon", position);
                        intent.putExtra("operatorcode", codes[position]);
                        intent.putExtra("operatorcode1", plans[position]);
                        intent.putExtra("ProvidersCOdeRoffer", refreshCodes[position]);

                    } else if (rechargeType.equalsIgnoreCase("Postpaid")) {
                        intent = new Intent(context, PostpaidActivity.class);
                        intent.putExtra("rechargetype", rechargeType);
                        intent.putExtra("operator", names[position]);
                        intent.putExtra("operatoricon", position);
                        intent.putExtra("operatorcode", codes[position]);

                    } else if (rechargeType.equalsIgnoreCase("Dth")) {
                        intent = new Intent(context, DTHActivity.class);
                        intent.putExtra("rechargetype", rechargeType);
                        intent.putExtra("operator", names[position]);
                        intent.putExtra("operatoricon", position);
                        intent.putExtra("operatorcode", codes[position]);
                        intent.putExtra("prepaidProvidersCOde1", plans[position]);
                        intent.putExtra("dthProvidersPlans", refreshCodes[position]);
                        // dthCodes is the outer static array, indexed with the same position as
                        // the adapter's arrays.
                        intent.putExtra("dthProvidersrefresh", dthCodes[position]);
                    } else {
                        // Returns early when the type matches no branch, so startActivity is never
                        // reached with a null intent.
                        return;
                    }

                    startActivity(intent);
                }
            });


            return gridView;
        }
    }

}
