/*
 * Connects ExamQuestion4Fragment's view fields to views in its inflated layout and clears them
 * again. The constructor looks each view up by id. The title and the blank container are required
 * and make binding fail if they are missing, while the four answer views are optional and may be
 * left null. unbind nulls every field and can run only once per binding.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class ExamQuestion4Fragment_ViewBinding implements Unbinder {
  private ExamQuestion4Fragment target;

  public ExamQuestion4Fragment_ViewBinding(ExamQuestion4Fragment target, View source) {
    this.target = target;

    target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
    target.llItemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'llItemContainer'", LinearLayout.class);
    target.mTvQuestionAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_answer, "field 'mTvQuestionAnswer'", TextView.class);
    target.mTvQuestionRightAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_right_answer, "field 'mTvQuestionRightAnswer'", TextView.class);
    target.mTvQuestionAnswerAnalysis = Utils.findOptionalViewAsType(source, R.id.tv_question_answer_analysis, "field 'mTvQuestionAnswerAnalysis'", TextView.class);
    target.mLlAnswerRoot = Utils.findOptionalViewAsType(source, R.id.ll_answer_root, "field 'mLlAnswerRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamQuestion4Fragment target = this.target;
    // Clearing target before the fields makes a repeat unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesTitle = null;
    target.llItemContainer = null;
    target.mTvQuestionAnswer = null;
    target.mTvQuestionRightAnswer = null;
    target.mTvQuestionAnswerAnalysis = null;
    target.mLlAnswerRoot = null;
  }
}
