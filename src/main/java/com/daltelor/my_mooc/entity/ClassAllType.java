/*
 * Carries the ID, title and image of one course category or organization, with plain accessors and
 * no validation.
 */
package com.daltelor.my_mooc.entity;

/**
 * 课程分类或机构
 */
public class ClassAllType {
    private String typeId;
    private String typeTitle;
    private String typeImg;

    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getTypeTitle() { return typeTitle; }
    public void setTypeTitle(String typeTitle) { this.typeTitle = typeTitle; }
    public String getTypeImg() { return typeImg; }
    public void setTypeImg(String typeImg) { this.typeImg = typeImg; }
}
