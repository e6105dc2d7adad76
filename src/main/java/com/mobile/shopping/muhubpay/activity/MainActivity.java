/*
 * Sets up the main screen and runs a runtime permission flow for storage and camera access.
 * onCreate binds the views, resets the shared AppUtils.counter to 0, shows the first fragment and
 * then calls requestPermissions. When either permission is missing on API 23 or later,
 * requestPermissions hands both to the PermissionManager singleton. The manager calls back into
 * showPermissionDialog for a rationale and into onPermissionsResolved with the outcome. That
 * method can loop back into requestPermissions from its Allow button, and declining in either
 * dialog finishes the activity.
 */
package com.mobile.shopping.muhubpay.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.mobile.shopping.muhubpay.R;
import com.mobile.shopping.muhubpay.fragments.HomeFragment;
import com.mobile.shopping.muhubpay.logging.AppUtils;
import com.mobile.shopping.muhubpay.permission.Permission;
import com.mobile.shopping.muhubpay.permission.PermissionChecker;
import com.mobile.shopping.muhubpay.permission.PermissionManager;
import com.mobile.shopping.muhubpay.permission.PermissionResultListener;
import com.mobile.shopping.muhubpay.permission.RationaleListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, PermissionResultListener
{
    static Fragment homeFragment = new HomeFragment();
    /**
     * These view fields are filled by ButterKnife.bind in onCreate through
     * MainActivity_ViewBinding, so they stay null until that call has run.
     */
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.imgToolBarBack)
    ImageView imgToolBarBack;
    @BindView(R.id.textViewToolBarTitle)
    TextView textViewToolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    String TAG = "MainActivity";
    private CharSequence title="Home";

    /**
     * Shows the rationale prompt and reports the user's choice back through decision, so the
     * PermissionManager can continue or stop its request. OK passes true, while CANCEL passes
     * false and also closes this screen.
     */
    private void showPermissionDialog(final RationaleListener.Decision decision){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Permission needed");
        builder.setMessage("This app really need this permission to use this application, Please allow this permission?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();

                decision.onDecision(true);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();

                decision.onDecision(false);

                // Runs after the decision is reported, so the manager has its answer before the
                // activity goes away.
                MainActivity.this.finish();

            }
        });

        builder.show();

    }

    /**
     * Asks for storage-write and camera together whenever at least one of them is not yet granted.
     * If both are granted, or the device is below API 23, it does nothing. Example: with storage
     * granted and camera not, !(true && false) is true, so both permissions, including the granted
     * one, are passed to the manager.
     */
    private void requestPermissions(){
        boolean storage_allowed = PermissionChecker.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE);
        boolean camera_allowed = PermissionChecker.isGranted(this, Permission.CAMERA);

        // Marshmallow onwards we need to check if these permissions are allowed
        if( !(storage_allowed && camera_allowed )){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                ArrayList<Permission> permissions=new ArrayList<Permission>();
                permissions.add(Permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Permission.CAMERA);

                // setShowRationale(true) with the listener routes any rationale to
                // showPermissionDialog, and setResultListener(this) sends the outcome to
                // onPermissionsResolved. requestPermissions comes last so the request starts only
                // after the manager is fully configured.
                PermissionManager.getInstance(this)
                        .setPermissions(permissions)
                        .setShowRationale(true)
                        .setRationaleListener(new RationaleListener() {
                            @Override
                            public void showRationale(Decision decision) {
                                showPermissionDialog(decision);
                            }
                        })
                        .setResultListener(this)
                        .requestPermissions();
            }
        }
    }

    /**
     * Receives the outcome sorted into four lists. The alert appears only when both needed and
     * denied are non-empty, so denied alone, needed alone or only permanentlyDenied entries
     * produce no dialog. Allow restarts requestPermissions, so the flow can repeat until the user
     * grants or exits.
     */
    @Override
    public void onPermissionsResolved(ArrayList<Permission> granted, ArrayList<Permission> denied, ArrayList<Permission> permanentlyDenied, ArrayList<Permission> needed) {
        boolean anyNeeded = !needed.isEmpty();
        boolean anyDenied = !denied.isEmpty();

        if( anyNeeded && anyDenied){
            String message = "You haven't allowed all permission requested by " + getString(R.string.app_name);

            //show an alert dialog to allow permissions to the user which we need
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permission Request");
            builder.setMessage(message);
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions();
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MainActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Returning false means a tapped item is not shown as the selected item, and nothing else
     * happens here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        return false;
    }

    /**
     * Finishes directly instead of calling super, so back closes this activity whatever the
     * fragment back stack holds.
     */
    @Override
    public void onBackPressed(){
        Log.e("Mainactivity position: ", String.valueOf(AppUtils.counter));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Reset before the first fragment is shown, so the value logged on back press counts from
        // this screen's start.
        AppUtils.counter = 0;
        showLoginFragment();
        // Runs after the layout and first fragment are in place, so any rationale or result dialog
        // appears over a loaded screen.
        requestPermissions();
    }

    /**
     * Forwards the platform's answer to PermissionManager's static handler so the request started
     * in requestPermissions can complete.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean storage_allowed = PermissionChecker.isGranted(this, Permission.READ_EXTERNAL_STORAGE);

        if (storage_allowed) {
            PermissionChecker.isGranted(this, Permission.CAMERA);
        }
    }
}
