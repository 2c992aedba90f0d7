/*
 * LitePal model for a cached paper whose itemList links it to its ExamItem rows.
 */
package com.daltelor.my_mooc.exam;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的一份试卷及其试题
 */
public class ExamPaper extends DataSupport {
    private long id;
    private String paperId;
    /**
     * Starts empty, so a new paper returns a non-null list.
     */
    private List<ExamItem> itemList = new ArrayList<>();

    public long getId() { return id; }
    public String getPaperId() { return paperId; }
    public void setPaperId(String paperId) { this.paperId = paperId; }
    public List<ExamItem> getItemList() { return itemList; }
    public void setItemList(List<ExamItem> itemList) { this.itemList = itemList; }
}
