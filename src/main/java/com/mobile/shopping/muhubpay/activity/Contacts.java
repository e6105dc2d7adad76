/*
 * Reads the device call log into a list as soon as the activity is created and shows it in a
 * full-screen dialog. Tapping a row puts that number into the call field and closes the dialog.
 * Each call-log row is stored in a BankDetail whose fields are reused: bank name holds the number,
 * IFSC the raw date in milliseconds, branch the call direction and account number the formatted
 * date. CallLogAdapter reads the fields back with the same mapping.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.BankDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Contacts extends AppCompatActivity {
    List<BankDetail> entries;
    List<String> numbers;

    BankDetail currentEntry;


    CallLogAdapter adapter;

    EditText callInput;

    Dialog searchDialog;

    String logTag = "Contacts";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);
        entries = new ArrayList<BankDetail>();
        numbers = new ArrayList<String>();
        callInput = (EditText) findViewById(R.id.call);


        // The dialog is shown before the list is filled; setting the adapter afterwards still
        // populates the visible list.
        searchDialog = new Dialog(Contacts.this);
        searchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

// Inflate the layout into a view and configure it the way you like

        View view = inflater.inflate(R.layout.contactsearch, null);
        searchDialog.setContentView(view);
        searchDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        searchDialog.show();


        ListView listView = (ListView) view.findViewById(R.id.ListView01);

        StringBuffer sb = new StringBuffer();
        // Null projection, selection and sort order return every column of every row, in the
        // provider's default order.
        Cursor managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                null, null, null);
        // Column indexes are looked up once, outside the loop.
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        sb.append("Call Details :");
        while (managedCursor.moveToNext()) {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);
            // DATE is milliseconds since the epoch. String.valueOf on the Date below gives its
            // default text in the device time zone.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;
            // Types other than outgoing, incoming and missed leave dir null, so those rows show
            // empty direction text.
            int dircode = Integer.parseInt(callType);
            switch (dircode) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
            }
            currentEntry = new BankDetail();
            currentEntry.setBankName(phNumber);
            currentEntry.setIfsc(callDate);
            currentEntry.setBranch(dir);
            currentEntry.setAccountNo(String.valueOf(callDayTime));


            entries.add(currentEntry);
            Log.e(logTag, "phNumber : " + phNumber);

            Log.e(logTag, "phNumber : " + phNumber);
            Log.e(logTag, "callType : " + callType);
            Log.e(logTag, "callDayTime : " + callDayTime);
        }
        managedCursor.close();
        // sb only ever holds its fixed heading, so the call field shows that text until a row is
        // tapped.
        callInput.setText(sb);
        adapter = new CallLogAdapter(this, entries);
        listView.setAdapter(adapter);

    }

    /**
     * getItem returns the position itself rather than the entry, so rows read entries directly by
     * position.
     */
    public class CallLogAdapter extends BaseAdapter {
        Context context;
        private List<BankDetail> entries;

        TextView nameView, phoneView, typeView, dateView;
        LinearLayout rowLayout;

        public CallLogAdapter(Context context, List<BankDetail> entries) {
            this.context = context;
            this.entries = entries;

        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Inflates a fresh row on every call without reusing convertView. The view fields are
         * overwritten on each call; the click listener relies only on the captured position and
         * the entries list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.calllogrow, parent, false);

            nameView = (TextView) rowView.findViewById(R.id.textname);
            phoneView = (TextView) rowView.findViewById(R.id.textphone);
            typeView = (TextView) rowView.findViewById(R.id.texttype);
            dateView = (TextView) rowView.findViewById(R.id.textdate);


            rowLayout = (LinearLayout) rowView.findViewById(R.id.LinearLayout01);


            Log.e("Adapter number", entries.get(position).getBankName());
            // The name view shows the formatted date and the date view the raw milliseconds. This
            // follows the field mapping used when the entries were built.
            nameView.setText(entries.get(position).getAccountNo());
            phoneView.setText(entries.get(position).getBankName());
            typeView.setText(entries.get(position).getBranch());
            dateView.setText(entries.get(position).getIfsc());

            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String num = entries.get(position).getBankName();
                    String down_ten5000 = num;
                    // Numbers longer than ten characters keep only their last ten. For example,
                    // "+911234567890" (13 characters) becomes "1234567890"; numbers of ten or
                    // fewer characters are kept whole.
                    if (num.length() > 10)
                        down_ten5000 = num.substring(num.length() - 10);
                    callInput.setText(down_ten5000);
                    searchDialog.dismiss();

                }
            });

            return rowView;
        }

    }
}
