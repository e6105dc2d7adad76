/*
 * Exercises adding a retailer as a distributor, from the home grid through the add-user form and
 * its two dialogs. The test submits the same mobile number twice and expects a success message,
 * then a refusal. It then logs in as the new retailer with the password taken from the last SMS
 * the stub server recorded. The create helper performs one full submission and returns the text of
 * the answer dialog.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class AddUserActivityTest extends AppTest {
    /**
     * Fills the four fields, submits, and confirms with OK. It then waits for a different dialog
     * that has a textViewmsg1 field, reads that text and dismisses the dialog so the next call
     * starts with no dialog open.
     */
    private static String create(AddUserActivity screen, String mobile) {
        ((EditText) screen.findViewById(R.id.et_uname)).setText("Asha Store");
        ((EditText) screen.findViewById(R.id.customer_number)).setText(mobile);
        ((EditText) screen.findViewById(R.id.et_email)).setText("asha@shop.example");
        ((EditText) screen.findViewById(R.id.et_city)).setText("Bikaner");
        screen.findViewById(R.id.btn_createuser).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), "OK");
        // The check against confirm stops the confirm dialog itself, which stays the latest until
        // the answer arrives, from being read as the answer.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        String answer = ((TextView) info.findViewById(R.id.textViewmsg1)).getText().toString();
        tap(info.getWindow().getDecorView(), "OK");
        return answer;
    }

    @Test
    public void distributorAddsRetailerWhoCanLogInAndTakenMobileIsRefused() {
        NavigationDrawerActivity home = login(SYMBOL_DISTRIBUTOR, SYMBOL_DISTRIBUTOR_PASSWORD);
        home.findViewById(R.id.navigation_sms).performClick();
        await(() -> home.findViewById(R.id.grid_home) != null);
        ((GridView) home.findViewById(R.id.grid_home)).setSelection(7);
        tap(home.getWindow().getDecorView(), "Add Retailer");
        AddUserActivity screen = next(home, AddUserActivity.class);
        assertEquals("Retailer Asha Store added. Login details sent to 9000000628", create(screen, "9000000628"));
        // An empty name field after success shows that the form was cleared, so the second create
        // call refills every field itself.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_uname)).getText().toString());
        assertEquals("Mobile number 9000000628 is already registered", create(screen, "9000000628"));

        String sms = StubServer.lastSms();
        // The password is the last space-separated word of the SMS: a message ending "... password
        // ab12" gives "ab12".
        NavigationDrawerActivity added = login("9000000628", sms.substring(sms.lastIndexOf(' ') + 1));
        assertEquals("Asha Store( 9000000628 )", ((TextView) added.findViewById(R.id.tv_user_inner)).getText().toString());
        assertEquals("Retailer", ((TextView) added.findViewById(R.id.tv_usertype)).getText().toString());
    }
}
