/*
 * Tests the DTH recharge screen against the stub server. The first test picks a plan so its price
 * fills the amount, recharges, and checks the shown balance drops by that price and matches the
 * stub. The second reads a known subscriber's details and sends a refresh. The third checks each
 * operator's number length message, and that Reliance Digital TV only toasts for plans and
 * customer info.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class DTHActivityTest extends AppTest {

    @Test
    public void planPriceFillsTheAmountAndRechargeShowsResultAndBalance() {
        DTHActivity dth = rechargeScreen(operators(2), "Tata Sky", DTHActivity.class);
        TextView balance = dth.findViewById(R.id.balance);
        await(() -> balance.getText().length() > 0);
        // substring(2) drops the two-character "₹ " prefix, so "₹ 250.00" parses as 250.0.
        double before = Double.parseDouble(balance.getText().toString().substring(2));
        click(dth.findViewById(R.id.mdi_browseplan));
        Dialog plans = awaitDialog(R.id.textViewaddon);
        ListView list = plans.findViewById(R.id.lazyList1);
        assertEquals("Plan", text(plans, R.id.textViewcategory));
        // The plan dialog reuses one list. It opens on the Plan category with 2 entries, and
        // switching to add-ons leaves 1.
        assertEquals(2, list.getAdapter().getCount());
        click(plans.findViewById(R.id.textViewaddon));
        assertEquals("Add-On Pack", text(plans, R.id.textViewcategory));
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the row whose text is "1 MONTHS\nRs. 60" must close the dialog and copy 60 into
        // the amount field.
        tap(list, "1 MONTHS\nRs. 60");
        assertFalse(plans.isShowing());
        EditText number = dth.findViewById(R.id.input_prepaidnumber), amount = dth.findViewById(R.id.input_amount);
        assertEquals("60", amount.getText().toString());

        number.setText("1234567890");
        click(dth.findViewById(R.id.recharge));
        // The confirm dialog is the one with textViewtitle1, and its OK sends the recharge.
        click(awaitDialog(R.id.textViewtitle1).findViewById(R.id.BTN_OK1));
        Dialog result = awaitDialog(R.id.input_status);
        assertEquals("SUCCESS", text(result, R.id.input_status));
        assertTrue(text(result, R.id.textViewmsg1).matches("TX ID : TX\\d+"));
        click(result.findViewById(R.id.BTN_OK1));
        // Locale.US keeps a dot as the decimal sign; a balance of 250.00 before gives "₹ 190.00".
        String after = String.format(Locale.US, "₹ %.2f", before - 60);
        await(() -> balance.getText().toString().equals(after));
        // The expected label must also equal the stub's own main balance, element 0, so screen and
        // server agree.
        assertEquals(String.format(Locale.US, "₹ %.2f", StubServer.balance(SYMBOL_RETAILER)[0]), after);
    }

    @Test
    public void customerInfoAndRefreshOfAKnownSubscriber() {
        DTHActivity dth = rechargeScreen(operators(2), "Sun Direct", DTHActivity.class);
        ((EditText) dth.findViewById(R.id.input_prepaidnumber)).setText("31234567890");
        click(dth.findViewById(R.id.mdi_roffer));
        Dialog info = awaitDialog(R.id.textdthcustname);
        assertEquals("31234567890 - Sundirect", text(info, R.id.textdthoperator));
        assertEquals("Name : Lakshmi Iyer", text(info, R.id.textdthcustname));
        assertEquals("Plan Name : Value Pack", text(info, R.id.textdthplan));
        assertEquals("Status : Active", text(info, R.id.textdthstatus));
        click(info.findViewById(R.id.textdthcustclose));
        assertFalse(info.isShowing());

        click(dth.findViewById(R.id.mdi_drthrefresh));
        Dialog refresh = awaitDialog(R.id.textdthcustname);
        assertEquals("31234567890 - Sundirect", text(refresh, R.id.textdthoperator));
        // The refresh number changes per call, so any digits are accepted after "#".
        assertTrue(text(refresh, R.id.textdthcustname).matches("Description : Heavy refresh #\\d+ sent to the box of Lakshmi Iyer \\(Value Pack\\)\\..*"));
    }

    @Test
    public void eachOperatorsNumberLengthRuleAndOperatorsWithoutCodes() {
        OperatorActivity operators = operators(2);
        // Pairs each operator with its length message. "12345" has five digits, too short for
        // every rule including Videocon's 6 to 9.
        String[][] rules = {{"Dish TV", "Please enter 11 digit Number."}, {"Tata Sky", "Please enter 10 digit Number."},
                {"Videocon D2H", "Please enter 6 to 9 digit Number."}, {"Sun Direct", "Please enter 11 digit Number."},
                {"Airtel Digital TV", "Please enter 10 digit Number."}};
        for (String[] rule : rules) {
            DTHActivity dth = rechargeScreen(operators, rule[0], DTHActivity.class);
            ((EditText) dth.findViewById(R.id.input_prepaidnumber)).setText("12345");
            click(dth.findViewById(R.id.mdi_roffer));
            // The operator name is the assertion message, so a failure names the operator.
            assertEquals(rule[0], rule[1], toast());
        }
        // This operator has neither plans nor customer info, so both buttons only toast.
        DTHActivity reliance = rechargeScreen(operators, "Reliance Digital TV", DTHActivity.class);
        click(reliance.findViewById(R.id.mdi_browseplan));
        assertEquals("DTH Plans Not Available For Reliance Digital TV", toast());
        click(reliance.findViewById(R.id.mdi_roffer));
        assertEquals("Customer Info Not Available For Reliance Digital TV", toast());
    }
}
