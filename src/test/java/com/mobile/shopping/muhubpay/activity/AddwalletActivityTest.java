/*
 * Covers adding money to the wallet. An empty amount only toasts and opens no dialog. An amount of
 * 500 goes through a confirm dialog to a result that names the stub's latest payment as not yet
 * paid. The DMR balance stays unchanged, and OK on the result leads on to FragmentDMTGo.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.moneytransfer.FragmentDMTGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class AddwalletActivityTest extends AppTest {
    @Test
    public void amountIsSentToPaymentPageWhichAnswersUnpaid() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        AddwalletActivity wallet = next(drawer, AddwalletActivity.class);
        // Kept so that assertSame can prove the invalid amount opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        wallet.findViewById(R.id.recharge).performClick();
        assertEquals("Invalid Amount.", toast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // Element 1 of the stub balance is the DMR balance. It is read before paying so the later
        // check can show that an unpaid payment adds nothing.
        double dmr = StubServer.balance(RETAILER)[1];
        ((EditText) wallet.findViewById(R.id.input_amount)).setText("500");
        wallet.findViewById(R.id.recharge).performClick();
        Dialog confirm = awaitDialog(R.id.textViewmsg1);
        assertEquals(" Are you sure want to Add Rs. 500 ?", ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString());
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog result = awaitDialog(R.id.input_status);
        String message = ((TextView) result.findViewById(R.id.input_status)).getText().toString();
        // The message must carry the id the stub server last issued and the amount in two-decimal
        // form, here "500.00".
        assertTrue(message, message.startsWith("Payment " + StubServer.lastPaymentId() + " of Rs 500.00 created") && message.contains("Not paid yet"));
        assertEquals(dmr, StubServer.balance(RETAILER)[1], 0.001);

        result.findViewById(R.id.BTN_OK1).performClick();
        // OK on the result dialog must start FragmentDMTGo from the wallet screen.
        next(wallet, FragmentDMTGo.class);
    }
}
