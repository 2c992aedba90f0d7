/*
 * Shows one single-choice exam question inside a FrameLayout. The constructors inflate a layout
 * and bind its views. setQuestion fills the radio buttons from the question's options and checks
 * the one matching the stored user answer. The answer area is shown or hidden by the same logic in
 * setQuestion and showAnswer. getUserAnswer and getCorrectAnswer both read the currently checked
 * button through getRadioChoseChoice: one takes its letter, the other its option item id.
 * setQuestion stores the entity that showAnswer and getCorrectAnswer read later, so it has to be
 * called before them.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;

/**
 * 单选题
 *
 */

public class SingleChoiceView extends FrameLayout implements IExamItem {
    private Context mContext;
    private QuestionInfoEntity mQuestionInfoEntity;
    /**
     * Last flag passed to setQuestion or showAnswer; when false the answer and resolution
     * container is gone.
     */
    private boolean mShowAnswer;

    /**
     * Filled by SingleChoiceView_ViewBinding during ButterKnife.bind and set to null again by its
     * unbind; they are not private because that class in the same package assigns them directly.
     */
    TextView mTvRadioContainer2Title;
    RadioButton mRadioFirst;
    RadioButton mRadioSecond;
    RadioButton mRadioThree;
    RadioButton mRadioFour;
    RadioButton mRadioFive;
    RadioButton mRadioSix;
    RadioGroup mRadioQuestionGroup;
    TextView mAnswerTagTitle;
    TextView mAnswerDetailTitle;
    RelativeLayout mAnswerDetailContainer;
    TextView mResolveDetailTitle;
    RelativeLayout mResolveDetailContainer;
    LinearLayout mResovleContainer;
    LinearLayout mRadioContainer2;

    public SingleChoiceView(Context context) {
        this(context, null);
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Every constructor ends here, and the layout is inflated and bound at construction, so the
     * view fields are set before any setQuestion call.
     */
    public SingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Passing true attaches the inflated layout as a child of this FrameLayout, and binding
        // has to come after inflation because it looks the views up by id.
        LayoutInflater.from(mContext).inflate(R.layout.exam_single_choice_item2, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setQuestion(QuestionInfoEntity questionInfoEntity, boolean showAnswer) {
        mShowAnswer = showAnswer;
        mQuestionInfoEntity = questionInfoEntity;
        String userAnwer = questionInfoEntity.getUserAnwer();
        int i = 0;
        // Option i goes to the i-th child of the radio group, so option order decides which button
        // shows it. Example: options A, B, C with user answer "B" check only the second button.
        // Buttons beyond the option count are not touched by this loop.
        for (ObjectEntity entity : questionInfoEntity.getObjList()) {
            RadioButton rbOption = (RadioButton) mRadioQuestionGroup.getChildAt(i);
            rbOption.setVisibility(View.VISIBLE);
            rbOption.setText(entity.getItemCollect() + ". " + entity.getItemTitle());
            if (entity.getItemCollect().equals(userAnwer)) {
                rbOption.setChecked(true);
            } else {
                rbOption.setChecked(false);
            }
            i++;
        }
        if (!mShowAnswer) {
            mResovleContainer.setVisibility(View.GONE);
        } else {
            // Marks 正确 only when a reference answer exists and the user answer equals it exactly;
            // an empty reference answer always gives 错误.
            if (!TextUtils.isEmpty(questionInfoEntity.getQuestionAnswers()) &&
                    questionInfoEntity.getUserAnwer().equals(questionInfoEntity.getQuestionAnswers())) {
                mAnswerTagTitle.setText("正确");
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(questionInfoEntity.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + questionInfoEntity.getUserAnwer() +
                    ",rightAnswer:" + questionInfoEntity.getQuestionIdRight() + ",resolveDetail:" + questionInfoEntity.getQuestionResolving());
            mAnswerDetailTitle.setText(questionInfoEntity.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getUserAnswer() {
        // Letter of the checked button, A to F, or "*" when none is checked.
        return getRadioChoseChoice()[1];
    }

    @Override
    public String getCorrectAnswer() {
        // Item id of the option under the checked button, or "*" when none is checked.
        return getRadioChoseChoice()[0];
    }

    /**
     * Returns two entries: index 0 is the checked option's item id, index 1 its letter. Buttons
     * are tested in order, so a later checked one overrides an earlier one. Example: with the
     * third button checked the index is 2, the letter is "C", and index 0 is
     * getObjList().get(2).getItemId().
     */
    private String[] getRadioChoseChoice() {
        int choiceInteger = -1;
        String choice = "*";
        if (mRadioFirst.isChecked()) {
            choiceInteger = 0;
            choice = "A";
        }
        if (mRadioSecond.isChecked()) {
            choiceInteger = 1;
            choice = "B";
        }
        if (mRadioThree.isChecked()) {
            choiceInteger = 2;
            choice = "C";
        }
        if (mRadioFour.isChecked()) {
            choiceInteger = 3;
            choice = "D";
        }
        if (mRadioFive.isChecked()) {
            choiceInteger = 4;
            choice = "E";
        }
        if (mRadioSix.isChecked()) {
            choiceInteger = 5;
            choice = "F";
        }
        String[] choices = new String[2];

        // -1 means no button was checked, so no option is looked up and both entries stay "*".
        if (choiceInteger == -1) {
            choices[0] = "*";
        } else {
            choices[0] = mQuestionInfoEntity.getObjList().get(choiceInteger).getItemId();
        }
        choices[1] = choice;
        return choices;
    }

    @Override
    public void showAnswer(boolean show) {
        // Reads the question stored by setQuestion, so setQuestion must run first.
        mShowAnswer = show;
        if (!mShowAnswer) {
            mResovleContainer.setVisibility(View.GONE);
        } else {
            // Same decision as in setQuestion, but taken from the user answer saved in the stored
            // entity, not from the button currently checked.
            if (!TextUtils.isEmpty(mQuestionInfoEntity.getQuestionAnswers()) &&
                    mQuestionInfoEntity.getQuestionAnswers().equals(mQuestionInfoEntity.getUserAnwer())) {
                mAnswerTagTitle.setText("正确");
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(mQuestionInfoEntity.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + mQuestionInfoEntity.getUserAnwer() +
                    ",rightAnswer:" + mQuestionInfoEntity.getQuestionIdRight() + ",resolveDetail:" + mQuestionInfoEntity.getQuestionResolving());
            mAnswerDetailTitle.setText(mQuestionInfoEntity.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }
    }
}
