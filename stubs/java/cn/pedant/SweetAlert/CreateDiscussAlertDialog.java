/*
 * Stand-in for the SweetAlert module's CreateDiscussAlertDialog, a project addition that no
 * registry serves: a dialog with a title input and a content input, handed (title, content) to its
 * confirm listener.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreateDiscussAlertDialog extends Dialog {
    public interface OnSweetClickListener {
        void onClick(CreateDiscussAlertDialog dialog, String title, String content);
    }

    private OnSweetClickListener cancelListener;
    private OnSweetClickListener confirmListener;
    private EditText titleInput;
    private EditText contentInput;

    public CreateDiscussAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(Color.WHITE);
        TextView header = new TextView(getContext());
        header.setText("发起讨论");
        header.setTextSize(20);
        header.setTextColor(Color.BLACK);
        titleInput = new EditText(getContext());
        titleInput.setId(android.R.id.text1);
        titleInput.setHint("标题");
        contentInput = new EditText(getContext());
        contentInput.setId(android.R.id.text2);
        contentInput.setHint("内容");
        contentInput.setMinLines(3);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        Button confirm = new Button(getContext());
        confirm.setId(android.R.id.button1);
        confirm.setText("发表");
        confirm.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        confirm.setTextColor(Color.WHITE);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(header);
        root.addView(titleInput);
        root.addView(contentInput);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(v -> call(cancelListener));
        confirm.setOnClickListener(v -> call(confirmListener));
    }

    private void call(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this, titleInput.getText().toString(), contentInput.getText().toString());
        } else {
            dismiss();
        }
    }

    public CreateDiscussAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public CreateDiscussAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }
}
