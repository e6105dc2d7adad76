/*
 * Shows a full-screen ZXing camera scanner. When a barcode is decoded, it writes the text into
 * PayActivity's static numberInput field and returns to the previous screen.
 */
package com.mobile.shopping.muhubpay.activity;

import android.os.Bundle;

import com.google.zxing.Result;

public class ScanActivity extends BaseActivity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {

    String logTag = "PayActivity";
    private me.dm7.barcodescanner.zxing.ZXingScannerView barcodeView;


    @Override
    public void handleResult(Result result) {


        PayActivity.numberInput.setText(result.getText());
        onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new me.dm7.barcodescanner.zxing.ZXingScannerView(this);
        setContentView(barcodeView);

    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is registered before the camera starts on each resume, and onPause
        // stops the camera while the activity is in the background.
        barcodeView.setResultHandler(this);
        barcodeView.startCamera();
    }
}
