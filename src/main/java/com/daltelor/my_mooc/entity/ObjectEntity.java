/*
 * Holds one course, catalog or organization entry as a Serializable object whose getters and
 * setters do no checking, so unset fields read as null or 0. The fragments here copy parts of it
 * into their own row types: the catalog and organization grids copy id, title and image or logo
 * into ClassAllType, and the catalog course list copies id, title, image, source, itemNum, child
 * id and state into StudyClass.
 */
package com.daltelor.my_mooc.entity;

import java.io.Serializable;

public class ObjectEntity implements Serializable {

    private String itemId;  //课程ID
    private String itemOwner;//课程所属
    private String itemDesc;//课程描述
    private String itemImg;//课程图片
    private String itemSort;//课程分类路径
    private String itemTitle;//课程标题
    /**
     * The catalog course list copies this value into StudyClass.studyAdress.
     */
    private String itemSource;//课程地址、课程来源
    /**
     * This selection flag is an int, while the join and collect flags below keep their 0/1 values
     * as Strings.
     */
    private int isSelect;//未选择(0)，已选择（1）
    private String itemIsJoinIn; //是否加入,0 表示否，1表示是
    private String itemIsCollect; //是否收藏此课程  0 表示否，1表示是
    /**
     * Copied into StudyClass and passed on as the "childID" extra when a course is opened; stays
     * null when never set.
     */
    private String childID;  //加入课程时返回的id
    /**
     * The course list compares this value with 敬请期待 and, on a match, shows a toast instead of
     * opening the course.
     */
    private String itemState;  //课程状态: 敬请期待,已过期
    private int BJTime;//现在的时间
    private String itemCollect;//课程收藏
    private String itemPlayUrl;
    private int itemRate;//学习进度
    /**
     * Public, unlike most fields. The course list turns it into StudyClass's price text by string
     * concatenation, so 120 becomes "120".
     */
    public int itemNum;//浏览量
    /**
     * Has no getter or setter, so callers read and write the field directly; it is separate from
     * itemState.
     */
    public String courseState; //课程状态，1 未开始 2 进行中 3 已结束
    private String itemTime;//线下活动时间
    private String itemImgPad;//线下活动轮播图片

    /**
     * The organization grid uses this as its tile image in place of itemImg.
     */
    private String itemLogo;//机构图标

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemOwner() {
        return itemOwner;
    }

    public void setItemOwner(String itemOwner) {
        this.itemOwner = itemOwner;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemSource() {
        return itemSource;
    }

    public void setItemSource(String itemSource) {
        this.itemSource = itemSource;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getItemIsJoinIn() {
        return itemIsJoinIn;
    }

    public void setItemIsJoinIn(String itemIsJoinIn) {
        this.itemIsJoinIn = itemIsJoinIn;
    }

    public String getItemIsCollect() {
        return itemIsCollect;
    }

    public void setItemIsCollect(String itemIsCollect) {
        this.itemIsCollect = itemIsCollect;
    }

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

    public int getBJTime() {
        return BJTime;
    }

    public void setBJTime(int BJTime) {
        this.BJTime = BJTime;
    }

    public String getItemCollect() {
        return itemCollect;
    }

    public void setItemCollect(String itemCollect) {
        this.itemCollect = itemCollect;
    }

    public String getItemPlayUrl() {
        return itemPlayUrl;
    }

    public void setItemPlayUrl(String itemPlayUrl) {
        this.itemPlayUrl = itemPlayUrl;
    }

    public int getItemRate() {
        return itemRate;
    }

    public void setItemRate(int itemRate) {
        this.itemRate = itemRate;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemLogo() {
        return itemLogo;
    }

    public void setItemLogo(String itemLogo) {
        this.itemLogo = itemLogo;
    }

    public String getItemTime() {
        return itemTime;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }

    public String getItemImgPad() {
        return itemImgPad;
    }

    public void setItemImgPad(String itemImgPad) {
        this.itemImgPad = itemImgPad;
    }
}
