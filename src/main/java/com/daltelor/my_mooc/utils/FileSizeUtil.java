/*
 * Formats byte counts with binary units (B, KB, MB, GB) and reads the free and total size of the
 * internal data partition through StatFs.
 */
package com.daltelor.my_mooc.utils;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * 文件大小和存储空间
 */
public class FileSizeUtil {

    /**
     * 格式化大小，如1536为"1.50KB"；integer为true时不保留小数，如"2KB"
     */
    public static String formatFileSize(long size, boolean integer) {
        DecimalFormat df = new DecimalFormat(integer ? "#0" : "#0.00");
        // Sizes under 1024 are returned as a whole byte count, with no decimals in either mode.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            // For 1536, 1536 / 1024.0 = 1.5 gives "1.50KB", or "2KB" when integer is true, because
            // DecimalFormat rounds half-even by default.
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free space is the number of available blocks times the block size, both as long.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }
}
