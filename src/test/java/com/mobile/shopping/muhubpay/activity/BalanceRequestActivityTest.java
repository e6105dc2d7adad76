/*
 * Walks the balance-request form through its checks in the order the screen applies them. Each
 * click adds one more valid field and expects the next toast, so reordering the assertions breaks
 * the test. The test then sets the date through the picker and submits once while the payment
 * request URL is down. Finally it submits for real, matches the pending request message, and
 * checks that OK resets every field and spinner.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BalanceRequestActivityTest extends AppTest {
    @Test
    public void checksInOrderThenSendsRequestAndOkClearsForm() throws Exception {
        BalanceRequestActivity request = report(RETAILER, RETAILER_PASSWORD, "Balance Request", BalanceRequestActivity.class);
        Spinner service = request.findViewById(R.id.spinner_servicetype), mode = request.findViewById(R.id.spinner_payment_mode);
        EditText amount = request.findViewById(R.id.et_amount), utr = request.findViewById(R.id.et_txid), date = request.findViewById(R.id.et_date);

        // With nothing filled in, the service type is the first thing reported.
        request.findViewById(R.id.btn_request).performClick();
        assertEquals("Select Service Type.", toast());
        service.setSelection(1);
        request.findViewById(R.id.btn_request).performClick();
        assertEquals("Select Payment Mode.", toast());
        mode.setSelection(2);
        request.findViewById(R.id.btn_request).performClick();
        assertEquals("Invalid Amount.", toast());
        amount.setText("500");
        request.findViewById(R.id.btn_request).performClick();
        assertEquals("Invalid Transaction Id.", toast());
        utr.setText("UTR778899");
        request.findViewById(R.id.btn_request).performClick();
        assertEquals("Invalid Payment date.", toast());

        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January and the field must read
        // 2026/01/05.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !picker.isShowing());
        assertEquals("2026/01/05", date.getText().toString());
        ((EditText) request.findViewById(R.id.et_acc_no)).setText("123456789012");
        // Inside the block the named URL fails. After confirming, the user must see the network
        // toast, and the latest dialog must have no textViewmsg1, so no answer dialog was opened.
        serverDown("paymentRequestUrl", () -> {
            request.findViewById(R.id.btn_request).performClick();
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
            awaitToast("Sorry!! Network Error Please Try Again.");
            assertNull("no answer shown", ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1));
        });
        // The form kept its values after the failure, so the same submission is sent again.
        request.findViewById(R.id.btn_request).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(" Are you sure want to Request ?", ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString());
        tap(confirm.getWindow().getDecorView(), "OK");
        // Waits for a new dialog with a message, since the confirm dialog is the latest until the
        // answer arrives.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        String answer = ((TextView) info.findViewById(R.id.textViewmsg1)).getText().toString();
        // The request id is BR followed by any digits. The amount appears with two decimals and
        // the status must be Pending.
        assertTrue(answer, answer.matches("Balance request BR\\d+ for Rs 500\\.00 submitted\\. Status: Pending"));

        tap(info.getWindow().getDecorView(), "OK");
        // Concatenating the three fields is empty only if all three were cleared.
        assertEquals("", amount.getText().toString() + utr.getText() + date.getText());
        // The spinners were set to 1 and 2; a sum of 0 expects both back at the first item.
        assertEquals(0, service.getSelectedItemPosition() + mode.getSelectedItemPosition());
    }
}
