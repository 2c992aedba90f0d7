/*
 * Creates directories and files on external storage and copies streams into files. Each instance
 * fixes a base directory, lmsTemp/Text/ under external storage, that creatSDDir and isFileExist
 * prepend to their argument. creatSDFile, isFileExistWithNoSd and write2SDFromInput take their
 * paths as given.
 */
package com.daltelor.my_mooc.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡管理工具
 *
 */
public class FileUtils {
    private String SDPATH;
    /**
     * 返回SD卡路径
     */
    public String getSDPATH() {
        return SDPATH;
    }

    public FileUtils() {
        // The trailing slash lets callers pass bare names: creatSDDir("a") resolves to
        // <external>/lmsTemp/Text/a.
        SDPATH = Environment.getExternalStorageDirectory() + "/lmsTemp/Text/";
    }

    /**
     * 按完整路径创建文件
     *
     * @throws IOException
     */
    public File creatSDFile(String fileName) throws IOException {
        // The result of createNewFile is ignored, so an existing file is returned as is and
        // write2SDFromInput then overwrites it; the parent directory must already exist, or
        // IOException is thrown.
        File file = new File(fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 在SD卡上创建目录
     */
    public File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }

    /**
     * 判断SD卡上的文件是否存在
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 判断文件是否存在（包含路径）
     */
    public boolean isFileExistWithNoSd(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到文件中
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The input stream is read to its end but not closed here; closing it stays with the
            // caller.
            file = creatSDFile(path + "/" + fileName);
            output = new FileOutputStream(file);
            byte buffer[] = new byte[4 * 1024];
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that failed partway is not handed back as if it were whole.
            file = null;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
