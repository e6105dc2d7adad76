/*
 * From API 23 on, asks ContextCompat whether the permission, named by its toString, is granted.
 * Earlier releases grant permissions at install time, so this returns true.
 */
package com.mobile.shopping.muhubpay.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Helper class to check if a Permission is Granted.
 */
public class PermissionChecker {

    public static boolean isGranted(Context context, Permission permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }
}
