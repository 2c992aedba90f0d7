/*
 * Row model for course lists, with getters and setters that do no checking, so unset fields read
 * as null or 0. AllCourseTypeFragment fills one per course from an ObjectEntity, and its row click
 * reads the title, id, image, child id and state back out to open the course.
 */
package com.daltelor.my_mooc.entity;

public class StudyClass {

    private String studyTitle;//标题
    private String studyImg; //图片
    /**
     * Sent as the "courseID" extra when a row is opened.
     */
    private String studyId;//子课程Id或课程Id
    private String childID; //加入课程时返回的id
    private String itemState;//课程状态空、敬请期待
    private int studyType; //课程状态(1、2、3 )
    /**
     * Filled from the entity's itemSource.
     */
    private String studyAdress;
    private String studyTime;
    private int studyProgress;
    /**
     * Held as text; the course list stores the entity's itemNum here, so 120 arrives as "120".
     */
    private String studyPrices;

    public String getChildID() {
        return childID;
    }

    public void setChildID(String childID) {
        this.childID = childID;
    }

    public String getItemState() {
        return itemState;
    }

    public void setItemState(String itemState) {
        this.itemState = itemState;
    }

    public String getStudyAdress() {
        return studyAdress;
    }

    public void setStudyAdress(String studyAdress) {
        this.studyAdress = studyAdress;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getStudyImg() {
        return studyImg;
    }

    public void setStudyImg(String studyImg) {
        this.studyImg = studyImg;
    }

    public String getStudyTitle() {
        return studyTitle;
    }

    public void setStudyTitle(String studyTitle) {
        this.studyTitle = studyTitle;
    }

    public int getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(int studyProgress) {
        this.studyProgress = studyProgress;
    }

    public int getStudyType() {
        return studyType;
    }

    public void setStudyType(int studyType) {
        this.studyType = studyType;
    }

    public String getStudyPrices() {
        return studyPrices;
    }

    public void setStudyPrices(String studyPrices) {
        this.studyPrices = studyPrices;
    }
}
