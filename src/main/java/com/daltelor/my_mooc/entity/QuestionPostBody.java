/*
 * Request body for posting a question; Gson writes each public field under its SerializedName key,
 * and qatype stays 0 unless it is set.
 */
package com.daltelor.my_mooc.entity;

import com.google.gson.annotations.SerializedName;

public class QuestionPostBody {
    //用户id
    @SerializedName("userId")
    public String userId;
    //提问内容
    @SerializedName("content")
    public String content;
    //课程id
    @SerializedName("termcourseId")
    public String termcourseId;
    //类型 1：课程答疑， 2：课程讨论
    @SerializedName("qatype")
    public int qatype;
    //用户设备类型
    @SerializedName("sourceName")
    public String sourceName;
}
