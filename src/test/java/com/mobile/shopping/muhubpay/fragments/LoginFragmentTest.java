/*
 * Covers the login screen's remember-me box and leaving mid-login. A ticked box makes the next app
 * start prefill the mobile and password and stay ticked. Unticking it and logging in again leaves
 * the next start blank and unticked, with no password key in the default shared preferences. The
 * second test holds background calls, logs in, destroys the screen before releasing the answer and
 * expects no activity to start.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;

public class LoginFragmentTest extends AppTest {
    @Test
    public void rememberMeFillsTheNextStartAndUntickedClearsIt() {
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.login_email)).setText(DISTRIBUTOR);
        ((EditText) main.findViewById(R.id.login_password)).setText(DISTRIBUTOR_PASSWORD);
        // The box is ticked before login, so the login itself is what saves the credentials.
        click(main.findViewById(R.id.checkbox_remember));
        click(main.findViewById(R.id.Login_btn));
        next(main, NavigationDrawerActivity.class);

        // A new startApp builds a fresh MainActivity, so the prefilled fields come from stored
        // values, not the old screen's views.
        main = startApp();
        CheckBox remember = main.findViewById(R.id.checkbox_remember);
        assertEquals(DISTRIBUTOR, ((EditText) main.findViewById(R.id.login_email)).getText().toString());
        assertEquals(DISTRIBUTOR_PASSWORD, ((EditText) main.findViewById(R.id.login_password)).getText().toString());
        assertTrue(remember.isChecked());
        // Unticking only takes effect on the following login, which must clear what was saved.
        click(remember);
        click(main.findViewById(R.id.Login_btn));
        next(main, NavigationDrawerActivity.class);

        main = startApp();
        assertEquals("", ((EditText) main.findViewById(R.id.login_email)).getText().toString());
        assertEquals("", ((EditText) main.findViewById(R.id.login_password)).getText().toString());
        assertFalse(((CheckBox) main.findViewById(R.id.checkbox_remember)).isChecked());
        assertFalse("no password kept", PreferenceManager.getDefaultSharedPreferences(main).contains("password"));
    }

    @Test
    public void leavingWhileTheLoginIsAnsweredOpensNothing() {
        // Held before the screen is built so that the login request cannot be answered until after
        // destroy.
        PausedExecutorService background = holdBackgroundCalls();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        type(screen.get(), R.id.login_email, RETAILER);
        type(screen.get(), R.id.login_password, RETAILER_PASSWORD);
        click(screen.get().findViewById(R.id.Login_btn));
        // The full pause, stop, destroy sequence runs before answer releases the held response.
        screen.pause().stop().destroy();
        answer(background);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
