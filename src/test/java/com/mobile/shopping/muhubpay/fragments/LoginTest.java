/*
 * Checks login in both directions. The retailer behind SYMBOL_RETAILER reaches the drawer showing
 * "Name( number )", the Retailer type, and Main and DMR balances that match StubServer's balance
 * array to two decimals. On the login screen, an empty mobile and then an empty password each give
 * their own toast, and a wrong password gives the refusal toast with no activity started.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

import org.junit.Test;

import java.util.Locale;

import stubs.StubServer;

public class LoginTest extends AppTest {
    @Test
    public void retailerLogsInToDrawerWithNameTypeAndBalances() {
        NavigationDrawerActivity drawer = login(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD);
        TextView name = drawer.findViewById(R.id.tv_user_inner), type = drawer.findViewById(R.id.tv_usertype);
        assertEquals("Kiran Mobiles( " + SYMBOL_RETAILER + " )", name.getText().toString());
        assertEquals("Retailer", type.getText().toString());
        double[] balance = StubServer.balance(SYMBOL_RETAILER);
        // balance[0] is shown as Main and balance[1] as DMR; Locale.US fixes the dot as decimal
        // sign, so 1250.5 shows as "Main ₹ 1250.50".
        assertEquals(String.format(Locale.US, "Main ₹ %.2f", balance[0]), ((TextView) drawer.findViewById(R.id.bal)).getText().toString());
        assertEquals(String.format(Locale.US, "DMR ₹ %.2f", balance[1]), ((TextView) drawer.findViewById(R.id.dmr_bal)).getText().toString());
    }

    @Test
    public void wrongPasswordAndBlankFieldsAreRefused() {
        MainActivity main = startApp();
        EditText mobile = main.findViewById(R.id.login_email), password = main.findViewById(R.id.login_password);
        click(main.findViewById(R.id.Login_btn));
        // Fields are checked in order, so with both blank only the mobile toast shows.
        assertEquals("Mobile Number field is blank.", toast());
        mobile.setText(RETAILER);
        click(main.findViewById(R.id.Login_btn));
        assertEquals("Password field is blank.", toast());
        password.setText("wrong");
        click(main.findViewById(R.id.Login_btn));
        // Only the wrong password needs the server's answer, so this toast is awaited rather than
        // read at once.
        awaitToast("Sorry!! Incorrect Mobile Number or Password.");
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
