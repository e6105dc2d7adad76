/*
 * Covers the money-transfer screen's beneficiary list. The first test checks row texts and forces
 * a refresh that must install a new adapter, then transfers to one beneficiary. Amounts 10 and
 * 5001 are refused; a transfer inside serverDown shows an Error status and leaves the DMR balance
 * untouched; a transfer of 100 succeeds and lowers both the DMR balance and, after the screen
 * reopens, the remaining limit by 100. The second test deletes one beneficiary after a
 * confirmation only and another after a confirmation and an OTP, checking that the list shrinks
 * each time.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import java.lang.reflect.Field;

import stubs.StubServer;

public class AllBeneficiaryListFragmentTest extends DmtAppTest {
    @Test
    public void listsRefreshesAndTransfersWithinLimit() throws Exception {
        FragmentDMTGo home = loaded(remitter(moneyTransfer(), VERIFIED));
        assertEquals("Name: Arjun Mehta\nBank: State Bank of India\nAcc No: 30012345678\nIFSC Code: SBIN0001234\nMobile: 9800000001",
                text(row(home, "Arjun Mehta"), R.id.spinnerTarget1));
        assertTrue(text(row(home, "Kavita Mehta"), R.id.spinnerTarget1).startsWith("Name: Kavita Mehta\nBank: HDFC Bank\n"));

        ListView list = home.findViewById(R.id.lvbenilist);
        ListAdapter shown = list.getAdapter();
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeToRefresh);
        // The refresh listener is taken from SwipeRefreshLayout's mListener field by reflection
        // and called directly, so no swipe gesture has to be simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A different adapter object shows the list was rebuilt rather than the old one kept, and
        // at least two rows must come back.
        awaitTimed(() -> list.getAdapter() != shown && list.getAdapter().getCount() >= 2);

        // Both values are read before any transfer so the later checks compare against this
        // starting point.
        double remaining = remaining(home), dmr = StubServer.balance(SYMBOL_RETAILER)[1];
        row(home, "Arjun Mehta").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = awaitDialog(R.id.dmtedtamnt);
        // Both amounts get the same toast, while 100, used below, is accepted.
        for (String amount : new String[]{"10", "5001"}) {
            type(transfer, R.id.dmtedtamnt, amount);
            transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
            assertEquals("Invalid Amount.", toast());
        }
        // Only the attempt inside this block must end in an Error status, which is closed with its
        // cancel button.
        serverDown("moneyTransferUrl", () -> {
            type(transfer, R.id.dmtedtamnt, "100");
            transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
            Dialog failed = awaitDialog(R.id.input_status);
            assertEquals("Error", text(failed, R.id.input_status));
            failed.findViewById(R.id.BTN_CANCEL1).performClick();
        });
        // The failed attempt must not take anything from the DMR balance.
        assertEquals(dmr, StubServer.balance(SYMBOL_RETAILER)[1], 0.001);
        row(home, "Arjun Mehta").findViewById(R.id.btntransfer).performClick();
        Dialog again = awaitDialog(R.id.dmtedtamnt);
        type(again, R.id.dmtedtamnt, "100");
        again.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog status = awaitDialog(R.id.input_status);
        assertEquals("SUCCESS", text(status, R.id.input_status));
        assertEquals("Rs. : 100", text(status, R.id.input_amount));
        assertTrue(text(status, R.id.textViewmsg1).matches("TX ID : DMT\\d+"));
        // The 0.001 tolerance absorbs floating-point error in the subtraction.
        assertEquals(dmr - 100, StubServer.balance(SYMBOL_RETAILER)[1], 0.001);

        status.findViewById(R.id.BTN_OK1).performClick();
        // OK on the status dialog starts a new FragmentDMTGo; its limit message is awaited before
        // it is parsed.
        FragmentDMTGo after = next(home, FragmentDMTGo.class);
        await(() -> text(after, R.id.msg).length() > 0);
        assertEquals(remaining - 100, remaining(after), 0.001);
    }

    @Test
    public void deletesUnverifiedAtOnceAndVerifiedAfterOtp() {
        FragmentDMTGo home = loaded(remitter(moneyTransfer(), OTHER));
        ListView list = home.findViewById(R.id.lvbenilist);
        int count = list.getAdapter().getCount();
        // This deletion needs only the confirmation, while the one for Rohit Verma below also
        // needs an OTP before the list shrinks.
        delete(home, "Meena Verma");
        awaitToast("Beneficiary Meena Verma deleted");
        await(() -> list.getAdapter().getCount() == count - 1);

        delete(home, "Rohit Verma");
        Dialog otp = awaitDialog(R.id.edtotp);
        assertEquals("OTP sent to " + OTHER + " to confirm deletion", toast());
        type(otp, R.id.edtotp, StubServer.lastOtp());
        otp.findViewById(R.id.btnotpsend).performClick();
        awaitToast("Beneficiary Rohit Verma deleted");
        await(() -> list.getAdapter().getCount() == count - 2);
    }

    /**
     * Taps the row's delete icon, checks the confirmation message and accepts it; whatever
     * follows, a toast or an OTP dialog, is left to the caller.
     */
    private static void delete(FragmentDMTGo home, String name) {
        row(home, name).findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = awaitDialog(R.id.textViewtitle1);
        assertEquals("Are you sure want to delete?", text(confirm, R.id.textViewmsg1));
        confirm.findViewById(R.id.BTN_OK1).performClick();
    }

    /**
     * Returns the number after "REMAINING LIMIT: Rs." in the msg text; (?s) lets .* cross line
     * breaks, so "...\nREMAINING LIMIT: Rs.25000" gives 25000.0.
     */
    private static double remaining(FragmentDMTGo home) {
        return Double.parseDouble(text(home, R.id.msg).replaceAll("(?s).*REMAINING LIMIT: Rs\\.", ""));
    }
}
