/*
 * Read-only record of one homework item. Every field is a String with only a getter, so values are
 * filled by reflection-based parsing, not by code. Field names such as answerCouent must stay
 * exactly as they are, because they have to match the response keys.
 */
package com.daltelor.my_mooc.entity;

/**
 * 学生的一份作业（由Gson按GetHomeworkByStudent的返回解析）
 */
public class HomeworkInfo {
    private String zuoyestate;
    private String comment;
    private String itemName;
    private String itemContent;
    private String itemGuide;
    private String itemAccessory;
    private String answerCouent;
    private String answerAccessory;

    public String getZuoyestate() { return zuoyestate; }
    public String getComment() { return comment; }
    public String getItemName() { return itemName; }
    public String getItemContent() { return itemContent; }
    public String getItemGuide() { return itemGuide; }
    public String getItemAccessory() { return itemAccessory; }
    public String getAnswerCouent() { return answerCouent; }
    public String getAnswerAccessory() { return answerAccessory; }
}
