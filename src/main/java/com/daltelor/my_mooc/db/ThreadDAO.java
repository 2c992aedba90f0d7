package com.daltelor.my_mooc.db;

import com.daltelor.my_mooc.entity.FileInfo;

/**
 * 下载任务记录
 */
public interface ThreadDAO {
    /** 记录一个下载任务 */
    void insertFileThread(FileInfo fileInfo);

    /** 删除下载任务记录 */
    void deleteFileThread(String url);

    /** 更新已下载的长度 */
    void updateFileThread(String url, int finished, int length);

    /** 是否有该地址的下载任务记录 */
    boolean isExists(String url);

    /** 该地址的文件是否已下载完成并保存为fileName */
    boolean isFileExists(String url, String fileName);
}
