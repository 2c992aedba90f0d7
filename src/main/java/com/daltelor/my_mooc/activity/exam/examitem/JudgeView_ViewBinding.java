/*
 * ButterKnife binder for JudgeView. The constructor resolves fifteen required children of the
 * inflated single-choice layout by resource id and stores them in the view's package-visible
 * fields, and unbind sets the same fifteen fields to null. A missing id or mismatched widget type
 * throws during construction.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class JudgeView_ViewBinding implements Unbinder {
  private JudgeView target;

  /**
   * The view itself is the root that every id is looked up under.
   */
  public JudgeView_ViewBinding(JudgeView target) {
    this(target, target);
  }

  /**
   * Each quoted field name is used only in the exception message when a lookup fails.
   */
  public JudgeView_ViewBinding(JudgeView target, View source) {
    this.target = target;

    target.mTvRadioContainer2Title = Utils.findRequiredViewAsType(source, R.id.tv_radioContainer2_title, "field 'mTvRadioContainer2Title'", TextView.class);
    // getRadioChoseChoice maps these six fields to the letters A–F, while setQuestion addresses
    // buttons by group child index. Letters match options only when these buttons are the group's
    // first six children, in this order.
    target.mRadioFirst = Utils.findRequiredViewAsType(source, R.id.radioFirst, "field 'mRadioFirst'", RadioButton.class);
    target.mRadioSecond = Utils.findRequiredViewAsType(source, R.id.radioSecond, "field 'mRadioSecond'", RadioButton.class);
    target.mRadioThree = Utils.findRequiredViewAsType(source, R.id.radioThree, "field 'mRadioThree'", RadioButton.class);
    target.mRadioFour = Utils.findRequiredViewAsType(source, R.id.radioFour, "field 'mRadioFour'", RadioButton.class);
    target.mRadioFive = Utils.findRequiredViewAsType(source, R.id.radioFive, "field 'mRadioFive'", RadioButton.class);
    target.mRadioSix = Utils.findRequiredViewAsType(source, R.id.radioSix, "field 'mRadioSix'", RadioButton.class);
    target.mRadioQuestionGroup = Utils.findRequiredViewAsType(source, R.id.radioQuestionGroup, "field 'mRadioQuestionGroup'", RadioGroup.class);
    target.mAnswerTagTitle = Utils.findRequiredViewAsType(source, R.id.answerTagTitle, "field 'mAnswerTagTitle'", TextView.class);
    target.mAnswerDetailTitle = Utils.findRequiredViewAsType(source, R.id.answerDetailTitle, "field 'mAnswerDetailTitle'", TextView.class);
    target.mAnswerDetailContainer = Utils.findRequiredViewAsType(source, R.id.answerDetailContainer, "field 'mAnswerDetailContainer'", RelativeLayout.class);
    target.mResolveDetailTitle = Utils.findRequiredViewAsType(source, R.id.resolveDetailTitle, "field 'mResolveDetailTitle'", TextView.class);
    target.mResolveDetailContainer = Utils.findRequiredViewAsType(source, R.id.resolveDetailContainer, "field 'mResolveDetailContainer'", RelativeLayout.class);
    // The resovleContainer id feeds the panel that JudgeView hides or shows.
    target.mResovleContainer = Utils.findRequiredViewAsType(source, R.id.resovleContainer, "field 'mResovleContainer'", LinearLayout.class);
    target.mRadioContainer2 = Utils.findRequiredViewAsType(source, R.id.radioContainer2, "field 'mRadioContainer2'", LinearLayout.class);
  }

  /**
   * A binder can be unbound only once. The second call throws IllegalStateException because target
   * is cleared first.
   */
  @Override
  public void unbind() {
    JudgeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRadioContainer2Title = null;
    target.mRadioFirst = null;
    target.mRadioSecond = null;
    target.mRadioThree = null;
    target.mRadioFour = null;
    target.mRadioFive = null;
    target.mRadioSix = null;
    target.mRadioQuestionGroup = null;
    target.mAnswerTagTitle = null;
    target.mAnswerDetailTitle = null;
    target.mAnswerDetailContainer = null;
    target.mResolveDetailTitle = null;
    target.mResolveDetailContainer = null;
    target.mResovleContainer = null;
    target.mRadioContainer2 = null;
  }
}
