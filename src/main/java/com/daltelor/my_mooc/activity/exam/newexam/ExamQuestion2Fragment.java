/*
 * Shows one multiple-choice question with one checkbox row per option and reports which options
 * the user checked. newInstance stores the question, its number and the showAnswer flag in fields,
 * and onCreateView then binds the layout's fixed views, sets the answer panel's visibility and
 * builds the option rows from the question's option list. In answer mode the rows are disabled,
 * the user's earlier options are checked, and the panel shows right or wrong, the analysis and the
 * right answer. getQuestionUserAnswer and prepareAnswer read the checkboxes, so they work only
 * after the view has been created.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.exam.ExamUtils;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.utils.LoggerUtils;
import com.daltelor.my_mooc.utils.SpanTool;
import com.daltelor.my_mooc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestion2Fragment extends ExamQuestionFragment {

    TextView tvQuesTitle;
    @Nullable
    TextView mTvQuestionAnswer;
    @Nullable
    TextView mTvQuestionRightAnswer;
    @Nullable
    TextView mTvQuestionAnswerAnalysis;
    @Nullable
    LinearLayout mLlAnswerRoot;
    LinearLayout mLlQuestionOption;
    /**
     * Built by createOptionView rather than by the view binder; index i here, in mCbItemArray and
     * in mOptionList all refer to the same option.
     */
    RelativeLayout[] mRlItemArray;
    CheckBox[] mCbItemArray;

    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    /**
     * Only stored and returned by its accessors; nothing else in this class reads it.
     */
    private boolean mIsShowInFragment = false;
    private boolean mShowAnswer;
    private Unbinder mBind;
    private List<ObjectEntity> mOptionList = new ArrayList<>();

    public ExamQuestion2Fragment() {

    }

    /**
     * Question, number and showAnswer are held in fields and in the fragment arguments, which
     * onCreate reads back when the system recreates the fragment.
     */
    public static ExamQuestion2Fragment newInstance(QuestionInfoEntity question, int number, boolean showAnswer) {
        ExamQuestion2Fragment fragment = new ExamQuestion2Fragment();
        fragment.setQuestion(question);
        fragment.setQuestionNumber(number);
        fragment.setShowAnswer(showAnswer);
        fragment.setArguments(questionArguments(question, number, showAnswer));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_2, container, false);
        // Fills the view fields through ExamQuestion2Fragment_ViewBinding; this must run before
        // initView and initData, which use those fields.
        mBind = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        mQuestionType = "2";
        return rootView;
    }

    private void initView(View rootView) {
        // The answer panel is an optional binding and may be null; it is shown only in answer
        // mode.
        if (mLlAnswerRoot != null) {
            mLlAnswerRoot.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // For example, number 3 and title "X" give "3、 X"; a non-empty score then adds a bracketed
        // label in the accent colour after it.
        tvQuesTitle.setText(mQuestionNumber + "、 " + mQuestion.getQuestionTitle());
        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            tvQuesTitle.append(new SpanTool()
                    .append("[多选题：" + mQuestion.getQuestionScore() + "分]")
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).create());
        }

        // Rows from an earlier createOptionView run are hidden, not removed, because
        // createOptionView appends fresh rows to mLlQuestionOption; on the first run the arrays
        // are null and nothing is hidden.
        cleanOptions();
        mOptionList.clear();
        mOptionList.addAll(mQuestion.getObjList());
        createOptionView();
        //  绑定选项显示内容
        for (int i = 0; i < mOptionList.size(); i++) {
            ObjectEntity entity = mOptionList.get(i);
            // Each checkbox label is the option's itemCollect, a dot and a space, then its
            // itemTitle.
            mCbItemArray[i].setText(entity.getItemCollect() + ". " + entity.getItemTitle());
        }

        if (mShowAnswer) {
            // 显示对错和正确答案
            String questionUserAnswer = mQuestion.getUserAnwer();  // 得到用户的原始答案
            String questionRightAnswer = ExamUtils.cleanAnswer(mQuestion.getQuestionAnswers());
            //去除答案多余字符
            String userAnswer = ExamUtils.cleanAnswer(questionUserAnswer);
            // Both answers pass through ExamUtils.cleanAnswer first; an empty right answer always
            // shows 错误, even when the user's answer is also empty.
            if (!TextUtils.isEmpty(questionRightAnswer) && userAnswer.equals(questionRightAnswer)) {
                mTvQuestionAnswer.setText("正确");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.item_detail_color));
            } else {
                mTvQuestionAnswer.setText("错误");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.text_red));
            }
            mTvQuestionAnswerAnalysis.setText(Html.fromHtml(mQuestion.getQuestionResolving()));  // 显示答案解析
            // 显示正确答案
            mTvQuestionRightAnswer.setText(mQuestion.getQuestionRight());

            int[] userAnswerIndexes = ExamUtils.getMultipleAnswerIndex(userAnswer);  //得到用户填写的答案示例 [0,2,6]
            for (int userAnswerIndex : userAnswerIndexes) {
                // An index of -1 or one past the last checkbox is logged and skipped; with four
                // options and indexes [0,2,6], index 6 is logged and options 0 and 2 are checked.
                if (userAnswerIndex == -1 || userAnswerIndex >= mCbItemArray.length) {
                    LoggerUtils.e(" 答案获取的index：" + userAnswerIndex);
                } else {
                    // setChecked still works on a checkbox that createOptionView disabled, so the
                    // earlier answer shows even though the user can't change it.
                    mCbItemArray[userAnswerIndex].setChecked(true);
                }
            }
        }
    }

    /**
     * 动态生成选择题答案选项
     */
    private void createOptionView() {
        // Both arrays are sized to the option list; an empty list gives empty arrays and no rows.
        mCbItemArray = new CheckBox[mOptionList.size()];
        mRlItemArray = new RelativeLayout[mOptionList.size()];
        for (int i = 0; i < mOptionList.size(); i++) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.question2_item, mLlQuestionOption, false);
            mRlItemArray[i] = rootView.findViewById(R.id.rl_a);
            mCbItemArray[i] = rootView.findViewById(R.id.cb_a);
            // A click anywhere on the row toggles the checkbox inside that same row.
            mRlItemArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckBox) v.findViewById(R.id.cb_a)).toggle();
                }
            });
            mLlQuestionOption.addView(rootView);
            // In answer mode the row and its checkbox are both disabled, so clicks no longer
            // toggle the shown answer.
            if (mShowAnswer) {
                mRlItemArray[i].setEnabled(false);
                mCbItemArray[i].setEnabled(false);
            }
        }
    }

    private void cleanOptions() {
        if (mRlItemArray != null) {
            for (RelativeLayout value : mRlItemArray) {
                value.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String[] getQuestionUserAnswer() {
        // Slot 0 holds the item ids of the checked options joined by commas. For example, ids "11"
        // and "13" give "11,13", and no selection gives "". Slot 1 is always "" because
        // rightAnswerBuilder is never appended to.
        String[] userAnswer = new String[2];
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder rightAnswerBuilder = new StringBuilder();
        // Relies on mCbItemArray holding one checkbox per entry of mOptionList, as
        // createOptionView sets up.
        for (int i = 0; i < mOptionList.size(); i++) {
            if (mCbItemArray[i].isChecked()) {
                stringBuilder.append(mOptionList.get(i).getItemId());
                stringBuilder.append(",");
            }
        }
        if (stringBuilder.length() != 0)
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);  // 除去最后的逗号
        if (rightAnswerBuilder.length() != 0)
            rightAnswerBuilder.deleteCharAt(rightAnswerBuilder.length() - 1);  // 除去最后的逗号

        userAnswer[0] = stringBuilder.toString();
        userAnswer[1] = rightAnswerBuilder.toString();
        return userAnswer;  //获取已经选择的答案
    }

    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    /**
     * The question, number and showAnswer flag are read only when onCreateView runs initView and
     * initData, so setting them after the view exists does not redraw it.
     */
    public void setQuestion(QuestionInfoEntity question) {
        this.mQuestion = question;
    }

    public int getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.mQuestionNumber = questionNumber;
    }


    public boolean isShowInFragment() {
        return mIsShowInFragment;
    }

    public void setShowInFragment(boolean showInFragment) {
        mIsShowInFragment = showInFragment;
    }

    public void setShowAnswer(boolean showAnswer) {
        mShowAnswer = showAnswer;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mBind is set in onCreateView; unbinding clears the bound view fields, and unbinding the
        // same binding twice throws IllegalStateException.
        mBind.unbind();
    }

    @Override
    public void prepareAnswer() {
        String[] questionUserAnswer = getQuestionUserAnswer();// 得到这道题用户填写的答案
        // Slot 0 holds the comma-joined item ids, and it goes into an inherited field along with
        // the question id; this needs mQuestion and the checkbox array, so the view must already
        // exist.
        mChoiceAnswer = questionUserAnswer[0];
        mQuestionIdForAnswer = mQuestion.getQuestionId();
    }
}
