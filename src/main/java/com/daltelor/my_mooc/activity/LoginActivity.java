/*
 * Signs the user in by one of two paths, each running its network call through LmsDataService on a
 * new worker thread. The first is a scanned code passed in the "taskcode" extra; the second is a
 * typed user name and password. The worker writes the returned site and user fields into the
 * "system_setting_info" and "user_info" preference files. It then posts a Message to a Handler
 * created on the main thread, which closes the waiting dialog and opens MainActivity or
 * ChangePwdActivity, or shows a toast. initHandler must run before either worker starts, because
 * both runnables read the handler fields.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.UserInfoEntity;
import com.daltelor.my_mooc.utils.LL;

import java.util.UUID;

public class LoginActivity extends Activity {
    private EditText txtUsr;
    private EditText txtPwd;
    RelativeLayout btnLogin;
    /**
     * Scanned login code taken from the "taskcode" extra; an empty string means only the
     * typed-credential path is used.
     */
    private String qrCode = "";

    RelativeLayout btnSetting;
    private ProgressDialog progressBar; // 用于显示读取数据的等待窗口
    /**
     * Waiting dialog for the scanned-code path; it is created only when qrCode is non-empty, and
     * handler dismisses it.
     */
    private ProgressDialog dialog;
    LmsDataService mService; // LMS数据服务类
    ImageView start_btn;
    /**
     * userName and userPwd are written by userLogin on the main thread before checkUserLoginStatus
     * starts, and that worker thread reads them.
     */
    private String userName;
    private String userPwd;
    private SharedPreferences systemSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registers with MyApplication, whose exit() is what the back key calls below.
        MyApplication.getInstance().addActivity(this);
        txtUsr = findViewById(R.id.login_edit_email);
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the activity is started with no extras, so both that case
        // and a missing key give "".
        qrCode = extras == null ? "" : extras.getString("taskcode", "");
        start_btn = findViewById(R.id.login_test);
        // Private preferences file that both runnables write into: site settings for the scanned
        // path, and loginStatus for both paths.
        systemSetting = getSharedPreferences("system_setting_info", Context.MODE_PRIVATE);
        // The handler exists before the QR login thread below can post to it.
        initHandler();
        if (!qrCode.isEmpty()) {
            dialog = new ProgressDialog(this);
            dialog.setTitle(R.string.dialog_title);
            dialog.setMessage(getString(R.string.dialog_setting));
            dialog.setCancelable(false);
            dialog.show();
            Log.i("way", "扫描结果：" + qrCode);
            // The result comes back through handler as what 2 on success or what 0 on any
            // exception.
            new Thread(initLoginDetail).start();// 登陆站点系统
        }
        initView();
    }

    /**
     * Builds a UUID from three identifiers: the ANDROID_ID hash becomes the high 64 bits, and the
     * device-id hash shifted left 32 bits, OR-ed with the SIM serial hash, becomes the low 64
     * bits.
     */
    private String GetDeviceID() {
        TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so hashCode below is always
        // called on a non-null string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = ""
                + Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }

    /**
     * Wires the password field's keyboard action and the two buttons; the login button and the
     * Done key both end in userLogin.
     */
    private void initView() {
        txtUsr = findViewById(R.id.login_edit_email);
        txtPwd = findViewById(R.id.login_edit_password);
        txtPwd.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the Done action is handled and consumed; any other action returns false so
                // the default editor handling still runs.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before login starts so that it does not cover the
                        // progress dialog.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        userLogin();
                        return true;
                }
                return false;
            }
        });
        btnLogin = findViewById(R.id.login_btn_layout);
        btnLogin.setOnClickListener(loginClickListener);
        btnSetting = findViewById(R.id.setting_btn_layout);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SettingGuideActivity.class);
                startActivity(intent);
                // Finishes the login screen so that it is not left underneath the setup screen.
                finish();
            }
        });
    }

    /**
     * 登录按钮
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userLogin();
        }
    };

    private void userLogin() {
        // 判断是否输入用户名和密码
        userName = txtUsr.getText().toString().trim();
        userPwd = txtPwd.getText().toString().trim();
        // TextUtils.isEmpty is checked after trim, so input made only of spaces counts as empty
        // and gets the toast instead.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
            progressBar = ProgressDialog.show(this, null, "正在登录，请稍后…");
            new Thread(checkUserLoginStatus).start();
        } else {
            Toast.makeText(LoginActivity.this, "用户名或密码不能为空！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the scanned-code results; it is created in initHandler, and because it has no
     * Looper argument it is bound to the main thread.
     */
    private Handler handler;

    /**
     * 初始化 handler
     */
    private void initHandler() {

        // Receives the password-login results: what 1 carries a UserInfoEntity, and what 0 means
        // the worker threw.
        detailhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // progressBar is non-null here because only checkUserLoginStatus posts to
                // detailhandler, and userLogin shows progressBar before starting that thread.
                if (progressBar.isShowing())
                    progressBar.dismiss();
                if (msg.what == 1) {
                    UserInfoEntity info = (UserInfoEntity) msg.obj;
                    if (info.isuLoginStatus()) {
                        LL.i("用户ID：" + info.getuId() + " 登录结果提示："
                                + info.getLoginMessage());
                        // 状态为 -1 时先修改密码
                        if ("-1".equals(info.getStatus())) {
                            ToastUtils.show(info.getLoginMessage());
                            // The login screen is not finished on this branch, so leaving the
                            // change-password screen returns here.
                            startActivity(new Intent(LoginActivity.this, ChangePwdActivity.class));
                            return;
                        } else {
                            // 进入主页面
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    } else
                        ToastUtils.show(info.getLoginMessage());
                } else if (msg.what == 0) {

                    ToastUtils.show("网络连接异常，请稍后重试");
                }
            }
        };
        // what 2 carries the ObjectEntity from the scanned-code login, and what 0 means that call
        // failed.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    ObjectEntity info = (ObjectEntity) msg.obj;
                    LL.i("用户ID：" + info.getItemId());
                    // 进入主页面
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else if (msg.what == 0) {
                    Toast.makeText(LoginActivity.this,
                            "系统配置出错，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
                // Dismisses the dialog for every message, including codes other than 2 and 0.
                dialog.dismiss();
            }
        };
    }

    /**
     * 根据二维码登录站点系统
     */
    private Runnable initLoginDetail = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread; the device UUID is appended as mobileIdentifier with "&",
            // so the scanned code is expected to already hold a query string.
            LmsDataService service = new LmsDataService(
                    LoginActivity.this);
            try {
                String address = qrCode + "&mobileIdentifier=" + GetDeviceID();
                ObjectEntity info = service.getLoginSuccessByQrCode(address);
                // Each put uses its own editor and a synchronous commit, which is acceptable here
                // because this runs off the main thread.
                systemSetting.edit().putString("systemLogo", info.getItemLogo()).commit();
                systemSetting.edit().putString("systemStartImage", info.getItemImg()).commit();
                systemSetting.edit().putString("interfaceUrl", info.getItemPlayUrl()).commit();
                systemSetting.edit().putString("loginStatus", info.getItemCollect()).commit();
                SharedPreferences logininfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                logininfo.edit().putString("uId", info.getItemId()).commit();
                logininfo.edit().putString("uName", info.getItemTitle()).commit();
                logininfo.edit().putString("uImg", info.getItemOwner()).commit();
                // obtainMessage sets handler as the target, so sendToTarget delivers the message
                // on the main thread.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = info;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                LL.e(ex);
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Fetches site settings for qrCode and posts them to handler as what 1; a failure is only
     * printed, and no message is sent.
     */
    private Runnable initDetail = new Runnable() {
        public void run() {
            LmsDataService service = new LmsDataService(
                    LoginActivity.this);
            try {
                ObjectEntity info = service.getSystemSettingByQrCode(qrCode);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = info;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /* ----------------------------- 登陆处理 ----------------------------- */
    /**
     * 获取登录信息
     */

    private Handler detailhandler;
    /**
     * Checks the credentials on a worker thread, then stores the user fields in "user_info" before
     * handing the entity to detailhandler.
     */
    private Runnable checkUserLoginStatus = new Runnable() {
        public void run() {
            mService = new LmsDataService(LoginActivity.this);
            try {
                UserInfoEntity info = mService.checkUserIsCorrect(userName, userPwd);

                //保存登录状态
                systemSetting.edit().putString("loginStatus", "1").commit();
                SharedPreferences logininfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                logininfo.edit().putString("uId", info.getuId()).commit();
                logininfo.edit().putString("schoolId", info.getSchoolId()).commit();
                logininfo.edit().putString("uName", info.getuName()).commit();
                logininfo.edit().putString("uImg", info.getuImg()).commit();
                logininfo.edit().putString("uRealName", info.getRealName()).commit();

                // The message carries the entity whether or not the login succeeded; detailhandler
                // decides between opening a screen and showing a toast.
                Message msg = detailhandler.obtainMessage();
                msg.what = 1;
                msg.obj = info;
                msg.sendToTarget();
            } catch (Exception ex) {
                ex.printStackTrace();
                LL.e(ex);
                // A network or parsing exception reaches the user as the "network error" toast in
                // detailhandler.
                detailhandler.sendEmptyMessage(0);
            }
        }
    };

//这段代码是当用户点击手机返回键时触发的函数。当返回键被按下时，它会执行以下操作：
//如果按下的是返回键（KeyEvent.KEYCODE_BACK），它会调用MyApplication.getInstance().exit();来执行退出应用程序的操作。
//如果按下的不是返回键，它会调用super.onKeyDown(keyCode, event);来继续执行默认的按键事件处理。
//总之，这段代码的目的是在用户按下返回键时退出应用程序。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication.getInstance().exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
