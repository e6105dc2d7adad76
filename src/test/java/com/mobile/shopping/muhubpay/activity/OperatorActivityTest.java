/*
 * Checks the operator grids that OperatorActivity shows: Prepaid with ten operators and their
 * icons, postpaid with nine and Dth with six. Tapping an operator must start the matching recharge
 * screen, passing the operator's name, codes and icon index as extras. Index 0 leads to the
 * Prepaid grid, and tapService indexes 1 and 2 lead to the postpaid and Dth grids, as the titles
 * and counts checked here show.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

public class OperatorActivityTest extends AppTest {
    @Test
    public void prepaidOperatorsWithIconsOpenTheirRechargeScreen() {
        OperatorActivity operators = operators(0);
        assertEquals("Prepaid", ((Toolbar) operators.findViewById(R.id.toolbar)).getTitle());
        GridView grid = operators.findViewById(R.id.gridview);
        assertEquals(10, grid.getAdapter().getCount());
        // The sixth child is Jio; getChildAt only works on views already laid out.
        View jio = grid.getChildAt(5);
        assertEquals("Jio", ((TextView) jio.findViewById(R.id.android_gridview_text)).getText().toString());
        // The icon must be built from the jio4g resource, which is checked through the drawable's
        // shadow.
        assertEquals(R.drawable.jio4g, shadowOf(((ImageView) jio.findViewById(R.id.android_gridview_image)).getDrawable()).getCreatedFromResId());
        tap(grid, "Airtel");
        Intent airtel = shadowOf(operators).getNextStartedActivity();
        assertEquals(PrepaidActivity.class.getName(), airtel.getComponent().getClassName());
        assertEquals("Airtel", airtel.getStringExtra("operator"));
        assertEquals("AT", airtel.getStringExtra("operatorcode"));
        assertEquals("Airtel", airtel.getStringExtra("operatorcode1"));
        assertEquals("Airtel", airtel.getStringExtra("ProvidersCOdeRoffer"));
        // The default of -1 makes a missing extra fail rather than pass; Airtel's icon index must
        // be 1.
        assertEquals(1, airtel.getIntExtra("operatoricon", -1));
    }

    @Test
    public void postpaidAndDthOperatorsOpenTheirScreensWithTheirCodes() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        // The second service on the drawer opens the postpaid operator grid, which next fetches as
        // the started activity.
        tapService(drawer, 1);
        OperatorActivity postpaid = next(drawer, OperatorActivity.class);
        assertEquals(9, ((GridView) postpaid.findViewById(R.id.gridview)).getAdapter().getCount());
        tap(postpaid.findViewById(R.id.gridview), "Vodafone");
        Intent vodafone = shadowOf(postpaid).getNextStartedActivity();
        assertEquals(PostpaidActivity.class.getName(), vodafone.getComponent().getClassName());
        assertEquals("PVF", vodafone.getStringExtra("operatorcode"));

        // The same drawer opens the Dth grid, so a single login serves both checks.
        tapService(drawer, 2);
        OperatorActivity dth = next(drawer, OperatorActivity.class);
        assertEquals("Dth", ((Toolbar) dth.findViewById(R.id.toolbar)).getTitle());
        assertEquals(6, ((GridView) dth.findViewById(R.id.gridview)).getAdapter().getCount());
        tap(dth.findViewById(R.id.gridview), "Sun Direct");
        Intent sun = shadowOf(dth).getNextStartedActivity();
        assertEquals(DTHActivity.class.getName(), sun.getComponent().getClassName());
        assertEquals("DS", sun.getStringExtra("operatorcode"));
        // The Dth extras spell the operator differently: "Sun Direct" for plans, but "Sundirect"
        // for the code and refresh extras.
        assertEquals("Sun Direct", sun.getStringExtra("dthProvidersPlans"));
        assertEquals("Sundirect", sun.getStringExtra("prepaidProvidersCOde1"));
        assertEquals("Sundirect", sun.getStringExtra("dthProvidersrefresh"));
    }
}
