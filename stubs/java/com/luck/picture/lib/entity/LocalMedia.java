/* Stand-in for PictureSelector's LocalMedia (see com.luck.picture.lib.PictureSelector): a picked file. */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
