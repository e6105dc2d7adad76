/*
 * Shows a list of NameValue entries in a RecyclerView, one row per entry, with the name and the
 * value in two text views. The RecyclerView callbacks hand off to inflateViewHolder and bindRow,
 * which use the list and the LayoutInflater stored by the constructor.
 */
package com.mobile.shopping.muhubpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.logging.ErrorLog;
import com.mobile.shopping.muhubpay.model.NameValue;

import java.util.List;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.CommissionViewHolder> {
    /**
     * Held by reference, not copied; null is allowed and yields zero rows through getItemCount.
     */
    List<? extends NameValue> commissions;
    Context context;
    String logTag = "CommissionListAdapter";

    /**
     * Each adapter keeps the inflater of its own context.
     */
    private LayoutInflater inflater = null;

    public CommissionAdapter(List<? extends NameValue> mngrLst, Context context) {
        this.commissions = mngrLst;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return (commissions != null) ? commissions.size() : 0;
    }

    @Override
    public void onBindViewHolder(CommissionViewHolder viewHolder, int i) {
        bindRow(viewHolder, i);
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void bindRow(CommissionViewHolder viewHolder, int i) {

        // getName and getValue must both be non-null, since toString is called on each; the name
        // is also logged at error level on every bind.
        NameValue serviceModel = commissions.get(i);
        ErrorLog.error(logTag, "model.getOperator().toString()   " + serviceModel.getName().toString());
        viewHolder.operatorName.setText(serviceModel.getName().toString());
        viewHolder.commissionValue.setText(serviceModel.getValue().toString());
    }


    public CommissionViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies the layout parameters for the row's root.
        View rowView = inflater.inflate(R.layout.commisionlist_row, viewGroup, false);
        CommissionViewHolder holder = new CommissionViewHolder(rowView);

        return holder;
    }


    public class CommissionViewHolder extends RecyclerView.ViewHolder {
        private TextView operatorName, commissionValue;


        /**
         * Looks up both text views once per row, so binding does no view search; both ids must
         * exist in commisionlist_row or the fields stay null and setText throws.
         */
        public CommissionViewHolder(View view) {

            super(view);

            this.operatorName = (TextView) view.findViewById(R.id.tv_servicename);
            this.commissionValue = (TextView) view.findViewById(R.id.tv_commision);


        }
    }


}
