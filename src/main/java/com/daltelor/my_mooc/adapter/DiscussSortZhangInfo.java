/*
 * Plain data holder: a DiscussSortZhangInfo carries an id, a name and a list of DiscussSortResInfo
 * records, each with its own resID, resname and zhangID. Nothing here links the nested records to
 * their parent; any matching of zhangID values is left to whatever code fills them.
 */
package com.daltelor.my_mooc.adapter;

import java.util.List;

public class DiscussSortZhangInfo {
    private String zhangID;
    private String zhangname;
    /**
     * Null until setZYlist is called, and the getter hands back the stored list itself.
     */
    private List<DiscussSortResInfo> ZYlist;

    public String getZhangID() {
        return zhangID;
    }

    public void setZhangID(String zhangID) {
        this.zhangID = zhangID;
    }

    public String getZhangname() {
        return zhangname;
    }

    public void setZhangname(String zhangname) {
        this.zhangname = zhangname;
    }

    public List<DiscussSortResInfo> getZYlist() {
        return ZYlist;
    }

    public void setZYlist(List<DiscussSortResInfo> ZYlist) {
        this.ZYlist = ZYlist;
    }

    public static class DiscussSortResInfo{
        private String resID;
        private String zhangID;
        private String resname;

        public String getZhangID() {
            return zhangID;
        }

        public void setZhangID(String zhangID) {
            this.zhangID = zhangID;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getResID() {
            return resID;
        }

        public void setResID(String resID) {
            this.resID = resID;
        }
    }

}
