/*
 * Shows the about-us screen. When the view is created it checks connectivity and, if the device is
 * online, starts AboutusLoadTask. The task fetches AppUtils.aboutUsUrl off the main thread, then
 * parses the first object of the returned JSON array. It fills the address, mobile, email and
 * website text views and loads the logo with Picasso. A progress dialog held in a field is shown
 * before the request and dismissed when it ends. bindViews runs before the task starts because
 * onPostExecute writes into the bound views.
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

public class AboutusFragment extends BaseTitleFragment {

	/**
	 * Inflated layout kept so bindViews can look up child views by id.
	 */
	View rootView;
	/**
	 * Set in onPreExecute and dismissed in onPostExecute on both the failure and the success
	 * paths.
	 */
	private Dialog progressDialog;


	private TextView addressText,mobileText,emailText,websiteText;
	private ImageView logoImage;

	/**
	 * Assigned from the response JSON, but the views are only updated once all five keys have
	 * parsed.
	 */
	String logoUrl,address,mobile,email,website;
	private String logTag="AboutusFragment";


	// Title in Toolbar
	@Override
	public void updateToolbar() {
		((BaseNavigationActivity) getActivity()).getTextViewToolBarTitle().setText(getString(R.string.about));
		((BaseNavigationActivity) getActivity()).getTabs().setVisibility(View.GONE);
		((BaseNavigationActivity) getActivity()).getTabs1().setVisibility(View.GONE);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// To bind views to View objects
	private void bindViews() {
		// findViewById returns null if an id is absent from fragment_aboutus, which would make the
		// later setText calls fail.
		addressText = (TextView) rootView.findViewById(R.id.textView8address11);
		mobileText = (TextView) rootView.findViewById(R.id.textView8);
		emailText = (TextView) rootView.findViewById(R.id.textView8email1);
		websiteText = (TextView) rootView.findViewById(R.id.textsdsView8website1);
		logoImage = (ImageView) rootView.findViewById(R.id.imageView11);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate Fragment layout
		rootView = inflater.inflate(R.layout.fragment_aboutus, container,
				false);

		// Bind views to objects
		bindViews();

		// Load About us
		AppUtils.counter=14;
		// When offline, no request is sent and nothing retries; the views keep their layout
		// defaults.
		if(!AppUtils.isNetworkAvailable(getActivity())) Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
		else new AboutusLoadTask().execute();

		return rootView;
	}


	// Load About Us Data
	class AboutusLoadTask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = AppUtils.showProgressDialog(getActivity());
		}

		@Override
		protected String doInBackground(Void... params) {
			// Both resources start null so the finally block can tell which ones were actually
			// opened.
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;
			String aboutJsonStr = null;
			try {
				URL url = new URL(AppUtils.aboutUsUrl);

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
				// Each line gets a trailing "\n"; e.g. a one-line body "[{...}]" becomes
				// "[{...}]\n", which onPostExecute trims before parsing.
				while ((line = reader.readLine()) != null)
					buffer.append(line).append("\n");

				// An empty body is reported as null, exactly like a network failure.
				if (buffer.length() == 0)
					return null;
				aboutJsonStr = buffer.toString();
			} catch (IOException e) {
				// Any I/O error, including an HTTP error status surfacing from getInputStream,
				// yields null and no message to the user.
				return null;
			} finally {
				// Disconnect and close run on every exit, including the early null returns inside
				// the try.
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
			return aboutJsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// No response from the server
			if (result == null) {
				// A null result only closes the dialog; no toast is shown.
				progressDialog.dismiss();
				return;
			}
			Log.e("pin change  res : ", result);
			progressDialog.dismiss();
			try {
				// Expects a top-level array; an empty array or a missing key throws JSONException
				// from getJSONObject(0) or getString.
				JSONArray jsonarry = new JSONArray(result.trim());
				JSONObject jsonobj = jsonarry.getJSONObject(0);

				logoUrl = jsonobj.getString("Logo");
				address = jsonobj.getString("Address");
				mobile = jsonobj.getString("Mobile");
				email = jsonobj.getString("Email");
				website = jsonobj.getString("Website");

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(logTag,"JSONException   "+e);
				// getActivity() is null if the fragment was detached while the request ran, so the
				// toast is skipped then.
				if (getActivity() != null) Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
				return;
			}
			addressText.setText(address);
			mobileText.setText(mobile);
			emailText.setText(email);
			websiteText.setText(website);
			// The activity check guards Picasso.with, which needs a context.
			if (getActivity() != null) Picasso.with(getActivity()).load(logoUrl).into(logoImage);
		}
	}



}
