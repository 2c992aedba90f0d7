/*
 * Lets a signed-in user change their password. The user id comes from the "user_info" preferences,
 * the new-password field is checked against a strength pattern whenever it loses focus, and the
 * confirm button runs changePwd. changePwd checks the three fields on the UI thread and, when both
 * new entries agree, starts a background thread running initLoginDetail. That runnable calls
 * LmsDataService.userModifyPassword2 and reports back through handler, which shows the returned
 * message and closes the screen when the status is "1".
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.data.LmsDataService;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePwdActivity extends Activity {

    private EditText mOldPwd, mNewPwd, mReNewPwd;
    private String uId ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // A missing preference yields an empty uId, which is still sent to the service as is.
        uId = getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("uId","");
        initView();
    }


    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.activity_downlaod_details_back);
        back.setOnClickListener(v -> onBackPressed());
        mOldPwd = findViewById(R.id.old_editText1);
        mNewPwd = findViewById(R.id.new_editText2);
        mReNewPwd = findViewById(R.id.sure_editText3);
        mNewPwd.setOnFocusChangeListener((v, hasFocus) -> {
            //判断新密码的安全性
            if (!hasFocus&&!TextUtils.isEmpty(mNewPwd.getText().toString())){//新密码输入框失去焦点的时候开始验证规则
                try {
                    String pwd = mNewPwd.getText().toString();
                    // The negative lookahead rejects passwords made only of digits, only of
                    // letters, or only of the listed symbols. The main part allows letters,
                    // digits, underscore and ~!@#$%^&*? with 6 to 16 characters. So "abc123"
                    // passes, "abcdef" fails the lookahead, and "ab1" fails on length.
                    String str_reg="(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#$%^&*?]{6,16}$";
                    Pattern pattern = Pattern.compile(str_reg);
                    Matcher matcher = pattern.matcher(pwd);
                    if (!matcher.matches()){
                        // Strips every allowed character, underscore included, so what remains is
                        // the disallowed ones to name in the toast. For "ab 12" the remainder is " ". An empty
                        // remainder means the failure came from length or from using a single
                        // character class.
                        String result = pwd.replaceAll("([0-9a-zA-Z_~!@#$%^&*?])","");
                        if (result.length()>0){
                            ToastUtils.show("\u65b0\u5bc6\u7801\u4e0d\u80fd\u5305\u542b"+ result);
                        }else {
                            ToastUtils.show("\u65b0\u5bc6\u7801\u5b89\u5168\u6027\u8f83\u5f31");
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Button mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(v -> changePwd());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 修改密码
     */
    public void changePwd() {
        hideKeyboard();
        // Clearing focus fires the new-password focus listener when that field was focused, so its
        // strength toast can appear; that check only warns and does not stop the submission below.
        mOldPwd.clearFocus();
        mNewPwd.clearFocus();
        mReNewPwd.clearFocus();
        // Values are trimmed, so input of only spaces counts as empty and surrounding spaces are
        // not part of the password.
        String oldPwd = mOldPwd.getText().toString().trim();
        String newPwd = mNewPwd.getText().toString().trim();
        String reNewPwd = mReNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u539f\u5bc6\u7801\uff01");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
            return;
        }
        if (TextUtils.isEmpty(reNewPwd)){
            ToastUtils.show("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801\uff01");
            return;
        }
        // Only the two new entries are compared; the old password is only checked for emptiness
        // here.
        if (newPwd.equals(reNewPwd)) {
            new Thread(initLoginDetail).start();
        } else {
            ToastUtils.show("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4\u3002\u8bf7\u91cd\u65b0\u4fee\u6539");
        }
    }
    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Message 2 carries the service map, and message 0 signals an exception.
     */
    private final Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                Map<String, String> map = (Map<String, String>) msg.obj;
                Toast.makeText(ChangePwdActivity.this, map.get("message"), Toast.LENGTH_SHORT).show();
                // Status "1" closes the screen after the toast; any other status leaves the fields
                // filled for another try.
                if ("1".equals(map.get("status"))) {
                    ChangePwdActivity.this.onBackPressed();
                }
            } else if (msg.what == 0) {
                Toast.makeText(ChangePwdActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private final Runnable initLoginDetail = new Runnable() {
        @Override
        public void run() {
            LmsDataService dataService = new LmsDataService(ChangePwdActivity.this);
            try {
                // The fields are read again here rather than passed from changePwd, trimmed the
                // same way.
                Map<String, String> map = dataService.userModifyPassword2(
                        uId,
                        mOldPwd.getText().toString().trim(),
                        mNewPwd.getText().toString().trim()
                );
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = map;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the service call becomes message 0 and the generic connection
                // toast.
                handler.sendEmptyMessage(0);
            }
        }
    };

}
