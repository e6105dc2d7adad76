/*
 * Shows the bank account screen using the same flow as the about-us screen. On view creation it
 * checks connectivity, then BankLoadTask GETs AppUtils.bankUrl on a background thread and reads
 * the body into a string. Back on the main thread it parses the first object of the JSON array
 * into the name, image, IFSC, branch and account fields. The text views are filled and the image
 * is loaded with Picasso only when every key parsed. progressDialog is shared by onPreExecute and
 * onPostExecute, which dismisses it on every path.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseNavigationActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankFragment extends BaseTitleFragment {


	TextView accNameText,accNumText,branchText,ifscText;
	private ImageView logoImage;
	TextView accNumAltText;


	/**
	 * bankUrl is copied from AppUtils.bankUrl in onCreateView, while the task reads
	 * AppUtils.bankUrl directly.
	 */
	String accName,bankUrl,imageUrl,branch,ifsc,accountNo;

	Dialog progressDialog;
	String logTag="BankFragment";


	// Title in Toolbar
	@Override
	public void updateToolbar() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.bank));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// To bind views to View objects
	private void bindViews(View rootView) {
		accNameText = (TextView) rootView.findViewById(R.id.tv_accname);
		accNumText = (TextView) rootView.findViewById(R.id.tv_accnum1);
		branchText = (TextView) rootView.findViewById(R.id.tv_branchname1);
		// Looked up by the same id as accNumText, so both fields refer to one view.
		accNumAltText = (TextView) rootView.findViewById(R.id.tv_accnum1);
		ifscText = (TextView) rootView.findViewById(R.id.tv_ifsc1);
		logoImage = (ImageView) rootView.findViewById(R.id.imageView1);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) { View rootView = inflater.inflate(R.layout.fragment_bank, container, false);
		AppUtils.counter=6;
		// Binding happens before the task starts so onPostExecute finds the views set.
		bindViews(rootView);
		bankUrl=AppUtils.bankUrl;

		// When offline, no task starts and the views keep their layout text.
		if(!AppUtils.isNetworkAvailable(getActivity())) Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
		else new BankLoadTask().execute();

		return rootView;
	}


	// Load Bank Account Data
	class BankLoadTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = AppUtils.showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			// Stays null unless a non-empty body is read.
			String bankJsonStr = null;
			try {
				URL url = new URL(AppUtils.bankUrl);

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
				// Appends "\n" after each line; e.g. a two-line body "[" and "{...}]" becomes
				// "[\n{...}]\n", and the trim in onPostExecute drops the trailing newline.
				while ((line = reader.readLine()) != null)
					buffer.append(line).append("\n");

				if (buffer.length() == 0)
					return null;
				bankJsonStr = buffer.toString();
			} catch (IOException e) {
				// Connection and HTTP errors end here as null.
				return null;
			} finally {
				// Runs on all exits, the early returns included.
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
			return bankJsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No response from the server
			if (result == null) {
				// On a null result the dialog is closed and nothing is shown.
				progressDialog.dismiss();
				return;
			}
			Log.e("pin change  res : ", result);
			progressDialog.dismiss();
			try {
				// Requires an array with at least one object; otherwise JSONException leads to the
				// toast branch and the views stay unchanged.
				JSONArray jsonarry = new JSONArray(result.trim());
				JSONObject jsonobj = jsonarry.getJSONObject(0);
				accName=jsonobj.getString("Name");
				imageUrl=jsonobj.getString("Image");
				ifsc=jsonobj.getString("IFSC");
				branch=jsonobj.getString("Branch");
				accountNo=jsonobj.getString("Account");

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(logTag,"JSONException   "+e);
				if (getActivity() != null) Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
				return;
			}
			branchText.setText(branch);
			accNameText.setText(accName);
			ifscText.setText(ifsc);
			accNumText.setText(accountNo);

			// Skipped when the fragment has no activity, since Picasso.with needs a context.
			if (getActivity() != null) Picasso.with(getActivity()).load(imageUrl).into(logoImage);
		}
	}



}
