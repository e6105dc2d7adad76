/*
 * Binds a list of TransferRecord objects to expandable RecyclerView rows that show transfer
 * details, an icon chosen from the service text, a colour-coded status and a share button. The
 * constructor keeps the given list in two fields: transactions is what getItemCount and bindRow
 * read, while filteredTransactions stays the full source for RechargeFilter. getFilter hands out
 * one filter whose publishResults swaps transactions for the matched subset and redraws.
 * onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and bindRow, where
 * the work is done.
 */
package com.mobile.shopping.muhubpay.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.TransferRecord;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {
    /**
     * Rows currently shown; the filter replaces this list, so after filtering it can differ from
     * the list passed to the constructor.
     */
    List<TransferRecord> transactions;
    Context context;
    String logTag = TransactionAdapter.class.getSimpleName();

    ProgressDialog progressDialog;


    private Filter filter;
    /**
     * Full source for filtering; only the constructor assigns it, so each filter pass starts from
     * every record rather than from the previous result.
     */
    private List<TransferRecord> filteredTransactions;

    public RechargeAdapter(List<TransferRecord> mngrLst, Context context) {
        // Both fields start as the same list object, so until a filter publishes, changes the
        // caller makes to that list show in both.
        this.transactions = mngrLst;
        this.filteredTransactions = mngrLst;
        this.context = context;
    }

    /**
     * Resolves a drawable by resource name in this app's package. getIdentifier returns 0 for an
     * unknown name and getDrawable(0) throws Resources.NotFoundException, which the catch turns
     * into null, so null means no drawable of that name. Every lookup, the fallback included, is
     * logged at error level.
     */
    public static Drawable loadDrawable(Context context, String inputStr) {
        Log.e("getImage", "getImage    " + inputStr);
        try {
            int getImage = context.getResources().getIdentifier(inputStr, "drawable", context.getPackageName());
            Drawable my_drawable = context.getResources().getDrawable(getImage);
            return my_drawable;
        } catch (Exception e1) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return (transactions != null) ? transactions.size() : 0;
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder viewHolder, int i) {
        bindRow(viewHolder, i);
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void bindRow(final RechargeViewHolder holder, int i) {

        // i indexes transactions, the possibly filtered list, not the constructor's original list.
        final TransferRecord model = transactions.get(i);

        // The labels follow the getters as written: the service text comes from getCharges, the
        // mobile number from getAmount, the amount from getCurrency, the type from getBalance, the
        // recharge id from getReference, the transaction id from getFromAccount and the date from
        // getToAccount. Each getter must return non-null, because toString is called on it at
        // once.
        final String service = model.getCharges().toString();
        final String mobileNum = model.getAmount().toString();
        final String amount = model.getCurrency().toString();
        final String rechargeType = model.getBalance().toString();
        final String operatorId = model.getReference().toString();
        final String status = model.getStatus().toString();
        final String transactionId = model.getFromAccount().toString();
        final String date = model.getToAccount().toString();
        final String narrative = model.getNarrative().toString();

        holder.mobileNumber.setText(mobileNum);
        holder.transactionId.setText(transactionId);
        holder.serviceName.setText(service);
        holder.amount.setText(amount);
        holder.rechargeId.setText(operatorId);
        holder.date.setText(date);
        holder.type.setText(rechargeType);
        holder.message.setText(narrative);

        // The icon name is the service text lower-cased, trimmed and stripped of every space; for
        // example " Mobile Prepaid " becomes "mobile prepaid" and then "mobileprepaid".
        String imgOptionName = service.toLowerCase().trim();
        Drawable drawable = loadDrawable(context, imgOptionName.toLowerCase().replace(" ", ""));

        // When no drawable has that name, the roundedtphoto resource is used; otherwise the same
        // name is resolved a second time for the background.
        if (drawable == null) {
            holder.productImage.setBackground(loadDrawable(context, "roundedtphoto"));
        } else {
            holder.productImage.setBackground(loadDrawable(context, imgOptionName.toLowerCase().replace(" ", "")));
        }

        // A recycled holder starts collapsed. isShown also checks ancestors, so a section inside a
        // hidden parent expands on the first tap.
        holder.detailsLayout.setVisibility(View.GONE);
        holder.seeMoreButton.setText("See More Details");
        // The listener is set again on every bind, so a recycled holder's button always toggles
        // the layout of the row it now shows.
        holder.seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.detailsLayout.isShown()) {
                    holder.detailsLayout.setVisibility(View.GONE);
                    holder.seeMoreButton.setText("See More Details");
                } else {
                    holder.detailsLayout.setVisibility(View.VISIBLE);
                    holder.seeMoreButton.setText("See Less Details");
                }
            }
        });

        // Each status is trimmed before comparing. An unmatched status is shown as it is, with no
        // colour.
        if (status.trim().equalsIgnoreCase("PENDING")) {
            holder.statusView.setBackgroundResource(R.color.colorYellow);
            holder.statusView.setText(status);
        } else if (status.trim().equalsIgnoreCase("FAILURE")) {
            holder.statusView.setBackgroundResource(R.color.material_red_600);
            holder.statusView.setText(status);
        } else if (status.trim().equalsIgnoreCase("SUCCESS")) {
            holder.statusView.setBackgroundResource(R.color.green2);
            holder.statusView.setText(status);
        } else if (status.trim().equalsIgnoreCase("Duplicate")) {
            holder.statusView.setBackgroundResource(R.color.blue);
            holder.statusView.setText(status);
        } else if (status.trim().equalsIgnoreCase("REFUNDED")) {
            holder.statusView.setBackgroundResource(R.color.black_semi_transparent);
            holder.statusView.setText(status);
        } else {
            // Resource 0 clears the background, so a recycled holder does not keep the colour of
            // the row it showed before.
            holder.statusView.setBackgroundResource(0);
            holder.statusView.setText(status);
        }


        // The listener captures this bind's final strings, so the shared text always describes the
        // record last bound to this holder.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = "* Example Wallet Recharge Information*\n" +
                        "Mobile Number : " + mobileNum + "\n" +
                        "Operator Number : " + service + "\n" +
                        "Recharge Status : " + status + "\n" +
                        "Transaction Id : " + transactionId + "\n" +
                        "Recharge Id : " + operatorId + "\n" +
                        "Date : " + date + "\n" +
                        "Recharge Type : " + rechargeType + "\n" +
                        "Message : " + narrative + "\n";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                // The intent is limited to one package; startActivity needs an activity there that
                // handles ACTION_SEND with text/plain, and the stored context must be able to
                // start activities.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(sendIntent);

            }
        });


    }


    public RechargeViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        // The parent resolves the row's root layout_ attributes; the row is not attached here.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crdrrow15, viewGroup, false);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        RechargeViewHolder holder = new RechargeViewHolder(v);

        return holder;
    }

    /**
     * Creates the filter on the first call and returns that same instance afterwards, so every
     * filter request goes through one Filter.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new RechargeFilter();
        return filter;
    }

    private class RechargeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint, or a String equal to "-", restores every record. Otherwise a
            // record matches when its getAmount value, upper-cased, contains the upper-cased
            // constraint; getAmount is the value bindRow shows as the mobile number. For example
            // "98" matches "0981234567", and an empty constraint matches all records, since every
            // string contains the empty string.
            if (constraint != null && !constraint.equals("-")) {
                ArrayList<TransferRecord> filterList = new ArrayList<TransferRecord>();

                // Scans the full list each time, so going from "981" back to "98" widens the
                // result again instead of narrowing an earlier subset.
                for (TransferRecord model : filteredTransactions) {
                    if (model.getAmount().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(model);
                    }
                }

                filterResults.values = filterList;
                filterResults.count = filterList.size();


            } else {

                // The full list itself is returned, not a copy, so after publishing transactions
                // and filteredTransactions are once more the same object.
                filterResults.values = filteredTransactions;
                filterResults.count = filteredTransactions.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            int gdCount = results.count;
            // Filter calls this on the UI thread after performFiltering has run on a worker
            // thread; replacing transactions and notifying makes every row rebind from the new
            // list.
            transactions = (List<TransferRecord>) results.values;
            RechargeAdapter.this.notifyDataSetChanged();
        }


    }

    /**
     * Holds a row's views, looked up once when the row is inflated. Every view that bindRow
     * touches must exist in crdrrow15 under these ids, or its field stays null and binding throws
     * NullPointerException.
     */
    public class RechargeViewHolder extends RecyclerView.ViewHolder {
        private TextView mobileNumber, transactionId, serviceName, amount, seeMoreButton, rechargeId, openingBalance, closingBalance, date, type,
                dealer, message;
        private LinearLayout seeMoreLayout;
        private ImageView shareButton, productImage;
        private TextView statusView;
        private RelativeLayout detailsLayout;
        private Button complaintButton, complainStatusButton;

        public RechargeViewHolder(View view) {


            super(view);

            this.mobileNumber = (TextView) view.findViewById(R.id.tv_mobilenum);
            this.transactionId = (TextView) view.findViewById(R.id.tv_transaction1);
            this.serviceName = (TextView) view.findViewById(R.id.tv_servicename);
            this.amount = (TextView) view.findViewById(R.id.tv_amount);
            this.seeMoreButton = (TextView) view.findViewById(R.id.tv_seemore);
            this.rechargeId = (TextView) view.findViewById(R.id.tv_id1);
            this.openingBalance = (TextView) view.findViewById(R.id.tv_openingbal1);
            this.closingBalance = (TextView) view.findViewById(R.id.tv_closingbal1);
            this.date = (TextView) view.findViewById(R.id.date1);
            this.type = (TextView) view.findViewById(R.id.tv_type1);
            this.dealer = (TextView) view.findViewById(R.id.tv_Dealer1);
            this.message = (TextView) view.findViewById(R.id.tv_msg1);


            seeMoreLayout = (LinearLayout) view.findViewById(R.id.rltv_seemore1);
            shareButton = (ImageView) view.findViewById(R.id.imgShareWhatsandroid);
            productImage = (ImageView) view.findViewById(R.id.productImage);
            statusView = (TextView) view.findViewById(R.id.iv_success);
            detailsLayout = (RelativeLayout) view.findViewById(R.id.rltv_seemore);
            complaintButton = (Button) view.findViewById(R.id.btn_complaint);
            complainStatusButton = (Button) view.findViewById(R.id.btn_complainStatus);


        }
    }

}
