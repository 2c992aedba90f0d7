/*
 * Holds one discussion answer as filled by Gson from the answer-list response. answerlist nests
 * replies of the same type. parentName is transient, so Gson neither reads nor writes it; it is
 * set afterwards through setParentName.
 */
package com.daltelor.my_mooc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论的回答，answerlist是对它的回复（由Gson按GetCourseCommentAnwserList的返回解析）
 */
public class AnswerInfo {
    private String answerId;
    private String stepId;
    private String trueName;
    private String answerName;
    private String createDate;
    private String unAuditAnswerCount;
    private String itemImgURL;
    /**
     * Starts empty, so it stays non-null when the JSON omits it, because Gson builds the object
     * with the no-argument constructor.
     */
    private List<AnswerInfo> answerlist = new ArrayList<>();
    /**
     * transient excludes it from Gson, so it is null until setParentName runs.
     */
    private transient String parentName;

    public String getAnswerId() { return answerId; }
    public String getStepId() { return stepId; }
    public String getTrueName() { return trueName; }
    public String getAnswerName() { return answerName; }
    public String getCreateDate() { return createDate; }
    public String getUnAuditAnswerCount() { return unAuditAnswerCount; }
    public String getItemImgURL() { return itemImgURL; }
    public List<AnswerInfo> getAnswerlist() { return answerlist; }
    public String getParentName() { return parentName; }
    public void setParentName(String parentName) { this.parentName = parentName; }
}
