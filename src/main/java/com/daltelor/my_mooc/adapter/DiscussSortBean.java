/*
 * Wraps one row of a sorted discussion list as either a DiscussSortZhangInfo or one of its
 * DiscussSortResInfo entries, tagged with an int showType.
 */
package com.daltelor.my_mooc.adapter;

public class DiscussSortBean {
    
    /**
     * 显示类型，决定显示zhangInfo还是resInfo
     */
    private int showType;
    private DiscussSortZhangInfo zhangInfo;
    private DiscussSortZhangInfo.DiscussSortResInfo resInfo;

    
    /**
     * Each constructor fills only its own payload field and leaves the other null, so readers must
     * use the getter that matches showType.
     */
    public DiscussSortBean(int showType, DiscussSortZhangInfo zhangInfo) {
        this.showType = showType;
        this.zhangInfo = zhangInfo;
    }

    public DiscussSortBean(int showType, DiscussSortZhangInfo.DiscussSortResInfo resInfo) {
        this.showType = showType;
        this.resInfo = resInfo;
    }

    public int getShowType() {
        return showType;
    }
    public void setShowType(int showType) {
        this.showType = showType;
    }

    public DiscussSortZhangInfo getZhangInfo() {
        return zhangInfo;
    }

    public void setZhangInfo(DiscussSortZhangInfo zhangInfo) {
        this.zhangInfo = zhangInfo;
    }

    public DiscussSortZhangInfo.DiscussSortResInfo getResInfo() {
        return resInfo;
    }

    public void setResInfo(DiscussSortZhangInfo.DiscussSortResInfo resInfo) {
        this.resInfo = resInfo;
    }
}
