/*
 * Exercises the prepaid recharge screen reached from the prepaid operator grid. It covers a
 * successful recharge, input checks, an amount over the balance, browsing plans by circle and
 * category, and offers for a number. Each dialog is awaited by a view id that only that dialog
 * holds. text reads a view's string from a dialog. Balances shown on screen are checked against
 * the symbol retailer's main balance in StubServer.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class PrepaidActivityTest extends AppTest {

    @Test
    public void rechargeShowsResultAndTheBalanceLessTheAmount() {
        PrepaidActivity prepaid = rechargeScreen(operators(0), "Airtel", PrepaidActivity.class);
        TextView balance = prepaid.findViewById(R.id.balance);
        await(() -> balance.getText().length() > 0);
        // The rupee sign and space are cut off before parsing, e.g. "₹ 500.00" becomes 500.00.
        double before = Double.parseDouble(balance.getText().toString().substring(2));
        EditText number = prepaid.findViewById(R.id.input_prepaidnumber), amount = prepaid.findViewById(R.id.input_amount);
        number.setText("9876500001");
        amount.setText("15");
        click(prepaid.findViewById(R.id.recharge));
        Dialog confirm = awaitDialog(R.id.textViewtitle1);
        // The confirmation joins operator, number and amount, followed by a masked field.
        assertEquals("Airtel 9876500001 15 ********", text(confirm, R.id.textViewmsg1));
        click(confirm.findViewById(R.id.BTN_OK1));

        Dialog result = awaitDialog(R.id.input_status);
        // The status view holds the status and the message on separate lines, with the amount
        // given to two decimals, as in "Rs 15.00".
        assertTrue(text(result, R.id.input_status).startsWith("SUCCESS\nRecharge of Rs 15.00 to 9876500001 successful."));
        assertTrue(text(result, R.id.textViewmsg1).matches("TX ID : TX\\d+"));
        assertEquals("Rs. : 15", text(result, R.id.input_amount));
        click(result.findViewById(R.id.BTN_OK1));
        // After the result is closed, both input fields must be empty.
        assertEquals("", number.getText().toString());
        assertEquals("", amount.getText().toString());
        // For example, a before of 500.00 must turn into "₹ 485.00".
        String after = String.format(Locale.US, "₹ %.2f", before - 15);
        await(() -> balance.getText().toString().equals(after));
        assertEquals(String.format(Locale.US, "₹ %.2f", StubServer.balance(SYMBOL_RETAILER)[0]), after);
    }

    @Test
    public void shortNumberAndMissingAmountAreRefusedAndAnAmountOverTheBalanceFails() {
        PrepaidActivity prepaid = rechargeScreen(operators(0), "Idea", PrepaidActivity.class);
        EditText number = prepaid.findViewById(R.id.input_prepaidnumber), amount = prepaid.findViewById(R.id.input_amount);
        number.setText("98765");
        // A five-digit number is refused before any dialog opens.
        amount.setText("10");
        click(prepaid.findViewById(R.id.recharge));
        assertEquals("Invalid Mobile Number.", toast());
        number.setText("9876500002");
        amount.setText("");
        click(prepaid.findViewById(R.id.recharge));
        assertEquals("Invalid Amount.", toast());
        double before = StubServer.balance(SYMBOL_RETAILER)[0];
        // The whole part of the balance plus one is always above it, e.g. 480.75 gives "481", so
        // the recharge must fail.
        amount.setText(String.valueOf((long) before + 1));
        click(prepaid.findViewById(R.id.recharge));
        click(awaitDialog(R.id.textViewtitle1).findViewById(R.id.BTN_OK1));
        Dialog result = awaitDialog(R.id.input_status);
        assertTrue(text(result, R.id.input_status).startsWith("FAILURE\nInsufficient balance."));
        // A failed recharge shows no TX id.
        assertEquals("", text(result, R.id.textViewmsg1));
        // The tolerance of zero demands that not even a fraction was deducted.
        assertEquals(before, StubServer.balance(SYMBOL_RETAILER)[0], 0);
    }

    @Test
    public void browsedPlansOfTheCircleByCategoryFillTheAmount() {
        PrepaidActivity prepaid = rechargeScreen(operators(0), "Airtel", PrepaidActivity.class);
        click(prepaid.findViewById(R.id.mdi_browseplan));
        Dialog circles = awaitDialog(R.id.spinplancircle);
        assertEquals("Airtel", text(circles, R.id.headerText));
        ((Spinner) circles.findViewById(R.id.spinplancircle)).setSelection(4);
        click(circles.findViewById(R.id.btn_frgtsubmit));

        Dialog plans = awaitDialog(R.id.lazyList1);
        ListView list = plans.findViewById(R.id.lazyList1);
        // The FULLTT category is shown first and holds two plans.
        assertEquals("FULLTT", text(plans, R.id.textViewcategory));
        assertEquals(2, list.getAdapter().getCount());
        // Tapping the combo label switches the list to the COMBO category, which also holds two
        // plans.
        click(plans.findViewById(R.id.textViewcombo));
        assertEquals("COMBO", text(plans, R.id.textViewcategory));
        assertEquals(2, list.getAdapter().getCount());
        // Tapping a plan by its price closes the dialog and copies that price into the amount
        // field.
        tap(list, "149");
        assertFalse(plans.isShowing());
        assertEquals("149", ((EditText) prepaid.findViewById(R.id.input_amount)).getText().toString());
    }

    @Test
    public void rOfferListsTheNumbersOffersAndJioHasNone() {
        OperatorActivity operators = operators(0);
        PrepaidActivity airtel = rechargeScreen(operators, "Airtel", PrepaidActivity.class);
        ((EditText) airtel.findViewById(R.id.input_prepaidnumber)).setText("9876543210");
        click(airtel.findViewById(R.id.mdi_roffer));
        Dialog offers = awaitDialog(R.id.ListViewoff);
        // The header shows the number and the operator, joined by " - ".
        assertEquals("9876543210 - Airtel", text(offers, R.id.txtHeaderoff));
        ListView list = offers.findViewById(R.id.ListViewoff);
        assertEquals(2, list.getAdapter().getCount());
        tap(list, "399");
        assertFalse(offers.isShowing());
        assertEquals("399", ((EditText) airtel.findViewById(R.id.input_amount)).getText().toString());

        // A second screen opened from the same grid, this time for Jio.
        PrepaidActivity jio = rechargeScreen(operators, "Jio", PrepaidActivity.class);
        ((EditText) jio.findViewById(R.id.input_prepaidnumber)).setText("9876543210");
        click(jio.findViewById(R.id.mdi_roffer));
        // For Jio, a toast appears and no offers dialog is checked.
        assertEquals("Offer Not Available", toast());
    }
}
