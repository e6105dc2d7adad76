/*
 * Opens Bank Details from a logged-in retailer's drawer menu. It checks the toolbar title and the
 * account name, account number, branch and IFSC texts the fragment shows.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

import org.junit.Test;

public class BankFragmentTest extends AppTest {
    @Test
    public void showsTheBankDetailsAndImage() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_bank, 0);
        // The wait ends only when the bank image view exists and holds a drawable, so the fragment
        // is inflated and loaded before its texts are read.
        awaitTimed(() -> drawer.findViewById(R.id.imageView1) != null && ((ImageView) drawer.findViewById(R.id.imageView1)).getDrawable() != null);
        assertEquals("Bank Details", drawer.getTextViewToolBarTitle().getText().toString());
        // Each text view is looked up by id on the drawer, since the fragment's views sit inside
        // the drawer's view tree.
        assertEquals("Recharge App Services Pvt Ltd", ((TextView) drawer.findViewById(R.id.tv_accname)).getText().toString());
        assertEquals("38123456789", ((TextView) drawer.findViewById(R.id.tv_accnum1)).getText().toString());
        assertEquals("MI Road Jaipur", ((TextView) drawer.findViewById(R.id.tv_branchname1)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) drawer.findViewById(R.id.tv_ifsc1)).getText().toString());
    }
}
