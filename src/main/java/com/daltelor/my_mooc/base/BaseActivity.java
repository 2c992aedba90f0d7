/*
 * Gives subclasses one loading dialog that can't be cancelled. It is created on the first show and
 * reused after that. onDestroy dismisses it so no dialog stays open on a destroyed activity.
 */
package com.daltelor.my_mooc.base;

import android.app.ProgressDialog;

import com.daltelor.my_mooc.R;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 界面基类：提供加载中的对话框
 */
public class BaseActivity extends AutoLayoutActivity {
    private ProgressDialog loadingDialog;

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setTitle(R.string.dialog_title);
            loadingDialog.setMessage(getString(R.string.dialog_msg));
            loadingDialog.setCancelable(false);
        }
        // Skips showing once the activity is finishing, when its window may already be going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
