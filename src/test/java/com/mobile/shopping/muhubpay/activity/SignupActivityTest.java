/*
 * Exercises retailer self-registration through the login screen's signup link. openSignup starts
 * the app and follows the link, and fill types the three fields and presses submit, so each fill
 * call is one submit attempt. One test signs up, takes the password from the last SMS StubServer
 * recorded and logs in with it. The other walks through each validation toast and then a mobile
 * number that is already taken.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import stubs.StubServer;

public class SignupActivityTest extends AppTest {
    /**
     * Each call starts the app anew, so both tests begin from the login screen.
     */
    private SignupActivity openSignup() {
        MainActivity main = startApp();
        click(main.findViewById(R.id.login_signup));
        return next(main, SignupActivity.class);
    }

    /**
     * Submits right after typing, so callers read the toast or wait for the server answer straight
     * after the call.
     */
    private static void fill(SignupActivity signup, String name, String mobile, String email) {
        ((EditText) signup.findViewById(R.id.input_nm)).setText(name);
        ((EditText) signup.findViewById(R.id.input_prepaidnumber)).setText(mobile);
        ((EditText) signup.findViewById(R.id.input_email)).setText(email);
        click(signup.findViewById(R.id.recharge));
    }

    @Test
    public void newRetailerSignsUpAndLogsIn() {
        SignupActivity signup = openSignup();
        fill(signup, "Ravi Kumar", "9876500041", "ravi.kumar@example.com");
        awaitToast("Registration successful. Your password has been sent to 9876500041");
        next(signup, MainActivity.class);
        assertTrue(signup.isFinishing());

        // The regex removes everything up to and including the last space, leaving the SMS's final
        // word as the password.
        NavigationDrawerActivity drawer = login("9876500041", StubServer.lastSms().replaceAll(".* ", ""));
        assertEquals("Ravi Kumar( 9876500041 )", ((TextView) drawer.findViewById(R.id.tv_user_inner)).getText().toString());
        assertEquals("Retailer", ((TextView) drawer.findViewById(R.id.tv_usertype)).getText().toString());
    }

    @Test
    public void refusesMissingFieldsShortMobileAndTakenMobile() {
        SignupActivity signup = openSignup();
        // Each bad field is tried alone with the other two valid, so each toast names only that
        // field.
        fill(signup, "", "9876500042", "a@example.com");
        assertEquals("valid Name.", toast());
        // Nine digits is one short of a valid mobile.
        fill(signup, "Asha", "987650004", "a@example.com");
        assertEquals("valid Mobile Number.", toast());
        fill(signup, "Asha", "9876500042", "");
        assertEquals("valid Email.", toast());
        // RETAILER is already registered, so this attempt fails at the server: the screen stays
        // open and no activity is started.
        fill(signup, "Asha", RETAILER, "a@example.com");
        awaitToast("Mobile number " + RETAILER + " is already registered");
        assertNull(shadowOf(signup).getNextStartedActivity());
        assertFalse(signup.isFinishing());
    }
}
