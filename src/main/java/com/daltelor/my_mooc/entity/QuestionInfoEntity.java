/*
 * Carries one exam question, with Serializable letting it travel between components. The private
 * fields go through getters and setters. The type-specific extras are public fields that are read
 * and written directly: the blank count ItemOptionsCount, the sub-questions, the blanks, the
 * answer records and the short-answer score. Which extras are filled depends on questionType. The
 * nested bean types it refers to also implement Serializable, so a question can be serialized
 * together with its sub-questions and answers.
 */
package com.daltelor.my_mooc.entity;

import java.io.Serializable;

import java.util.List;

/**
 * 一道试题；questionType："0"、"1"单选、"2"多选、"3"填空、"4"简答、"6"判断、"8"组合题
 */
public class QuestionInfoEntity implements Serializable {
    /**
     * The number, score and other numeric-looking values are all kept as Strings, so callers parse
     * them themselves.
     */
    private String questionNum;
    private String questionId;
    private String questionTitle;
    private String questionType;
    private String questionCategory;
    private String questionResolving;
    private String questionRight;
    private String questionIdRight;
    private String questionScore;
    /**
     * Answer data sits in three separate holders: questionAnswers, the single String userAnwer,
     * and the list questionUserAnswers. This class does not keep them consistent with each other.
     */
    private String questionAnswers;
    private String userAnwer;
    private String questionFileUrl;
    private List<ObjectEntity> objList;
    /**
     * Like itemSons and itemOptionsBeen, this list may be null until set. The public
     * ItemOptionsCount below is not derived from itemOptionsBeen's size.
     */
    private List<String> questionUserAnswers;

    /** 填空题的空数 */
    public int ItemOptionsCount;
    /** 组合题的小题 */
    public List<MultipleQuestionEntity.ItemSonsBean> itemSons;
    /** 填空题的各空 */
    public List<MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean> itemOptionsBeen;
    /** 用户的作答记录 */
    public List<ItemAnswerBean> itemAnswerBeen;
    /** 简答题得分 */
    public String shortAnswerScore;

    public String getQuestionNum() { return questionNum; }
    public void setQuestionNum(String questionNum) { this.questionNum = questionNum; }
    public String getQuestionId() { return questionId; }
    public void setQuestionId(String questionId) { this.questionId = questionId; }
    public String getQuestionTitle() { return questionTitle; }
    public void setQuestionTitle(String questionTitle) { this.questionTitle = questionTitle; }
    public String getQuestionType() { return questionType; }
    public void setQuestionType(String questionType) { this.questionType = questionType; }
    public String getQuestionCategory() { return questionCategory; }
    public void setQuestionCategory(String questionCategory) { this.questionCategory = questionCategory; }
    public String getQuestionResolving() { return questionResolving; }
    public void setQuestionResolving(String questionResolving) { this.questionResolving = questionResolving; }
    public String getQuestionRight() { return questionRight; }
    public void setQuestionRight(String questionRight) { this.questionRight = questionRight; }
    public String getQuestionIdRight() { return questionIdRight; }
    public void setQuestionIdRight(String questionIdRight) { this.questionIdRight = questionIdRight; }
    public String getQuestionScore() { return questionScore; }
    public void setQuestionScore(String questionScore) { this.questionScore = questionScore; }
    public String getQuestionAnswers() { return questionAnswers; }
    public void setQuestionAnswers(String questionAnswers) { this.questionAnswers = questionAnswers; }
    public String getUserAnwer() { return userAnwer; }
    public void setUserAnwer(String userAnwer) { this.userAnwer = userAnwer; }
    public String getQuestionFileUrl() { return questionFileUrl; }
    public void setQuestionFileUrl(String questionFileUrl) { this.questionFileUrl = questionFileUrl; }
    public List<ObjectEntity> getObjList() { return objList; }
    public void setObjList(List<ObjectEntity> objList) { this.objList = objList; }
    public List<String> getQuestionUserAnswers() { return questionUserAnswers; }
    public void setQuestionUserAnswers(List<String> questionUserAnswers) { this.questionUserAnswers = questionUserAnswers; }

    /**
     * 用户对一道题的作答
     */
    public static class ItemAnswerBean implements Serializable {
        /**
         * Public fields with no accessors or checks. Each stays null until assigned.
         */
        public String Answer;
        public String AnswerId;
        public String QuestionId;
    }
}
