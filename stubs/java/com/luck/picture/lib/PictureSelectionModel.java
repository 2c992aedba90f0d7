/*
 * Stand-in for PictureSelector's option builder (see com.luck.picture.lib.PictureSelector): one
 * picture is picked as it is, so the options are taken and not needed.
 */
package com.luck.picture.lib;

public class PictureSelectionModel {
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) { return this; }

    public PictureSelectionModel previewImage(boolean enable) { return this; }

    public PictureSelectionModel isCamera(boolean enable) { return this; }

    public PictureSelectionModel enableCrop(boolean enable) { return this; }

    public PictureSelectionModel compress(boolean enable) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel showCropGrid(boolean show) { return this; }

    public void forResult(int requestCode) {
        selector.start(requestCode);
    }
}
