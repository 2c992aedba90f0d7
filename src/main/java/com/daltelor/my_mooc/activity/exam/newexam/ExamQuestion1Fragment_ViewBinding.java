/*
 * Binds ExamQuestion1Fragment's view fields to ids in the fragment's inflated layout and clears
 * them on unbind. The title and option container are required, and ButterKnife throws when either
 * is missing. The four answer-area views are optional and stay null if absent, which is why
 * initView checks the answer root for null.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

/**
 * @desc：单选题
 */
public class ExamQuestion1Fragment_ViewBinding implements Unbinder {
    private ExamQuestion1Fragment target;

    public ExamQuestion1Fragment_ViewBinding(ExamQuestion1Fragment target, View source) {
        this.target = target;

        target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
        target.mTvQuestionAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_answer, "field 'mTvQuestionAnswer'", TextView.class);
        target.mTvQuestionRightAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_right_answer, "field 'mTvQuestionRightAnswer'", TextView.class);
        target.mTvQuestionAnswerAnalysis = Utils.findOptionalViewAsType(source, R.id.tv_question_answer_analysis, "field 'mTvQuestionAnswerAnalysis'", TextView.class);
        target.mLlAnswerRoot = Utils.findOptionalViewAsType(source, R.id.ll_answer_root, "field 'mLlAnswerRoot'", LinearLayout.class);
        target.mLlQuestionOption = Utils.findRequiredViewAsType(source, R.id.ll_question_option, "field 'mLlQuestionOption'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExamQuestion1Fragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind fail with the exception above.
        this.target = null;

        // From here until the next onCreateView binds again, the fragment's view fields are null.
        target.tvQuesTitle = null;
        target.mTvQuestionAnswer = null;
        target.mTvQuestionRightAnswer = null;
        target.mTvQuestionAnswerAnalysis = null;
        target.mLlAnswerRoot = null;
        target.mLlQuestionOption = null;
    }
}
