/*
 * Tests password recovery for a newly created retailer. An empty entry toasts and starts nothing.
 * Entering the mobile number must toast that a new password was sent, return to MainActivity and
 * finish the forgot screen. The password in the latest SMS must differ from the old one and must
 * log in.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import stubs.StubServer;

public class ForgotActivityTest extends AppTest {
    @Test
    public void forgotPasswordSendsANewOneAndShowsLogin() throws Exception {
        // old holds what newRetailer returns for this number and is compared with the new password
        // at the end.
        String old = newRetailer("9876500051");
        MainActivity main = startApp();
        click(main.findViewById(R.id.login_forgot));
        ForgotActivity forgot = next(main, ForgotActivity.class);
        click(forgot.findViewById(R.id.recharge));
        assertEquals("valid Name.", toast());
        // An invalid entry must not start any activity.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        ((EditText) forgot.findViewById(R.id.input_nm)).setText("9876500051");
        click(forgot.findViewById(R.id.recharge));
        awaitToast("A new password has been sent to your registered mobile number");
        next(forgot, MainActivity.class);
        assertTrue(forgot.isFinishing());
        // The greedy ".* " removes everything up to the last space, leaving the last word of the
        // SMS, the new password.
        String sent = StubServer.lastSms().replaceAll(".* ", "");
        assertNotEquals(old, sent);
        // Logging in with the sent password proves the server accepted the change.
        login("9876500051", sent);
    }
}
