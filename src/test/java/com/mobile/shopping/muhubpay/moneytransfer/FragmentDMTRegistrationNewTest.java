/*
 * Walks an unregistered mobile through remitter registration. A five-digit pin code is rejected,
 * and a failing create call gives a retry toast. A working submit then opens the OTP dialog, and
 * entering the OTP the stub server last issued verifies the remitter. That same mobile then
 * reaches the money transfer home.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

import stubs.StubServer;

public class FragmentDMTRegistrationNewTest extends DmtAppTest {
    @Test
    public void unknownRemitterRegistersAndIsThenFoundVerified() throws Exception {
        FragmentDMTValidateNew start = moneyTransfer();
        type(start, R.id.dmtedtmobile, "9800000009");
        start.findViewById(R.id.dmtbtnproceed).performClick();
        FragmentDMTRegistrationNew register = next(start, FragmentDMTRegistrationNew.class);
        assertEquals("9800000009", text(register, R.id.dmtedtmobileno));
        type(register, R.id.dmtedtfirstname, "Sunil Rao");
        // This pin code has five digits, one short of six, and the form rejects it with the
        // Invalid PinCode toast.
        type(register, R.id.dmtedtpincode, "30200");
        register.findViewById(R.id.dmtbtnsubmitreg).performClick();
        assertEquals("Invalid PinCode.", toast());

        type(register, R.id.dmtedtpincode, "302002");
        // The form keeps its fields after the failed call, so the next click resubmits the same
        // details without retyping.
        serverDown("createUserUrl", () -> {
            register.findViewById(R.id.dmtbtnsubmitreg).performClick();
            awaitToast("Please try again...!!");
        });
        register.findViewById(R.id.dmtbtnsubmitreg).performClick();
        Dialog otp = awaitDialog(R.id.edtotp);
        assertEquals("Remitter registered. OTP sent to 9800000009", toast());
        type(otp, R.id.edtotp, StubServer.lastOtp());
        otp.findViewById(R.id.btnotpsend).performClick();
        FragmentDMTValidateNew again = next(register, FragmentDMTValidateNew.class);
        // The toast shows the server's raw comma-separated reply, status code included.
        assertEquals("0,SUCCESS,Remitter 9800000009 verified", toast());

        type(again, R.id.dmtedtmobile, "9800000009");
        again.findViewById(R.id.dmtbtnproceed).performClick();
        next(again, FragmentDMTGo.class);
    }
}
