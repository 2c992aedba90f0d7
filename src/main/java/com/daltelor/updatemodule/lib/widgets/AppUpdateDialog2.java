/*
 * DialogFragment that shows a new version's name and news and opens its download URL in a browser.
 * All data goes through the arguments Bundle, so the framework can rebuild the fragment with the
 * same content. The button listener is attached in onStart, and the dialog cannot be cancelled by
 * the back key or an outside tap.
 */
package com.daltelor.updatemodule.lib.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.daltelor.updatemodule.R;
import com.daltelor.updatemodule.lib.UpdateModel;

public class AppUpdateDialog2 extends DialogFragment {

    private static final String TAG = AppUpdateDialog2.class.getSimpleName();

    private static final String URL = "url";
    private static final String MSG = "MSG";
    public static final String TITLE = "title";

    /**
     * Read from the arguments in onCreateDialog and used by the button's click listener in
     * onStart.
     */
    private String url;

    public static AppUpdateDialog2 newInstance(UpdateModel info) {
        Bundle args = new Bundle();
        args.putString(TITLE, "更新");
        // With versionName "2.1" and news "Fixes" this gives "v2.1\nFixes"; a null field is joined
        // as the text "null".
        String message = "v" + info.versionName + "\n" + info.news;
        args.putString(MSG, message);
        args.putString(URL, info.downloadUrl);
        AppUpdateDialog2 dialog = new AppUpdateDialog2();
        // Arguments, not fields, carry the data, because the framework recreates the fragment with
        // its no-argument constructor.
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 打开系统浏览器的静态方法封装 不需要在此类中使用id
     */
    public static void openHtml(Context context, String url) {
        // A null or empty URL is logged and no activity is started.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "openHtml: url is empty");
            return;
        }
        Uri uri = Uri.parse(url);
        // ACTION_VIEW lets the system pick an app for the URI, usually a browser for web links.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(TITLE);
        String msg = bundle.getString(MSG);
        url = bundle.getString(URL);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setTitle(title)
                .setPositiveButton(R.string.dialog_positive, null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Combined with setCanceledOnTouchOutside, neither the back key nor a tap outside closes
        // the dialog.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            AlertDialog alertDialog = ((AlertDialog) getDialog());
            // The button exists only once the dialog has been shown, which super.onStart does, so
            // this cannot happen in onCreateDialog.
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the listener on the button itself replaces the dialog's own click handler,
            // so a click opens the URL without dismissing the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHtml(getContext(), url);
                }
            });
        }
    }
}
