/*
 * Shows the information layout, sets the shared AppUtils.counter to 8, and when asked to update
 * the toolbar, titles the host BaseNavigationActivity and hides both of its tab bars.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

public class InformationFragment extends BaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        // Set on every view creation, overwriting whatever the previously shown fragment wrote,
        // such as the 6 set by DashboardFragment.
        AppUtils.counter = 8;
        return view;
    }

    /**
     * Casts the host activity, so this fragment only works inside a BaseNavigationActivity.
     */
    @Override
    public void updateToolbar() {
        ((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.information));
        ((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
        ((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
