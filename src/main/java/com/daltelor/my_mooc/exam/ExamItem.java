/*
 * LitePal model for one cached exam question. Extending DataSupport lets instances be saved to and
 * queried from the local database, with each field stored as a column. itemContent keeps the
 * question's JSON as text and itemUserAnswer keeps the user's answer. paperId ties the row to its
 * ExamPaper.
 */
package com.daltelor.my_mooc.exam;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的一道试题：题目JSON、类型及用户的答案
 */
public class ExamItem extends DataSupport {
    /**
     * Has no setter because LitePal assigns the id when the row is saved. It stays 0 until then.
     */
    private long id;
    private String itemId;
    private String itemContent;
    private String paperId;
    private String itemType;
    private String itemUserAnswer;
    private String itemDifficultLevel;

    public long getId() { return id; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getItemContent() { return itemContent; }
    public void setItemContent(String itemContent) { this.itemContent = itemContent; }
    public String getPaperId() { return paperId; }
    public void setPaperId(String paperId) { this.paperId = paperId; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }
    public String getItemUserAnswer() { return itemUserAnswer; }
    public void setItemUserAnswer(String itemUserAnswer) { this.itemUserAnswer = itemUserAnswer; }
    public String getItemDifficultLevel() { return itemDifficultLevel; }
    public void setItemDifficultLevel(String itemDifficultLevel) { this.itemDifficultLevel = itemDifficultLevel; }
}
