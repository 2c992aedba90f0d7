/*
 * ButterKnife binder for BlankFillView. The constructor looks up each required child by resource
 * id and assigns it to the view's package-visible field, and unbind sets them all back to null.
 * The ids must exist in the inflated blank layout, or construction fails.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class BlankFillView_ViewBinding implements Unbinder {
  private BlankFillView target;

  /**
   * The target view is used both as the field owner and as the root that ids are searched under.
   */
  public BlankFillView_ViewBinding(BlankFillView target) {
    this(target, target);
  }

  /**
   * findRequiredViewAsType throws if an id is missing or has another type. The quoted field name
   * appears in that error. Note that mAnswerContainer binds to the resovleContainer id.
   */
  public BlankFillView_ViewBinding(BlankFillView target, View source) {
    this.target = target;

    target.mTvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_answerContainer2_title, "field 'mTvQuestionTitle'", TextView.class);
    target.mAnswerTagImg = Utils.findRequiredViewAsType(source, R.id.answerTagImg, "field 'mAnswerTagImg'", ImageView.class);
    target.mAnswerTagTitle = Utils.findRequiredViewAsType(source, R.id.answerTagTitle, "field 'mAnswerTagTitle'", TextView.class);
    target.mCheckRelativeLayout = Utils.findRequiredViewAsType(source, R.id.checkRelativeLayout, "field 'mCheckRelativeLayout'", RelativeLayout.class);
    target.mAnswerImg = Utils.findRequiredViewAsType(source, R.id.answerImg, "field 'mAnswerImg'", ImageView.class);
    target.mAnswerDetailTitle = Utils.findRequiredViewAsType(source, R.id.answerDetailTitle, "field 'mAnswerDetailTitle'", TextView.class);
    target.mResolveDetailTitle = Utils.findRequiredViewAsType(source, R.id.resolveDetailTitle, "field 'mResolveDetailTitle'", TextView.class);
    target.mAnswerContainer = Utils.findRequiredViewAsType(source, R.id.resovleContainer, "field 'mAnswerContainer'", LinearLayout.class);
    target.mLlBlankItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_blank_item_container, "field 'mLlBlankItemContainer'", LinearLayout.class);
  }

  /**
   * target is cleared before the fields, so a second call hits the null check and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    BlankFillView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuestionTitle = null;
    target.mAnswerTagImg = null;
    target.mAnswerTagTitle = null;
    target.mCheckRelativeLayout = null;
    target.mAnswerImg = null;
    target.mAnswerDetailTitle = null;
    target.mResolveDetailTitle = null;
    target.mAnswerContainer = null;
    target.mLlBlankItemContainer = null;
  }
}
