/*
 * Opens My Commission as the symbol retailer and checks the operator list: it has seven entries,
 * and the fourth row shows Jio with a 0.8% discount.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

public class MyCommissionActivityTest extends AppTest {
    @Test
    public void listsOperatorsAndDiscountsOfRetailer() {
        MyCommissionActivity commission = report(SYMBOL_RETAILER, SYMBOL_RETAILER_PASSWORD, "My Commission", MyCommissionActivity.class);
        RecyclerView list = commission.findViewById(R.id.recyclerView);
        // Rows are read only after at least one has been laid out; the item count comes from the
        // adapter, whatever is on screen.
        await(() -> list.getChildCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());
        // Index 3 is the fourth row, which must already be laid out for getChildAt to return it.
        View jio = list.getChildAt(3);
        assertEquals("Jio", ((TextView) jio.findViewById(R.id.tv_servicename)).getText().toString());
        assertEquals("0.8%", ((TextView) jio.findViewById(R.id.tv_commision)).getText().toString());
    }
}
