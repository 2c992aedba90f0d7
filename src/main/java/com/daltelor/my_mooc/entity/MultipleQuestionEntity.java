/*
 * The outer class has no members and serves only as a namespace for the beans of a composite
 * question. ItemSonsBean describes one sub-question, and its itemOptions list holds that
 * sub-question's ItemOptionsBean choices.
 */
package com.daltelor.my_mooc.entity;

import java.io.Serializable;

import java.util.List;

/**
 * 组合题：小题及其选项
 */
public class MultipleQuestionEntity {

    public static class ItemSonsBean implements Serializable {
        public String itemID;
        public String itemTitle;
        public String itemType;
        public String itemCategory;
        public String itemResolving;
        public String itemScore;
        /**
         * itemOptionsCount is stored apart from itemOptions and is not derived from that list's
         * size here.
         */
        public int itemOptionsCount;
        public List<ItemOptionsBean> itemOptions;
        public String userAnswer;
        public String rightAnswer;

        public static class ItemOptionsBean implements Serializable {
            public String itemID;
            public String itemTitle;
            public String itemIsCorrect;
            public String itemCollect;
        }
    }
}
