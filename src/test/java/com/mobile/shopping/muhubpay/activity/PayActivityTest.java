/*
 * Pays another user from the symbol retailer's main balance through PayActivity, opened from the
 * drawer's Pay item. A nine-digit number is refused with a toast. Paying the distributor's number
 * then moves 10 from one main balance in StubServer to the other, shows a toast naming the payee,
 * returns to the drawer and finishes PayActivity.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import stubs.StubServer;

public class PayActivityTest extends AppTest {
    @Test
    public void paysTheUserWithThatMobileFromMainBalance() {
        NavigationDrawerActivity drawer = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pay, 0);
        PayActivity pay = next(drawer, PayActivity.class);
        ((EditText) pay.findViewById(R.id.input_prepaidnumber)).setText("900000000");
        ((EditText) pay.findViewById(R.id.input_amount)).setText("10");
        pay.findViewById(R.id.btn_request).performClick();
        assertEquals("Enter valid Number", toast());

        // Both main balances are taken before the valid payment so that each side can be checked
        // against a difference of exactly 10.
        double mine = StubServer.balance(SYMBOL_RETAILER)[0], theirs = StubServer.balance(DISTRIBUTOR)[0];
        ((EditText) pay.findViewById(R.id.input_prepaidnumber)).setText(DISTRIBUTOR);
        pay.findViewById(R.id.btn_request).performClick();
        // Only the start of the toast is fixed; whatever follows the payee's name is not checked.
        await(() -> toast().startsWith("Rs 10.00 paid to Dinesh Kumar"));
        // Payment must start the drawer again before PayActivity closes.
        next(pay, NavigationDrawerActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals(mine - 10, StubServer.balance(SYMBOL_RETAILER)[0], 0.001);
        assertEquals(theirs + 10, StubServer.balance(DISTRIBUTOR)[0], 0.001);
    }
}
