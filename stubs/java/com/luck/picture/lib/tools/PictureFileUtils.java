/*
 * Stand-in for PictureSelector's PictureFileUtils (see com.luck.picture.lib.PictureSelector): the
 * picker keeps no copies, so there is no cache folder to clear.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
    }
}
