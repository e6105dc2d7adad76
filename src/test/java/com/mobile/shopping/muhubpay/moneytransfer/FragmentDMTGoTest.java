/*
 * Checks the money transfer home for a remitter with no seeded details. Once it has loaded, the
 * home shows the balance and limit lines, and the bottom navigation swaps the beneficiary list for
 * the add-beneficiary form and back.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mobile.shopping.muhubpay.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class FragmentDMTGoTest extends DmtAppTest {
    @Test
    public void showsDmrBalanceAndLimitsAndSwapsListAndAddForm() throws Exception {
        FragmentDMTGo home = remitter(moneyTransfer(), OTHER);
        // Both texts fill in asynchronously, so the test waits until each is non-empty before
        // comparing them.
        await(() -> text(home, R.id.balance).length() > 0 && text(home, R.id.msg).length() > 0);
        assertEquals(String.format(Locale.US, "₹ %.2f", StubServer.balance(SYMBOL_RETAILER)[1]), text(home, R.id.balance));
        // The expected limit line comes from asking the server's limit endpoint directly for the
        // same remitter, so the check holds whatever monthly limit is configured.
        JSONObject limits = new JSONObject(fetch("MONEY_V2/limitcheck.php?" + credentials(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD) + "&mobile=" + OTHER));
        assertEquals("USER LIMIT : Rs." + limits.getString("TRANSLIMIT") + "\nREMAINING LIMIT: Rs." + limits.getString("REMAININGLIMIT"), text(home, R.id.msg));

        home.findViewById(R.id.navigation_setting).performClick();
        await(() -> home.findViewById(R.id.dmtedtaccnobb) != null);
        assertEquals(OTHER, text(home, R.id.dmtedtmobilenoaddbb));
        // The list's id is absent from the view tree, not merely hidden, while the form is
        // showing.
        assertNull(home.findViewById(R.id.lvbenilist));
        home.findViewById(R.id.navigation_home).performClick();
        await(() -> home.findViewById(R.id.lvbenilist) != null);
        assertNull(home.findViewById(R.id.dmtedtaccnobb));
    }
}
