/*
 * Stand-in for the SweetAlert module's NetworkAlertDialog, a project addition that no registry
 * serves: asks whether to go on without Wi-Fi, with chainable cancel and confirm listeners.
 */
package cn.pedant.SweetAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NetworkAlertDialog {
    public interface OnSweetClickListener {
        void onClick(NetworkAlertDialog dialog);
    }

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;

    public NetworkAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context).setTitle("网络提示")
                .setMessage("当前不是Wi-Fi网络，继续播放将使用移动数据流量").setCancelable(false);
    }

    public NetworkAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public NetworkAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public void show() {
        dialog = builder.setNegativeButton("取消", (d, w) -> call(cancelListener))
                .setPositiveButton("继续播放", (d, w) -> call(confirmListener)).create();
        dialog.show();
    }

    private void call(OnSweetClickListener listener) {
        if (listener != null) listener.onClick(this);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
