package com.mobile.shopping.muhubpay.activity;

import android.os.Bundle;

import com.google.a.m;

public class ScanActivity extends BaseActivity implements a.a.a.b.a_2.a_3 {

    String logTag = "PayActivity";
    private a.a.a.b.a_2 barcodeView;


    @Override
    public void a(m result) {


        PayActivity.numberInput.setText(result.a());
        onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new a.a.a.b.a_2(this);
        setContentView(barcodeView);

    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.setResultHandler(this);
        barcodeView.a();
    }
}
