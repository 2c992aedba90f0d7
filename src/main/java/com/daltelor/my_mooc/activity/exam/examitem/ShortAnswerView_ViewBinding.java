/*
 * Connects the view fields of a ShortAnswerView, including the EditText that holds the typed
 * answer, to the views of its inflated layout, and disconnects them again. The constructor looks
 * up each view by id under the source view, checks its class and assigns it to the target; unbind
 * clears the same fields once.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class ShortAnswerView_ViewBinding implements Unbinder {
  private ShortAnswerView target;

  /**
   * The view doubles as the search root, matching ButterKnife.bind on a view that has inflated its
   * layout into itself.
   */
  public ShortAnswerView_ViewBinding(ShortAnswerView target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is missing from source or its view has another class, and the
   * message names the field; answerTextView must be an EditText.
   */
  public ShortAnswerView_ViewBinding(ShortAnswerView target, View source) {
    this.target = target;

    target.mTvAnswerContainer2Title = Utils.findRequiredViewAsType(source, R.id.tv_answerContainer2_title, "field 'mTvAnswerContainer2Title'", TextView.class);
    target.mAnswerTextView = Utils.findRequiredViewAsType(source, R.id.answerTextView, "field 'mAnswerTextView'", EditText.class);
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
    target.mAnswerContainer2 = Utils.findRequiredViewAsType(source, R.id.answerContainer2, "field 'mAnswerContainer2'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException because the target reference is already gone.
   */
  @Override
  public void unbind() {
    ShortAnswerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the view's fields are null, so any later call to setQuestion, showAnswer or the
    // getters throws.
    target.mTvAnswerContainer2Title = null;
    target.mAnswerTextView = null;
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
    target.mAnswerContainer2 = null;
  }
}
