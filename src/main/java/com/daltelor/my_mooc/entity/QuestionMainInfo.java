/*
 * Gson maps one question record onto these public fields by their SerializedName keys, which must
 * match the JSON exactly, "Describtion" included; a missing key leaves its String null and its int
 * 0.
 */
package com.daltelor.my_mooc.entity;

import com.google.gson.annotations.SerializedName;

public class QuestionMainInfo {
    @SerializedName("Id")
    public String id;
    @SerializedName("CourseId")
    public String courseId;
    @SerializedName("Title")
    public String title;
    @SerializedName("Describtion")
    public String describtion;
    @SerializedName("CreateUserId")
    public String createUserId;
    @SerializedName("ReleaseDate")
    public String releaseDate;
    @SerializedName("CreateDate")
    public String createDate;
    @SerializedName("UnPassAnswerCount")
    public int unPassAnswerCount;
    //未审核答案
    @SerializedName("UnAuditAnswerCount")
    public int unAuditAnswerCount;
    //通过答案
    @SerializedName("PassAnswerCount")
    public int passAnswerCount;
    //答案采纳状态
    @SerializedName("State")
    public int state;
    //是否已经采纳, 1 表示已采纳
    @SerializedName("IsUp")
    public int isUp;
}
