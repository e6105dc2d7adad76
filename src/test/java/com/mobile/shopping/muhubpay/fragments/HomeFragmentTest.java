/*
 * Taps each of the ten home service tiles in turn. The first three must start OperatorActivity
 * with titles Prepaid, Postpaid and Dth, and the fourth must start the money-transfer screen.
 * Tiles 4 to 9 only toast that they are coming soon, so the started-activity queue ends empty.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.activity.OperatorActivity;
import com.mobile.shopping.muhubpay.moneytransfer.FragmentDMTValidateNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppTest {
    @Test
    public void servicesOpenOperatorsOrMoneyTransferAndTheRestAreComingSoon() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        String[] titles = {"Prepaid", "Postpaid", "Dth"};
        for (int i = 0; i < 3; i++) {
            tapService(drawer, i);
            // getNextStartedActivity also removes the intent, so each loop pass sees only its own
            // tile's launch.
            Intent started = shadowOf(drawer).getNextStartedActivity();
            assertEquals(OperatorActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
        tapService(drawer, 3);
        assertEquals(FragmentDMTValidateNew.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        for (int i = 4; i < 10; i++) {
            // Toasts are cleared before each tap so toast() reads the one this tile raises.
            ShadowToast.reset();
            tapService(drawer, i);
            assertEquals("Comming Soon..!!!", toast());
        }
        assertEquals(null, shadowOf(drawer).getNextStartedActivity());
    }
}
