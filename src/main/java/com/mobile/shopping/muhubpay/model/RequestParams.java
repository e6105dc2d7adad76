/*
 * Holds an auth token and a device id set through two setters. The class declares no getters, so
 * nothing outside it can read the values back through its methods.
 */
package com.mobile.shopping.muhubpay.model;

public class RequestParams {
    private String authToken;
    private String deviceId;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
