/*
 * Runs the login screen: it checks the entered mobile number and password, optionally remembers
 * them, and sends them in a GET request built from the AppUtils auth URL template. LoginTask shows
 * a progress dialog, reads the whole response on a background thread, then parses it on the UI
 * thread. A response containing "True" is split into role code, balance and name, which are saved
 * to default shared preferences for later screens such as HomeReportFragment. The login host is
 * then closed and NavigationDrawerActivity is opened. The sign-up and forgot-password links only
 * start their activities.
 */
package com.mobile.shopping.muhubpay.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.activity.BaseActivity;
import com.mobile.shopping.muhubpay.activity.ForgotActivity;
import com.mobile.shopping.muhubpay.activity.NavigationDrawerActivity;
import com.mobile.shopping.muhubpay.activity.SignupActivity;
import com.mobile.shopping.muhubpay.logging.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private String url;
    Dialog progressDialog;
    /**
     * Hold the values from the most recent submit; LoginTask reads them after the request finishes
     * to save the user id and, when remembered, the password.
     */
    private String mobile = "", password = "";
    private String TAG = "LoginFragment";
    @BindView(R.id.Login_btn)
    Button LoginBtn;
    @BindView(R.id.login_email)
    TextInputEditText loginEmail;
    @BindView(R.id.login_password)
    TextInputEditText loginPassword;
    @BindView(R.id.login_forgot)
    TextView login_forgot;
    @BindView(R.id.login_signup)
    TextView login_signup;
    private ImageView loginImage;
    private TextView logoText;
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;
    SharedPreferences preferences;
    String userType;

    /**
     * Finds the logo and image views, which are not bound by ButterKnife, so this must run after
     * rootView is inflated.
     */
    private void initViews() {
        logoText = (TextView) rootView.findViewById(R.id.logo_text);
        loginImage = (ImageView) rootView.findViewById(R.id.login_img);
        animateLoginImage();
        animateLogoText();

    }

    private void animateLoginImage() {
        // Catches any Throwable so that a failure to load or start the animation leaves the login
        // form usable.
        try {
            final Animation animmove = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_lefttime);
            loginImage.startAnimation(animmove);
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    private void animateLogoText() {
        try {
            final Animation animmove = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_righttime);
            logoText.startAnimation(animmove);
        } catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        initViews();

        AppUtils.counter=2;

        // On versions above Gingerbread, replaces the current thread's StrictMode policy with one
        // that permits all operations, so those checks no longer flag work done on this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Boolean remember = preferences.getBoolean("rememberMe", false);
        // When "remember me" was left on, this fills the form from the "mobile" and "pasw" keys
        // written by saveCredentials and re-ticks the box.
        if (remember) {

            String mobile = preferences.getString("mobile", "");
            String passw = preferences.getString("pasw", "");
            System.out.println("Receive Login:--" + mobile);
            if (mobile != null && passw != null) {
                loginEmail.setText(mobile);
                loginPassword.setText(passw);
                checkboxRemember.setChecked(true);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).getAppbarLayout().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife sends clicks from these four ids here. A click on the checkbox does nothing
     * because its state is only read when Login is pressed.
     */
    @OnClick({R.id.Login_btn,R.id.login_signup,R.id.login_forgot,R.id.checkbox_remember})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        switch (id) {
            case R.id.Login_btn:
                mobile = loginEmail.getText().toString();
                // Only the password is trimmed; the mobile number is used as typed, including any
                // spaces.
                password = loginPassword.getText().toString().trim();
                if (mobile == null || mobile.equals("")) {
                    Toast.makeText(getActivity(), "Mobile Number field is blank.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (password == null || password.equals("")) {
                    Toast.makeText(getActivity(), "Password field is blank.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The remember choice is saved or cleared before the request, so it takes effect
                // even if the login then fails.
                if (checkboxRemember.isChecked())
                    saveCredentials();
                else
                    clearCredentials();


                AppUtils.sessionToken = mobile;
                AppUtils.password = password;

                // Fills the two placeholders with form-encoded values; for example, a password "a
                // b&c" becomes "a+b%26c", so spaces and ampersands cannot break the query string.
                url = AppUtils.authUrl.replace("<username>", URLEncoder.encode(mobile)).replace("<password>", URLEncoder.encode(password));
                // When offline, the task never starts, so no progress dialog is shown.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    new LoginTask().execute();
                }

                break;
            case R.id.checkbox_remember:
                break;
            case R.id.login_signup:
                intent = new Intent(getActivity(), SignupActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forgot:
                intent = new Intent(getActivity(), ForgotActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the URL built in onClick. onPreExecute shows the dialog, doInBackground returns the
     * body or null, and onPostExecute parses it and stores the session details.
     */
    private class LoginTask extends AsyncTask<Void, Void, String> {


        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String authResponse = null;
            try {
                URL url1 = new URL(url);
                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Every line is stored with a trailing newline, so the body always ends in a
                // newline; the trim applied later to each field removes it from the last one.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                authResponse = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            return authResponse;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "response : " + response);
            // The dialog is dismissed before the activity check, so it is closed even when the
            // fragment has already left its activity.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return;
            }

            if (response == null) {
                Toast.makeText(getActivity(), "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                String appname = getResources().getString(R.string.app_name);;
                // Success only requires the text "True" to appear somewhere in the body.
                if (response == null || response.equals("") || response.indexOf("True") == -1) {
                    Toast.makeText(getActivity(), "Sorry!! Incorrect Mobile Number or Password.", Toast.LENGTH_LONG).show();
                }   else {

                    Log.e(TAG, "res--->" + response);
                    // Example: the body "True,5,120.50,abc\n" becomes "5,120.50,abc\n", which
                    // splits into three fields. The trimmed fields give role code 5 (Retailer),
                    // balance "120.50" and name "abc".
                    response = response.replace("True,", "");

                    String[] responseArray = response.split(",");
                    String usertype = "";
                    String userbalance = "";
                    String usernm = "";
                    SharedPreferences.Editor spe;
                    // Only a reply of exactly three fields after the prefix is parsed; more or
                    // fewer commas fall to the branch below, which stores placeholder values.
                    if (responseArray.length == 3) {
                        usertype = responseArray[0].trim();
                        userbalance = responseArray[1].trim();
                        usernm = responseArray[2].trim();

                        Log.e(TAG, "usertype--->" + usertype);
                        Log.e(TAG, "userbalance--->" + userbalance);
                        Log.e(TAG, "usernm--->" + usernm);

                        // Codes 2 to 5 map to the role names HomeReportFragment checks for; any
                        // other code is stored as a label that none of those checks match.
                        if (usertype.trim().equalsIgnoreCase("2")) {
                            usertype = "Admin";
                        } else if (usertype.trim().equalsIgnoreCase("3")) {
                            usertype = "Master Distributor";
                        } else if (usertype.trim().equalsIgnoreCase("4")) {
                            usertype = "Distributor";
                        } else if (usertype.trim().equalsIgnoreCase("5")) {
                            usertype = "Retailer";
                        } else {
                            usertype = "Uknown";
                        }
                        spe = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        spe.putString("", usertype);
                        spe.putString("ub_balance", userbalance);
                        spe.putString("un_name", usernm);
                        // The raw role code is kept separately under "un_type". The fallback
                        // branch does not write this key, so any earlier value stays in place.
                        spe.putString("un_type", responseArray[0].trim());
                    } else {
                        usertype = "Unknown";
                        userbalance = "0.0";
                        usernm = "Unknown";
                        spe = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                        spe.putString("", usertype);
                        spe.putString("ub_balance", userbalance);
                        spe.putString("un_name", usernm);
                    }
                    // commit writes the edits synchronously before the next screen starts, so
                    // preferences it reads already hold the new role and name.
                    spe.commit();
                    Toast.makeText(getActivity(), "Welcome To " + appname, Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    editor.putString("userid", mobile);
                    // The user id is always saved after a successful login. The password goes
                    // under "password", separate from the "pasw" key used to prefill the form, and
                    // only when "remember me" is ticked.
                    if (checkboxRemember.isChecked()) editor.putString("password", password);
                    editor.commit();

                    // Finishing the host first keeps the login screen out of the back stack once
                    // the navigation screen opens.
                    getActivity().finish();
                    Intent mActivity = new Intent(getActivity(), NavigationDrawerActivity.class);
                    startActivity(mActivity);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so that onPostExecute or onDestroy can dismiss it.
            progressDialog = AppUtils.showProgressDialog(getActivity());
        }

    }

    /**
     * Writes the remember flag and the form values read at the last submit, so it must run after
     * mobile and password are set in onClick.
     */
    private void saveCredentials() {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rememberMe", true);
        editor.putString("mobile", mobile);
        editor.putString("pasw", password);
        editor.putString("ut", userType);
        System.out.println("in save login: " + mobile);
        editor.commit();
    }

    /**
     * Also removes the "password" key that a successful remembered login wrote, so unticking the
     * box clears both stored copies of the password.
     */
    private void clearCredentials() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rememberMe", false);
        editor.remove("mobile");
        editor.remove("pasw");
        editor.remove("password");
        editor.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open when the fragment is destroyed before LoginTask finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
