/*
 * Shows a short-answer exam question as an editable text field, plus a panel that can reveal the
 * expected answer, an explanation and a correct or wrong tag. setQuestion fills the field from the
 * entity's stored user answer. When asked to show answers, it locks the field and grades the
 * stored answer by exact string match against getQuestionAnswers. showAnswer repeats that grading
 * step on its own so the panel can be toggled later, and it needs setQuestion to have stored the
 * entity first. Both getters read the current text of the field.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;

public class ShortAnswerView extends FrameLayout implements IExamItem {
    private Context mContext;

    private boolean mShowAnswer;

    private QuestionInfoEntity mQuestionInfoEntity;

    public ShortAnswerView(Context context) {
        this(context, null);
    }

    public ShortAnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.exam_short_answer_item2, this, true);
        ButterKnife.bind(this);
    }

    /**
     * getQuestionType and getQuestionCategory must return non-null values, since equals is called
     * on them.
     */
    @Override
    public void setQuestion(QuestionInfoEntity questionInfoEntity, boolean showAnswer) {
        mShowAnswer = showAnswer;
        mQuestionInfoEntity = questionInfoEntity;

        String currentAnswer = questionInfoEntity.getUserAnwer();
        // A null or empty stored answer clears the field, so a recycled view shows no text left
        // over from an earlier question.
        if (TextUtils.isEmpty(currentAnswer)) {
            mAnswerTextView.setText("");
        } else {
            mAnswerTextView.setText(currentAnswer);
        }
        // No code in this class enables the field again, so after being shown with answers it
        // stays read-only even when a later call passes false.
        if(showAnswer) {
            mAnswerTextView.setEnabled(false);
        }
        String defaultCategory = "0";
        // Same type rule as the multiple-choice view: "0" gets the score tag and hides
        // checkRelativeLayout, and any other type gets the answer tag.
        if (questionInfoEntity.getQuestionType().equals("0")) {
            mAnswerImg.setImageResource(R.drawable.tag_score);
            mCheckRelativeLayout.setVisibility(View.GONE);
        } else {
            mAnswerImg.setImageResource(R.drawable.tag_answer);
            mCheckRelativeLayout.setVisibility(View.VISIBLE);
        }

        mAnswerDetailTitle.setText(!questionInfoEntity.getQuestionCategory().equals("") ? questionInfoEntity.getQuestionCategory() : defaultCategory);
        // When answers are shown, this text is replaced again below by getQuestionRight.
        mAnswerDetailTitle.setText(questionInfoEntity.getQuestionResolving());
        if(!showAnswer){
            mResovleContainer.setVisibility(View.GONE);
        }else {
            // An empty or null expected answer always marks the response "错误". Otherwise the match
            // is exact and case-sensitive, so a trailing space counts as wrong; no stored user
            // answer counts as wrong.
            if (!TextUtils.isEmpty(mQuestionInfoEntity.getQuestionAnswers())) {
                if (mQuestionInfoEntity.getQuestionAnswers().equals(mQuestionInfoEntity.getUserAnwer())) {
                    mAnswerTagTitle.setText("正确");
                } else {
                    mAnswerTagTitle.setText("错误");
                }
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(mQuestionInfoEntity.getQuestionResolving());

            Log.i("compareAnswer", "currentAnswer:" + mQuestionInfoEntity.getUserAnwer() +
                    ",rightAnswer:" + mQuestionInfoEntity.getQuestionIdRight() +
                    ",resolveDetail:" + mQuestionInfoEntity.getQuestionResolving()
            );
            // The panel shows getQuestionRight, while the correct or wrong tag above compares
            // against getQuestionAnswers.
            mAnswerDetailTitle.setText(mQuestionInfoEntity.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the field as it is now, including edits typed since setQuestion, not the answer stored
     * in the entity.
     */
    @Override
    public String getUserAnswer() {
        return mAnswerTextView.getText().toString();
    }

    /**
     * Returns the same field text as getUserAnswer; nothing from the entity is read here.
     */
    @Override
    public String getCorrectAnswer() {
        return mAnswerTextView.getText().toString();
    }

    /**
     * Grades the entity's stored user answer, not the field text, so typing after setQuestion does
     * not change the tag unless the entity is updated. Unlike setQuestion, it leaves the field's
     * enabled state alone. Calling it before setQuestion throws a NullPointerException.
     */
    @Override
    public void showAnswer(boolean showAnswer) {
        if (!showAnswer) {
            mResovleContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mQuestionInfoEntity.getQuestionAnswers())) {
                if (mQuestionInfoEntity.getQuestionAnswers().equals(mQuestionInfoEntity.getUserAnwer())) {
                    mAnswerTagTitle.setText("正确");
                } else {
                    mAnswerTagTitle.setText("错误");
                }
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(mQuestionInfoEntity.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + mQuestionInfoEntity.getUserAnwer() +
                    ",rightAnswer:" + mQuestionInfoEntity.getQuestionIdRight() +
                    ",resolveDetail:" + mQuestionInfoEntity.getQuestionResolving()
            );
            mAnswerDetailTitle.setText(mQuestionInfoEntity.getQuestionRight());
            mResovleContainer.setVisibility(View.VISIBLE);
        }
    }
    //简答题题目详情区域
    @BindView(R.id.tv_answerContainer2_title)
    TextView mTvAnswerContainer2Title;
    @BindView(R.id.answerTextView)
    EditText mAnswerTextView;
    @BindView(R.id.answerTagImg)
    ImageView mAnswerTagImg;
    @BindView(R.id.answerTagTitle)
    TextView mAnswerTagTitle;
    @BindView(R.id.checkRelativeLayout)
    RelativeLayout mCheckRelativeLayout;
    @BindView(R.id.answerImg)
    ImageView mAnswerImg;
    @BindView(R.id.answerDetailTitle)
    TextView mAnswerDetailTitle;
    @BindView(R.id.answerDetailContainer)
    RelativeLayout mAnswerDetailContainer;
    @BindView(R.id.resolveImg)
    ImageView mResolveImg;
    @BindView(R.id.resolveDetailTitle)
    TextView mResolveDetailTitle;
    @BindView(R.id.resolveDetailContainer)
    RelativeLayout mResolveDetailContainer;
    @BindView(R.id.resovleContainer)
    LinearLayout mResovleContainer;
    @BindView(R.id.answerContainer2)
    LinearLayout mAnswerContainer2;
}
