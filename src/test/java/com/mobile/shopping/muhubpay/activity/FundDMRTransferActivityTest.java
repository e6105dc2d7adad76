/*
 * Tests moving DMR balance from a distributor to a retailer. It reuses the fund transfer test's
 * helpers, first with the DMR transfer URL down and then for a transfer of 40. Only the retailer's
 * DMR balance must rise, by exactly 40. The message must end with the distributor's DMR balance,
 * and the retailer's drawer must show the new amount after login.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class FundDMRTransferActivityTest extends AppTest {
    @Test
    public void movesDmrBalanceToReceiver() throws Exception {
        // The report title is matched as it stands, trailing space included.
        Activity screen = report(SYMBOL_DISTRIBUTOR, SYMBOL_DISTRIBUTOR_PASSWORD, "DMR Fund Transfer ", FundDMRTransferActivity.class);
        double[] before = StubServer.balance(SYMBOL_RETAILER);
        FundTransferActivityTest.transferWhileServerDown(screen, "fundTransferDmrUrl");
        String message = FundTransferActivityTest.transfer(screen, SYMBOL_RETAILER, "40");
        double[] after = StubServer.balance(SYMBOL_RETAILER);
        // Element 1 is the DMR balance and must rise by 40; element 0, the main balance, must stay
        // the same.
        assertEquals(before[1] + 40, after[1], 0.001);
        assertEquals(before[0], after[0], 0.001);
        assertTrue(message, message.startsWith("Rs 40.00 transferred to Kiran Mobiles (" + SYMBOL_RETAILER + ")")
                && message.endsWith(String.format(Locale.US, "Your DMR balance Rs %.2f", StubServer.balance(SYMBOL_DISTRIBUTOR)[1])));
        NavigationDrawerActivity receiver = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        // Waits until the receiver's drawer shows the new DMR balance, for example "DMR ₹ 140.00"
        // after 100 plus 40.
        await(() -> String.format(Locale.US, "DMR ₹ %.2f", after[1]).equals(((TextView) receiver.findViewById(R.id.dmr_bal)).getText().toString()));
    }
}
