/*
 * Connects the view fields of a MultipleChoiceView to the views in its inflated layout and later
 * disconnects them. The constructor looks up each field's view by resource id in a source view,
 * checks its type and assigns it. unbind clears the same fields and may run only once.
 * ButterKnife.bind on the view creates an instance with the view as both target and source, so the
 * lookups search the tree that initView inflated.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class MultipleChoiceView_ViewBinding implements Unbinder {
  private MultipleChoiceView target;

  /**
   * Uses the view itself as the search root, which fits a view that has already inflated its own
   * layout into itself.
   */
  public MultipleChoiceView_ViewBinding(MultipleChoiceView target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if an id is absent from source or its view has another class,
   * and the quoted field name goes into that error. Every id listed must exist in the layout, so
   * removing a view from the layout means removing its field and its line here.
   */
  public MultipleChoiceView_ViewBinding(MultipleChoiceView target, View source) {
    this.target = target;

    target.mTvCheckBoxContainer2Title = Utils.findRequiredViewAsType(source, R.id.tv_checkBoxContainer2_title, "field 'mTvCheckBoxContainer2Title'", TextView.class);
    target.mCheckB01 = Utils.findRequiredViewAsType(source, R.id.checkB01, "field 'mCheckB01'", CheckBox.class);
    target.mCheckB02 = Utils.findRequiredViewAsType(source, R.id.checkB02, "field 'mCheckB02'", CheckBox.class);
    target.mCheckB03 = Utils.findRequiredViewAsType(source, R.id.checkB03, "field 'mCheckB03'", CheckBox.class);
    target.mCheckB04 = Utils.findRequiredViewAsType(source, R.id.checkB04, "field 'mCheckB04'", CheckBox.class);
    target.mCheckB05 = Utils.findRequiredViewAsType(source, R.id.checkB05, "field 'mCheckB05'", CheckBox.class);
    target.mCheckB06 = Utils.findRequiredViewAsType(source, R.id.checkB06, "field 'mCheckB06'", CheckBox.class);
    target.mAnswerTagImg = Utils.findRequiredViewAsType(source, R.id.answerTagImg, "field 'mAnswerTagImg'", ImageView.class);
    target.mAnswerTagTitle = Utils.findRequiredViewAsType(source, R.id.answerTagTitle, "field 'mAnswerTagTitle'", TextView.class);
    target.mCheckRelativeLayout = Utils.findRequiredViewAsType(source, R.id.checkRelativeLayout, "field 'mCheckRelativeLayout'", RelativeLayout.class);
    target.mAnswerImg = Utils.findRequiredViewAsType(source, R.id.answerImg, "field 'mAnswerImg'", ImageView.class);
    target.mAnswerDetailTitle = Utils.findRequiredViewAsType(source, R.id.answerDetailTitle, "field 'mAnswerDetailTitle'", TextView.class);
    target.mAnswerDetailContainer = Utils.findRequiredViewAsType(source, R.id.answerDetailContainer, "field 'mAnswerDetailContainer'", RelativeLayout.class);
    target.mResolveImg = Utils.findRequiredViewAsType(source, R.id.resolveImg, "field 'mResolveImg'", ImageView.class);
    target.mResolveDetailTitle = Utils.findRequiredViewAsType(source, R.id.resolveDetailTitle, "field 'mResolveDetailTitle'", TextView.class);
    target.mResolveDetailContainer = Utils.findRequiredViewAsType(source, R.id.resolveDetailContainer, "field 'mResolveDetailContainer'", RelativeLayout.class);
    target.mResovleContainer = Utils.findRequiredViewAsType(source, R.id.resovleContainer, "field 'mResovleContainer'", LinearLayout.class);
    target.mCheckBoxContainer = Utils.findRequiredViewAsType(source, R.id.checkBoxContainer, "field 'mCheckBoxContainer'", LinearLayout.class);
  }

  /**
   * Throws IllegalStateException on a second call, since the first call clears the target
   * reference.
   */
  @Override
  public void unbind() {
    MultipleChoiceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated call fail at the check above
    // instead of nulling the fields twice.
    this.target = null;

    // Dropping each reference lets the views be released while this binding object lives on. The
    // view's fields are null afterwards, so its methods that touch them can no longer be used.
    target.mTvCheckBoxContainer2Title = null;
    target.mCheckB01 = null;
    target.mCheckB02 = null;
    target.mCheckB03 = null;
    target.mCheckB04 = null;
    target.mCheckB05 = null;
    target.mCheckB06 = null;
    target.mAnswerTagImg = null;
    target.mAnswerTagTitle = null;
    target.mCheckRelativeLayout = null;
    target.mAnswerImg = null;
    target.mAnswerDetailTitle = null;
    target.mAnswerDetailContainer = null;
    target.mResolveImg = null;
    target.mResolveDetailTitle = null;
    target.mResolveDetailContainer = null;
    target.mResovleContainer = null;
    target.mCheckBoxContainer = null;
  }
}
