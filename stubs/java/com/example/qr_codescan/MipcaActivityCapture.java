/*
 * Plain stand-in for the camera QR scanner screen (com.example.qr_codescan), which no registry
 * serves: a device's camera is not rebuilt here. The screen shows an empty viewfinder; a decoded
 * code reaches the subclass through dealWithResult, as the scanner hands it on.
 */
package com.example.qr_codescan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.Result;

public class MipcaActivityCapture extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView viewfinder = new TextView(this);
        viewfinder.setBackgroundColor(Color.BLACK);
        viewfinder.setTextColor(Color.WHITE);
        viewfinder.setGravity(Gravity.CENTER);
        viewfinder.setText("将二维码放入框内，即可自动扫描");
        setContentView(viewfinder);
    }

    /** a code was decoded */
    public void handleDecode(Result result, Bitmap barcode) {
        dealWithResult(result, barcode);
    }

    public void dealWithResult(Result rawResult, Bitmap barcode) {
    }
}
