/*
 * Drives a prepaid mobile recharge screen: it reads operator details from the launching intent,
 * shows the account balance, checks the number and amount, asks for confirmation and then sends
 * the recharge request from a worker thread. Each network call follows the same pattern. A plain
 * Thread fetches text through ApiClient. A Handler, created on the main thread, then parses the
 * reply and shows a dialog. Plan lookups fill PlanAdapter or RofferAdapter lists, and tapping a
 * price in them copies it into the amount field. The fields mobileNumber and rechargeAmount are
 * written in onClick before showConfirmDialog, and are read later by sendRecharge and
 * showRechargeResult, so that order must hold.
 */
package com.mobile.shopping.muhubpay.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.adapter.SpinnerImageAdapter;
import com.mobile.shopping.muhubpay.logging.ApiClient;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.model.Header;
import com.mobile.shopping.muhubpay.model.Item;
import com.mobile.shopping.muhubpay.model.ItemGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity implements OnClickListener {

	/**
	 * Drawables picked by the "operatoricon" intent extra; initViews and showRechargeResult index
	 * this array without a bounds check, so the extra must lie in 0 to 9. Some slots repeat the
	 * same drawable, so different indices can show the same icon.
	 */
	static final Integer[] operatorIcons = { R.drawable.vodafoneprepaid, R.drawable.airtel,R.drawable.bsnltopup,R.drawable.bsnltopup, R.drawable.ideatopup,R.drawable.jio4g,R.drawable.mtnlmumbaitopup,R.drawable.mtnlmumbaitopup,R.drawable.tatadocomotopup,R.drawable.tatadocomotopup};

	/**
	 * onClick tells these buttons apart by reference, so each must hold the exact view returned by
	 * findViewById in initViews.
	 */
	Button rechargeButton,browsePlanButton,rofferButton;
	private EditText rechargeNumberInput,amountInput;
	/**
	 * Holds the progress dialog of the most recent sendRecharge call; its handler dismisses
	 * whatever this field points to when the reply arrives.
	 */
	Dialog progressDialog;
	/**
	 * rechargeType becomes the toolbar title and operatorCode is put into the recharge URL;
	 * mobileNumber and rechargeAmount stay null until the recharge button passes validation.
	 */
	String rechargeType, operatorName,
			operatorCode,mobileNumber,rechargeAmount;
	/**
	 * An empty simplePlanCode sends plan browsing to the web page, and an empty rofferCode shows
	 * "Offer Not Available"; both are compared with equalsIgnoreCase, so the intent must supply
	 * both extras or those clicks throw NullPointerException.
	 */
	private String simplePlanCode,rofferCode;
	/**
	 * Falls back to 0 when the intent carries no "operatoricon" extra.
	 */
	Integer operatorIconIndex;
	Toolbar toolbar;
	private TextView balanceView,operatorNameView;
	private AppCompatImageView operatorIconView;
	/**
	 * Built on the main thread by loadBalance and read by BalanceTask on its background thread;
	 * each call to loadBalance overwrites it before starting a new task.
	 */
	String balanceUrl;
	// For Logging 
		String logTag="OperatorActivity";
		/**
		 * Labels for the circle spinner in requestSimplePlans; the selected label itself,
		 * URL-encoded, is the circle value sent to the plan service.
		 */
		private final String[] circleNames = new String[]{"Andhra Pradesh Telangana","Assam","Bihar Jharkhand","Chennai","Delhi NCR","Gujarat","Haryana","Himachal Pradesh","Jammu Kashmir","Karnataka","Kerala","Kolkata","Madhya Pradesh Chhattisgarh","Maharashtra Goa","Mumbai","North East","Orissa","Punjab","Rajasthan","Tamil Nadu","UP East","UP West","West Bengal"};
		/**
		 * Passed to SpinnerImageAdapter alongside circleNames and has the same 23 entries.
		 */
		private final Integer[] circleCounts = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0,0,0,0,0,0,0,0,0,0,0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prepaid);
		// The extras must be read before initViews, because initViews uses rechargeType,
		// operatorName and operatorIconIndex straight away.
		rechargeType = getIntent().getStringExtra("rechargetype");
		operatorName = getIntent().getStringExtra("operator");
		operatorCode = getIntent().getStringExtra("operatorcode");
		simplePlanCode = getIntent().getStringExtra("operatorcode1");
		rofferCode = getIntent().getStringExtra("ProvidersCOdeRoffer");
		operatorIconIndex = getIntent().getIntExtra("operatoricon", 0);
		initViews();
		// The first balance request starts as soon as the screen is built; a second one is made
		// after a recharge result is acknowledged.
		loadBalance();
	}

	/**
	 * Fills the placeholders with the URL-encoded session token and password. String.replace
	 * matches literally, so the values need no regex escaping. The executor lets this task run in
	 * parallel with other AsyncTasks, instead of queuing behind them on the default serial
	 * executor.
	 */
	void loadBalance() {
		balanceUrl = AppUtils.balanceUrl
				.replace("<username>", URLEncoder.encode(AppUtils.sessionToken))
				.replace("<password>", URLEncoder.encode(AppUtils.password));
		BalanceTask balanceTask = new BalanceTask();
		balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressLint("WrongViewCast")
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(rechargeType);
		// Uses the support-library back arrow, and the listener below sends taps on it to
		// onBackPressed.
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
		
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});	    
		
		browsePlanButton = (Button)findViewById(R.id.mdi_browseplan);
		rofferButton = (Button)findViewById(R.id.mdi_roffer);
		operatorNameView = (TextView) this.findViewById(R.id.input_op);
		balanceView = (TextView) this.findViewById(R.id.balance);
		rechargeNumberInput = (EditText) this.findViewById(R.id.input_prepaidnumber);
		amountInput = (EditText) this.findViewById(R.id.input_amount);
		rechargeButton = (Button) this.findViewById(R.id.recharge);
		operatorIconView = (AppCompatImageView) this.findViewById(R.id.icon);		
		
		// Throws ArrayIndexOutOfBoundsException, and stops the screen from opening, if the
		// intent's icon index falls outside operatorIcons.
		operatorIconView.setImageResource(operatorIcons[operatorIconIndex]);
		operatorNameView.setText(operatorName);
		rechargeButton.setOnClickListener(this);
		browsePlanButton.setOnClickListener(this);
		rofferButton.setOnClickListener(this);
	}

	/**
	 * Shows a progress dialog and then sends the request from a worker thread. The Handler below
	 * is a field of the anonymous Thread, so it is created while the Thread is constructed on the
	 * calling main thread; its handleMessage therefore runs on the main thread and may touch views
	 * and show dialogs.
	 */
	private void sendRecharge(String username,String password) throws Exception {
		progressDialog = AppUtils.showProgressDialog(this);
		Thread thread = new Thread() {

			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The worker marks its only message with what == 2; any other message is
					// ignored and leaves the progress dialog showing.
					if (msg.what == 2) {
						try {
							Bundle data = msg.getData();
							// run always puts a "text" entry, so this is never null; an empty
							// reply is turned into an exception so that it ends up as the
							// network-error toast.
							String result = data.getString("text").trim();
							Log.e(logTag, "grpsms   " + result);
							if (result.isEmpty()) throw new Exception("Sorry!! Network Error Please Try Again.");
							// showRechargeResult may throw on a reply with too few comma-separated
							// fields; the catch below turns that into a toast as well.
							showRechargeResult("" + result);
						} catch (Exception e) {
							Log.e(logTag, "grpsms   Exception" + e);
							Toast.makeText(PrepaidActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
						}
						// Reached on both success and failure, so the progress dialog is always
						// closed once the reply arrives.
						progressDialog.dismiss();
					}
				}
			};

			// Runs off the main thread and only builds the URL and makes the blocking request;
			// results reach the UI only through the handler.
			public void run() {
				String result;
				try {
					String url = AppUtils.rechargeUrl;
					// replaceAll treats '$' and '\' in the replacement as special. URLEncoder
					// escapes both, so the encoded token and password are unaffected, but the raw
					// number, operator code and amount must not contain them.
					url = url.replaceAll("<username>", URLEncoder.encode(AppUtils.sessionToken));
					url = url.replaceAll("<password>", URLEncoder.encode(AppUtils.password));
					url = url.replaceAll("<mobile>", mobileNumber);
					url = url.replaceAll("<operatorecode>", operatorCode);
					url = url.replaceAll("<amount>", rechargeAmount);
					// Any exception, including a malformed URL or a network failure, is flattened
					// to an empty string, which the handler reports as a network error.
					result = ApiClient.request(url);
				} catch (Exception e) {
					e.printStackTrace();
					result = "";
				}
				// Only the result string crosses threads, and it travels inside the Bundle rather
				// than in a shared field.
				Message msg = Message.obtain();
				msg.what = 2;
				Bundle data = new Bundle();
				data.putString("text", result);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	
	
	
	 /**
	  * Binds Item rows for the browse-plan dialog, using the Item fields as fetchPlans fills them:
	  * code holds the price, title the description, price the validity and quantity the
	  * last-update text. Tapping the price closes the owning dialog and writes that price into the
	  * given amount EditText.
	  */
	 public class PlanAdapter extends BaseAdapter {
			private List<Item> plans;
			private Context context;
			private LayoutInflater inflater;
			private Dialog dialog;
			private EditText amountEditText;
			public PlanAdapter(Context context, List<Item> plans,Dialog dialog,EditText etpn) {
				this.context = context;
				this.dialog=dialog;
				this.plans = plans;
				this.amountEditText = etpn;
				this.inflater =  (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			@Override
			public int getCount() {
				
				return plans.size();
				
			}
		
			/**
			 * Returns the position rather than the Item, so callers must read data from the list
			 * itself.
			 */
			@Override
			public Object getItem(int position) {
				return position;
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// Standard holder pattern: a fresh row inflates the layout once and caches its
				// TextViews in the tag, and a recycled row reuses them.
				PlanViewHolder viewHolder = null;
				if (convertView == null) {
					convertView =  inflater.inflate(R.layout.simpleplanrow, parent, false);
					viewHolder = new PlanViewHolder();
					viewHolder.rsText = (TextView) convertView.findViewById(R.id.textrs);
					viewHolder.descText = (TextView) convertView.findViewById(R.id.textdesc);
					viewHolder.validityText = (TextView) convertView.findViewById(R.id.textvalidity);
					viewHolder.lastUpdateText = (TextView) convertView.findViewById(R.id.textlastupdate);
					convertView.setTag(viewHolder);
				}else {
						viewHolder = (PlanViewHolder) convertView.getTag();
					}
				final Item item = plans.get(position);
				viewHolder.rsText.setText("" + item.getCode() );
				viewHolder.descText.setText("" + item.getTitle() );
				viewHolder.validityText.setText("Validity : " + item.getPrice() );
				viewHolder.lastUpdateText.setText("Updated On : " + item.getQuantity() );
				// The listener is reattached on every bind, so a recycled row always acts on the
				// item now shown, not on the one it held before.
				viewHolder.rsText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// Any exception from dismiss is swallowed, so the price is still
							// copied even if the dialog is already gone.
							dialog.dismiss();
						}catch(Exception e){}
						// Item codes are trimmed when parsed, so this trim only matters for items
						// built elsewhere; for example a code of "199" puts "199" in the amount
						// field.
						String opcode =item.getCode().trim();
						amountEditText.setText(""+opcode);
					}
				});
				return convertView;
			}
			public class PlanViewHolder {
				public TextView rsText;
				public TextView descText;
				public TextView validityText;
				public TextView lastUpdateText;
				
			}
		}
		
	 /**
	  * Same pattern as PlanAdapter but over Header rows from the special-offer lookup, where title
	  * holds the price and subtitle the description. It is static and needs nothing from the
	  * activity beyond the Context it is given.
	  */
	 public static class RofferAdapter extends BaseAdapter {
			private List<Header> plans;
			private Context context;
			private LayoutInflater inflater;
			private Dialog dialog;
			private EditText amountEditText;
			
			public RofferAdapter(Context context, List<Header> plans,Dialog dialog,EditText etpn) {
				this.context = context;
				this.dialog=dialog;
				this.plans = plans;
				this.amountEditText=etpn;
				this.inflater =  (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			@Override
			public int getCount() {
				
				return plans.size();
				
			}
		
			@Override
			public Object getItem(int position) {
				return position;
			}
		
			@Override
			public long getItemId(int position) {
				return position;
			}
		
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				RofferViewHolder viewHolder = null;
				if (convertView == null) {
					convertView =  inflater.inflate(R.layout.rofferrow, parent, false);
					viewHolder = new RofferViewHolder();
					viewHolder.rsText = (TextView) convertView.findViewById(R.id.textrs);
					viewHolder.descText = (TextView) convertView.findViewById(R.id.textdesc);
					
					convertView.setTag(viewHolder);
				}else {
						viewHolder = (RofferViewHolder) convertView.getTag();
					}
				// Tapping the title copies it, trimmed, into the amount field and closes the offer
				// dialog.
				final Header item = plans.get(position);
				viewHolder.rsText.setText(""+item.getTitle() );
				viewHolder.descText.setText(""+item.getSubtitle() );
				viewHolder.rsText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							dialog.dismiss();
						}catch(Exception e){}
						String opcode =item.getTitle().trim();
						amountEditText.setText(""+opcode);
					}
				});
				return convertView;
			}
			public class RofferViewHolder {
				public TextView rsText;
				public TextView descText;	
			}
		}
		
	 /**
	  * Fetches special offers on a worker thread and shows them in a full-screen cancelable
	  * dialog. The reply text is stored in the thread's response field and read by the handler,
	  * while the Bundle always carries an empty string. An empty or unparsable reply gives a "Plan
	  * Not Available" toast and no dialog.
	  */
	 protected void showRofferPlans(String url,final EditText amountEditText) {
			final Dialog progressDialog=AppUtils.showProgressDialog(PrepaidActivity.this);
			Thread thread = new Thread() {
				// response and msg belong to this Thread object and are shared by run on the
				// worker and handleMessage on the main thread; run sets response before sending
				// msg.
				String response = "";
				Message msg = Message.obtain();
			
				// Created during Thread construction on the calling main thread, so parsing and
				// dialog work happen on the UI thread.
				@SuppressLint("HandlerLeak")
				private Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (msg.what == 2) {
							List<Header> planList = new ArrayList<Header>();
							String headerTel = "", headerOperator = "";
							planList.clear();
							// An empty response is what run leaves after a failed request, so it
							// is reported as unavailable.
							if (!response.equalsIgnoreCase("")) {
								try {
									// Wrapping lets a reply that is a single object, or several
									// comma-separated objects, parse as one array. For example
									// {"tel":"T","operator":"O","records":[{"rs":"10","desc":"D"}]}
									// becomes a one-element array and yields one Header with title
									// "10" and subtitle "D".
									response = "[" + response + "]";
									JSONArray plansArray = new JSONArray(response);
									for (int index = 0; index < plansArray.length(); index++) {
										JSONObject jPlans = plansArray.getJSONObject(index);
										String tel = jPlans.getString("tel").trim();
										String op = jPlans.getString("operator").trim();
										// getString returns the JSON text of the records array,
										// which is then parsed again below; records must be an
										// array of objects that each have "rs" and "desc".
										String plans = jPlans.getString("records").trim();
										headerTel = tel;
										// When there are several objects, the dialog header shows
										// the tel and operator of the last one.
										headerOperator = op;  
										JSONArray planArray = new JSONArray(plans);
										for (int planPosition = 0; planPosition < planArray.length(); planPosition++) {
											JSONObject jplan = planArray.getJSONObject(planPosition);
											
				                            String rs = jplan.getString("rs").trim();
				                      				                           
					                        String subtitle = jplan.getString("desc").trim();
					                       
											Header header = new Header();
											header.setTitle(rs);
											header.setSubtitle(subtitle);
											planList.add(header);
											
										}
									}
								} catch (Exception e) {
									// A single bad field drops every row parsed so far, so no
									// partial list is ever shown.
									planList.clear();
									e.printStackTrace();
									Toast.makeText(PrepaidActivity.this,"Plan Not Available" ,Toast.LENGTH_LONG).show();
								}
							} else {
								planList.clear();
								Toast.makeText(PrepaidActivity.this,"Plan Not Available" ,Toast.LENGTH_LONG).show();
							}
							// Dismissed before the result dialog appears, whether or not there is
							// anything to show.
							progressDialog.dismiss();
							// The dialog opens only when at least one offer was parsed; otherwise
							// the toast above is the only feedback.
							if (planList.size() > 0) {
								final Dialog dialog =new Dialog(PrepaidActivity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.rofferdialog);
								dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
								TextView textViewHeader=(TextView)dialog.findViewById(R.id.txtHeaderoff);
								textViewHeader.setText(headerTel+" - "+headerOperator);
								dialog.setCancelable(true);
								ListView lv=(ListView)dialog.findViewById(R.id.ListViewoff);
								RofferAdapter adapter = new RofferAdapter(PrepaidActivity.this,planList,dialog,amountEditText);
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								dialog.show();

							}
						}
					}
				};

				public void run() {
					try {
						// Set before the request, so even the failure path sends a message that
						// the handler will act on.
						msg.what = 2;
						response = ApiClient.request(url);
						System.out.println("oper=="+response);
						Bundle b = new Bundle();
						b.putString("text", "");
						msg.setData(b);
					} catch (Exception e) {
						Bundle b = new Bundle();
						b.putString("text", "");
						msg.setData(b);
						e.printStackTrace();
						response = "";
					}
					h.sendMessage(msg);
				}
			};
			thread.start();
		}
	/**
	 * Opens a full-screen, non-cancelable dialog with a JavaScript-enabled WebView on an external
	 * plans page; it is used when the operator has no plan code. The loading image hides when a
	 * page finishes loading.
	 */
	protected void showIreffPlanList() {
		final Dialog dialog = new Dialog(PrepaidActivity.this);
		dialog.getWindow().setFlags(LayoutParams.FLAG_DIM_BEHIND,LayoutParams.FLAG_DIM_BEHIND);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(PrepaidActivity.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.ireffplanlist, null);
		dialog.setContentView(v);
		// The dialog is not cancelable, so it closes only through the background layout or the
		// close image below.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.show();

		LinearLayout linLayout = (LinearLayout) v
				.findViewById(R.id.linlaybackweb);
		WebView web = (WebView) v.findViewById(R.id.webplan);
		ImageView imgiclose = (ImageView) v.findViewById(R.id.imageireffclose);
		final ImageView load = (ImageView) v.findViewById(R.id.imageload);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("http://www.ireff.in");
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				load.setVisibility(View.GONE);
			}

			// Loads each link inside the same WebView, so it stays inside the dialog instead of
			// opening another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String _url) {
				view.loadUrl(_url);
				return false;
			}
		});
		linLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		imgiclose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close image acts as a back button first, and it closes the dialog only when
				// the WebView has no history left to go back to.
				if (web.canGoBack()) {
					web.goBack();
				} else {
					dialog.dismiss();
				}
			}
		});

	}
	
	
	/**
	 * Splits the recharge reply on commas: field 1 is the status, field 2 the message, and field 3
	 * the transaction id shown only when the status is SUCCESS; field 0 is ignored. For example
	 * "A,SUCCESS,Done,987" shows "SUCCESS\nDone" and "TX ID : 987". A reply with fewer than three
	 * fields throws and becomes a toast in sendRecharge's handler. A comma inside the message
	 * shifts the later fields.
	 */
	private void showRechargeResult(String message) {
		final Dialog dialog =new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog1);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView t1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		TextView t2=(TextView) dialog.findViewById(R.id.input_amount);
		TextView t3=(TextView) dialog.findViewById(R.id.input_opdialog);
		TextView t4=(TextView) dialog.findViewById(R.id.input_status);
		ImageView iv=(ImageView) dialog.findViewById(R.id.icondialog);
		// Relies on the same bounds rule for operatorIconIndex as initViews.
		iv.setImageResource(operatorIcons[operatorIconIndex]);
		t3.setText(operatorName);
		String[] result=message.split(",");
		String status=result[1];
		String msgText=result[2];
		Log.e(logTag, "Status   "+status);
		t4.setText(status+"\n"+msgText);
		// Shows the amount the user entered, taken from the field set in onClick, not a value
		// parsed from the reply.
		t2.setText("Rs. : "+rechargeAmount);
		            if(status.equalsIgnoreCase("SUCCESS"))
		           {
		            	String txText="TX ID : "+result[3];
			        t1.setText(txText);
			       }
		          
		t1.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btn_ok = (Button) dialog.findViewById(R.id.BTN_OK1);
		// if button is clicked, close the custom dialog
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK clears both inputs and fetches the balance again, so the shown balance
				// reflects the recharge; Cancel leaves the inputs and balance as they are.
				dialog.dismiss();
				rechargeNumberInput.setText("");
				amountInput.setText("");
				loadBalance();
				
			}
		});
		
		Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		// if button is clicked, close the custom dialog
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Asks the user to confirm the operator, number and amount before anything is sent, and sends
	 * the recharge only when OK is pressed.
	 */
	private void showConfirmDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView t1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
		t1.setText("Confirm Details");

		String newPd="";
		// Builds one asterisk per password character, so the dialog shows only the password's
		// length; for an eight-character password it shows eight asterisks.
		for(int i=0;i<AppUtils.password.length();i++)
		{
			newPd=newPd+"*";
		}

		
		String msg = operatorName + " " + mobileNumber + " " + rechargeAmount+ " " + newPd;

		TextView txtmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		txtmsg.setText(msg);
		dialog.setCancelable(false);
		Button btn_ok = (Button) dialog.findViewById(R.id.BTN_OK1);
		// if button is clicked, close the custom dialog
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// sendRecharge reads mobileNumber, operatorCode and rechargeAmount from the
					// fields, which onClick set just before opening this dialog.
					sendRecharge(AppUtils.sessionToken, AppUtils.sessionToken);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PrepaidActivity.this,	"Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		Button btn_cancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		// if button is clicked, close the custom dialog
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
		dialog.show();
        
	}
	@Override
	public void onClick(View v) {
		if (v == rechargeButton) {
			mobileNumber = rechargeNumberInput.getText().toString().trim();
			rechargeAmount = amountInput.getText().toString().trim();
			String msg="";
			// The only number check is a length of exactly 10 after trimming; the characters are
			// not checked to be digits.
			if(mobileNumber.length()!=10)
			{
				msg="Invalid Mobile Number.";
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
			else 
            if(rechargeAmount.length()<=0)
            {
            	msg="Invalid Amount.";
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show(); 
            }
			else{

				showConfirmDialog();
			}
		}
		if (v == browsePlanButton) {
			requestSimplePlans();
		}
		if(v==rofferButton)
		{
			requestRoffer();
		}

	}
	/**
	 * Checks the typed number and then builds the special-offer request URL; a number that is not
	 * exactly 10 characters shows a short toast with no text and sends nothing.
	 */
	private void requestRoffer() {
		AppUtils.hideKeyboard(PrepaidActivity.this);
		String opcode=rofferCode;
		String op=operatorName;
		String mnumb=rechargeNumberInput.getText().toString().trim();
		if(mnumb.length()!=10)
		{
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
		else{
			if(opcode.equalsIgnoreCase(""))
			{
				Toast.makeText(this, "Offer Not Available", Toast.LENGTH_SHORT).show();
			}
			else{
		                // The %7C sequences are encoded '|' separators inside the single Url query
		                // value; the two placeholders are filled next.
		                String simpleUrl="http://api.recharge.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
		                simpleUrl=simpleUrl.replaceAll("<mobi>", mnumb);
		                // The operator code is URL-encoded, while the number goes in as typed,
		                // since only its length has been checked.
		                simpleUrl=simpleUrl.replaceAll("<optr>", URLEncoder.encode(opcode));
		                Log.e(logTag, "opcode  "+opcode);
		                Log.e(logTag, "opcode22  "+op);
						// Passes amountInput so that tapping an offer fills the recharge amount
						// field.
						showRofferPlans(simpleUrl,amountInput);
					}
				}
	}

	/**
	 * With an empty plan code it falls back to the web plan page. Otherwise it opens a
	 * non-cancelable dialog where the user picks a circle, and submitting that dialog starts
	 * fetchPlans.
	 */
	private void requestSimplePlans() {
		AppUtils.hideKeyboard(PrepaidActivity.this);
		String op=operatorName;
		String opcode=simplePlanCode;
		if(opcode.equalsIgnoreCase(""))
		{
			showIreffPlanList();
		}
		else{
	     final Dialog dialog =new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.simpleplandialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textopcode=(TextView)dialog.findViewById(R.id.textoperator);
		TextView textopcodename=(TextView)dialog.findViewById(R.id.headerText);
		textopcodename.setText(op);
		textopcode.setText(opcode);
		dialog.setCancelable(false);
		
		// Circle spinner
		  final Spinner spinner = (Spinner) dialog.findViewById(R.id.spinplancircle);
		 
		    // The spinner shows circleNames, and the submit handler reads the selected position
		    // back into the same array.
		    SpinnerImageAdapter spinnerArrayAdapter = new SpinnerImageAdapter(this,
				R.layout.spinner, circleNames,circleCounts);
		 spinner.setAdapter(spinnerArrayAdapter);
		
		 spinnerArrayAdapter.notifyDataSetChanged();
		
		Button btn_plansubmit=(Button)dialog.findViewById(R.id.btn_frgtsubmit);
		Button btn_planclose=(Button)dialog.findViewById(R.id.btn_frgtcancel);
		btn_plansubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position indexes circleNames directly; for example position 4 gives "Delhi
				// NCR", which URLEncoder turns into "Delhi+NCR" in the URL.
				int position=spinner.getSelectedItemPosition();
                String circlecode=circleNames[position];
		
	            // The circle dialog closes before the request starts; fetchPlans then shows its
	            // own progress dialog.
	            dialog.dismiss();
                String simpleUrl="http://api.recharge.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
                // opcode is never reassigned, which lets this anonymous class capture it.
                simpleUrl=simpleUrl.replaceAll("<optr>", URLEncoder.encode(opcode));
                simpleUrl=simpleUrl.replaceAll("<cirl>", URLEncoder.encode(circlecode));
				fetchPlans(simpleUrl,amountInput);
				
			}
		});
		btn_planclose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		}
	}
	 


	/**
	 * Fetches a circle's plans on a worker thread, then on the main thread turns them into named
	 * ItemGroups and shows them in a cancelable dialog with one label per category. The reply must
	 * be a JSON object whose "records" value is an object, or objects, keyed by category; each
	 * category holds an array of rows with "rs", "desc", "validity" and "last_update".
	 */
	private void fetchPlans(String url,final EditText amountPlan) {
		final Dialog progressDialog=AppUtils.showProgressDialog(PrepaidActivity.this);
		Thread thread = new Thread() {
			// As in showRofferPlans, response and msg are fields shared by run and the handler,
			// and the handler reads response directly.
			String response = "";
			Message msg = Message.obtain();
		
			@SuppressLint("HandlerLeak")
			private Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						List<ItemGroup> planList = new ArrayList<ItemGroup>();
						planList.clear();
					
						// An empty response means the request failed or returned nothing, and the
						// user gets "Plan Not Available".
						if (!response.equalsIgnoreCase("")) {
							try {
								JSONObject planDetails = new JSONObject(response);
								String plans = planDetails.getString("records");
								// Wrapping in brackets turns the records object's JSON text into a
								// one-element array. If records were an array instead, the result
								// would be nested and getJSONObject below would throw, which ends
								// in "Plan Not Available".
								plans="["+plans+"]";
								System.out.println("plansDetails=="+plans);
								JSONArray arr=new JSONArray(plans);
								for(int i=0;i<arr.length();i++)
								{
									JSONObject jPlans = arr.getJSONObject(i);
									// Each category has its own try block, so a missing key or a
									// bad row only skips that category. For example
									// {"FULLTT":[...],"SMS":[...]} yields exactly two groups,
									// FULLTT and SMS, in the order the checks run.
									try{
									// plans is reused to hold this category's array text, which is
									// parsed again just below.
									plans = jPlans.getString("FULLTT");
									
									System.out.println(i+"==FULLTT=="+plans);
								 
									ItemGroup group =new ItemGroup();
									group.setName("FULLTT");
									 List<Item> grps=new ArrayList<Item>();
								        JSONArray jArr = new JSONArray(plans);
								        for (int index = 0; index < jArr.length(); index++) {
								            final JSONObject jObj = jArr.getJSONObject(index);
								            final String rs = jObj.getString("rs").trim();
								            final String plandes = jObj.getString("desc").trim();
								            final String validity = jObj.getString("validity").trim();
								            final String lastupdate = jObj.getString("last_update").trim();
								            // Maps the row into Item's fields: code gets the
								            // price, title the description, price the validity and
								            // quantity the last-update text; PlanAdapter reads
								            // them back in the same way.
								            Item item = new Item();
								            item.setCode(rs);
								            item.setTitle(plandes);
								            item.setPrice(validity);
								            item.setQuantity(lastupdate);
								            grps.add(item);
								        }
									group.setItems(grps);
								planList.add(group);
								}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("TOPUP");
										
										System.out.println(i+"==TOPUP=="+plans);
									
										ItemGroup group =new ItemGroup();
										group.setName("TOPUP");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("3G/4G");
										
										System.out.println(i+"==3g4g=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("3G/4G");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("RATE CUTTER");
										
										System.out.println(i+"==ratecutter=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("RATE CUTTER");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("2G");
										
										System.out.println(i+"==2g=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("2G");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("SMS");
										
										System.out.println(i+"==sms=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("SMS");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										// The key and the group name are spelled "Romaing", and
										// the romaing label's click handler searches for the same
										// spelling, so all three must change together.
										plans = jPlans.getString("Romaing");
										
										System.out.println(i+"==romaing=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("Romaing");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("COMBO");
										
										System.out.println(i+"==combo=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("COMBO");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
									
									try{
										plans = jPlans.getString("FRC");
										
										System.out.println(i+"==frc=="+plans);
										
										ItemGroup group =new ItemGroup();
										group.setName("FRC");
										 List<Item> grps=new ArrayList<Item>();
									        JSONArray jArr = new JSONArray(plans);
									        for (int index = 0; index < jArr.length(); index++) {
									            final JSONObject jObj = jArr.getJSONObject(index);
									            final String rs = jObj.getString("rs").trim();
									            final String plandes = jObj.getString("desc").trim();
									            final String validity = jObj.getString("validity").trim();
									            final String lastupdate = jObj.getString("last_update").trim();
									            Item item = new Item();
									            item.setCode(rs);
									            item.setTitle(plandes);
									            item.setPrice(validity);
									            item.setQuantity(lastupdate);
									            grps.add(item);
									        }
										group.setItems(grps);
									planList.add(group);
									}catch(Exception e){e.printStackTrace();}
								
								}
							} catch (Exception e) {
								// A failure outside the per-category blocks, such as a missing
								// "records" key, discards every group parsed so far.
								planList.clear();
								e.printStackTrace();
								Toast.makeText(PrepaidActivity.this,"Plan Not Available" ,Toast.LENGTH_LONG).show();
							}
							
						} else {
							planList.clear();
							Toast.makeText(PrepaidActivity.this,"Plan Not Available" ,Toast.LENGTH_LONG).show();
						}
					// Dismissed before any result dialog is built, whether or not any groups were
					// found.
					progressDialog.dismiss();
							// The dialog opens only when at least one category parsed; an empty
							// list just logs to standard output and shows nothing.
							if (planList.size() > 0) {

							
						System.out.println("dialog open=========");
							final Dialog dialog =new Dialog(PrepaidActivity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.planlist_main);
							dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							dialog.setCancelable(true);
							final TextView categoryTxt=(TextView)dialog.findViewById(R.id.textViewcategory);
							
							final TextView fulltt=(TextView)dialog.findViewById(R.id.textViewfulltt);
							final TextView tp=(TextView)dialog.findViewById(R.id.textViewtopup);
							final TextView threeg4g=(TextView)dialog.findViewById(R.id.textView3g4g);
							final TextView rateCutter=(TextView)dialog.findViewById(R.id.textViewratecutter);
							final TextView twog=(TextView)dialog.findViewById(R.id.textView2g);
							final TextView sms=(TextView)dialog.findViewById(R.id.textViewsms);
							final TextView romaing=(TextView)dialog.findViewById(R.id.textViewromaing);
							final TextView combo=(TextView)dialog.findViewById(R.id.textViewcombo);
							final TextView frc=(TextView)dialog.findViewById(R.id.textViewfrc);
							
							final ListView lv=(ListView)dialog.findViewById(R.id.lazyList1);
							try{
							 // Pre-selects the FULLTT group if there is one; otherwise the list
							 // starts empty and the category header keeps its layout text until a
							 // label is tapped.
							 for(int i=0;i<planList.size();i++){
							  if(planList.get(i).getName().equalsIgnoreCase("FULLTT")){
								 
								  final List<Item> planDetailList=planList.get(i).getItems();
								  categoryTxt.setText("FULLTT");
								  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList,dialog,amountPlan);
								// Set the adapter
								  lv.setAdapter(adapter);
								  adapter.notifyDataSetChanged();
								  
								  break;
							  }
							 }
							}catch(Exception e){e.printStackTrace();}
							
							
							// Each category label looks up its group by name, retitles the header
							// and swaps in a new PlanAdapter over that group's items. Tapping a
							// category that did not parse changes nothing.
							fulltt.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("FULLTT")){
											  
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("FULLTT");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							tp.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("TOPUP")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("TOPUP");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							threeg4g.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("3G/4G")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("3G/4G");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							rateCutter.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("RATE CUTTER")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("RATE CUTTER");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							twog.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("2G")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("2G");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							sms.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("SMS")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("SMS");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							romaing.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("Romaing")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("Romaing");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							combo.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("COMBO")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("COMBO");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							frc.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try{
										for(int i=0;i<planList.size();i++){
										  if(planList.get(i).getName().equalsIgnoreCase("FRC")){
											  final List<Item> planDetailList2=planList.get(i).getItems();
											  categoryTxt.setText("FRC");
											  PlanAdapter adapter = new  PlanAdapter(PrepaidActivity.this,planDetailList2,dialog,amountPlan);
											// Set the adapter
											  lv.setAdapter(adapter);
											  adapter.notifyDataSetChanged();
											  
											  break;
										  }
										 }
									}catch(Exception e){e.printStackTrace();}
								}
								
							});
							
							// The plan dialog stays open until a price is tapped, which closes it
							// through PlanAdapter, or until the user cancels it.
							dialog.show();

						}
						else{
							System.out.println("list empty=======");
						}
					}
				}
			};

			// Performs the blocking request off the main thread; the Bundle always carries an
			// empty string, and the reply travels in the shared response field.
			public void run() {
				try {
					msg.what = 2;
					response = ApiClient.request(url);
					
					Bundle b = new Bundle();
					b.putString("text", "");
					msg.setData(b);
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					msg.setData(b);
					e.printStackTrace();
					response = "";
				}
				h.sendMessage(msg);
			}
		};
		thread.start();
	}
	
	/**
	 * Fetches the balance from balanceUrl in the background and shows the first comma-separated
	 * field of the reply. Any failure or empty body yields null, and the balance view is then left
	 * unchanged.
	 */
	class BalanceTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... values) {

			// These two need to be declared outside the try/catch

			// so that they can be closed in the finally block.

			HttpURLConnection urlConnection = null;

			BufferedReader reader = null;

			try {

				URL url = new URL(balanceUrl);

				// MalformedURLException and connection errors are IOExceptions, so the catch below
				// turns them into a null result.
				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.setRequestMethod("GET");

				urlConnection.connect();

				// Read the input stream into a String

				InputStream inputStream = urlConnection.getInputStream();

				StringBuilder buffer = new StringBuilder();

				if (inputStream == null) {

					// Nothing to do.

					return null;

				}

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;

				// readLine strips line endings and the loop adds "\n" back, so the body ends with
				// a newline; onPostExecute trims it off.
				while ((line = reader.readLine()) != null) {

					buffer.append(line);

					buffer.append("\n");

				}

				if (buffer.length() == 0) {

					// Stream was empty. No point in parsing.

					return null;

				}
				return buffer.toString();
			} catch (IOException e) {

				return null;

			} finally {

				// Runs on success and on failure alike; the connection is released first, and any
				// error while closing the reader is ignored.
				if (urlConnection != null) {

					urlConnection.disconnect();

				}

				if (reader != null) {

					try {

						reader.close();

					} catch (final IOException e) {

					}

				}

			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result covers both a failed request and an empty body; nothing is shown in
			// either case.
			if (result == null) {
				return;
			}
			Log.e("balance_url  res : ", result);
			String[] ba = result.trim().split(",");
			// At least two fields are required, so a reply with no comma is ignored. For example
			// "250.00,OK" passes and shows "₹ 250.00".
			if (ba.length < 2) {
				return;
			}
			String bal = ba[0];
			balanceView.setText("\u20b9 " + bal);

		}

	}


}
