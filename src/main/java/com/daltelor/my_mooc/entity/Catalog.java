/*
 * Models one course chapter: an ID, a name and a list of Resource entries. Each entry holds
 * display fields such as name, URL, type, time window, submit and exam states and counts.
 * Resource.downloading records local download progress as 0, 1 or 2. The boolean setDownloading
 * overload maps a yes/no check onto 2 or 0 and never yields 1.
 */
package com.daltelor.my_mooc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的一章及其资源（视频、文档、作业、测试）
 */
public class Catalog {
    private String catalogID;
    private String catalogName;
    /**
     * Starts empty, so getResourceList is non-null until a setter replaces it. setResourceList
     * stores the caller's list itself, so later changes to that list show up here.
     */
    private List<Resource> resourceList = new ArrayList<>();

    public String getCatalogID() { return catalogID; }
    public void setCatalogID(String catalogID) { this.catalogID = catalogID; }
    public String getCatalogName() { return catalogName; }
    public void setCatalogName(String catalogName) { this.catalogName = catalogName; }
    public List<Resource> getResourceList() { return resourceList; }
    public void setResourceList(List<Resource> resourceList) { this.resourceList = resourceList; }

    /**
     * 章下的一个资源；resourceType为"video"、"homework"、"homeworkNew"或"exam"
     */
    public static class Resource {
        private String resourceID;
        private String resourceName;
        private String resourceUrl;
        /**
         * Kept as plain text. Callers tell resource kinds apart by comparing this string.
         */
        private String resourceType;
        private String tagName;
        /**
         * The start and end times are stored as given, with no parsing or ordering check.
         */
        private String startTime;
        private String endTime;
        private String testSubmitState;
        private String testISExam;
        private String testExamTime;
        /**
         * The int fields default to 0 until they are set, so an unset count reads as zero, not as
         * missing.
         */
        private int testIsExpired;
        private int testExamNum;
        private String testExamState;
        /**
         * testSetNumber and testRecordNumber are independent ints; nothing here relates one to the
         * other.
         */
        private int testSetNumber;
        private int testRecordNumber;
        /** 0 未下载，1 下载中，2 已下载 */
        private int downloading;

        public String getResourceID() { return resourceID; }
        public void setResourceID(String resourceID) { this.resourceID = resourceID; }
        public String getResourceName() { return resourceName; }
        public void setResourceName(String resourceName) { this.resourceName = resourceName; }
        public String getResourceUrl() { return resourceUrl; }
        public void setResourceUrl(String resourceUrl) { this.resourceUrl = resourceUrl; }
        public String getResourceType() { return resourceType; }
        public void setResourceType(String resourceType) { this.resourceType = resourceType; }
        public String getTagName() { return tagName; }
        public void setTagName(String tagName) { this.tagName = tagName; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getTestSubmitState() { return testSubmitState; }
        public void setTestSubmitState(String testSubmitState) { this.testSubmitState = testSubmitState; }
        public String getTestISExam() { return testISExam; }
        public void setTestISExam(String testISExam) { this.testISExam = testISExam; }
        public String getTestExamTime() { return testExamTime; }
        public void setTestExamTime(String testExamTime) { this.testExamTime = testExamTime; }
        public int getTestIsExpired() { return testIsExpired; }
        public void setTestIsExpired(int testIsExpired) { this.testIsExpired = testIsExpired; }
        public int getTestExamNum() { return testExamNum; }
        public void setTestExamNum(int testExamNum) { this.testExamNum = testExamNum; }
        public String getTestExamState() { return testExamState; }
        public void setTestExamState(String testExamState) { this.testExamState = testExamState; }
        public int getTestSetNumber() { return testSetNumber; }
        public void setTestSetNumber(int testSetNumber) { this.testSetNumber = testSetNumber; }
        public int getTestRecordNumber() { return testRecordNumber; }
        public void setTestRecordNumber(int testRecordNumber) { this.testRecordNumber = testRecordNumber; }
        public int getDownloading() { return downloading; }
        /**
         * No range check is done here, so a value outside 0 to 2 is stored as given.
         */
        public void setDownloading(int downloading) { this.downloading = downloading; }

        /** 本地已有下载好的文件为已下载，否则为未下载 */
        public void setDownloading(boolean downloaded) { this.downloading = downloaded ? 2 : 0; }
    }
}
