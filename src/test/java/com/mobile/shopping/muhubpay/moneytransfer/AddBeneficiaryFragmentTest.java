/*
 * Adds beneficiaries for the verified remitter through the money-transfer add form and its OTP
 * dialog. A five-digit account number is refused at once. A twelve-digit one opens the OTP dialog;
 * a resend replaces the OTP, and sending the first OTP fails, closes the dialog and leaves the
 * beneficiary at status 0 in the checkuser list. A second beneficiary, verified with the latest
 * OTP, reopens the money-transfer screen and shows its full details in its row.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.mobile.shopping.muhubpay.R;

import org.json.JSONArray;
import org.junit.Test;

import stubs.StubServer;

public class AddBeneficiaryFragmentTest extends DmtAppTest {
    @Test
    public void addsBeneficiaryVerifiedByOtpWithResend() throws Exception {
        FragmentDMTGo home = loaded(remitter(moneyTransfer(), VERIFIED));
        home.findViewById(R.id.navigation_setting).performClick();
        await(() -> home.findViewById(R.id.dmtedtaccnobb) != null);
        // Five digits is too short for the form, which answers with the invalid-account toast.
        type(home, R.id.dmtedtaccnobb, "12345");
        type(home, R.id.dmtedtaccnamebb, "Ramesh Kumar");
        type(home, R.id.dmtedtifscbb, "SBIN0004321");
        home.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        assertEquals("Invalid Account Number.", toast());

        type(home, R.id.dmtedtaccnobb, "111122223333");
        home.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        Dialog otp = awaitDialog(R.id.btnotpsendresend);
        assertEquals("Beneficiary added. OTP sent to " + VERIFIED + "\nVerify OTP.", toast());
        // The first OTP is kept so the resend can be seen by StubServer's last OTP changing.
        String sent = StubServer.lastOtp();
        otp.findViewById(R.id.btnotpsendresend).performClick();
        await(() -> !sent.equals(StubServer.lastOtp()));
        // Entering the replaced OTP must make verification fail.
        type(otp, R.id.edtotp, sent);
        otp.findViewById(R.id.btnotpsend).performClick();
        awaitToast("Error to get response.");
        assertFalse(otp.isShowing());
        // The beneficiary list is read from checkuser directly, apart from the screen, and the new
        // account's status is found by matching its account number.
        JSONArray listed = new JSONArray(fetch("MONEYAPI/checkuser.php?" + credentials(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD)
                + "&mobile=" + VERIFIED)).getJSONObject(0).getJSONObject("DATA").getJSONArray("beneficiary");
        String status = null;
        for (int i = 0; i < listed.length(); i++)
            if (listed.getJSONObject(i).getString("account").equals("111122223333")) status = listed.getJSONObject(i).getString("status");
        assertEquals("still unverified", "0", status);
        assertNull(shadowOf(home).getNextStartedActivity());

        type(home, R.id.dmtedtaccnobb, "111122224444");
        type(home, R.id.dmtedtaccnamebb, "Suresh Kumar");
        home.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        Dialog again = awaitDialog(R.id.btnotpsendresend);
        // The second add must open a new dialog object, not reshow the closed one.
        assertNotEquals(otp, again);
        type(again, R.id.edtotp, StubServer.lastOtp());
        again.findViewById(R.id.btnotpsend).performClick();
        // The verified add ends by starting a new FragmentDMTGo, whose list must include the new
        // row.
        FragmentDMTGo shown = loaded(next(home, FragmentDMTGo.class));
        assertEquals("Name: Suresh Kumar\nBank: State Bank of India\nAcc No: 111122224444\nIFSC Code: SBIN0004321\nMobile: " + VERIFIED,
                text(row(shown, "Suresh Kumar"), R.id.spinnerTarget1));
    }
}
