/*
 * Holds one comment, discussion, announcement or reply. The ID, name, image, content, time and
 * count are all plain strings with getters and setters.
 */
package com.daltelor.my_mooc.entity;

/**
 * 一条评论、讨论、公告或回复
 */
public class CourseCatalog {
    private String courseID;
    private String courseName;
    private String courseImg;
    private String courseContent;
    private String courseTime;
    /**
     * Defaults to "-1" rather than null, so an unset count reads as "-1". Nothing here converts it
     * to a number.
     */
    private String courseNum = "-1";

    public String getCourseID() { return courseID; }
    public void setCourseID(String courseID) { this.courseID = courseID; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getCourseImg() { return courseImg; }
    public void setCourseImg(String courseImg) { this.courseImg = courseImg; }
    public String getCourseContent() { return courseContent; }
    public void setCourseContent(String courseContent) { this.courseContent = courseContent; }
    public String getCourseTime() { return courseTime; }
    public void setCourseTime(String courseTime) { this.courseTime = courseTime; }
    public String getCourseNum() { return courseNum; }
    public void setCourseNum(String courseNum) { this.courseNum = courseNum; }
}
