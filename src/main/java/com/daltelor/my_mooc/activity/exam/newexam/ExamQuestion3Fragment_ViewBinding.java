/*
 * Wires the true-or-false fragment's views. It finds the text views by id, attaches click
 * listeners to rows a and b that call the fragment's actionItemAClick and actionItemBClick, and
 * fills the fragment's four-entry checkbox and row arrays in a, b, c, d order. Required lookups
 * fail when an id is missing, while the answer-panel views are optional and may be null. unbind
 * undoes all of this and can run only once.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class ExamQuestion3Fragment_ViewBinding implements Unbinder {
  private ExamQuestion3Fragment target;

  /**
   * Kept only so that unbind can remove the click listener from row a; viewRlB does the same for
   * row b.
   */
  private View viewRlA;

  private View viewRlB;

  @UiThread
  public ExamQuestion3Fragment_ViewBinding(final ExamQuestion3Fragment target, View source) {
    this.target = target;

    View view;
    target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
    target.mTvQuestionAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_answer, "field 'mTvQuestionAnswer'", TextView.class);
    target.mTvQuestionRightAnswer = Utils.findOptionalViewAsType(source, R.id.tv_question_right_answer, "field 'mTvQuestionRightAnswer'", TextView.class);
    target.mTvQuestionAnswerAnalysis = Utils.findOptionalViewAsType(source, R.id.tv_question_answer_analysis, "field 'mTvQuestionAnswerAnalysis'", TextView.class);
    target.mLlAnswerRoot = Utils.findOptionalViewAsType(source, R.id.ll_answer_root, "field 'mLlAnswerRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_a, "method 'actionItemAClick'");
    viewRlA = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // it after the previous one, so a fast double tap calls actionItemAClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionItemAClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_b, "method 'actionItemBClick'");
    viewRlB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionItemBClick();
      }
    });
    target.cbItemArray = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cb_a, "field 'cbItemArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_b, "field 'cbItemArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_c, "field 'cbItemArray'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.cb_d, "field 'cbItemArray'", CheckBox.class));
    // Row a is looked up again here after being wired for clicks above, so rlItemArray[0] is the
    // same view as viewRlA.
    target.rlItemArray = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.rl_a, "field 'rlItemArray'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_b, "field 'rlItemArray'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_c, "field 'rlItemArray'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rl_d, "field 'rlItemArray'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamQuestion3Fragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesTitle = null;
    target.mTvQuestionAnswer = null;
    target.mTvQuestionRightAnswer = null;
    target.mTvQuestionAnswerAnalysis = null;
    target.mLlAnswerRoot = null;
    target.cbItemArray = null;
    target.rlItemArray = null;

    // The listeners are removed so the rows no longer call into the fragment after unbinding.
    viewRlA.setOnClickListener(null);
    viewRlA = null;
    viewRlB.setOnClickListener(null);
    viewRlB = null;
  }
}
