/*
 * Lists `Order` objects in `searchrow1` rows, each with a service image chosen by name, a status
 * icon and a collapsible details panel. `bindTransaction` fills the text views and looks up a
 * drawable named after the lower-cased, trimmed service name, using "roundedtphoto" if none
 * exists. It then collapses the details panel, attaches a toggle to the "See More" text, and picks
 * the status icon from PENDING, FAILURE or SUCCESS. `loadDrawable` is static and returns null
 * instead of throwing when the named resource cannot be found.
 */
package com.mobile.shopping.muhubpay.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.Order;

import java.util.List;

public class TransactionAdapter2 extends RecyclerView.Adapter {

    List<Order> transactions;
    Context context;
    ProgressDialog progressDialog;
    String tag = "TransactionAdapter";

    public TransactionAdapter2(List<Order> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
    }

    /**
     * `getIdentifier` returns 0 for an unknown name, and `getDrawable(0)` then throws, which is
     * caught so the caller receives null. A name with spaces, such as "mobile recharge", can never
     * match a resource and always gives null.
     */
    public static Drawable loadDrawable(Context context, String drawablename) {
        Drawable ourloadDrawable = null;
        try {
            ourloadDrawable = context.getResources().getDrawable(context.getResources()
                    .getIdentifier(drawablename, "drawable", context.getPackageName()));
        } catch (Exception exi) {
            // missing drawable: caller falls back to a default image
        }
        return ourloadDrawable;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return (null != transactions ? transactions.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

        return inflateViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `inflateViewHolder` is the only place holders are created.
        bindTransaction((TransactionViewHolder) holder, position);
    }

    public void bindTransaction(final TransactionViewHolder holder, int position) {
        Order currentTransaction = transactions.get(position);

        // Each getter result is converted with `toString`, so a null field in an order throws
        // `NullPointerException` while the row binds.
        final String mobileNo = currentTransaction.getMobileNumber().toString();
        final String amount = currentTransaction.getAmount().toString();
        final String service = currentTransaction.getId().toString();
        final String status = currentTransaction.getStatus().toString();
        final String txnId = currentTransaction.getTransactionId().toString();
        final String date = currentTransaction.getDate().toString();
        final String serviceName = currentTransaction.getServiceName().toString();


        holder.mobileNumber.setText(mobileNo);
        // The view held as `transactionText` shows the transaction id, while the view held as
        // `transactionId` shows the order's `getId` value.
        holder.transactionText.setText(txnId);
        holder.amount.setText(amount);
        holder.transactionId.setText(service);
        holder.date.setText(date);
        holder.serviceName.setText(serviceName);


        // For example, " Electricity " becomes the resource name "electricity".
        String drawablename = String.valueOf(serviceName.toLowerCase().trim());

        Log.e(tag, "iv_service : " + drawablename);

        // The first call only checks whether the drawable exists; when it does, the drawable is
        // loaded a second time for display.
        if (loadDrawable(context, drawablename) == null) {
            holder.productImage.setBackground(loadDrawable(context, "roundedtphoto"));
        } else {
            holder.productImage.setBackground(loadDrawable(context, drawablename));
        }
        // Collapsing on every bind is needed because a recycled holder may have been expanded for
        // an earlier row. The listener is also replaced each time, so it always refers to this
        // holder.
        holder.seeMoreLayout.setVisibility(View.GONE);
        holder.seeMore.setText("See More Details");
        holder.seeMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // `isShown` also requires every ancestor to be visible. Inside a row on screen it
                // reflects whether the panel is currently expanded.
                if (holder.seeMoreLayout.isShown()) {
                    holder.seeMoreLayout.setVisibility(View.GONE);
                    holder.seeMore.setText("See More Details");
                } else {
                    holder.seeMoreLayout.setVisibility(View.VISIBLE);
                    holder.seeMore.setText("See Less Details");
                }
            }
        });
        // PENDING and FAILURE are compared untrimmed, but SUCCESS is compared after trimming, so
        // "success " gets the success icon while "pending " falls through. The final branch clears
        // the icon so a recycled row does not keep an old one.
        if (status.equalsIgnoreCase("PENDING")) {
            holder.statusIcon.setBackgroundResource(R.drawable.pending);
        } else if (status.equalsIgnoreCase("FAILURE")) {
            holder.statusIcon.setBackgroundResource(R.drawable.fail);
        } else if (status.trim().equalsIgnoreCase("SUCCESS")) {
            holder.statusIcon.setBackgroundResource(R.drawable.success);
        } else {
            holder.statusIcon.setBackgroundResource(0);
            return;
        }

    }

    public TransactionViewHolder inflateViewHolder(ViewGroup parent, int position) {
        // `attachToRoot` is false because `RecyclerView` adds the row itself, while `parent` still
        // supplies its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchrow1, parent, false);// Inflate the layout, initialize the View Holder
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        TransactionViewHolder holder = new TransactionViewHolder(view);
        return holder;
    }

    /**
     * Looks up every view of a `searchrow1` row once when the holder is created, so binding only
     * sets content and visibility.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView mobileNumber;
        private TextView transactionText;
        private TextView serviceName;
        private TextView amount;
        private TextView seeMore;
        private TextView transactionId;
        private TextView openingBalance;
        private TextView closingBalance;
        private TextView date;
        private TextView type;
        private android.widget.ImageView productImage;
        private ImageView statusIcon;
        private RelativeLayout seeMoreLayout;
        private Button complaintButton;
        private Button complaintStatusButton;


        public TransactionViewHolder(View convertView) {
            super(convertView);

            mobileNumber = (TextView) convertView.findViewById(R.id.tv_mobilenum);
            transactionText = (TextView) convertView.findViewById(R.id.tv_transaction1);
            serviceName = (TextView) convertView.findViewById(R.id.tv_servicename);
            amount = (TextView) convertView.findViewById(R.id.tv_amount);
            seeMore = (TextView) convertView.findViewById(R.id.tv_seemore);
            transactionId = (TextView) convertView.findViewById(R.id.tv_id1);
            openingBalance = (TextView) convertView.findViewById(R.id.tv_openingbal1);
            closingBalance = (TextView) convertView.findViewById(R.id.tv_closingbal1);
            date = (TextView) convertView.findViewById(R.id.date1);
            type = (TextView) convertView.findViewById(R.id.tv_type1);
            productImage = (android.widget.ImageView) convertView.findViewById(R.id.productImage);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_success);
            seeMoreLayout = (RelativeLayout) convertView.findViewById(R.id.rltv_seemore);
            complaintButton = (Button) convertView.findViewById(R.id.btn_complaint);
            complaintStatusButton = (Button) convertView.findViewById(R.id.btn_complainStatus);


        }


    }
}
