/*
 * Switches the plan-list dialog built by PlansHandler back to the "Plan" catalog when its header
 * is tapped. It finds the first catalog with that name, ignoring case, and relabels the header. It
 * then installs a new DTHActivity.PlanAdapter bound to the same dialog and to the plans thread's
 * target field.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.shopping.muhubpay.model.Catalog;
import com.mobile.shopping.muhubpay.model.ProductDetail;

import java.util.List;

class PlanSelectListener implements View.OnClickListener {
    final PlansHandler handler;
    final List<Catalog> catalogs;
    final TextView plan;
    final Dialog dialog;
    final ListView recharge_Format_list;

    PlanSelectListener(PlansHandler handler, List<Catalog> catalogs, TextView plan, Dialog dialog, ListView recharge_Format_list) {
        this.handler = handler;
        this.catalogs = catalogs;
        this.plan = plan;
        this.dialog = dialog;
        this.recharge_Format_list = recharge_Format_list;
    }

    @Override
    public void onClick(View view) {
        try {
            for (int i = 0; i < catalogs.size(); i++) {
                // If no "Plan" catalog was built, the loop ends without a change and the list
                // keeps its current adapter.
                if (catalogs.get(i).getName().equalsIgnoreCase("Plan")) {
                    List<ProductDetail> categories = catalogs.get(i).getProducts();
                    plan.setText("Plan");

                    // PlanAdapter is an inner class, so it is created through the DTHActivity held
                    // by the plans thread.
                    DTHActivity.PlanAdapter planAdapter = handler.thread.activity.new PlanAdapter(handler.thread.activity, categories, dialog, handler.thread.targetField);
                    recharge_Format_list.setAdapter(planAdapter);
                    planAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
