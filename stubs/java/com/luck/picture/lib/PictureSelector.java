/*
 * Stand-in for PictureSelector (com.luck.picture.lib), whose served builds need androidx: opens the
 * picker screen (droidninja.filepicker.FilePickerActivity stand-in) on this device's images; the
 * picked path comes back to onActivityResult and obtainMultipleResult reads it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import droidninja.filepicker.FilePickerActivity;

public class PictureSelector {
    static final String EXTRA_RESULT = "picture_selection";
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * mimeType is ignored, and the picker always offers the image extensions listed in start. The
     * library's openGallery uses this argument to choose between images, video and audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    void start(int requestCode) {
        ArrayList<String> images = new ArrayList<>();
        for (String e : new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"}) images.add(e);
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, images)
                .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, EXTRA_RESULT);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths != null) {
            for (String p : paths) result.add(new LocalMedia(p));
        }
        return result;
    }
}
