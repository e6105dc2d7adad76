/*
 * Binds a list of TransferRecord objects to expandable RecyclerView rows showing transfer details,
 * the user text, an icon picked from the service text, a colour-coded status and a share button.
 * The constructor stores the given list twice: transactions drives getItemCount and bindRow, and
 * filteredTransactions is kept whole as the source for TransactionFilter. getFilter returns one
 * shared filter whose publishResults replaces transactions with the matches and calls
 * notifyDataSetChanged. The RecyclerView callbacks only forward to inflateViewHolder and bindRow.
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

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    /**
     * Rows now on screen; replaced by each published filter result, so it need not be the list
     * given to the constructor.
     */
    List<TransferRecord> transactions;
    Context context;
    String logTag = TransactionAdapter.class.getSimpleName();

    ProgressDialog progressDialog;

    private Filter filter;
    /**
     * Unfiltered source list; assigned only in the constructor, so every filter pass searches all
     * records instead of the last result.
     */
    private List<TransferRecord> filteredTransactions;

    public TransactionAdapter(List<TransferRecord> mngrLst, Context context) {
        // Both fields refer to one list object at first, so the caller's later changes to it
        // appear in both until a filter publishes a new list.
        this.transactions = mngrLst;
        this.filteredTransactions = mngrLst;
        this.context = context;
    }

    /**
     * Looks up a drawable by resource name in this app's package. An unknown name gives identifier
     * 0, getDrawable(0) throws Resources.NotFoundException, and the catch returns null, so null
     * means no such drawable.
     */
    public static Drawable loadDrawable(Context context, String inputStr) {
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
        // A null list gives zero rows instead of throwing.
        return (transactions != null) ? transactions.size() : 0;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder viewHolder, int i) {
        bindRow(viewHolder, i);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void bindRow(final TransactionViewHolder holder, int i) {

        // i is a position in transactions, which may be the filtered subset.
        final TransferRecord model = transactions.get(i);

        // Labels follow the getters as written: service text from getCharges, mobile number from
        // getAmount, amount from getCurrency, type from getBalance, recharge id from getReference,
        // transaction id from getFromAccount, date from getToAccount and user from getTimestamp.
        // Every getter must return non-null, since toString is called on each.
        final String service = model.getCharges().toString();
        final String mobileNum = model.getAmount().toString();
        final String amount = model.getCurrency().toString();
        final String rechargeType = model.getBalance().toString();
        final String operatorId = model.getReference().toString();
        final String status = model.getStatus().toString();
        final String transactionId = model.getFromAccount().toString();
        final String date = model.getToAccount().toString();
        final String user = model.getTimestamp().toString();
        final String narrative = model.getNarrative().toString();

        holder.mobileNumber.setText(mobileNum);
        holder.transactionId.setText(transactionId);
        holder.serviceName.setText(service);
        holder.amount.setText(amount);
        holder.rechargeId.setText(operatorId);
        holder.date.setText(date);
        holder.type.setText(rechargeType);

        // The user text from getTimestamp fills the dealer field and also goes into the shared
        // message.
        holder.dealer.setText(user);
        holder.message.setText(narrative);

        // The icon name is the service text lower-cased, trimmed and with all spaces removed; for
        // example " Data Card " becomes "data card" and then "datacard".
        String imgOptionName = service.toLowerCase().trim();
        Drawable drawable = loadDrawable(context, imgOptionName.toLowerCase().replace(" ", ""));

        // A name with no matching drawable falls back to roundedtphoto; a match is resolved once
        // more for the background.
        if (drawable == null) {
            holder.productImage.setBackground(loadDrawable(context, "roundedtphoto"));
        } else {
            holder.productImage.setBackground(loadDrawable(context, imgOptionName.toLowerCase().replace(" ", "")));
        }

        // A recycled holder starts collapsed. isShown is false when any ancestor is hidden as well,
        // so in that case the first tap expands the section.
        holder.detailsLayout.setVisibility(View.GONE);
        holder.seeMoreButton.setText("See More Details");
        // Set on every bind, so after recycling the button always toggles the details of the row
        // now shown.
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

        // Logs the raw status of every bound row at error level, before trimming.
        Log.e(logTag, "status   " + status);

        // Each status matches after trimming. Any other status is shown as it is, with no colour.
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
            // Resource 0 removes any background, so a recycled holder drops the colour left from
            // the row it showed earlier.
            holder.statusView.setBackgroundResource(0);
            holder.statusView.setText(status);
        }

        // Captures the final strings from this bind, so sharing always reports the record most
        // recently bound to the holder.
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
                        "Recharge User : " + user + "\n" +
                        "Message : " + narrative + "\n";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                // The intent targets a single package; startActivity needs an activity there that
                // accepts ACTION_SEND with text/plain, and the stored context must be able to
                // start activities.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(sendIntent);

            }
        });


    }


    public TransactionViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {

        // The RecyclerView resolves the layout_ attributes on the row's root element; the row is
        // not attached here.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.crdrrow1, viewGroup, false);

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        TransactionViewHolder holder = new TransactionViewHolder(v);

        return holder;
    }

    /**
     * Builds the filter lazily on the first call and returns the same instance afterwards.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new TransactionFilter();
        return filter;
    }

    private class TransactionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint, or a String equal to "-", brings back all records. Otherwise a
            // record matches when its upper-cased getAmount contains the upper-cased constraint,
            // and getAmount is the value shown as the mobile number. For example "77" matches
            // "0771234567", and an empty constraint matches every record, because any string
            // contains the empty string.
            if (constraint != null && !constraint.equals("-")) {
                ArrayList<TransferRecord> filterList = new ArrayList<TransferRecord>();

                // Searches the whole source list each time, so a shorter constraint widens the
                // result again.
                for (TransferRecord model : filteredTransactions) {
                    if (model.getAmount().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(model);
                    }
                }

                filterResults.values = filterList;
                filterResults.count = filterList.size();


            } else {

                // Returns the source list itself rather than a copy, so once published both fields
                // point at the same object again.
                filterResults.values = filteredTransactions;
                filterResults.count = filteredTransactions.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            int gdCount = results.count;
            // Runs on the UI thread after performFiltering has finished on a worker thread;
            // swapping transactions and notifying rebinds every row from the new list.
            transactions = (List<TransferRecord>) results.values;
            TransactionAdapter.this.notifyDataSetChanged();
        }


    }

    /**
     * Holds a row's views, found once when the row is inflated. Each view used in bindRow must
     * exist in crdrrow1 under these ids, or its field is null and binding throws
     * NullPointerException.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private TextView mobileNumber, transactionId, serviceName, amount, seeMoreButton, rechargeId, openingBalance, closingBalance, date, type,
                dealer, message;
        private LinearLayout seeMoreLayout;
        private ImageView shareButton, productImage;
        private TextView statusView;
        private RelativeLayout detailsLayout;
        private Button complaintButton, complainStatusButton;

        public TransactionViewHolder(View view) {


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
