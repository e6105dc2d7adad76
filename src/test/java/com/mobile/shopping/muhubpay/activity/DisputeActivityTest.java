/*
 * Tests raising a dispute. The test fetches a real transaction id from the stub server's recharge
 * search. An empty id gives a toast. Submitting the fetched id must open an Info dialog reporting
 * a complaint with a CP number.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DisputeActivityTest extends AppTest {
    @Test
    public void transactionIdGetsComplaintAnswerAndEmptyIdToasts() throws Exception {
        // The first entry returned by the search for 9876501234 supplies its Txid, so the dispute
        // names a transaction the server knows.
        String txid = new JSONArray(fetch("RchMobSearch.php?" + credentials(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD)
                + "&utype=5&mobile=9876501234")).getJSONObject(0).getString("Txid");
        DisputeActivity dispute = report(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD, "Dispute", DisputeActivity.class);
        // Clicking with the id field still empty must only toast.
        dispute.findViewById(R.id.Dispute).performClick();
        assertEquals("Enter valid TxId", toast());

        ((EditText) dispute.findViewById(R.id.input_prepaidnumber)).setText(txid);
        dispute.findViewById(R.id.Dispute).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewmsg1) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Info", ((TextView) info.findViewById(R.id.textViewtitle1)).getText().toString());
        String answer = ((TextView) info.findViewById(R.id.textViewmsg1)).getText().toString();
        // The text is trimmed before matching, and the txid is placed in the pattern as it is.
        assertTrue(answer, answer.trim().matches("Complaint registered for " + txid + "\\. Complaint ID: CP\\d+"));
    }
}
