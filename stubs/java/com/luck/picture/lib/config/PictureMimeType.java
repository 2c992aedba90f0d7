/* Stand-in for PictureSelector's PictureMimeType (see com.luck.picture.lib.PictureSelector). */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
