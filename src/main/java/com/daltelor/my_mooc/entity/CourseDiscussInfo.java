/*
 * Holds one course discussion filled by Gson. Every parsed field has only a getter. footer is
 * transient, so Gson never fills it from JSON; it is set afterwards through setFooter and starts
 * false.
 */
package com.daltelor.my_mooc.entity;

/**
 * 课程讨论（由Gson按GetCourseCommentList的返回解析）
 */
public class CourseDiscussInfo {
    private String id;
    private String title;
    private String describtion;
    private String createDate;
    private String truename;
    /**
     * Defaults to an empty string, so the image URL stays non-null when the JSON omits it.
     */
    private String userimgurl = "";
    private String unAuditAnswerCount;
    private String titleshow;
    private String stepId;
    private String totalCount;
    /**
     * Transient and never parsed, so it is false unless code marks the item with setFooter(true).
     */
    private transient boolean footer;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getDescribtion() { return describtion; }
    public String getCreateDate() { return createDate; }
    public String getTruename() { return truename; }
    public String getUserimgurl() { return userimgurl; }
    public String getUnAuditAnswerCount() { return unAuditAnswerCount; }
    public String getTitleshow() { return titleshow; }
    public String getStepId() { return stepId; }
    public String getTotalCount() { return totalCount; }
    public boolean isFooter() { return footer; }
    public void setFooter(boolean footer) { this.footer = footer; }
}
