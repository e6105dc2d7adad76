/*
 * Starts the app from its launcher and checks that the login screen it reaches has its app bar set
 * to View.GONE.
 */
package com.mobile.shopping.muhubpay.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mobile.shopping.muhubpay.AppTest;

import org.junit.Test;

public class SplashActivityTest extends AppTest {
    @Test
    public void launcherReachesLoginFormWithAppBarHidden() {
        MainActivity main = startApp();
        assertEquals(View.GONE, main.getAppbarLayout().getVisibility());
    }
}
