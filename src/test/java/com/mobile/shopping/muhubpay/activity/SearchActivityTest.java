/*
 * Checks the search-status report for a retailer. A nine-digit number is refused with a toast, and
 * a ten-digit one lists its recharges; the first row is expanded and checked field by field.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;

import org.junit.Test;

public class SearchActivityTest extends AppTest {

    @Test
    public void numberListsItsRechargesAndShortNumberToasts() {
        SearchActivity search = report(RETAILER, RETAILER_PASSWORD, "Search Status", SearchActivity.class);
        EditText number = search.findViewById(R.id.input_prepaidnumber);
        // Nine digits is one short of the ten the screen accepts, so this click must end in the
        // validation toast.
        number.setText("983456789");
        search.findViewById(R.id.btn_view).performClick();
        assertEquals("Enter valid Number", toast());

        number.setText("9834567892");
        search.findViewById(R.id.btn_view).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The list fills only after the lookup answers, so the test waits until at least one row
        // is laid out.
        await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        // The detail fields are read only after the row's See More Details control is tapped.
        tap(row, "See More Details");
        assertEquals("9834567892", text(row, R.id.tv_mobilenum));
        assertTrue(text(row, R.id.tv_transaction1).startsWith("TX"));
        assertTrue(text(row, R.id.tv_id1).startsWith("OP"));
        assertEquals("239.00", text(row, R.id.tv_amount));
        assertEquals("Jio", text(row, R.id.tv_servicename));
        // Only the date's shape, yyyy-MM-dd HH:mm:ss, is checked, not its value.
        assertTrue(text(row, R.id.date1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The status icon is compared by the drawable resource it was created from, so a pending
        // recharge must show the pending background.
        assertEquals(R.drawable.pending, shadowOf(row.findViewById(R.id.iv_success).getBackground()).getCreatedFromResId());
    }
}
