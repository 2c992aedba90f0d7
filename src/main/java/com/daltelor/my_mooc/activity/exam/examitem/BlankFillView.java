/*
 * Fill-in-the-blank exam item. It inflates a layout holding a title, a container for blank rows
 * and a hidden answer and explanation panel. setQuestion rebuilds one numbered input row per
 * blank. getUserAnswer joins the typed texts, and showAnswer reveals the panel marked correct or
 * wrong. ButterKnife.bind fills the view fields during construction. setQuestion must run before
 * showAnswer, because showAnswer reads the stored question.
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

import butterknife.ButterKnife;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.MultipleQuestionEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BlankFillView extends FrameLayout implements IExamItem{

    TextView mTvQuestionTitle;
    ImageView mAnswerTagImg;
    TextView mAnswerTagTitle;
    RelativeLayout mCheckRelativeLayout;
    ImageView mAnswerImg;
    TextView mAnswerDetailTitle;
    TextView mResolveDetailTitle;
    LinearLayout mAnswerContainer;
    LinearLayout mLlBlankItemContainer;

    /**
     * These three lists run in parallel: index i in each refers to the same blank row, its "(i+1)"
     * label and its input box.
     */
    List<View> mBlankOptionViewList = new ArrayList<>();
    List<TextView> mBlankTvOptionPositionList = new ArrayList<TextView>();
    List<EditText> mBlankEdtOptionContentList = new ArrayList<EditText>();
    private Context mContext;
    private QuestionInfoEntity mQuestionInfoEntity;
    private boolean mShowAnswer;

    public BlankFillView(Context context) {
        this(context, null);
    }

    public BlankFillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlankFillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached to this FrameLayout, so the ButterKnife.bind call that follows
        // can find its children.
        LayoutInflater.from(context).inflate(R.layout.exam_blank_item2, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setQuestion(QuestionInfoEntity question, boolean showAnswer) {
        mQuestionInfoEntity = question;
        mShowAnswer = showAnswer;
        mTvQuestionTitle.setText(question.getQuestionTitle());
        int count = question.ItemOptionsCount;
        for (View oldBlankView : mBlankOptionViewList) {
            mLlBlankItemContainer.removeView(oldBlankView);
        }
        mBlankOptionViewList.clear();
        mBlankTvOptionPositionList.clear();
        mBlankEdtOptionContentList.clear();
        for (int i = 0; i < count; i ++) {
            View blankView = LayoutInflater.from(mContext).inflate(R.layout.blank_question_item, mLlBlankItemContainer, false);
            // Row i is inserted at i+1, which places all rows after the container's first child
            // and keeps them in blank order.
            mLlBlankItemContainer.addView(blankView, i+1);

            TextView tvPosition = ButterKnife.findById(blankView, R.id.tv_position);
            EditText edtContent = ButterKnife.findById(blankView, R.id.edt_answer_content);
            tvPosition.setText("(" + (i+1) + ")");

            mBlankOptionViewList.add(blankView);
            mBlankTvOptionPositionList.add(tvPosition);
            mBlankEdtOptionContentList.add(edtContent);
            // In answer mode the inputs are disabled. They are not pre-filled with any earlier
            // answer here.
            if(mShowAnswer) {
                edtContent.setEnabled(false);
            }
        }
        // When showAnswer is true this method leaves the panel's visibility unchanged. Only
        // showAnswer(true) makes it visible.
        if(!mShowAnswer) {
            mAnswerContainer.setVisibility(View.GONE);
        }
        // Builds the tag text from each option's correctness field and the detail text from option
        // titles, each starting with a space. For example, titles "x" and "y" give " x  y  ". A
        // later showAnswer(true) overwrites both texts.
        if (question.itemOptionsBeen != null) {
            StringBuilder sbAnswerTagTitle = new StringBuilder();
            StringBuilder sbAnswerDetailTitle = new StringBuilder();
            sbAnswerTagTitle.append(" ");
            sbAnswerDetailTitle.append(" ");
            for (int i = 0; i< question.itemOptionsBeen.size(); i++) {
                MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean itemOptionsBean = question.itemOptionsBeen.get(i);
                sbAnswerTagTitle.append(itemOptionsBean.itemIsCorrect);
                sbAnswerTagTitle.append(" ");

                sbAnswerDetailTitle.append(itemOptionsBean.itemTitle);
                sbAnswerDetailTitle.append("  ");
            }
            mAnswerTagTitle.setText(sbAnswerTagTitle.toString());
            mAnswerDetailTitle.setText(sbAnswerDetailTitle.toString());
            mResolveDetailTitle.setText(question.getQuestionResolving());
        }
    }

    @Override
    public String getUserAnswer() {
        StringBuilder sb = new StringBuilder();
        String content = "";
        for (int i = 0; i < mBlankEdtOptionContentList.size(); i++) {
            content = mBlankEdtOptionContentList.get(i).getText().toString();
            content = TextUtils.isEmpty(content)?"未回答":content;
            sb.append(content);
            if(i != mBlankEdtOptionContentList.size() - 1) {
                sb.append("|&|&|");
            }
        }
        return sb.toString();
    }

    @Override
    public void showAnswer(boolean showAnswer) {
        mShowAnswer = showAnswer;
        if(!showAnswer) {
            mAnswerContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mQuestionInfoEntity.getQuestionAnswers()) && mQuestionInfoEntity.getQuestionAnswers().equals(mQuestionInfoEntity.getUserAnwer())) {
                mAnswerTagTitle.setText("正确");
            } else {
                mAnswerTagTitle.setText("错误");
            }
            mResolveDetailTitle.setText(mQuestionInfoEntity.getQuestionResolving());
            Log.i("compareAnswer", "currentAnswer:" + mQuestionInfoEntity.getUserAnwer() + ",rightAnswer:" + mQuestionInfoEntity.getQuestionIdRight()+",resolveDetail:"+mQuestionInfoEntity.getQuestionResolving());
            mAnswerDetailTitle.setText(mQuestionInfoEntity.getQuestionRight());
            mAnswerContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getCorrectAnswer() {
        return null;
    }


}
