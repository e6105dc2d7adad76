/*
 * Drives the fund transfer screen against StubServer while logged in as the symbol distributor.
 * The helpers build on each other. confirm fills in the mobile and amount, taps recharge, checks
 * the confirmation text and taps OK. transfer calls confirm, then waits for a later dialog that
 * carries the result message. transferWhileServerDown runs confirm inside serverDown and expects
 * the network-error toast. The tests check that a transfer raises the receiver's main balance by
 * exactly the amount, and that a bad mobile or amount is refused by toast before any dialog opens.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import stubs.StubServer;

public class FundTransferActivityTest extends AppTest {
    /**
     * Opens the screen behind the named tile, logged in as the symbol distributor; type is the
     * activity class that report is expected to reach.
     */
    private Activity open(String tile, Class<? extends Activity> type) {
        return report(SYMBOL_DISTRIBUTOR, SYMBOL_DISTRIBUTOR_PASSWORD, tile, type);
    }

    /** Transfers amount to mobile on the open screen and confirms. */
    static Dialog confirm(Activity screen, String mobile, String amount) {
        ((EditText) screen.findViewById(R.id.input_prepaidnumber)).setText(mobile);
        ((EditText) screen.findViewById(R.id.input_amount)).setText(amount);
        screen.findViewById(R.id.recharge).performClick();
        // The confirmation is read as the latest dialog, so the recharge click must have opened it
        // by this point.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The leading space and the spacing around the amount are part of the expected text; for
        // "25" it must read exactly " Are you sure want to transfer Rs. 25 ?".
        assertEquals(" Are you sure want to transfer Rs. " + amount + " ?", ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString());
        tap(confirm.getWindow().getDecorView(), "OK");
        // Returned so that transfer can tell this dialog apart from the one that follows it.
        return confirm;
    }

    /** Transfers amount to mobile on the open screen, confirms, and returns the message shown. */
    static String transfer(Activity screen, String mobile, String amount) {
        Dialog confirm = confirm(screen, mobile, amount);
        // The identity check is needed because the confirmation also has textViewmsg1, so only a
        // newer dialog with that view counts as the answer.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1)).getText().toString();
    }

    /** With the server down, a transfer says so and shows no answer. */
    static void transferWhileServerDown(Activity screen, String urlField) throws Exception {
        serverDown(urlField, () -> {
            confirm(screen, SYMBOL_RETAILER, "5");
            awaitToast("Sorry!! Network Error Please Try Again.");
            // The latest dialog here must lack the message view, so neither the confirmation nor a
            // result dialog may be the most recent one.
            assertNull("no answer shown", ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1));
        });
    }

    @Test
    public void movesMainBalanceToReceiver() throws Exception {
        Activity screen = open("Fund Transfer", FundTransferActivity.class);
        // Index 0 of StubServer.balance is the figure later shown as "Main ₹" after the receiver
        // logs in.
        double before = StubServer.balance(SYMBOL_RETAILER)[0];
        // The failed attempt runs after the balance is taken, so the final check also proves it
        // moved nothing: only the later 25 is added.
        transferWhileServerDown(screen, "fundTransferUrl");
        String message = transfer(screen, SYMBOL_RETAILER, "25");
        double after = StubServer.balance(SYMBOL_RETAILER)[0];
        assertEquals(before + 25, after, 0.001);
        // The message must name the receiver, carry an FT reference and end with the distributor's
        // new balance to two decimals in US format, e.g. 1234.5 gives "Your balance Rs 1234.50".
        assertTrue(message, message.startsWith("Rs 25.00 transferred to Kiran Mobiles (" + SYMBOL_RETAILER + "). Ref FT")
                && message.endsWith(String.format(Locale.US, "Your balance Rs %.2f", StubServer.balance(SYMBOL_DISTRIBUTOR)[0])));
        NavigationDrawerActivity receiver = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        // The receiver's drawer shows the same figure, e.g. an after of 525 must read "Main ₹
        // 525.00".
        await(() -> String.format(Locale.US, "Main ₹ %.2f", after).equals(((TextView) receiver.findViewById(R.id.bal)).getText().toString()));
    }

    @Test
    public void checksMobileAndAmountBeforeConfirming() {
        Activity screen = open("Fund Transfer", FundTransferActivity.class);
        // Kept to prove later that neither refused input opened a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.input_prepaidnumber)).setText("900000000");
        ((EditText) screen.findViewById(R.id.input_amount)).setText("25");
        // The nine-digit mobile is refused, while the ten-digit one below is accepted.
        screen.findViewById(R.id.recharge).performClick();
        assertEquals("Invalid Mobile Number.", toast());
        ((EditText) screen.findViewById(R.id.input_prepaidnumber)).setText("9000000005");
        ((EditText) screen.findViewById(R.id.input_amount)).setText("");
        // An empty amount is refused even though the mobile is now valid.
        screen.findViewById(R.id.recharge).performClick();
        assertEquals("Invalid Amount.", toast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
