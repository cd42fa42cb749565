/*
 * Fills the screen with a ZXingScannerView that runs the camera only between onResume and onPause.
 * The first decoded code ends the activity with its text.
 */
package com.elmeno.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code and returns its text in the "text" extra with result code 1, as
 * MainActivity.onActivityResult expects.
 */
public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler and the camera are set up again on every resume, because onPause stops the
        // camera.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra("text", rawResult.getText());
        // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller must test
        // for 1 itself.
        setResult(1, data);
        finish();
    }
}
