/*
 * Holds the values shown in one row of the download list. Id, name, size, image and count are all
 * kept as plain strings. finishProgress is the only number. The class is a bare bean with paired
 * getters and setters and no logic, so whoever fills it must format the size and count first.
 */
package com.daltelor.my_mooc.entity;

/**
 * 下载列表中的一行
 */
public class Downs {
    private String downId;
    private String downName;
    private String downSize;
    private String downImg;
    private String downNum;
    private int finishProgress;

    public String getDownId() { return downId; }
    public void setDownId(String downId) { this.downId = downId; }
    public String getDownName() { return downName; }
    public void setDownName(String downName) { this.downName = downName; }
    public String getDownSize() { return downSize; }
    public void setDownSize(String downSize) { this.downSize = downSize; }
    public String getDownImg() { return downImg; }
    public void setDownImg(String downImg) { this.downImg = downImg; }
    public String getDownNum() { return downNum; }
    public void setDownNum(String downNum) { this.downNum = downNum; }
    public int getFinishProgress() { return finishProgress; }
    public void setFinishProgress(int finishProgress) { this.finishProgress = finishProgress; }
}
