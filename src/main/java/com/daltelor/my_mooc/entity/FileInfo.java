/*
 * Describes one download task and is passed whole as an Intent extra, which is why it implements
 * Serializable. Only length and finished have setters. The id, url, file name and save path are
 * fixed when the object is built. DownloadService reads the url and the file name to fetch and
 * store the data.
 */
package com.daltelor.my_mooc.entity;

import java.io.Serializable;

/**
 * 一个下载任务：资源ID、地址、保存的文件名、文件长度和已下载的长度
 */
public class FileInfo implements Serializable {
    private int id;
    private String url;
    private String fileName;
    private int length;
    private int finished;
    private String savePath;

    public FileInfo(int id, String url, String fileName, int length, int finished, String savePath) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.savePath = savePath;
    }

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getFileName() { return fileName; }
    public int getLength() { return length; }
    public void setLength(int length) { this.length = length; }
    public int getFinished() { return finished; }
    public void setFinished(int finished) { this.finished = finished; }
    public String getSavePath() { return savePath; }
}
