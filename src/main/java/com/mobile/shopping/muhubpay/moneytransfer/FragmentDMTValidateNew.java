/*
 * Runs the first money-transfer step: the user enters or picks a 10-character mobile number, the
 * server reports whether a remitter exists for it, and the answer decides the next screen. The
 * proceed button stores the number in default SharedPreferences and calls validateRemitter. After
 * a short wait, validateRemitter sends the check request and parses the JSON reply. A non-SUCCESS
 * status opens FragmentDMTRegistrationNew, a verified remitter opens FragmentDMTGo, and an
 * unverified one opens showOtpDialog, whose send button posts the OTP and then restarts this
 * activity. showContactPicker fills mobileEdit from the device's phone contacts, and every path
 * depends on the shared context field that onCreate sets.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.model.RequestParams;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.logging.ErrorLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDMTValidateNew extends Activity {
    private EditText mobileEdit;
    private Context context;
    Toolbar toolbar;
    private ImageView backImage;
    private EditText fromDateEdit;
    private EditText toDateEdit;
    /**
     * Last values chosen in the two date pickers; months are kept zero-based, as DatePickerDialog
     * delivers them.
     */
    private int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    /**
     * One entry per phone row read by showContactPicker, cleared and refilled on each opening of
     * the picker.
     */
    private List<RequestParams> contacts = new ArrayList();
    private List<Object> pendingItems = new ArrayList();
    /**
     * Labels shown in the contact list, each "name\nnumber"; contactAdapter wraps this list, so
     * clearing or sorting it changes what the adapter shows.
     */
    private List<String> contactLabels = new ArrayList();
    ArrayAdapter<String> contactAdapter;
    /**
     * Scratch value used only inside the contact click handler, reset to "" once the number is
     * copied into mobileEdit.
     */
    String selectedMobile = "";
    String selectedContact = "";
    /**
     * The OTP dialog now on screen, kept so a new one can replace it and the send handler can
     * close it; null until the first showOtpDialog call.
     */
    Dialog otpDialog;
    /**
     * Zero-padded labels indexed by day minus one, so day 9 reads index 8, "09".
     */
    private String[] dayNames = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15",
            "16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
    /**
     * Zero-padded labels indexed by the zero-based month, so index 0 gives "01" and index 11 gives
     * "12".
     */
    private String[] monthNames = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12"};
    /**
     * Tag passed to ErrorLog.error by both response handlers.
     */
    private String tag = "FragmentDMTValidateNew";

    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            fromYear = year;
            fromMonth = monthOfYear;
            fromDay = dayOfMonth;
            if (fromDateEdit != null) {
                // Builds year-MM-dd text; for example, monthOfYear 2 and dayOfMonth 7 append
                // "-03-07" after the year.
                fromDateEdit.setText(new StringBuilder().append(fromYear).append("-").append(monthNames[fromMonth]).append("-").append(dayNames[(fromDay - 1)]));
            }
        }
    };

    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            toYear = year;
            toMonth = monthOfYear;
            toDay = dayOfMonth;
            if (toDateEdit != null) {
                toDateEdit.setText(new StringBuilder().append(toYear).append("-").append(monthNames[toMonth]).append("-").append(dayNames[(toDay - 1)]));
            }
        }
    };


    /**
     * Percent-encodes a value for a query string with UTF-8; for example, "a b&c" becomes
     * "a+b%26c", with the space as '+'.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch does not run in practice; it turns
            // the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looks up the remitter for a mobile number and routes the user from the reply. It returns as
     * soon as the worker thread starts, and the outcome arrives later through the handler.
     */
    private void validateRemitter(final String mobile) throws Exception {

        final ProgressDialog progress = ProgressDialog.show(context, "Sending Request!!!",
                "Please Wait...");
        progress.setMessage("Please Wait...");
        progress.show();
        // The thread only waits and then signals; the request and all UI work happen in the
        // handler.
        Thread thread = new Thread() {
            @Override
            public void run() {

                // Three sleeps of 100 ms each, so the signal comes about 300 ms after the click.
                int x = 0;
                while (x < 300) {
                    try {
                        sleep(100);
                        x += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the wait early, but the message below is still sent,
                        // so the request still happens.
                        break;
                    }
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("text", "done");
                msg.setData(data);
                handler.sendMessage(msg);
            }

            // This Handler is built in the thread object's constructor, which runs on the clicking
            // (UI) thread, so it binds to that thread's Looper and handleMessage runs there. That
            // is why it can dismiss dialogs, show toasts and start activities.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        String res = "";
                        String pin = AppUtils.password;
                        // Each value is URL-encoded before substitution. The encoded form holds no
                        // '$' or '\', which replaceAll would otherwise read as group references or
                        // escapes.
                        String checkUrl = AppUtils.checkUserUrl.replaceAll("<username>", encodeQueryValue(AppUtils.sessionToken))
                                .replace("<password>", encodeQueryValue(pin)).replaceAll("<mobile>", encodeQueryValue(mobile));
                        try {
                            res = ApiClient.sendRequest(checkUrl);
                            ErrorLog.error(tag, "res==" + res);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed request leaves res empty; new JSONArray("") then throws
                            // JSONException and the user sees the error toast below.
                            res = "";
                        }
                        System.out.println("res==" + res);
                        // The progress dialog is dismissed before parsing, so it closes on every
                        // outcome, including a parse failure.
                        progress.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(res.trim());
                            // Only the first array element is read; an empty array throws
                            // JSONException here.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String status = jsonObject.getString("Status");
                            if (status.equalsIgnoreCase("SUCCESS")) {
                                // goto proceed screen
                                JSONObject data = jsonObject.getJSONObject("DATA");
                                JSONObject remmiter = data.getJSONObject("remitter");
                                String remitterId = remmiter.getString("id");
                                String varified = remmiter.getString("is_verified");
                                // Compared as a string: only "0" counts as unverified, and any
                                // other value takes the verified path.
                                if (varified.equalsIgnoreCase("0")) {
                                    showOtpDialog(remitterId);
                                } else {
                                    // Saves the number and remitter id for later screens; valimob
                                    // was already saved by the proceed button and is rewritten
                                    // here with the same value.
                                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    SharedPreferences.Editor editor = sharedPrefs.edit();
                                    editor.putString("valimob", mobile);
                                    editor.putString("remitterId", remitterId);
                                    editor.commit();
                                    Intent go = new Intent(FragmentDMTValidateNew.this,FragmentDMTGo.class);
                                    go.putExtra("mobile",mobile);
                                    startActivity(go);
                                }
                            } else {
                                // goto registration screen
                                Intent go = new Intent(
                                        FragmentDMTValidateNew.this,FragmentDMTRegistrationNew.class);
                                go.putExtra("mobile",mobile);
                                startActivity(go);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorLog.error(tag , "JSONException   "+e);
                            // Any missing key, such as DATA, remitter or id, also ends here,
                            // because getString and getJSONObject throw JSONException when a key
                            // is absent.
                            Toast.makeText(FragmentDMTValidateNew.this.context, "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        };
        thread.start();

    }

    /**
     * Shows a modal OTP form for the given remitter; its send button verifies the OTP through
     * walletVerifyUrl and its cancel button only closes the form.
     */
    private void showOtpDialog(final String remitterId) {
        try {
            // On the first call otpDialog is null, and the resulting exception is swallowed; later
            // calls close the earlier dialog before it is replaced.
            otpDialog.dismiss();
        } catch (Exception e) {
        }
        otpDialog = new Dialog(context);
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.otp, null);
        otpDialog.setContentView(layout);
        // The back key cannot close this dialog, so only the cancel button or a completed send
        // removes it.
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        otpDialog.show();
        final EditText otp = (EditText) layout.findViewById(R.id.edtotp);
        final Button send = (Button) layout.findViewById(R.id.btnotpsend);
        final Button cancel = (Button) layout.findViewById(R.id.btnotpcancel);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The number is read from the activity's mobile field, not from the dialog, so
                // edits made there after proceed was pressed are what get sent.
                final String mobileNo = mobileEdit.getText().toString().trim();
                String errmsg = "";
                if (mobileNo.length() != 10) {
                    // display error
                    errmsg = "Invalid Mobile No.";
                    Toast.makeText(FragmentDMTValidateNew.this.context, errmsg, Toast.LENGTH_LONG).show();
                    return;
                }
                // A remitter id of zero or one character is rejected before any request is made.
                if (remitterId.length() <= 1) {
                    errmsg = "Invalid Remitter Id.";
                    Toast.makeText(FragmentDMTValidateNew.this.context, errmsg, Toast.LENGTH_LONG).show();
                    return;
                }
                // The OTP text is read at click time, and each value is URL-encoded before
                // substitution, so replaceAll sees no '$' or '\' in the replacement.
                final String url = AppUtils.walletVerifyUrl.replaceAll("<Username>", encodeQueryValue(AppUtils.sessionToken)).replaceAll("<Mobile>", encodeQueryValue(mobileNo))
                        .replaceAll("<Password>", encodeQueryValue(AppUtils.password)).replaceAll("<RemiterID>", encodeQueryValue(remitterId))
                        .replaceAll("<OTP>", encodeQueryValue(otp.getText().toString().trim()));


                final ProgressDialog progress = ProgressDialog.show(FragmentDMTValidateNew.this.context, "Sending Request!!!",
                        "Please Wait...");
                progress.setMessage("Please Wait...");
                progress.show();
                // Same delayed pattern as validateRemitter: about 300 ms of sleeping, then the
                // handler on the UI thread sends the request.
                Thread thread = new Thread() {
                    @Override
                    public void run() {

                        int x = 0;
                        while (x < 300) {
                            try {
                                sleep(100);
                                x += 100;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        Message msg = Message.obtain();
                        msg.what = 2;
                        Bundle data = new Bundle();
                        data.putString("text", "done");
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }

                    // Built during thread construction on the UI thread, so it can touch
                    // otpDialog, show toasts and call finish.
                    private Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                String res = "";
                                try {
                                    res = ApiClient.sendRequest(url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    res = "";
                                }
                                ErrorLog.error(tag, "res==" + res);
                                progress.dismiss();
                                // A failed request leaves the OTP dialog up, with an error.
                                if (res.trim().length() == 0) {
                                    Toast.makeText(FragmentDMTValidateNew.this.context, "Error to get response.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The raw response text is shown whatever it contains. The
                                // activity then closes the OTP dialog, relaunches itself and
                                // finishes, leaving a fresh screen with an empty mobile field,
                                // whether or not the OTP was accepted.
                                Toast.makeText(FragmentDMTValidateNew.this.context, res, Toast.LENGTH_SHORT).show();
                                otpDialog.dismiss();
                                Intent go2 = new Intent(
                                        FragmentDMTValidateNew.this,FragmentDMTValidateNew.class);
                                startActivity(go2);
                                finish();
                            }
                        }
                    };
                };
                thread.start();

            }
        });
        // Cancelling sends nothing; remitterId is dropped, and a new proceed is needed to show the
        // dialog again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otpDialog.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen, searchable list of the device's phone contacts; tapping one puts its
     * last 10 characters into mobileEdit.
     */
    public String showContactPicker() {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.contactsearchh, null);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;


        dialog.show();
        final ListView listView = (ListView) layout.findViewById(R.id.ListView01);
        // Both lists are cleared so that opening the picker again does not duplicate entries.
        contacts.clear();
        contactLabels.clear();
        // Reading the contacts provider needs the READ_CONTACTS permission; without it the query
        // throws SecurityException.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // The phone table has one row per number, so a contact with two numbers appears twice.
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            RequestParams param = new RequestParams();
            // The name is stored through setAuthToken and the number through setDeviceId.
            param.setAuthToken(name);
            param.setDeviceId(phoneNumber);
            contacts.add(param);
            contactLabels.add(new StringBuilder().append(name).append("\n").append(phoneNumber).toString());
        }
        phones.close();
        if ((contactLabels != null) && (contactLabels.size() != 0)) {
            // Only the labels are sorted; contacts keeps the query order, so the two lists do not
            // line up by index.
            Collections.sort(contactLabels);
        }
        // The adapter wraps contactLabels itself, so it shows exactly the sorted labels.
        contactAdapter = new ArrayAdapter(context, R.layout.contactrow, contactLabels);


        listView.setAdapter(contactAdapter);

        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TextView clickedTextView = (TextView) v;
                selectedContact = clickedTextView.getText().toString();
                // Each label was built with "\n" between name and number, so indexOf never returns
                // -1 here; the substring keeps the leading newline, which the trim below removes.
                selectedContact = selectedContact.substring(selectedContact.indexOf("\n"));
                selectedMobile = selectedContact;

                selectedMobile = selectedMobile.trim();

                selectedMobile = selectedMobile;

                dialog.dismiss();

                // Keeps the last 10 characters; for example, "+1234567890123" (14 characters)
                // becomes "4567890123".
                if (selectedMobile.length() > 10) {
                    selectedMobile = selectedMobile.substring(selectedMobile.length() - 10);
                }
                mobileEdit.setText(selectedMobile, TextView.BufferType.EDITABLE);
                // Only selectedMobile is reset; selectedContact keeps the newline-prefixed number
                // until the next pick.
                selectedMobile = "";
            }
        });
        EditText editText = (EditText) layout.findViewById(R.id.EditText01);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's filter keeps the labels whose text, or any of whose
                // space-separated words, starts with the typed text, ignoring case, and it runs
                // asynchronously.
                contactAdapter.getFilter().filter(s);
            }
        });
        // Returns right after the dialog opens, before any tap, so callers get the value of
        // selectedContact from the previous pick; the result reaches the user through mobileEdit
        // instead.
        return selectedContact;
    }

    @Override
    public void onBackPressed() {
        Intent goIntent = new Intent(FragmentDMTValidateNew.this, NavigationDrawerActivity.class);
        // Passes along the text now shown in NavigationDrawerActivity's static userTypeView as the
        // usertype extra.
        goIntent.putExtra("usertype", NavigationDrawerActivity.userTypeView.getText().toString());
        startActivity(goIntent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtvalidate);

        // Every dialog, toast and preference call in this class goes through context, so it is set
        // before any listener can run.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.moneytransfer);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mobileEdit = (EditText) findViewById(R.id.dmtedtmobile);
        Button phbook = (Button) findViewById(R.id.dmtbtnphbook);
        Button proceed = (Button) findViewById(R.id.dmtbtnproceed);

        backImage = (ImageView) findViewById(R.id.imageViewback);
        // Starts each launch, including the restart after an OTP send, with an empty number.
        mobileEdit.setText("");
        phbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactPicker();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                final String mobileNo = mobileEdit.getText().toString().trim();
                String errmsg = "";
                // Only the length is checked here; any 10 characters pass.
                if (mobileNo.length() != 10) {
                    errmsg = "Invalid Mobile No.";
                    Toast.makeText(FragmentDMTValidateNew.this.context, errmsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // The number is stored before the request, so it stays saved even if validation
                // later fails.
                editor.putString("valimob",mobileNo);
                editor.commit();
                try {
                    // Only errors thrown while setting up the request reach this catch; failures
                    // inside the handler are dealt with there.
                    validateRemitter(mobileNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    errmsg = "Error in sending request.";
                    Toast.makeText(FragmentDMTValidateNew.this.context, errmsg, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
