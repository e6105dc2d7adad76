package com.mobile.shopping.muhubpay.permission;

import java.util.ArrayList;

/**
 * Receives the granted, denied and permanently denied permissions together with the requested ones.
 */
public interface PermissionResultListener {

    void onPermissionsResolved(ArrayList<Permission> granted, ArrayList<Permission> denied, ArrayList<Permission> permanentlyDenied, ArrayList<Permission> needed);
}
