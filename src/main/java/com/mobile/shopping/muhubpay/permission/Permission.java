/*
 * Maps three Android permission names to enum constants and back again.
 */
package com.mobile.shopping.muhubpay.permission;

public enum Permission {
    WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA;

    /**
     * Keeps only the text after the last dot, so "android.permission.CAMERA" and "CAMERA" both
     * give CAMERA. An unknown name makes valueOf throw IllegalArgumentException.
     */
    public static Permission fromString(String permission) {
        return valueOf(permission.substring(permission.lastIndexOf('.') + 1));
    }

    @Override
    public String toString() {
        return "android.permission." + name();
    }
}
