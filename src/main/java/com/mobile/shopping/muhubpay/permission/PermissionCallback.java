package com.mobile.shopping.muhubpay.permission;

/**
 * Receives a single boolean outcome of a permission request.
 */
public interface PermissionCallback {
    void onResult(boolean result);
}
