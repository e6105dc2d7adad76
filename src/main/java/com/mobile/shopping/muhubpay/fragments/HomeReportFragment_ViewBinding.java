/*
 * Connects HomeReportFragment's grid field to the view with id grid_home in the inflated layout,
 * failing if the view is missing or is not a GridView. unbind nulls the field and throws if it is
 * called a second time.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobile.shopping.muhubpay.R;

public class HomeReportFragment_ViewBinding implements Unbinder {
    private HomeReportFragment target;

    public HomeReportFragment_ViewBinding(HomeReportFragment target, View source) {
        this.target = target;

        target.gridHome = Utils.findRequiredViewAsType(source, R.id.grid_home, "field 'gridHome'", GridView.class);
    }

    @Override
    public void unbind() {
        HomeReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridHome = null;
    }
}
