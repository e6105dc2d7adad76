/*
 * Checks two parts of the retailer dashboard. The success total, shown as a rupee sign, a space
 * and two decimals, must rise by exactly 12 after a recharge made over HTTP and a tap on the
 * refresh button, while the failed total stays the same. The image slider must hold three pages,
 * and after a fake drag it must move one page with the circle indicator following.
 */
package com.mobile.shopping.muhubpay.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mobile.shopping.muhubpay.AppTest;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.design.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

public class DashboardFragmentTest extends AppTest {
    @Test
    public void amountsReloadAfterARechargeAndSliderTurnsWithItsIndicator() throws Exception {
        NavigationDrawerActivity drawer = login(RETAILER, RETAILER_PASSWORD);
        TextView success = drawer.findViewById(R.id.success), failed = drawer.findViewById(R.id.failed);
        await(() -> success.getText().toString().startsWith("₹"));
        String failedBefore = failed.getText().toString();
        // substring(2) drops the rupee sign and the space, so "₹ 150.00" gives 150.0.
        double before = Double.parseDouble(success.getText().toString().substring(2));
        // The same user recharges from another phone.
        fetch("Recharge.php?username=" + RETAILER + "&password=" + RETAILER_PASSWORD + "&mobile=9812300000&operator=AT&txnamt=12");
        click(drawer.findViewById(R.id.fab));
        // Built in the label's own format, so 150.00 before becomes "₹ 162.00" after.
        String after = String.format(Locale.US, "₹ %.2f", before + 12);
        await(() -> success.getText().toString().equals(after));
        assertEquals(failedBefore, failed.getText().toString());

        ViewPager pager = drawer.findViewById(R.id.pager);
        CirclePageIndicator indicator = drawer.findViewById(R.id.indicator);
        await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.image);
        awaitTimed(() -> first.getDrawable() != null);
        // Once no page is moving, a finger drags the page most of the way over, toward a page that exists; the indicator follows.
        awaitTimed(() -> pager.getScrollX() == pager.getCurrentItem() * pager.getWidth());
        // From page 0 the target is page 1, otherwise the page before, so the target always
        // exists.
        int start = pager.getCurrentItem(), to = start == 0 ? 1 : start - 1;
        pager.beginFakeDrag();
        // The offset is 70% of a page width in the direction of the target; going from 0 to 1 it
        // is negative, moving the content left.
        pager.fakeDragBy((start - to) * pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(to, pager.getCurrentItem());
        // The indicator's currentPage field is read by reflection, with no getter involved.
        assertEquals(to, (int) ReflectionHelpers.getField(indicator, "currentPage"));
    }
}
