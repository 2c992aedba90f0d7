/*
 * Extends the QR scanning screen from the qr_codescan library so that a decoded result leads to
 * LoginActivity. onCreate reads an integer mode "pandian" and a "taskcode" string from the
 * launching intent's extras. dealWithResult then uses the stored mode to decide whether the login
 * screen receives the scanned text or an empty task code.
 */
package com.daltelor.my_mooc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;
import com.google.zxing.Result;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.utils.LL;

public class CaptureActivity extends MipcaActivityCapture {

    private int is_pandian ;
    private String str_taskcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt yields 0 when the key is absent, and 0 matches no case in dealWithResult,
        // so such a launch never opens login.
        is_pandian = bundle.getInt("pandian");
        str_taskcode = bundle.getString("taskcode");

    }
    @Override
    public void dealWithResult(Result rawResult, Bitmap barcode) {
        String result = rawResult.getText();
        LL.i("\u4e8c\u7ef4\u7801\u626b\u63cf\u7ed3\u679c\uff1a"+result);
        // An empty decode only shows a failure toast and stays on the scanner; nothing is started.
        if(result.equals("")){
            Toast.makeText(CaptureActivity.this, getString(R.string.scan_failed), Toast.LENGTH_SHORT).show();
        }else{
            // Modes 1 and 3 open login with an empty "taskcode"; only mode 2 forwards the scanned
            // text as "taskcode". Any other value ignores the scan.
            switch (is_pandian){
                //启动登陆界面
                case 1:
                    Intent intent1 = new Intent(CaptureActivity.this,LoginActivity.class);
                    intent1.putExtra("taskcode", "");
                    CaptureActivity.this.startActivity(intent1);
                    break;
                case 2:
                    Intent intent2 = new Intent(CaptureActivity.this,LoginActivity.class);
                    // The raw scanned text is passed unchanged, so whatever the code encodes
                    // becomes the task code.
                    intent2.putExtra("taskcode", result);
                    CaptureActivity.this.startActivity(intent2);

                    break;
                case 3:
                    Intent intent3 = new Intent(CaptureActivity.this,LoginActivity.class);
                    intent3.putExtra("taskcode", "");
                    CaptureActivity.this.startActivity(intent3);
                    break;

            }

        }
    }
}
