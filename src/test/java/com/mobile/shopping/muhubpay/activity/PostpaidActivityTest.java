/*
 * Pays an Airtel postpaid bill of 25 and checks the result dialog and the balance that reloads
 * afterwards. The shown balance is read before paying, then the confirmation is accepted. The
 * result dialog must show SUCCESS with a TX id. After it closes, the balance view must show the
 * old figure less 25, which must also equal the symbol retailer's main balance in StubServer.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class PostpaidActivityTest extends AppTest {
    @Test
    public void billPaymentShowsResultAndReloadsTheBalance() {
        OperatorActivity operators = operators(1);
        PostpaidActivity postpaid = rechargeScreen(operators, "Airtel", PostpaidActivity.class);
        TextView balance = postpaid.findViewById(R.id.balance);
        // The balance loads after the screen opens, so it is read only once the view has text.
        await(() -> balance.getText().length() > 0);
        // substring(2) drops the rupee sign and space, e.g. "₹ 500.00" parses as 500.00.
        double before = Double.parseDouble(balance.getText().toString().substring(2));
        ((EditText) postpaid.findViewById(R.id.input_prepaidnumber)).setText("9876500003");
        ((EditText) postpaid.findViewById(R.id.input_amount)).setText("25");
        click(postpaid.findViewById(R.id.recharge));
        click(awaitDialog(R.id.textViewtitle1).findViewById(R.id.BTN_OK1));

        Dialog result = awaitDialog(R.id.input_status);
        assertEquals("SUCCESS", ((TextView) result.findViewById(R.id.input_status)).getText().toString());
        // The regex requires at least one digit after "TX".
        assertTrue(((TextView) result.findViewById(R.id.textViewmsg1)).getText().toString().matches("TX ID : TX\\d+"));
        click(result.findViewById(R.id.BTN_OK1));
        // For example, a before of 500.00 must turn into "₹ 475.00".
        String after = String.format(Locale.US, "₹ %.2f", before - 25);
        await(() -> balance.getText().toString().equals(after));
        assertEquals(String.format(Locale.US, "₹ %.2f", StubServer.balance(SYMBOL_RETAILER)[0]), after);
    }
}
