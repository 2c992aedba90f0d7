/*
 * Common contract for exam question views: load a question, read the answers and toggle the answer
 * panel.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import com.daltelor.my_mooc.entity.QuestionInfoEntity;

public interface IExamItem {

    void setQuestion(QuestionInfoEntity question, boolean showAnswer);

    String getUserAnswer();

    String getCorrectAnswer();

    void showAnswer(boolean show);
}
