/*
 * Shows the remitter's saved beneficiaries in a swipe-to-refresh list and lets the user send money
 * to one or delete one. onCreateView reads the mobile and remitter id from the default
 * SharedPreferences, then setupViews attaches a BeneficiaryAdapter and calls loadBeneficiaries,
 * which fetches and parses the JSON list and rebinds the adapter. Row buttons in the adapter start
 * the other flows: transfer builds a URL and calls transferMoney, whose result goes to
 * showTransferStatus; delete calls deleteBeneficiary, which may open showOtpDialog, whose OTP goes
 * to sendRequest, and a successful step reloads the list. Each network method shows a
 * ProgressDialog, starts a Thread and reports back through a Handler bound to the UI thread.
 */
package com.mobile.shopping.muhubpay.moneytransfer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.model.Customer;
import com.mobile.shopping.muhubpay.fragments.BaseTitleFragment;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;

public class AllBeneficiaryListFragment extends BaseTitleFragment {

    /**
     * Filled from preferences in onCreateView; mobile is later substituted into the beneficiary
     * list URL when loadBeneficiaries' handler runs.
     */
    String mobile, remitterId;
    /**
     * Holds the last validated transfer amount set by the transfer button; showTransferStatus
     * reads this field for its Rs. line, so it must be set before transferMoney is called.
     */
    int amount;
    View rootView;
    SwipeRefreshLayout refreshLayout;
    private ListView listView;
    BeneficiaryAdapter adapter;
    /**
     * Kept as a field so showOtpDialog can close an earlier OTP dialog before opening a new one;
     * it is null until the first call.
     */
    private Dialog otpDialog;
    private String TAG = "AllBenificiaryListFragment";
    /**
     * The same list object is handed to every BeneficiaryAdapter, so clearing or filling it here
     * changes what the ListView shows once the adapter is refreshed.
     */
    private List<Customer> beneficiaries = new ArrayList<Customer>();

