/*
 * Wires ExamQuestion5Fragment's fields to views in its layout and routes taps on the attachment
 * picker to onClickUploadAttachFile. The title, answer box, answer tag image, picker text and
 * attachment image are required, so binding fails if any of them is missing. The four answer panel
 * views are optional and may stay null. unbind nulls every field, detaches the click listener and
 * can run only once per binding.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.my_mooc.R;

public class ExamQuestion5Fragment_ViewBinding implements Unbinder {
  private ExamQuestion5Fragment target;

  /**
   * Kept so that unbind can still remove the click listener after the fragment's own field is
   * cleared.
   */
  private View selectUserAttachFileView;

  public ExamQuestion5Fragment_ViewBinding(final ExamQuestion5Fragment target, View source) {
    this.target = target;

    View view;
    target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
    target.edtAnswerContent = Utils.findRequiredViewAsType(source, R.id.edt_answer_content, "field 'edtAnswerContent'", EditText.class);
    target.mTvQuestionAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_answer, "field 'mTvQuestionAnswer'", TextView.class);
    target.mTvQuestionRightAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_right_answer, "field 'mTvQuestionRightAnswer'", TextView.class);
    target.mTvQuestionAnswerAnalysis = Utils.findOptionalViewAsType(source, R.id.tv_question_answer_analysis, "field 'mTvQuestionAnswerAnalysis'", TextView.class);
    target.mLlAnswerRoot = Utils.findOptionalViewAsType(source, R.id.ll_answer_root, "field 'mLlAnswerRoot'", LinearLayout.class);
    target.mIVAnswer = Utils.findRequiredViewAsType(source, R.id.answerTagImg, "field 'mIVAnswer'", ImageView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_select_user_attach_file, "field 'tvSelectUserAttachFile' and method 'onClickUploadAttachFile'");
    target.tvSelectUserAttachFile = Utils.castView(view, R.id.tv_select_user_attach_file, "field 'tvSelectUserAttachFile'", TextView.class);
    selectUserAttachFileView = view;
    // The debouncing listener drops a tap that arrives right after one already handled, so a quick
    // double tap opens one picker dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUploadAttachFile();
      }
    });
    target.ivPicUserAttachFile = Utils.findRequiredViewAsType(source, R.id.iv_pic_user_attach_file, "field 'ivPicUserAttachFile'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ExamQuestion5Fragment target = this.target;
    // Clearing target before the fields makes a repeat unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesTitle = null;
    target.edtAnswerContent = null;
    target.mTvQuestionAnswer = null;
    target.mTvQuestionRightAnswer = null;
    target.mTvQuestionAnswerAnalysis = null;
    target.mLlAnswerRoot = null;
    target.mIVAnswer = null;
    target.tvSelectUserAttachFile = null;
    target.ivPicUserAttachFile = null;

    // Removes the listener so that the view no longer calls into the fragment after unbinding.
    selectUserAttachFileView.setOnClickListener(null);
    selectUserAttachFileView = null;
  }
}
