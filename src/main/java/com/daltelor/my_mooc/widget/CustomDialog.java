/*
 * Dialog with a title, a message and up to two buttons, built through a nested Builder. The
 * setters only store values. create inflates the dialog_custom layout, fills in the texts and
 * wires each button.
 */
package com.daltelor.my_mooc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltelor.my_mooc.R;

/**
 * 带标题、内容和两个按钮的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        // The look comes from the R.style.CustomDialog theme passed to Dialog.
        super(context, R.style.CustomDialog);
    }

    /**
     * The stored values are read only inside create, so changes made after create do not reach a
     * dialog already built.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Inflating with a null parent means the layout root gets no parent layout params; the
            // dialog window sizes it through setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.dialog_custom_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_custom_message)).setText(message);
            bind(dialog, (Button) layout.findViewById(R.id.dialog_custom_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.dialog_custom_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The content view is set after both buttons are bound, so the returned dialog is
            // ready to show.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Binds one button. A null text hides it with GONE, so a dialog built without
         * setNegativeButton shows only the positive button.
         */
        private void bind(final CustomDialog dialog, Button button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the listener receives the dialog and the BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE constant, and the dialog is not dismissed here. Only a
                    // button without a listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
