/*
 * Stand-in for SweetAlertDialog (cn.pedant.SweetAlert), in the modified form the app calls, which
 * no registry serves (setContentText(CharSequence), getContentTextView()): a dialog with a title,
 * a content text and cancel and confirm buttons that call their listeners.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int alertType;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private CharSequence titleText;
    private CharSequence contentText;
    private String confirmText = "OK";
    private String cancelText;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(getContext());
        titleView.setTextSize(20);
        // Only WARNING_TYPE changes anything here, and only the title colour (red). The library's
        // SweetAlertDialog draws an icon for the error, success and warning types, and no icon is
        // drawn here.
        titleView.setTextColor(alertType == WARNING_TYPE ? Color.rgb(0xC6, 0x28, 0x28) : Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(getContext());
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(getContext());
        cancelButton.setId(android.R.id.button2);
        confirmButton = new Button(getContext());
        confirmButton.setId(android.R.id.button1);
        confirmButton.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        confirmButton.setTextColor(Color.WHITE);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(SweetAlertDialog.this);
                else dismiss();
            }
        });
        refresh();
    }

    private void refresh() {
        if (titleView == null) return;
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        if (cancelText == null) cancelText = "Cancel";
        refresh();
        return this;
    }

    public TextView getContentTextView() {
        return contentView;
    }

    /**
     * This closes the dialog at once with no animation. The library's dismissWithAnimation plays a
     * closing animation before it dismisses.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
