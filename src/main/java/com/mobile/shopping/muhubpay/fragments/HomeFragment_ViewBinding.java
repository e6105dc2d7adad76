/*
 * Connects HomeFragment's gridHome and rltv_info fields to views in an inflated layout and clears
 * them again. The constructor looks up each view by id and required type, and unbind sets both
 * fields back to null.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.mobile.shopping.muhubpay.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.gridHome = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.grid_home, "field 'gridHome'", GridView.class);
    target.rltv_info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rltv_info, "field 'rltv_info'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridHome = null;
    target.rltv_info = null;
  }
}
