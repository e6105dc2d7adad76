/*
 * Changes a fresh retailer's password through the change-pin screen. A wrong old pin, and then an
 * empty new pin, are each refused with a field error and no navigation. With both right, a
 * confirmation dialog is accepted, a success toast shows and the login screen opens. After that
 * the old password must fail and the new one must log in.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangePinFragmentTest extends AppTest {
    @Test
    public void changesThePasswordAfterTheOldOneIsConfirmed() throws Exception {
        // A separate account from newRetailer keeps RETAILER_PASSWORD unchanged for the other
        // tests that log in with it.
        String old = newRetailer("9876500081");
        NavigationDrawerActivity drawer = login("9876500081", old);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_changepin, 0);
        await(() -> drawer.findViewById(R.id.et_oldpin) != null);
        EditText oldPin = drawer.findViewById(R.id.et_oldpin), newPin = drawer.findViewById(R.id.et_newpin);
        oldPin.setText("000000");
        newPin.setText("4321");
        click(drawer.findViewById(R.id.btn_submit));
        // The error is read straight after the click, with no wait, so this check must finish
        // before submit returns.
        assertEquals("Please Enter Correct Pin", oldPin.getError().toString());
        oldPin.setText(old);
        newPin.setText("");
        click(drawer.findViewById(R.id.btn_submit));
        assertEquals("Please Enter Pin", newPin.getError().toString());
        assertNull(shadowOf(drawer).getNextStartedActivity());

        newPin.setText("4321");
        click(drawer.findViewById(R.id.btn_submit));
        // Submit only raises a confirmation; the change is sent after its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Password changed successfully");
        next(drawer, MainActivity.class);

        // A fresh app start shows the login form again for the attempt with the old password.
        MainActivity main = startApp();
        ((EditText) main.findViewById(R.id.login_email)).setText("9876500081");
        ((EditText) main.findViewById(R.id.login_password)).setText(old);
        click(main.findViewById(R.id.Login_btn));
        awaitToast("Sorry!! Incorrect Mobile Number or Password.");
        login("9876500081", "4321");
    }
}
