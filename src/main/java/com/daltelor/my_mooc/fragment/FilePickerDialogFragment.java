/*
 * Shows a bottom sheet with cancel, photo and file buttons; the photo and file buttons report the
 * choice to the listener registered through setListener, and every button then closes the sheet.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelor.my_mooc.R;

/**
 * 选择图片或文件的底部面板
 */
public class FilePickerDialogFragment extends BottomSheetDialogFragment {
    private OnItemClickListener mListener;

    public static FilePickerDialogFragment newInstance() {
        return new FilePickerDialogFragment();
    }

    /**
     * Kept only as a field, not in the arguments; with no listener set, a choice simply closes the
     * sheet.
     */
    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_file_picker,
                container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_btn_cancel)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        ((TextView) view.findViewById(R.id.tv_btn_photo)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check lets the sheet be shown without a listener; dismiss()
                        // runs either way, after the callback returns.
                        if (mListener != null) {
                            mListener.onPictureSelect();
                        }
                        dismiss();
                    }
                });

        ((TextView) view.findViewById(R.id.tv_btn_file)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onFileSelect();
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Implemented by the host to receive the choice; exactly one of these methods is called per
     * tap on the photo or file button.
     */
    public interface OnItemClickListener {
        void onPictureSelect();

        void onFileSelect();
    }
}
