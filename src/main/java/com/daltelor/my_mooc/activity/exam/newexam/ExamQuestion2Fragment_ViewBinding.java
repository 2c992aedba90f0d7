/*
 * Finds the multiple-choice fragment's fixed views in the inflated layout by id and stores them in
 * its fields, and unbind clears those fields again. Required lookups fail when the id is missing,
 * while optional ones may leave the answer-panel fields null, which is why the fragment checks
 * mLlAnswerRoot before using it. The option checkbox and row arrays are not touched here, because
 * the fragment builds them itself.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class ExamQuestion2Fragment_ViewBinding implements Unbinder {
  private ExamQuestion2Fragment target;

  @UiThread
  public ExamQuestion2Fragment_ViewBinding(ExamQuestion2Fragment target, View source) {
    this.target = target;

    target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
    target.mTvQuestionAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_answer, "field 'mTvQuestionAnswer'", TextView.class);
    target.mTvQuestionRightAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_right_answer, "field 'mTvQuestionRightAnswer'", TextView.class);
    target.mTvQuestionAnswerAnalysis = Utils.findOptionalViewAsType(source, R.id.tv_question_answer_analysis, "field 'mTvQuestionAnswerAnalysis'", TextView.class);
    target.mLlAnswerRoot = Utils.findOptionalViewAsType(source, R.id.ll_answer_root, "field 'mLlAnswerRoot'", LinearLayout.class);
    target.mLlQuestionOption = Utils.findRequiredViewAsType(source, R.id.ll_question_option, "field 'mLlQuestionOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamQuestion2Fragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesTitle = null;
    target.mTvQuestionAnswer = null;
    target.mTvQuestionRightAnswer = null;
    target.mTvQuestionAnswerAnalysis = null;
    target.mLlAnswerRoot = null;
    target.mLlQuestionOption = null;
  }
}