    /**
     * Binds the ListView to an adapter over the empty list before the asynchronous load starts,
     * then starts the load and wires pull-to-refresh. An exception while starting the load is
     * reported with a toast instead of stopping view creation.
     */
    private void setupViews() {
        listView = (ListView) rootView.findViewById(R.id.lvbenilist);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

        beneficiaries.clear();
        // The adapter keeps this list object itself, so the later clear and adds in
        // loadBeneficiaries reach it without passing a new list.
        adapter = new BeneficiaryAdapter(getActivity(), beneficiaries);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        try {
            loadBeneficiaries();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
        }
        setupRefresh(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allbenificiary, container, false);

        // Preferences must be read before setupViews, because loadBeneficiaries uses the mobile
        // field in its URL; a missing key gives the empty string.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mobile = prefs.getString("valimob", "");
        remitterId = prefs.getString("remitterId", "");

        setupViews();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateToolbar() {
    }

    /**
     * Shows a progress dialog, waits about 300 ms on a worker thread, then on the UI thread
     * fetches the beneficiary list, parses it into Customer objects in beneficiaries and installs
     * a fresh adapter. The progress dialog is dismissed after the fetch whether it succeeded or
     * not.
     */
    private void loadBeneficiaries() throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            public void run() {
                // Three 100 ms sleeps make up the wait; an interrupt ends the wait early, but the
                // message is still sent.
                int waited = 0;
                // Brief delay, then hand over to the handler on the UI thread
                while (waited < 300) {
                    try {
                        sleep(100);
                        waited += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // what = 2 is the only code handleMessage acts on; the bundle text is not read
                // there.
                Message m = Message.obtain();
                m.what = 2;
                Bundle bu = new Bundle();
                bu.putString("text", "done");
                m.setData(bu);

                handler.sendMessage(m);
            }

            // The handler is created while the thread object is constructed, on the thread that
            // called loadBeneficiaries, so it is bound to that thread's looper and handleMessage,
            // including the fetch below, runs there.
            @SuppressLint("HandlerLeak")
            private Handler handler = new Handler() {
                public void handleMessage(Message m) {
                    super.handleMessage(m);

                    if (m.what == 2) {

                        // Session token and password are URL-encoded before substitution; the
                        // password uses replace, which inserts text literally, while replaceAll
                        // would read a $ or \ in its replacement as a group reference.
                        String user = URLEncoder.encode(AppUtils.sessionToken);
                        String pin = URLEncoder.encode(AppUtils.password);

                        String url = AppUtils.checkUserUrl.replaceAll("<username>", user).replace("<password>", pin).replaceAll("<mobile>", mobile);

                        // res stays empty if fetch throws, which sends control to the "Error to
                        // get response." branch below.
                        String res = "";
                        try {
                            res = ApiClient.fetch(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("res==" + res);

                        // Dismissed only after the fetch returns, so the dialog stays up for the
                        // whole request.
                        progressDialog.dismiss();

                        String msg = "";
                        // Clearing before parsing means a failed response leaves the list empty,
                        // or holding only the entries added before a bad one.
                        beneficiaries.clear();

                        if (res != null && res.length() > 0) {
                            String status = "", respMsg = "";

                            JSONObject data = null;
                            try {
                                JSONArray jsonArray = new JSONArray(res);
                                // Each element overwrites status, respMsg and data, so only the
                                // last element counts; for a two-element array the second
                                // element's Status decides the branch.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    status = jsonObject.getString("Status").trim();
                                    respMsg = jsonObject.getString("Message").trim();
                                    data = jsonObject.getJSONObject("DATA");
                                }
                            } catch (Exception e) {
                                // If parsing fails, status stays empty, so the else branch below
                                // also shows respMsg, which may still be empty.
                                Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                Log.e(TAG, "eeeeeeeeeeeeeeeeeeeeeeeeee 1  " + e);
                            }


                            // The comparison ignores case, so "success" or "Success" also pass.
                            if (status.equalsIgnoreCase("SUCCESS")) {
                                try {
                                    // Every beneficiary object must carry all eleven keys read
                                    // below; getString throws on a missing one, which ends the
                                    // loop and keeps the customers added so far.
                                    JSONArray txnary = data.getJSONArray("beneficiary");
                                    for (int i = 0; i < txnary.length(); i++) {
                                        JSONObject txnobj = txnary.getJSONObject(i);
                                        String beni_id = txnobj.getString("id").trim();
                                        String name = txnobj.getString("name").trim();
                                        // This local mobile shadows the fragment field only inside
                                        // the loop; the URL above was built from the field.
                                        String mobile = txnobj.getString("mobile").trim();
                                        String account = txnobj.getString("account").trim();
                                        String bank = txnobj.getString("bank").trim();
                                        String ifsc = txnobj.getString("ifsc").trim();
                                        String beneStatus = txnobj.getString("status").trim();
                                        String imps = txnobj.getString("imps").trim();
                                        String last_success_date = txnobj.getString("last_success_date").trim();
                                        String last_success_name = txnobj.getString("last_success_name").trim();
                                        String last_success_imps = txnobj.getString("last_success_imps").trim();

                                        Customer customer = new Customer();
                                        customer.setId(beni_id);
                                        customer.setName(name);
                                        customer.setMobile(mobile);
                                        customer.setAccount(account);
                                        customer.setBank(bank);
                                        customer.setIfsc(ifsc);
                                        customer.setStatus(beneStatus);
                                        customer.setImps(imps);
                                        customer.setLastSuccessDate(last_success_date);
                                        customer.setLastSuccessName(last_success_name);
                                        customer.setLastSuccessImps(last_success_imps);
                                        beneficiaries.add(customer);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    Log.e(TAG, "eeeeeeeeeeeeeeeeeeeeeeeeee   " + e);
                                }
                            } else {
                                // Any status other than SUCCESS shows the server's Message text.
                                Toast.makeText(getActivity(), respMsg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            msg = "Error to get response.";
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }

                        // A new adapter over the same list is installed on every outcome of the
                        // request, so the ListView shows the result even when it is an empty list.
                        adapter = new BeneficiaryAdapter(getActivity(), beneficiaries);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Registers the pull-to-refresh listener. The spinner is hidden right away and the list
     * reloads 100 ms later through loadBeneficiaries, whose own progress dialog then shows the
     * wait.
     */
    private void setupRefresh(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        try {
                            loadBeneficiaries();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, 100);
            }
        });
        // Both colour entries are the same resource, so the spinner shows a single colour.
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);


    }

    /**
     * Calls the delete URL after the same 300 ms delay as loadBeneficiaries, with the fetch
     * running in the UI-thread handler. The response is a comma-separated string; on SUCCESS a
     * beneficiary whose state is "1" goes on to the OTP step through showOtpDialog, and any other
     * state reloads the list.
     */
    private void deleteBeneficiary(String url, String beneId, String beneState) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            public void run() {
                int waited = 0;
                // Brief delay, then hand over to the handler on the UI thread
                while (waited < 300) {
                    try {
                        sleep(100);
                        waited += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                Message m = Message.obtain();
                m.what = 2;
                Bundle bu = new Bundle();
                bu.putString("text", "done");
                m.setData(bu);

                handler.sendMessage(m);
            }

            private Handler handler = new Handler() {
                public void handleMessage(Message m) {
                    super.handleMessage(m);

                    if (m.what == 2) {

                        String res = "";
                        try {
                            res = ApiClient.fetch(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "res==  " + res);

                        progressDialog.dismiss();

                        String msg = "", status = "";

                        if (res != null && res.length() > 0) {
                            try {
                                // Field 1 is the status and field 2 the message; for
                                // "x,SUCCESS,Removed" status is SUCCESS and the toast reads
                                // Removed. With fewer than three fields the index throws, msg
                                // becomes the exception message and status keeps field 1 if it was
                                // set.
                                String[] respArray = res.split(",");
                                status = respArray[1].trim();
                                msg = respArray[2].trim();
                            } catch (Exception e) {
                                msg = e.getMessage();
                            }
                        } else {
                            msg = "Error to get response.";
                        }

                        // The toast shows for every response, before the status decides the next
                        // step.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                        if (status.equalsIgnoreCase("SUCCESS")) {

                            if (beneState.equalsIgnoreCase("1")) {  // send deletion otp

                                // Preferences are read again here rather than taken from the
                                // fragment fields, with the same checks as the delete button:
                                // remitter id longer than one character, mobile exactly ten
                                // characters, non-empty beneficiary id.
                                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                String mobile = prefs1.getString("valimob", "");
                                String remitterId = prefs1.getString("remitterId", "");
                                if (remitterId.length() <= 1) {
                                    Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
                                } else if (mobile.length() != 10) {
                                    Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                } else if (beneId.length() <= 0) {
                                    Toast.makeText(getActivity(), "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                                } else {

                                    /**
                                     * delete recipient
                                     */
                                    String user = URLEncoder.encode(AppUtils.sessionToken);
                                    String pin = URLEncoder.encode(AppUtils.password);
                                    // Built with the same substitutions as the delete URL, but
                                    // from deleteBeneficiaryOtpUrl; any <otp> placeholder is left
                                    // for showOtpDialog to fill.
                                    String otpURL = AppUtils.deleteBeneficiaryOtpUrl.replaceAll("<username>", user).replaceAll("<validation_mobileno>", mobile).replace("<password>", pin).replaceAll("<RemitterID>", remitterId).replaceAll("<BenificiaryID>", beneId);
                                    try {
                                        showOtpDialog(otpURL, beneId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // A state other than "1" needs no OTP, so the list is fetched
                                    // again right away.
                                    loadBeneficiaries();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Adapts the shared beneficiaries list to benelistrow rows and wires each row's buttons to the
     * fragment's transfer and delete flows. It keeps the list reference it was given, so getCount
     * follows later changes to that list.
     */
    public class BeneficiaryAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<Customer> beneficiaries;
        /**
         * One holder field is reused across calls; getView reassigns it for every row, and the
         * click listeners use the captured position rather than the holder.
         */
        private ViewHolder holder;

        public BeneficiaryAdapter(Context context, List<Customer> beneficiaries) {
            this.context = context;
            this.beneficiaries = beneficiaries;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.beneficiaries.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the Customer; the row code reads customers from
            // beneficiaries by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A null view means no recycled row, so the layout is inflated and its child views
            // cached in a ViewHolder stored as the tag; a recycled view reuses that tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.benelistrow, viewGroup, false);

                holder = new ViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.spinnerTarget1);
                holder.transferButton = (Button) view.findViewById(R.id.btntransfer);
                holder.validateButton = (Button) view.findViewById(R.id.btnvalidatenew);
                holder.verifyButton = (Button) view.findViewById(R.id.btnverifynew);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.imagedeletebene);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Text, visibility and listeners are set again on every call because a recycled view
            // still carries the previous row's values.
            final Customer customer = this.beneficiaries.get(position);

            String benficiary_name = customer.getName();
            String bank_name = customer.getBank();
            String account_no = customer.getAccount();
            String benficiary_ifsc = customer.getIfsc();
            String mobileno = customer.getMobile();
            String beneficiary_state = customer.getStatus();

            // Already IMPS-verified beneficiaries need no verify button
            if (customer.getImps().equalsIgnoreCase("1")) {
                holder.verifyButton.setVisibility(View.GONE);
            } else {
                holder.verifyButton.setVisibility(View.VISIBLE);
            }

            holder.nameText.setText("Name: " + benficiary_name + "\nBank: " + bank_name + "\nAcc No: " + account_no + "\nIFSC Code: " + benficiary_ifsc + "\nMobile: " + mobileno);

            holder.validateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String mobile = prefs1.getString("valimob", "");

                    Customer customer = beneficiaries.get(position);
                    String benefi_id = customer.getId();
                    String bank = customer.getBank();
                    String mbio = customer.getMobile();
                    String benf_name = customer.getName();
                    String acco_name = customer.getAccount();
                    String benf_ifsc = customer.getIfsc();
                }
            });

            holder.verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String mobile = prefs1.getString("valimob", "");
                    String remitterId = prefs1.getString("remitterId", "");
                    if (remitterId.length() <= 1) {
                        Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
                    } else {

                        Customer customer = beneficiaries.get(position);
                        String name = customer.getName();
                        String account = customer.getAccount();
                        String ifsc = customer.getIfsc();

                        Log.e(TAG, "Veryfy   mob" + AppUtils.sessionToken);

                    }
                }
            });

            // Opens a non-cancellable transfer dialog showing the row's details with IMPS
            // preselected; Proceed validates the amount, builds the transfer URL and calls
            // transferMoney, while Cancel only closes the dialog.
            holder.transferButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog transferMoneyDialog = new Dialog(getActivity());
                    Window window = transferMoneyDialog.getWindow();
                    transferMoneyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    transferMoneyDialog.setContentView(R.layout.frgmntdmttransfernew);
                    transferMoneyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    transferMoneyDialog.setCancelable(false);
                    final RadioButton radioButtonIMPS = (RadioButton) transferMoneyDialog.findViewById(R.id.radioButtonimps);
                    final RadioButton radioButtonNEFT = (RadioButton) transferMoneyDialog.findViewById(R.id.radioButtonneft);

                    final TextView details = (TextView) transferMoneyDialog.findViewById(R.id.textbankdet);

                    final EditText amount_edt = (EditText) transferMoneyDialog.findViewById(R.id.dmtedtamnt);

                    final Button btn_trnsfr = (Button) transferMoneyDialog.findViewById(R.id.dmtbtntfrproceed);
                    Button btn_cancel = (Button) transferMoneyDialog.findViewById(R.id.dmtbtntfrcancel);

                    // position is final and captured, so the customer is looked up from the list
                    // as it stands when the button is clicked.
                    final Customer customer = beneficiaries.get(position);
                    final String benefi_id = customer.getId();
                    String benficiary_name = customer.getName();
                    String bank_name = customer.getBank();
                    String account_no = customer.getAccount();
                    String benficiary_ifsc = customer.getIfsc();
                    String mobileno = customer.getMobile();

                    // IMPS starts checked; Proceed sends NEFT whenever the IMPS button is not
                    // checked.
                    radioButtonIMPS.setChecked(true);
                    details.setText("Name: " + benficiary_name + "\nBank: " + bank_name + "\nAcc No: " + account_no + "\nIFSC Code: " + benficiary_ifsc + "\nMobile: " + mobileno);

                    btn_trnsfr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String transfrTyp;
                            int requestAmount = 0;

                            if (radioButtonIMPS.isChecked()) {
                                transfrTyp = "IMPS";
                            } else {
                                transfrTyp = "NEFT";
                            }

                            // Blank or non-numeric input leaves requestAmount at 0, which the
                            // range check below then rejects.
                            try {
                                requestAmount = Integer.parseInt(amount_edt.getText().toString().trim());
                            } catch (Exception e) {
                            }

                            // The accepted range is 11 to 5000 inclusive; 10 shows "Invalid
                            // Amount." and 5000 is accepted.
                            if (requestAmount > 10 && requestAmount <= 5000) {

                                // Stored in the field so showTransferStatus can show it after the
                                // asynchronous transfer returns.
                                amount = requestAmount;
                                int total = 0;
                                // Split the amount into 5000 chunks; total counts the extra rounds
                                try {
                                    Log.e(TAG, amount + "==0");
                                    // Each pass subtracts 5000 and stores the pass count in total.
                                    // With the range check above, 3000 fails amount > 5000 at
                                    // once, leaving amount 3000 and total 0.
                                    for (int i = 1; amount > 5000; i++) {
                                        amount = amount - 5000;
                                        total = i;
                                        System.out.println(amount + "==" + i);
                                    }
                                } catch (Exception e) {
                                }
                                System.out.println(amount + "*==*" + total);

                                SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                String mobile = prefs1.getString("valimob", "");
                                String remitterId = prefs1.getString("remitterId", "");

                                String recipientId = benefi_id;
                                // The entry dialog closes before the request starts, so the
                                // progress dialog from transferMoney is what the user sees next.
                                transferMoneyDialog.dismiss();

                                String summary = "Transfer Total Amount = " + requestAmount;
                                // Only the round where j equals total sends a request; with total
                                // 0 that is the single pass j = 0, using the amount left by the
                                // loop.
                                for (int j = 0; j <= total; j++) {
                                    if (j == total) {
                                        String user = URLEncoder.encode(AppUtils.sessionToken);
                                        String pin = URLEncoder.encode(AppUtils.password);
                                        // The encoded password fills both <password> and <pin>;
                                        // the beneficiary id is URL-encoded, while mobile and the
                                        // transfer type are inserted as they are.
                                        String url = AppUtils.moneyTransferUrl.replaceAll("<username>", user).replaceAll("<Mobile>", mobile).replace("<password>", pin).replace("<pin>", pin).replaceAll("<TransType>", transfrTyp).replaceAll("<Amount>", amount + "").replaceAll("<BenificiaryID>", URLEncoder.encode(recipientId));
                                        try {
                                            transferMoney(url, summary, j, total, amount);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            transferMoneyDialog.dismiss();
                        }
                    });

                    transferMoneyDialog.show();

                }
            });

            // Asks for confirmation in a non-cancellable dialog; Delete checks the stored remitter
            // id, mobile and the row's beneficiary id, then calls deleteBeneficiary with
            // deleteBeneficiaryUrl, passing the row's status so that method can choose the OTP
            // step.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog dialog = new Dialog(getActivity());
                    Window window = dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.customdialog);
                    window.getAttributes().windowAnimations = R.style.DialogAnimation_2;

                    TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
                    textViewtitle.setText("Delete!!!");

                    final TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
                    textViewmsg.setText("Are you sure want to delete?");

                    textViewmsg.setMovementMethod(new ScrollingMovementMethod());
                    dialog.setCancelable(false);

                    Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
                    btnok.setText("Delete");
                    btnok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Customer customer = beneficiaries.get(position);
                            String benefi_id = customer.getId();
                            String benefi_state = customer.getStatus();

                            SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getActivity());
                            String mobile = prefs1.getString("valimob", "");
                            String remitterId = prefs1.getString("remitterId", "");
                            // Checks run in order and stop at the first failure: the remitter id
                            // must exceed one character, the mobile must be exactly ten characters
                            // and the beneficiary id must be non-empty.
                            if (remitterId.length() <= 1) {
                                Toast.makeText(getActivity(), "Invalid Remitter Id.", Toast.LENGTH_SHORT).show();
                            } else if (mobile.length() != 10) {
                                Toast.makeText(getActivity(), "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                            } else if (benefi_id.length() <= 0) {
                                Toast.makeText(getActivity(), "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                            } else {

                                /**
                                 * delete recipient
                                 */
                                String user = URLEncoder.encode(AppUtils.sessionToken);
                                String pin = URLEncoder.encode(AppUtils.password);
                                // Beneficiary id, mobile and remitter id go into the URL
                                // unencoded; only token and password are encoded.
                                String url = AppUtils.deleteBeneficiaryUrl.replaceAll("<username>", user).replaceAll("<validation_mobileno>", mobile).replace("<password>", pin).replaceAll("<RemitterID>", remitterId).replaceAll("<BenificiaryID>", benefi_id);
                                try {
                                    deleteBeneficiary(url, benefi_id, benefi_state);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The confirmation stays open when a check fails, so the user can
                                // still cancel; it closes once deleteBeneficiary has been called,
                                // even if that call throws.
                                dialog.dismiss();
                            }
                        }
                    });

                    Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
                    btncancel.setText("Cancel");
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            });

            return view;
        }

        /**
         * Caches a row's child views so findViewById runs once per inflated row instead of on
         * every bind.
         */
        public class ViewHolder {
            public TextView nameText;
            public Button transferButton, validateButton, verifyButton;
            public ImageView deleteIcon;
        }
    }

    /**
     * Sends the OTP-filled delete request after the usual 300 ms delay and reloads the list on
     * SUCCESS. Status "False" shows the server message; any other status, including a parse
     * failure, shows a generic error.
     */
    private void sendRequest(final String url) throws Exception {
        // ProgressDialog.show creates and displays the dialog with a title; setMessage then resets
        // its message text.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            public void run() {
                int waited = 0;
                // Brief delay, then hand over to the handler on the UI thread
                while (waited < 300) {
                    try {
                        sleep(100);
                        waited += 100;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                Message m = Message.obtain();
                m.what = 2;
                Bundle bu = new Bundle();
                bu.putString("text", "done");
                m.setData(bu);

                handler.sendMessage(m);
            }

            private Handler handler = new Handler() {
                public void handleMessage(Message m) {
                    super.handleMessage(m);

                    if (m.what == 2) {

                        String res = "";
                        try {
                            res = ApiClient.fetch(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "res==" + res);

                        progressDialog.dismiss();

                        String msg = "",
                                status = "";

                        if (res != null && res.length() > 0) {
                            try {
                                // Fields are not trimmed here, so a status of " SUCCESS" with a
                                // leading space falls through to the generic error branch.
                                String[] respArray = res.split(",");
                                status = respArray[1];
                                msg = respArray[2];
                            } catch (Exception e) {
                                // On a parse failure the raw response is shown, and the empty
                                // status then also triggers the generic error toast below.
                                status = "";
                                Toast.makeText(getActivity(), "Error!!! "+res, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }

                        // Only SUCCESS reloads the list; the status comparison ignores case.
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                            try {
                                loadBeneficiaries();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                        } else if (status.equalsIgnoreCase("False")) {
                            Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "Error to get response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Shows a non-cancellable OTP entry dialog; Send substitutes the typed OTP for <otp> in url
     * and calls sendRequest, and Cancel only closes the dialog.
     */
    private void showOtpDialog(final String url, final String beneId) {
        // Closes any OTP dialog still open from an earlier call; on the first call otpDialog is
        // null and the exception is ignored.
        try {
            otpDialog.dismiss();
        } catch (Exception e) {
        }

        otpDialog = new Dialog(getActivity());
        otpDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.otpnew, null);

        otpDialog.setContentView(layout);
        otpDialog.setCancelable(false);
        otpDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        // The dialog is shown before its views are looked up; layout is the inflated view itself,
        // so its buttons are found either way.
        otpDialog.show();

        final EditText edtotp = (EditText) layout.findViewById(R.id.edtotp);
        Button btnotpsend = (Button) layout.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) layout.findViewById(R.id.btnotpcancel);
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edtotp.getText().toString().trim();
                // Only emptiness is checked; length and digits of the OTP are left to the server.
                if (otp.length() <= 0) {
                    Toast.makeText(getActivity(), "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else if (beneId.length() <= 1) {
                    Toast.makeText(getActivity(), "Invalid Beneficiary Id.", Toast.LENGTH_LONG).show();
                } else {
                    /**
                     * delete recipient
                     */
                    String fetchURL = url.replaceAll("<otp>", otp);
                    try {
                        sendRequest(fetchURL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed after sendRequest starts, so that method's progress dialog takes its
                    // place.
                    otpDialog.dismiss();
                }
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpDialog.dismiss();
            }
        });
    }

    /**
     * The fetch runs on the worker thread with no delay, and only the display is handed to the
     * handler. The result string goes to showTransferStatus; a fetch that throws leaves res as
     * "Error".
     */
    private void transferMoney(final String url, final String summary, final int round, final int total, final int amount) throws Exception {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            // Written by run on the worker thread and read by handleMessage after the message is
            // sent; it starts as "Error" so a failed fetch still has text to show.
            String res = "Error";

            // Created while the thread object is constructed, on the caller's UI thread, so
            // handleMessage runs there and can touch dialogs.
            private Handler handler = new Handler() {
                public void handleMessage(Message m) {
                    super.handleMessage(m);

                    if (m.what == 2) {

                        progressDialog.dismiss();

                        // Removes every "CODE:" occurrence, and substring(0) returns the same
                        // text; "CODE:a,SUCCESS,b,c" becomes "a,SUCCESS,b,c".
                        res = res.replace("CODE:", "");
                        String result = res.substring(0);

                        showTransferStatus(result);
                    }
                }
            };

            @Override
            public void run() {
                try {
                    res = ApiClient.fetch(url);
                } catch (Exception e) {
                    res = "Error";
                    e.printStackTrace();
                }
                Log.e(TAG, "res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                Bundle bu = new Bundle();
                bu.putString("text", "done");
                m.setData(bu);

                handler.sendMessage(m);
            }
        }.start();
    }

    /**
     * Fills a result dialog from the transfer response: the comma-separated status goes in the
     * status line and the fragment's amount field in the amount line. OK leaves this screen for
     * FragmentDMTGo and Cancel only closes the dialog.
     */
    private void showTransferStatus(String result) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog1);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        final TextView textViewamt = (TextView) dialog.findViewById(R.id.input_amount);
        final TextView textViewtitle = (TextView) dialog.findViewById(R.id.input_opdialog);
        final TextView status_txt = (TextView) dialog.findViewById(R.id.input_status);
        ImageView icondialog = (ImageView) dialog.findViewById(R.id.icondialog);

        textViewtitle.setText("Money Trasfer");
        String[] respArray = result.split(",");

        // Field 1 is the status; "a,SUCCESS,b,T1" shows SUCCESS and, below, TX ID : T1 from field
        // 3. A result with no comma, such as "Error", is shown whole as the status.
        String status = respArray.length > 1 ? respArray[1] : result;
        Log.e(TAG, "Status   " + status);

        status_txt.setText(status);
        // Reads the fragment's amount field, set by the transfer button before transferMoney was
        // called.
        textViewamt.setText("Rs. : " + amount);

        if (status.equalsIgnoreCase("SUCCESS")) {
            textViewmsg.setText("TX ID : " + respArray[3]);
        }

        textViewmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);
        Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts FragmentDMTGo and finishes the current activity, so this list is not on
                // the back stack afterwards.
                dialog.dismiss();
                startActivity(new Intent(getActivity(), FragmentDMTGo.class));
                getActivity().finish();
            }
        });

        Button btncancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
