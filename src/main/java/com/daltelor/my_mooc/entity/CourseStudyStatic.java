/*
 * Holds one row of a course study statistic. Each row has an option name, a detail and a step ID,
 * and also carries course-wide scores, a pass state and a credential. All values are strings with
 * plain accessors, so no field is parsed or checked here. A score such as 85.5 stays the string
 * "85.5", and any field not set reads as null.
 */
package com.daltelor.my_mooc.entity;

/**
 * 课程学习统计：明细行（名称、详情、步骤ID，步骤ID为"0"是标题行）及课程总成绩
 */
public class CourseStudyStatic {
    private String statisticOptionName;
    private String statisticOptionDetail;
    /**
     * Compared as text, so only the exact string "0" marks the heading row. A value such as "00"
     * does not.
     */
    private String statisticOptionStepId;
    /**
     * The five fields from here on describe the whole course rather than this row's option, and
     * they are stored exactly as received.
     */
    private String courseActiveScore;
    private String courseTotalScore;
    private String coursePassState;
    private String courseStudyScore;
    private String courseCredential;

    public String getStatisticOptionName() { return statisticOptionName; }
    public void setStatisticOptionName(String statisticOptionName) { this.statisticOptionName = statisticOptionName; }
    public String getStatisticOptionDetail() { return statisticOptionDetail; }
    public void setStatisticOptionDetail(String statisticOptionDetail) { this.statisticOptionDetail = statisticOptionDetail; }
    public String getStatisticOptionStepId() { return statisticOptionStepId; }
    public void setStatisticOptionStepId(String statisticOptionStepId) { this.statisticOptionStepId = statisticOptionStepId; }
    public String getCourseActiveScore() { return courseActiveScore; }
    public void setCourseActiveScore(String courseActiveScore) { this.courseActiveScore = courseActiveScore; }
    public String getCourseTotalScore() { return courseTotalScore; }
    public void setCourseTotalScore(String courseTotalScore) { this.courseTotalScore = courseTotalScore; }
    public String getCoursePassState() { return coursePassState; }
    public void setCoursePassState(String coursePassState) { this.coursePassState = coursePassState; }
    public String getCourseStudyScore() { return courseStudyScore; }
    public void setCourseStudyScore(String courseStudyScore) { this.courseStudyScore = courseStudyScore; }
    public String getCourseCredential() { return courseCredential; }
    public void setCourseCredential(String courseCredential) { this.courseCredential = courseCredential; }
}
