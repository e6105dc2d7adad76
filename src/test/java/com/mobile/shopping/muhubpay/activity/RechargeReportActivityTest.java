/*
 * Drives the recharge report screen. open waits until the screen shows either a list or the "Data
 * Not Found" toast. view picks a from and a to date in the date pickers and taps View. dayOf asks
 * the server for the day of a given recharge, so each picked range fits the data. The retailer
 * test lists three recharges, filters them with the search view, expands a row and shares it. The
 * distributor test sees a retailer's recharge in its own report and an empty range that only
 * toasts.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.TransactionAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeReportActivityTest extends AppTest {
    /** The day (yyyy-MM-dd) of the user's first recharge to that number, as the stand-in dated it. */
    static String dayOf(String mobile, String password, String number) throws Exception {
        // The response is a JSON array; the day is the first ten characters of the first entry's
        // Date field.
        return new JSONArray(fetch("RchMobSearch.php?" + credentials(mobile, password) + "&utype=5&mobile=" + number))
                .getJSONObject(0).getString("Date").substring(0, 10);
    }

    private static void pickDate(Activity report, int layout, String day) {
        report.findViewById(layout).performClick();
        // The day is split on dashes into year, month and day.
        String[] ymd = day.split("-");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month "03" is passed as 2.
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close so that the next click opens a new one and the latest
        // dialog is not stale.
        await(() -> !picker.isShowing());
    }

    /** Picks the from and to days, taps View and waits for the new list or a toast. */
    static RecyclerView view(Activity report, String from, String to) {
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // A new adapter instance is the sign that fresh data arrived.
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Toasts are reset first so that an earlier toast cannot end the wait.
        ShadowToast.reset();
        pickDate(report, R.id.date1, from);
        pickDate(report, R.id.date2, to);
        report.findViewById(R.id.btn_view).performClick();
        await(() -> list.getAdapter() != before || toast() != null);
        return list;
    }

    private RechargeReportActivity open(String mobile, String password) {
        RechargeReportActivity report = report(mobile, password, "Recharge Report", RechargeReportActivity.class);
        // The first load ends either in the empty-data toast or in an adapter being set on the
        // list.
        await(() -> "Data Not Found".equals(toast()) || ((RecyclerView) report.findViewById(R.id.recyclerView)).getAdapter() != null);
        return report;
    }

    @Test
    public void retailerListsSearchesShowsAndSharesRecharges() throws Exception {
        RechargeReportActivity report = open(RETAILER, RETAILER_PASSWORD);
        // The range runs from the day of the recharge to 9812345670 to the day of the one to
        // 1234567890, and three recharges fall inside it.
        RecyclerView list = view(report, dayOf(RETAILER, RETAILER_PASSWORD, "9812345670"), dayOf(RETAILER, RETAILER_PASSWORD, "1234567890"));
        assertEquals(3, list.getAdapter().getItemCount());

        report.findViewById(R.id.action_search).performClick();
        MaterialSearchView search = report.findViewById(R.id.search_view);
        assertEquals(View.VISIBLE, search.getVisibility());
        ((EditText) search.getChildAt(0)).setText("9823");
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("9823456781", ((TextView) row.findViewById(R.id.tv_mobilenum)).getText().toString());
        assertEquals("FAILURE", ((TextView) row.findViewById(R.id.iv_success)).getText().toString());

        // Tapping "See More Details" expands the row to show the amount and the transaction id.
        tap(row, "See More Details");
        assertTrue(row.findViewById(R.id.rltv_seemore).isShown());
        assertEquals("99.00", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        String txid = ((TextView) row.findViewById(R.id.tv_transaction1)).getText().toString();
        assertTrue(txid.startsWith("TX"));

        row.findViewById(R.id.imgShareWhatsandroid).performClick();
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must include both the number and the same transaction id that the row
        // shows.
        assertTrue(text, text.contains("Mobile Number : 9823456781") && text.contains("Transaction Id : " + txid));
    }

    @Test
    public void distributorSeesNetworkRechargesAndEmptyDatesToast() throws Exception {
        RechargeReportActivity report = open(SYMBOL_DISTRIBUTOR, SYMBOL_DISTRIBUTOR_PASSWORD);
        String day = dayOf(SYMBOL_DISTRIBUTOR, SYMBOL_DISTRIBUTOR_PASSWORD, "9876501234");
        RecyclerView list = view(report, day, day);
        // The distributor's list must use TransactionAdapter.
        assertTrue(list.getAdapter() instanceof TransactionAdapter);
        await(() -> list.getChildCount() == 1);
        assertEquals("9876501234", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mobilenum)).getText().toString());
        // The dealer column names the retailer who made the recharge.
        assertEquals(SYMBOL_RETAILER, ((TextView) list.getChildAt(0).findViewById(R.id.tv_Dealer1)).getText().toString());

        // A range with no recharges does not replace the adapter; the wait ends on the toast
        // instead.
        view(report, "2001-01-01", "2001-01-02");
        assertEquals("Data Not Found", toast());
    }
}
