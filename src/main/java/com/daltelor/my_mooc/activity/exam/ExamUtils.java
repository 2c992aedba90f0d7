/*
 * Converts exam answer letters into zero-based option indices, copies a question bean into the
 * QuestionInfoEntity that the exam item views render, and strips spaces and commas from answer
 * strings. getMultipleAnswerIndex passes each character through getSingleAnswerIndex. The other
 * methods stand alone. Every method is static and no state is shared.
 */
package com.daltelor.my_mooc.activity.exam;

import android.text.TextUtils;

import com.daltelor.my_mooc.entity.MultipleQuestionEntity;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.utils.LoggerUtils;

import java.util.ArrayList;

public class ExamUtils {

  /**
   * Each character fills one slot, so "ACD" yields {0, 2, 3}. A character outside A–G stores -1
   * instead of being skipped, so the array length always equals the input length. The literal text
   * "null" is handled like an empty answer and yields an empty array.
   */
  public static int[] getMultipleAnswerIndex(String answerOption) {
    if ("null".equals(answerOption) || TextUtils.isEmpty(answerOption)) {
      LoggerUtils.e("多选出现null答案：");
      return new int[] {};
    }
    int[] answers = new int[answerOption.length()];
    for (int i = 0; i < answerOption.length(); i++) {
      answers[i] = getSingleAnswerIndex(answerOption.charAt(i) + "");
    }
    return answers;
  }

  /**
   * Only the single upper-case letters A through G map, to 0–6. Null, empty, lower-case letters,
   * multi-character input such as "AB" and anything else are logged and return -1.
   */
  public static int getSingleAnswerIndex(String answerOption) {

    if (TextUtils.isEmpty(answerOption)) {
      if (answerOption != null && answerOption.length() > 1) {
        LoggerUtils.e("单选出现多个答案：" + answerOption);
      } else {
        LoggerUtils.e("单选出现多个答案：null");
      }
      return -1;
    } else {
      switch (answerOption) {
        case "A":
          return 0;
        case "B":
          return 1;
        case "C":
          return 2;
        case "D":
          return 3;
        case "E":
          return 4;
        case "F":
          return 5;
        case "G":
          return 6;
        default:
          LoggerUtils.e("没有处理的选项 ExamUtils getSingleAnswerIndex answer:" + answerOption);
          return -1;
      }
    }
  }

  /**
   * A null item gives an empty entity, not null. item.itemOptions must be non-null because the
   * loop dereferences it. rightAnswer fills both the right-answer and question-answers fields.
   */
  public static QuestionInfoEntity convertItemSonsBeanToQuestionInfoEntity(MultipleQuestionEntity.ItemSonsBean item) {
    QuestionInfoEntity questionInfoEntity = new QuestionInfoEntity();
    if (item == null) return questionInfoEntity;
    questionInfoEntity.setQuestionId(item.itemID);
    questionInfoEntity.setQuestionTitle(item.itemTitle);
    questionInfoEntity.setQuestionType(item.itemType);
    questionInfoEntity.setQuestionCategory(item.itemCategory);
    questionInfoEntity.setQuestionResolving(item.itemResolving);
    questionInfoEntity.setQuestionScore(item.itemScore);
    questionInfoEntity.ItemOptionsCount = item.itemOptionsCount;
    questionInfoEntity.setQuestionRight(item.rightAnswer);
    questionInfoEntity.setQuestionAnswers(item.rightAnswer);
    questionInfoEntity.setUserAnwer(item.userAnswer);
    // 拼接objects
    ArrayList<ObjectEntity> objectEntityList = new ArrayList<ObjectEntity>();
    ObjectEntity objectEntity;
    // List order is kept, and JudgeView relies on it by matching option i to radio button i. Each
    // option's correctness flag goes into the owner field, and itemCollect is the value JudgeView
    // compares with the stored user answer.
    for (MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean itemOptionsBean : item.itemOptions) {
      objectEntity = new ObjectEntity();
      objectEntity.setItemId(itemOptionsBean.itemID);
      objectEntity.setItemTitle(itemOptionsBean.itemTitle);
      objectEntity.setItemOwner(itemOptionsBean.itemIsCorrect);
      objectEntity.setItemCollect(itemOptionsBean.itemCollect);
      objectEntityList.add(objectEntity);
    }
    questionInfoEntity.setObjList(objectEntityList);
    return questionInfoEntity;
  }

  /**
   * 去除答案多余字符
   */
  public static String cleanAnswer(String answer) {
    // Null or empty input returns "" rather than null. Only ASCII spaces and ASCII or full-width
    // commas are removed, so "A, B，C" becomes "ABC", while tabs and other separators stay.
    if (TextUtils.isEmpty(answer)) {
      return "";
    }
    answer = answer.replace(" ", "");
    answer = answer.replace("，", "");
    answer = answer.replace(",", "");
    return answer;
  }
}
