/*
 * Opens About Us from a logged-in retailer's drawer menu. It checks the toolbar title and the
 * address, phone, email and website texts the fragment shows.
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

public class AboutusFragmentTest extends AppTest {
    @Test
    public void showsTheCompanyDetailsAndLogo() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        // The wait ends only when the logo view exists and holds a drawable, so the fragment is
        // inflated and its image loaded before any text is read.
        awaitTimed(() -> drawer.findViewById(R.id.imageView11) != null && ((ImageView) drawer.findViewById(R.id.imageView11)).getDrawable() != null);
        assertEquals("About Us", drawer.getTextViewToolBarTitle().getText().toString());
        // Each text view is looked up by id on the drawer, which works only because the fragment's
        // views are now part of the drawer's view tree.
        assertEquals("12 MI Road Jaipur Rajasthan 302001", ((TextView) drawer.findViewById(R.id.textView8address11)).getText().toString());
        assertEquals("9000000001", ((TextView) drawer.findViewById(R.id.textView8)).getText().toString());
        assertEquals("support@rechargeapp.example", ((TextView) drawer.findViewById(R.id.textView8email1)).getText().toString());
        assertEquals("https://rechargeapp.example", ((TextView) drawer.findViewById(R.id.textsdsView8website1)).getText().toString());
    }
}
