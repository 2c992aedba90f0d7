/*
 * Screen for starting QR-code login. The scan button requests the camera and phone-state
 * permissions through RxPermissions, and only when both are granted does it open CaptureActivity.
 * Both the title-bar back button and the hardware back key go through backToLogin. That method
 * starts LoginActivity and finishes this screen rather than relying on the back stack.
 */
package com.daltelor.my_mooc.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 扫码登录设置向导：扫描学校平台的二维码后以扫码方式登录，返回时回到登录页
 */
public class SettingGuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        ((TextView) findViewById(R.id.tv_title)).setText("扫码登录");
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin();
            }
        });
        findViewById(R.id.setting_guide_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 扫码需要相机，扫码登录需要读取设备标识
                new RxPermissions(SettingGuideActivity.this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                        .subscribe(granted -> {
                            // RxPermissions emits a single true only when every requested
                            // permission is granted. A denial of either permission leads to the
                            // toast.
                            if (granted) {
                                Intent intent = new Intent(SettingGuideActivity.this, CaptureActivity.class);
                                intent.putExtra("pandian", 2);
                                intent.putExtra("taskcode", "");
                                startActivity(intent);
                            } else {
                                Toast.makeText(SettingGuideActivity.this, "需要相机和设备信息权限才能扫码登录",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run after
        // backToLogin.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a new LoginActivity with an empty taskcode and then finishes, so this screen is not
     * left on the stack.
     */
    private void backToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("taskcode", "");
        startActivity(intent);
        finish();
    }
}
