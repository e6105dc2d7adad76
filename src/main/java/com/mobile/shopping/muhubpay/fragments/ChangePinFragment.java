/*
 * Changes the user's pin. A submit click checks the old pin against AppUtils.password and requires
 * a non-empty new pin. It then builds changePinUrl from AppUtils.changePasswordUrl with
 * URL-encoded values and asks for confirmation in an alert dialog. On OK it checks connectivity,
 * starts ChangePinLoadTask and clears both inputs. The task GETs changePinUrl in the background
 * and reads STATUS and MESSAGE from a JSON object. SUCCESS shows the message, starts MainActivity
 * and finishes the current activity; any other outcome only shows the message.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.activity.MainActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  To manage Change Pin Fragment
 */
public class ChangePinFragment extends BaseTitleFragment implements
		View.OnClickListener {

	private View rootView;
	private EditText oldPinEdit, newPinEdit;
	private Button submitBtn;
	Dialog progressDialog;
	/**
	 * Built in onClick before the dialog shows, then read on the task's background thread; each
	 * submission overwrites it.
	 */
	private String changePinUrl; //URL to change User Pin
	private String logTag="ChangepinFragment";


	// Title in Toolbar
	@Override
	public void updateToolbar() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.changepin));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	/**
	 * To get views from layout
	 */
	private void bindViews(View rootView) {
		oldPinEdit = (EditText) rootView.findViewById(R.id.et_oldpin);
		newPinEdit = (EditText) rootView.findViewById(R.id.et_newpin);
		submitBtn = (Button) rootView.findViewById(R.id.btn_submit);

	}

	/**
	 * To attach listener to views
	 */
	private void bindListeners() {

		// The only click listener; onClick recognises the submit button by reference.
		submitBtn.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate Fragment layout
		rootView = inflater.inflate(R.layout.fragment_changepin, container,
				false);

		AppUtils.counter=11;

		bindViews(rootView);
		bindListeners();

		return rootView;
	}

	@Override
	public void onClick(View view) {
		if (view == submitBtn) {

			String oldPin=oldPinEdit.getText().toString();
			String newPin=newPinEdit.getText().toString();
			
			// The old pin must equal AppUtils.password ignoring letter case, e.g. "ab12" matches
			// "AB12"; on mismatch only the field error is set.
			if(!oldPin.equalsIgnoreCase(AppUtils.password)){
				oldPinEdit.setError("Please Enter Correct Pin");
			}
			else if(newPin.length()<=0){
				// Only an empty new pin is rejected; no other length or format check applies.
				newPinEdit.setError("Please Enter Pin");
			}
			else{
				// Constructing URL to change the pin
				changePinUrl=AppUtils.changePasswordUrl.replace("<Username>", encodeParam(AppUtils.sessionToken))
						.replace("<Password>",encodeParam(AppUtils.password))
						.replace("<NewPassword>", encodeParam(newPin));
				
				// Nothing is sent until the user presses OK; CANCEL just dismisses the dialog.
				androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
						getActivity());

				builder.setTitle("Confirm Details");
				builder.setMessage("Are Sure Want to Change Password ?").setPositiveButton(
						"OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// To attempt change pin	
								if(!AppUtils.isNetworkAvailable(getActivity())) 
									Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
								else {
									// The inputs are cleared right after the task starts, but
									// changePinUrl already holds their values, so the request is
									// unaffected.
									new ChangePinLoadTask().execute();
									oldPinEdit.setText("");
									newPinEdit.setText("");
								}
		
							}
						})
						.setNegativeButton("CANCEL",
								new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
		
				builder.create().show();
			}

		}
	}



	/**
	 * Returns "" for null, so a missing value empties its placeholder instead of throwing.
	 * Otherwise it form-encodes with UTF-8, e.g. "12 3&4" becomes "12+3%264".
	 */
	private String encodeParam(String value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// in practice.
			throw new IllegalStateException(e);
		}
	}

	//Class to travel through Network and do change Pin
	class ChangePinLoadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = AppUtils.showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			String responseJsonStr = null;
			try {
				URL url = new URL(changePinUrl);

				// Create the request to load, and open the connection
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();

				// Read the input stream into a String
				InputStream inputStream = urlConnection.getInputStream();
				StringBuilder buffer = new StringBuilder();
				if (inputStream == null)
					return null;

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				// Each line gets "\n" appended; the trim in onPostExecute removes the trailing one
				// before JSON parsing.
				while ((line = reader.readLine()) != null)
					buffer.append(line).append("\n");

				// An empty body becomes null and is treated like a failed request.
				if (buffer.length() == 0)
					return null;
				responseJsonStr = buffer.toString();
			} catch (IOException e) {
				// An I/O failure, including an HTTP error status raised from getInputStream,
				// returns null.
				return null;
			} finally {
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
			return responseJsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No response from the server
			if (result == null) {
				// A null result closes the dialog and shows nothing, even though the inputs were
				// already cleared.
				progressDialog.dismiss();
				return;
			}
			Log.e("pin change  res : ", result);
			progressDialog.dismiss();
			JSONObject jsonobj = null;
			// status defaults to "", so a parse failure falls into the else branch and shows the
			// replacement message.
			String status = "", message = "";
			try {
				jsonobj = new JSONObject(result.trim());
				// A missing STATUS throws before MESSAGE is read, which also leads to the generic
				// message.
				status = jsonobj.getString("STATUS");
				message = jsonobj.getString("MESSAGE");
			} catch (JSONException e) {
				e.printStackTrace();
				message = "Sorry!! Network Error Please Try Again.";
			}

			// Compared ignoring case, so "success" and "Success" both count.
			if (status.equalsIgnoreCase("SUCCESS")) {

				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				// Finishing after starting MainActivity removes the current activity from the back
				// stack.
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
