package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

import org.junit.Test;

public class InformationFragmentTest extends AppTest {
    @Test
    public void showsTheInformationPage() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_info, 0);
        await(() -> withText(drawer.findViewById(R.id.container), "MuhubPay") != null);
        assertNotNull(withText(drawer.findViewById(R.id.container), "Information"));
        assertEquals("Information", drawer.getTextViewToolBarTitle().getText().toString());
    }
}
