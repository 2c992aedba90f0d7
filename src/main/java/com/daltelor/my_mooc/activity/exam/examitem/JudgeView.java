/*
 * True/false exam item built on the single-choice layout with six fixed radio buttons. setQuestion
 * shows and labels one button per option, checks the button whose collect value matches the stored
 * user answer, and shows or hides the answer panel. getUserAnswer and getCorrectAnswer both come
 * from getRadioChoseChoice, which reads the checked button. setQuestion must be called first,
 * because the other methods read the stored question.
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

public class JudgeView extends FrameLayout implements IExamItem{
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
    private QuestionInfoEntity mQuestionInfoEntity;
    private boolean mShowAnswer;
    private Context mContext;

    public JudgeView(Context context) {
        this(context, null);
    }

    public JudgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JudgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.exam_single_choice_item2, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setQuestion(QuestionInfoEntity question, boolean showAnswer) {
        mShowAnswer = showAnswer;
        mQuestionInfoEntity = question;
        String answerOld = question.getUserAnwer();
        int index = 0;
        RadioButton rbOption;
        for (ObjectEntity objectEntity : question.getObjList()) {
            // Option i is shown on group child i, so the group must have at least as many
            // RadioButton children as there are options.
            rbOption = (RadioButton) mRadioQuestionGroup.getChildAt(index);
            rbOption.setVisibility(View.VISIBLE);
            rbOption.setText(objectEntity.getItemTitle());
            // Each option's collect value must be non-null, while the stored user answer may be
            // null here.
            if(objectEntity.getItemCollect().equals(answerOld)) {
                rbOption.setChecked(true);

            } else {
                rbOption.setChecked(false);
            }
            index++;
        }
        if(!mShowAnswer) {
            mResovleContainer.setVisibility(View.GONE);
        } else {
            // The user answer must be non-null whenever the correct answer is non-empty, because
            // equals is called on it. showAnswer compares in the reverse order.
            if (!TextUtils.isEmpty(question.getQuestionAnswers()) && question.getUserAnwer().equals(question.getQuestionAnswers())) {
                mAnswerTagTitle.setText("正确");
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(question.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + question.getUserAnwer() + ",rightAnswer:" + question.getQuestionIdRight()+",resolveDetail:"+question.getQuestionResolving());
            mAnswerDetailTitle.setText(question.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getUserAnswer() {
        return getRadioChoseChoice()[1];
    }

    @Override
    public String getCorrectAnswer() {
        return getRadioChoseChoice()[0];
    }

    /**
     * Buttons are tested in order, so if several were checked the last one would win. Element 0 is
     * the checked option's item id, or "*" when none is checked. Element 1 is its letter A–F, or
     * "*". For example, with the third button checked, choice is 2 and the result is
     * {objList.get(2).getItemId(), "C"}.
     */
    private String[] getRadioChoseChoice() {
        String[] answers = new String[2];
        int choice = -1;
        String itemCollect = "*";
        if (mRadioFirst.isChecked()) {
            choice = 0;
            itemCollect = "A";
        }
        if (mRadioSecond.isChecked()) {
            choice = 1;
            itemCollect = "B";
        }
        if (mRadioThree.isChecked()) {
            choice = 2;
            itemCollect = "C";
        }
        if (mRadioFour.isChecked()) {
            choice = 3;
            itemCollect = "D";
        }
        if (mRadioFive.isChecked()) {
            choice = 4;
            itemCollect = "E";
        }
        if (mRadioSix.isChecked()) {
            choice = 5;
            itemCollect = "F";
        }

        if (choice == -1) {
            answers[0] = "*";
        } else {
            // objList needs more than choice entries. Otherwise get throws
            // IndexOutOfBoundsException.
            answers[0] = mQuestionInfoEntity.getObjList().get(choice).getItemId();
        }
        answers[1] = itemCollect;
        return answers;
    }

    @Override
    public void showAnswer(boolean showAnswer) {
        mShowAnswer = showAnswer;
        if(!showAnswer) {
            mResovleContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mQuestionInfoEntity.getQuestionAnswers()) && mQuestionInfoEntity.getQuestionAnswers().equals(mQuestionInfoEntity.getUserAnwer())) {
                mAnswerTagTitle.setText("正确");
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(mQuestionInfoEntity.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + mQuestionInfoEntity.getUserAnwer() + ",rightAnswer:" + mQuestionInfoEntity.getQuestionIdRight()+",resolveDetail:"+mQuestionInfoEntity.getQuestionResolving());
            mAnswerDetailTitle.setText(mQuestionInfoEntity.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }
    }
}
