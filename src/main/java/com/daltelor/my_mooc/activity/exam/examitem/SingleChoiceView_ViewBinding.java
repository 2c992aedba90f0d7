/*
 * Connects SingleChoiceView's view fields to the views of its inflated layout by id, and clears
 * them again. ButterKnife.bind on the view creates this object, whose constructor looks up each
 * view in the source and casts it to the field's type. unbind later nulls the same fields. One
 * object serves one bind: after unbind the target is cleared and a second unbind throws.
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

/**
 * 单选题
 *
 */

public class SingleChoiceView_ViewBinding implements Unbinder {
    /**
     * Bound view; null once unbind has run, which is how a repeated unbind is detected.
     */
    private SingleChoiceView target;

    /**
     * For a view that binds itself, the view is both the target whose fields are set and the
     * source searched for ids.
     */
    public SingleChoiceView_ViewBinding(SingleChoiceView target) {
        this(target, target);
    }

    public SingleChoiceView_ViewBinding(SingleChoiceView target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing from the layout or has another type,
        // ButterKnife throws with the field named in the message. The layout must therefore
        // contain all fifteen ids.
        target.mTvRadioContainer2Title = Utils.findRequiredViewAsType(source, R.id.tv_radioContainer2_title, "field 'mTvRadioContainer2Title'", TextView.class);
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
        target.mResovleContainer = Utils.findRequiredViewAsType(source, R.id.resovleContainer, "field 'mResovleContainer'", LinearLayout.class);
        target.mRadioContainer2 = Utils.findRequiredViewAsType(source, R.id.radioContainer2, "field 'mRadioContainer2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SingleChoiceView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before its fields so that the null check above fails on
        // any later call.
        this.target = null;

        // Nulling the fields lets the inflated views be released even while the SingleChoiceView
        // object itself is still referenced.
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
