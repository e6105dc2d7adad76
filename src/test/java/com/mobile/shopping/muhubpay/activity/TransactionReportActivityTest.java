/*
 * Checks the ledger of retailer 9000000005. A distributor first sends it 7 through the fund
 * transfer endpoint, and the report must show that credit in its last row. The report is then
 * narrowed to the day of a recharge found through RechargeReportActivityTest.dayOf, which must
 * leave one debit row of 49.00 whose remark names its recharge id.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

public class TransactionReportActivityTest extends AppTest {

    @Test
    public void ledgerShowsRechargeDebitAndReceivedTransferCredit() throws Exception {
        // The transfer is made before the report opens, so the first load already includes it.
        fetch("fund_transfer.php?username=" + DISTRIBUTOR + "&password=" + DISTRIBUTOR_PASSWORD + "&mobile=9000000005&utype=4&amount=7");
        TransactionReportActivity report = report("9000000005", "ret5678", "Transaction Report", TransactionReportActivity.class);
        RecyclerView list = report.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Rows are laid out only near the scroll position, so the test scrolls to the final item
        // and waits until the last visible child is that item before reading it.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        await(() -> list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == last);
        View credit = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Credit", text(credit, R.id.tv_payment_type1));
        assertEquals("7.00", text(credit, R.id.tv_amount));
        assertEquals("Fund transfer from " + DISTRIBUTOR, text(credit, R.id.tv_remark1));

        // Both ends of the date range are set to the day of this retailer's recharge to
        // 9856789014, so only that day's entries remain.
        String day = RechargeReportActivityTest.dayOf("9000000005", "ret5678", "9856789014");
        RechargeReportActivityTest.view(report, day, day);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View debit = list.getChildAt(0);
        assertEquals("Debit", text(debit, R.id.tv_payment_type1));
        assertEquals("49.00", text(debit, R.id.tv_amount));
        assertEquals("Recharge " + text(debit, R.id.tv_rechargeId1), text(debit, R.id.tv_remark1));
    }
}
