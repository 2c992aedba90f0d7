/*
 * One year's credit record: the year and credit total as strings plus the list of courses studied
 * that year.
 */
package com.daltelor.my_mooc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一年的学分档案：年份、学分及所学课程
 */
public class StudyFen {
    private String itemYear;
    private String itemCredits;
    /**
     * Starts as an empty ArrayList, so getCourseList returns a non-null list unless setCourseList
     * was given null.
     */
    private List<CourseItem> courseList = new ArrayList<>();

    public String getItemYear() { return itemYear; }
    public void setItemYear(String itemYear) { this.itemYear = itemYear; }
    public String getItemCredits() { return itemCredits; }
    public void setItemCredits(String itemCredits) { this.itemCredits = itemCredits; }
    public List<CourseItem> getCourseList() { return courseList; }
    public void setCourseList(List<CourseItem> courseList) { this.courseList = courseList; }

    /**
     * CourseItem is a non-static inner class, so creating one in code needs an enclosing instance,
     * for example fen.new CourseItem().
     */
    public class CourseItem {
        private String courseName;
        private String courseCredit;

        public String getCourseName() { return courseName; }
        public void setCourseName(String courseName) { this.courseName = courseName; }
        public String getCourseCredit() { return courseCredit; }
        public void setCourseCredit(String courseCredit) { this.courseCredit = courseCredit; }
    }
}
