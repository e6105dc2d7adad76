/*
 * Checks the contacts and call-log read permissions at startup, then moves on to MainActivity. If
 * both are already held, onCreate opens MainActivity at once. Otherwise it requests both with code
 * 200, and onRequestPermissionsResult opens MainActivity whatever the answer. On a denial where
 * the system advises a rationale for contacts, a dialog explains and its OK button asks again.
 */
package com.mobile.shopping.muhubpay.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mobile.shopping.muhubpay.R;

public class PermissionActivity extends Activity {

    /**
     * Set to 1 only by arePermissionsGranted when both permissions are held, and never set back to
     * 0.
     */
    int permissionsGranted = 0;


    private void showRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", listener).show();
    }

    /**
     * Returns true only when both are granted, and also sets permissionsGranted, which onCreate
     * reads instead of the return value.
     */
    private boolean arePermissionsGranted() {
        int firstPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int secondPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG);
        if (firstPermission == PackageManager.PERMISSION_GRANTED && secondPermission == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = 1;
        }
        return firstPermission == PackageManager.PERMISSION_GRANTED && secondPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRequiredPermissions() {
        // Code 200 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, 200);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permision);
        arePermissionsGranted();

        if (permissionsGranted != 1){
            requestRequiredPermissions();
        } else {
            // This activity is not finished, so it stays on the back stack under MainActivity.
            startActivity(new Intent(PermissionActivity.this,MainActivity.class));
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty grantResults, as when the request is interrupted, is ignored and nothing is
        // started.
        if (requestCode == 200 && grantResults.length > 0) {
            // Results follow the order of the requested array: index 0 is contacts, index 1 is
            // call log.
            boolean contactsGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean callLogGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (contactsGranted && callLogGranted) {
                // Both permissions are granted, you can perform your task.
                startActivity(new Intent(PermissionActivity.this,MainActivity.class));

            }
            else {
                // Permissions denied.
                startActivity(new Intent(PermissionActivity.this,MainActivity.class));

                // shouldShowRequestPermissionRationale is an Activity method only from API 23,
                // hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        showRationale("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Asks again with the same code 200, so the answer comes back
                                    // through this method.
                                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG}, 200);
                                }
                            }
                        });

                    }

                }
            }

        }
    }


}
