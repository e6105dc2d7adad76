/*
 * Displays a list of `Transaction` objects in a `RecyclerView`, one `transaction_row` layout per
 * item. New rows are inflated and wrapped in a `CreditViewHolder`. Binding casts the holder back,
 * copies nine values from the transaction into its text views, and then turns payment type codes
 * "1" and "2" into a red "Debit" or green "Credit" label. The list is kept by reference, so later
 * changes by the caller appear only after the adapter is notified.
 */
package com.mobile.shopping.muhubpay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.Transaction;

import java.util.List;

public class CreditListAdapter extends RecyclerView.Adapter {

    List<Transaction> transactions;
    Context context;
    String tag = "CreditListAdapter";

    public CreditListAdapter(List<Transaction> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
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
        bindTransaction((CreditViewHolder) holder, position);
    }

    public void bindTransaction(CreditViewHolder holder, int position) {
        Transaction currentTransaction = transactions.get(position);

        // Each getter result is converted with `toString`, so any null field in a transaction
        // throws `NullPointerException` while the row binds.
        final String currentAmt = currentTransaction.getCurrentAmount().toString();
        final String txnId = currentTransaction.getTransactionId().toString();
        final String username = currentTransaction.getUsername().toString();
        final String type = currentTransaction.getPaymentType().toString();
        final String date = currentTransaction.getDate().toString();
        final String remark = currentTransaction.getRemark().toString();
        final String amt = currentTransaction.getAmount().toString();
        final String rechargeId = currentTransaction.getRechargeId().toString();
        final String info = currentTransaction.getInfo().toString();

        holder.userName.setText(username.toUpperCase());
        holder.paymentType.setText(type.toUpperCase());
        holder.currentAmount.setText(currentAmt);
        holder.rechargeId.setText(rechargeId);
        holder.transactionId.setText(txnId);
        holder.remark.setText(remark);
        holder.amount.setText(amt);
        holder.date.setText(date);
        holder.info.setText(info);


        // The code is trimmed before comparing, so " 2 " shows as green "Credit". Any other value
        // keeps the upper-cased raw type and takes the username's colors. Resetting the color is
        // needed because recycled holders may still be red or green from an earlier row.
        if (type.trim().equalsIgnoreCase("1")) {
            holder.paymentType.setTextColor(Color.RED);
            holder.paymentType.setText("Debit");
        } else if (type.trim().equalsIgnoreCase("2")) {
            holder.paymentType.setTextColor(Color.GREEN);
            holder.paymentType.setText("Credit");

        } else {
            holder.paymentType.setTextColor(holder.userName.getTextColors());
            return;
        }

    }


    public CreditViewHolder inflateViewHolder(ViewGroup parent, int position) {
        // `attachToRoot` is false because `RecyclerView` adds the row itself. Passing `parent`
        // still lets the row's layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row, parent, false);// Inflate the layout, initialize the View Holder

        CreditViewHolder holder = new CreditViewHolder(view);

        return holder;
    }

    /**
     * Looks up the nine text views once per inflated row, so binding only sets their text and
     * colors.
     */
    public class CreditViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView paymentType;
        private TextView currentAmount;
        private TextView rechargeId;
        private TextView transactionId;
        private TextView remark;
        private TextView amount;
        private TextView info;
        private TextView date;

        public CreditViewHolder(View convertView) {
            super(convertView);

            userName = (TextView) convertView.findViewById(R.id.tv_username1);
            paymentType = (TextView) convertView.findViewById(R.id.tv_payment_type1);
            currentAmount = (TextView) convertView.findViewById(R.id.tv_current_amt1);
            rechargeId = (TextView) convertView.findViewById(R.id.tv_rechargeId1);
            transactionId = (TextView) convertView.findViewById(R.id.tv_txn1);
            remark = (TextView) convertView.findViewById(R.id.tv_remark1);
            amount = (TextView) convertView.findViewById(R.id.tv_amount);
            info = (TextView) convertView.findViewById(R.id.tv_i);
            date = (TextView) convertView.findViewById(R.id.tv_date1);
        }

    }

}
