/*
 * Drives the pay flow in one pass: a logged-in retailer opens Pay from the drawer menu and taps
 * scan. A QR result is then handed to the scan screen, which must copy the decoded text into the
 * pay screen's number field and close itself.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

public class ScanActivityTest extends AppTest {
    @Test
    public void scannedCodeFillsPayNumber() {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pay, 0);
        PayActivity pay = next(drawer, PayActivity.class);
        pay.findViewById(R.id.scan).performClick();
        ScanActivity scan = next(pay, ScanActivity.class);
        // Calling handleResult directly with a hand-built Result skips the camera; raw bytes and
        // result points are null, so only the text and the QR format reach the activity.
        scan.handleResult(new Result(DISTRIBUTOR, null, null, BarcodeFormat.QR_CODE));
        assertEquals(DISTRIBUTOR, ((EditText) pay.findViewById(R.id.input_prepaidnumber)).getText().toString());
        assertTrue(scan.isFinishing());
    }
}
