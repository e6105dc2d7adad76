/*
 * Covers the remitter lookup screen. A nine-digit mobile is rejected, and a verified seed remitter
 * goes straight to the home with its beneficiary listed. An unverified remitter picked through a
 * fake contacts provider must pass OTP verification. A wrong OTP still returns a fresh lookup
 * screen, where the remitter is looked up again to get a new OTP.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.StubServer;

public class FragmentDMTValidateNewTest extends DmtAppTest {
    /** The phone's contacts, as its contacts provider lists their numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The query returns the same two rows whatever uri, projection or selection is asked for.
         * The first number carries a +91 prefix, which the test expects to be gone once the
         * contact is picked.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Neha Gupta", "+91" + UNVERIFIED});
            cursor.addRow(new Object[]{"Amit", "9811122233"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void verifiedRemitterOpensMoneyTransfer() {
        FragmentDMTValidateNew start = moneyTransfer();
        // This mobile has nine digits, one short of a mobile number.
        type(start, R.id.dmtedtmobile, "980000000");
        start.findViewById(R.id.dmtbtnproceed).performClick();
        assertEquals("Invalid Mobile No.", toast());
        assertNotNull(row(loaded(remitter(start, VERIFIED)), "Arjun Mehta"));
    }

    @Test
    public void pickedContactsUnverifiedRemitterIsVerifiedByOtp() {
        // This registers PhoneBook under the contacts authority, so the contact query behind the
        // phone book button is answered by it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        FragmentDMTValidateNew start = moneyTransfer();
        start.findViewById(R.id.dmtbtnphbook).performClick();
        Dialog picker = awaitDialog(R.id.ListView01);
        ListView contacts = picker.findViewById(R.id.ListView01);
        await(() -> contacts.getChildCount() == 2);
        // The picker lists Amit first although the provider returns him second, so the picker's
        // own ordering decides positions. The click at position 1 therefore picks Neha Gupta.
        assertEquals("Amit\n9811122233", ((TextView) contacts.getChildAt(0)).getText().toString());
        contacts.performItemClick(contacts.getChildAt(1), 1, 1);
        assertFalse(picker.isShowing());
        assertEquals(UNVERIFIED, text(start, R.id.dmtedtmobile));

        start.findViewById(R.id.dmtbtnproceed).performClick();
        Dialog otp = awaitDialog(R.id.edtotp);
        // Backend draws each OTP from 100000 to 999999, so 000000 can never match.
        type(otp, R.id.edtotp, "000000");
        otp.findViewById(R.id.btnotpsend).performClick();
        FragmentDMTValidateNew again = next(start, FragmentDMTValidateNew.class);
        assertEquals("1,FAILURE,Invalid OTP", toast());

        // Looking up a still-unverified remitter makes the server issue a new OTP, which lastOtp
        // then returns.
        type(again, R.id.dmtedtmobile, UNVERIFIED);
        again.findViewById(R.id.dmtbtnproceed).performClick();
        otp = awaitDialog(R.id.edtotp);
        type(otp, R.id.edtotp, StubServer.lastOtp());
        otp.findViewById(R.id.btnotpsend).performClick();
        FragmentDMTValidateNew verified = next(again, FragmentDMTValidateNew.class);
        assertEquals("0,SUCCESS,Remitter " + UNVERIFIED + " verified", toast());
        type(verified, R.id.dmtedtmobile, UNVERIFIED);
        verified.findViewById(R.id.dmtbtnproceed).performClick();
        next(verified, FragmentDMTGo.class);
    }
}
