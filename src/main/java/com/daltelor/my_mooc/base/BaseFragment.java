/*
 * Base for fragments. It builds one loading dialog that can't be cancelled on the host activity
 * and dismisses it in onDestroyView. It also offers a getQuestionUserAnswer hook for question
 * pages, which returns null unless a subclass overrides it.
 */
package com.daltelor.my_mooc.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import com.daltelor.my_mooc.R;

/**
 * Fragment基类：提供加载中的对话框，以及试题页给出用户答案的方法
 */
public class BaseFragment extends Fragment {
    private ProgressDialog loadingDialog;

    /**
     * 试题页的用户答案，各题型的含义不同；没有答案时返回null
     */
    public String[] getQuestionUserAnswer() {
        return null;
    }

    public void showLoadingDialog() {
        // A detached fragment has no activity to build the dialog on, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setTitle(R.string.dialog_title);
            loadingDialog.setMessage(getString(R.string.dialog_msg));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses before the view is torn down, so a dialog still open from this fragment does
        // not stay on screen.
        hideLoadingDialog();
        super.onDestroyView();
    }
}
