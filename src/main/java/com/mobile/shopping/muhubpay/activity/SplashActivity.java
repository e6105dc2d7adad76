/*
 * Shows an animated logo for three seconds and then opens MainActivity. onCreate first asks Google
 * Play services to install or update the security provider. A repairable failure shows Play
 * services' own error dialog; an unavailable service is only logged. A worker thread then sleeps,
 * finishes the splash, reads and logs the stored Firebase registration id, and starts the main
 * screen.
 */
package com.mobile.shopping.muhubpay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mobile.shopping.muhubpay.R;

public class SplashActivity extends FragmentActivity {

    // Duration of wait
    protected int splashDelay = 3000;

    private ImageView logoImage;

    /**
     * regId stays null when no id has been stored.
     */
    String regId, TAG = "SplashActivity";
    BroadcastReceiver receiver;

    // Reads and logs the stored Firebase registration id
    private void loadRegistrationId(){
        // Reads a private preferences file separate from the default preferences, with null as the
        // fallback.
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        // TextUtils.isEmpty covers both null and "", so this second log line appears only when an
        // id exists.
        if (!TextUtils.isEmpty(regId))
            Log.e("TOken",regId);
    }


    private void checkPlayServices(Activity activity) {
        try {
            // This runs on the main thread here, and onCreate waits until the provider check
            // returns.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
            // Request code 0 is passed for the repair dialog. In either failure case onCreate
            // carries on and the splash still opens the main screen.
            GooglePlayServicesUtil.showErrorDialogFragment(e.getConnectionStatusCode(), activity, 0);
        }catch (GooglePlayServicesNotAvailableException e){
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);

        // Check for Google Play Services
        checkPlayServices(this);

        logoImage = (ImageView) findViewById(R.id.imagtrtreadv);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.myanimation);
        logoImage.startAnimation(rotation);
        // Waits, then opens the main screen
        Thread splashTread = new Thread() {
            public void run() {
                try {
                    // Sleeping on a worker thread keeps the UI thread free, so the logo animation
                    // keeps running during the wait.
                    sleep(3000);
                    // finish only schedules this activity to close, so it can still be used as the
                    // context for the startActivity call below.
                    SplashActivity.this.finish();

                    receiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {

                            // checking for type intent filter
                            if (intent.getAction().equals("registrationComplete")) {
                                // Refreshes regId when a "registrationComplete" broadcast reaches
                                // this receiver.
                                loadRegistrationId();

                            }
                            else if (intent.getAction().equals("pushNotification")) {
                                // new push notification is received

                                String message = intent.getStringExtra("message");
                            }
                        }
                    };

                    // Load the stored registration id
                    loadRegistrationId();

                    Intent intent = new Intent(
                            SplashActivity.this,
                            MainActivity.class);
                    startActivity(intent);


                } catch (InterruptedException e) {
                    // If the sleep is interrupted, run ends here and the main screen is not
                    // opened.
                    e.printStackTrace();
                }
            }
        };
        splashTread.start();
    }

}
