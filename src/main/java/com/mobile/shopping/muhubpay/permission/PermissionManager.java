/*
 * Runs rounds of runtime-permission requests through one shared instance. The caller sets the
 * permissions and listeners through chained setters, then calls requestPermissions, which either
 * reports at once or opens the system dialog. The Activity must forward the system's answer to the
 * static onRequestPermissionsResult, which sorts each permission into granted, denied or
 * permanently denied. When showRationale is set and something was refused, one more round runs,
 * optionally gated by the rationale listener, before the outcome is reported.
 */
package com.mobile.shopping.muhubpay.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Singleton that requests runtime permissions and reports the outcome to its listeners.
 */

public class PermissionManager {

    private static final int PERMISSION_REQUEST_CODE = 100;
    private Context context;

    private ArrayList<Permission> permissions;
    private ArrayList<Permission> grantedPermissions;
    private ArrayList<Permission> deniedPermissions;
    private ArrayList<Permission> permanentlyDeniedPermissions;
    private ArrayList<Permission> rejectedPermissions;
    private PermissionCallback callback;
    private PermissionResultListener resultListener;
    private RationaleListener rationaleListener;
    private static PermissionManager instance;
    private boolean showRationale = false;

    /**
     * The context is replaced on every call, so the latest caller's context is the one used for
     * the system dialog and the rationale checks.
     */
    public static PermissionManager getInstance(Context context) {
        if (instance == null) {

            instance = new PermissionManager();
        }
        instance.setContext(context);
        return instance;
    }

    public static void onRequestPermissionsResult(int requestCode, String result[], int granted[]) {
        if (instance == null) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int i = 0; i < result.length; i++) {
                if (granted[i] == PackageManager.PERMISSION_GRANTED) {
                    instance.grantedPermissions.add(Permission.fromString(result[i]));
                } else {
                    // If the system no longer offers a rationale for a refused permission, such as
                    // after "don't ask again", it is counted as permanently denied as well as
                    // denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) instance.context, result[i])) {
                        instance.permanentlyDeniedPermissions.add(Permission.fromString(result[i]));
                    }
                    instance.deniedPermissions.add(Permission.fromString(result[i]));
                    instance.rejectedPermissions.add(Permission.fromString(result[i]));
                }
            }
            if (instance.rejectedPermissions.size() != 0 && instance.showRationale) {
                // The flag is cleared before retrying, so a second refusal reports the result
                // instead of asking again.
                instance.showRationale = false;
                // Permanently denied permissions are a subset of denied ones, so unequal sizes
                // mean at least one refused permission can still be requested.
                if (instance.rationaleListener != null && instance.permanentlyDeniedPermissions.size() != instance.deniedPermissions.size()) {
                    instance.rationaleListener.showRationale(new RationaleListener.Decision() {
                        @Override
                        public void onDecision(boolean shown) {
                            if (shown) {
                                instance.requestPermissions();


                            } else {
                                instance.notifyResult();
                            }
                        }

                    });
                } else {
                    instance.requestPermissions();
                }

            } else {
                instance.notifyResult();
            }

        }

    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the names of the permissions not yet held and files the held ones straight into
     * grantedPermissions. For example, if one of two permissions is already held, the array
     * contains only the other.
     */
    private String[] getPendingPermissions() {
        ArrayList<String> result = new ArrayList<String>();
        for (Permission permission : this.permissions) {
            if (!PermissionChecker.isGranted(context, permission)) {
                result.add(permission.toString());
            } else {
                grantedPermissions.add(permission);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    private void initLists() {
        grantedPermissions = new ArrayList<Permission>();
        deniedPermissions = new ArrayList<Permission>();
        permanentlyDeniedPermissions = new ArrayList<Permission>();
        rejectedPermissions = new ArrayList<Permission>();
    }

    private void notifyResult() {


        if (callback != null) {
            callback.onResult(rejectedPermissions.size() == grantedPermissions.size());
        }
        if (resultListener != null) {
            resultListener.onPermissionsResolved(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions, permissions);
        }

    }

    public PermissionManager setRationaleListener(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    /**
     * Clears callback, so from now on only the result listener is notified.
     */
    public PermissionManager setResultListener(PermissionResultListener listener) {
        this.callback = null;
        this.resultListener = listener;
        return this;
    }

    /**
     * Copies the list, so later edits to the caller's list do not change this request. This must
     * run before requestPermissions, because the field starts out null.
     */
    public PermissionManager setPermissions(ArrayList<Permission> permissions) {
        this.permissions = new ArrayList<>();
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionManager setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }


    /**
     * Each round resets the result lists first. If nothing is pending, the result is reported
     * synchronously. Otherwise it arrives later through onRequestPermissionsResult, and the
     * context must be an Activity for the cast to work.
     */
    public void requestPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initLists();
            String result[] = getPendingPermissions();
            if (result.length != 0) {
                ActivityCompat.requestPermissions((Activity) context, result, PERMISSION_REQUEST_CODE);
                return;
            }
        } else {
            initLists();
            grantedPermissions.addAll(permissions);
        }
        notifyResult();
    }
}
