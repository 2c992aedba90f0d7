/*
 * A fragment that shows one single-choice exam question as a list of option rows, each with a
 * check box, and keeps at most one box checked. newInstance stores the question, its number and
 * whether to show the answer. onCreateView then binds the views, inflates one row per option and
 * fills the texts. In answer mode it also marks the result, shows the solution, checks the user's
 * stored answer and disables the rows. prepareAnswer copies the checked option's item id and the
 * question id into inherited answer fields.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.os.Bundle;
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

/**
 * @desc：单选题
 */
public class ExamQuestion1Fragment extends ExamQuestionFragment {

    TextView tvQuesTitle;
    TextView mTvQuestionAnswer;
    TextView mTvQuestionRightAnswer;
    TextView mTvQuestionAnswerAnalysis;
    LinearLayout mLlAnswerRoot;
    LinearLayout mLlQuestionOption;

    private Unbinder mBind;
    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    private boolean mIsShowInFragment = false;//是否显示在Fragment里面
    private boolean mShowAnswer;//是否显示答案

    /**
     * Parallel arrays sized to the option count: index i holds the row and check box for
     * mOptionList.get(i), and both are rebuilt by createOptionView.
     */
    RelativeLayout[] mRlItemArray;
    CheckBox[] mCbItemArray;

    /**
     * Options copied from the question in initData; their order fixes which row and check box each
     * option uses.
     */
    private List<ObjectEntity> mOptionList = new ArrayList<>();

    /**
     * Defaults to question mode, with the answer area hidden and the rows enabled.
     */
    public static ExamQuestion1Fragment newInstance(QuestionInfoEntity question, int questionNumber) {
        return newInstance(question, questionNumber, false);
    }

    /**
     * The question, number and flag also go into the arguments, which onCreate reads back, so a
     * fragment the system recreates has them too.
     */
    public static ExamQuestion1Fragment newInstance(QuestionInfoEntity question, int questionNumber, boolean showAnswer) {
        ExamQuestion1Fragment fragment = new ExamQuestion1Fragment();
        fragment.setQuestion(question);
        fragment.setQuestionNumber(questionNumber);
        fragment.setShowAnswer(showAnswer);
        fragment.setArguments(questionArguments(question, questionNumber, showAnswer));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 这里第三个参数为false
        View view = inflater.inflate(R.layout.fragment_question_1, container, false);
        // 绑定framgnet
        mBind = ButterKnife.bind(this, view);

        // initView reads mShowAnswer and initData reads mQuestion and mQuestionNumber, so the
        // setters must have run before the view is created.
        initView(view);
        initData();

        //标记题型
        mQuestionType = "1";

        return view;
    }

    private void initView(View view) {
        // The answer root is bound as optional, so the layout may lack it and the field may be
        // null.
        if (mLlAnswerRoot != null) {
            mLlAnswerRoot.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // The title reads like "3、 " followed by the question title. When a score is present, a
        // coloured tag such as "[单选题：2分]" is appended.
        tvQuesTitle.setText(mQuestionNumber + "、 " + mQuestion.getQuestionTitle());
        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            SpanTool titleSpan = new SpanTool().append("[单选题：" + mQuestion.getQuestionScore() + "分]")
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            tvQuesTitle.append(titleSpan.create());
        }
        // Hides rows from an earlier view build; on the first build the arrays are still null and
        // nothing is hidden.
        cleanOptions();

        mOptionList.clear();
        mOptionList.addAll(mQuestion.getObjList());
        createOptionView();

        for (int i = 0; i < mOptionList.size(); i++) {
            ObjectEntity entity = mOptionList.get(i);
            mCbItemArray[i].setText(entity.getItemCollect() + ". " + entity.getItemTitle());
        }
        if (mShowAnswer) {
            // Both answers pass through ExamUtils.cleanAnswer before the exact comparison; an
            // empty reference answer always yields 错误 in red.
            String rightAnswer = ExamUtils.cleanAnswer(mQuestion.getQuestionAnswers());
            String userAnswer = ExamUtils.cleanAnswer(mQuestion.getUserAnwer());
            if (!TextUtils.isEmpty(rightAnswer) && userAnswer.equals(rightAnswer)) {
                mTvQuestionAnswer.setText("正确");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.item_detail_color));
            } else {
                mTvQuestionAnswer.setText("错误");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.text_red));
            }
            mTvQuestionAnswerAnalysis.setText(Html.fromHtml(mQuestion.getQuestionResolving()));
            mTvQuestionRightAnswer.setText(mQuestion.getQuestionRight());

            //勾选用户的答案
            int choiceIndex = ExamUtils.getSingleAnswerIndex(userAnswer);
            // An index of -1 or past the last option is only logged, which leaves every box
            // unchecked instead of indexing out of range.
            if (choiceIndex == -1 || choiceIndex >= mCbItemArray.length) {
                LoggerUtils.e(" 答案获取的index：" + choiceIndex);
            } else {
                mCbItemArray[choiceIndex].setChecked(true);
            }
        }
    }

    /**
     * Inflates question1_item once per option without attaching it, so the row is wired before
     * addView.
     */
    private void createOptionView() {
        mCbItemArray = new CheckBox[mOptionList.size()];
        mRlItemArray = new RelativeLayout[mOptionList.size()];

        for (int i = 0; i < mOptionList.size(); i++) {
            //选项单独的布局
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.question1_item, mLlQuestionOption, false);
            mRlItemArray[i] = itemView.findViewById(R.id.rl_a);
            mCbItemArray[i] = itemView.findViewById(R.id.checkB01);
            // The listener finds its row's index by comparing the clicked view with each array
            // entry, then selects that option.
            mRlItemArray[i].setOnClickListener((v) -> {
                for (int j = 0; j < mRlItemArray.length; j++) {
                    if (v == mRlItemArray[j]) {
                        initRadioButton(j);
                    }
                }
            });
            mLlQuestionOption.addView(itemView);
            // In answer mode the rows and boxes are disabled, so the checked answer cannot be
            // changed.
            if (mShowAnswer) {
                mRlItemArray[i].setEnabled(false);
                mCbItemArray[i].setEnabled(false);
            }
        }
    }

    private void cleanOptions() {
        if (mRlItemArray != null) {
            for (RelativeLayout item : mRlItemArray) {
                item.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks box j and unchecks all the others, which gives radio-button behaviour. Tapping an
     * already checked row does nothing, so a choice can be changed but not cleared. Example: with
     * B checked, tapping C leaves only C checked.
     */
    private void initRadioButton(int j) {
        if (!mCbItemArray[j].isChecked()) {
            for (int i = 0; i < mCbItemArray.length; i++) {
                if (j == i) {
                    mCbItemArray[i].setChecked(true);
                } else {
                    mCbItemArray[i].setChecked(false);
                }
            }
        }
    }

    /**
     * Index 0 is always empty. Index 1 holds the checked option's item id, or an empty string when
     * none is checked; if several were checked, the last one wins.
     */
    @Override
    public String[] getQuestionUserAnswer() {
        //获取选择的答案
        String choiceAnswer = "";
        String[] results = new String[2];
        for (int i = 0; i < mOptionList.size(); i++) {
            if (mCbItemArray[i].isChecked()) {
                choiceAnswer = mOptionList.get(i).getItemId();
            }
        }
        results[0] = "";
        results[1] = choiceAnswer;
        return results;
    }


    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionInfoEntity mQuestion) {
        this.mQuestion = mQuestion;
    }

    public int getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(int mQuestionNumber) {
        this.mQuestionNumber = mQuestionNumber;
    }

    public boolean isShowInFragment() {
        return mIsShowInFragment;
    }

    public void setShowInFragment(boolean showInFragment) {
        mIsShowInFragment = showInFragment;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.mShowAnswer = showAnswer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the next onCreateView binds again for its new view.
        mBind.unbind();
    }

    @Override
    public void prepareAnswer() {
        // Reads the check boxes, so this must run while the view exists.
        mChoiceAnswer = getQuestionUserAnswer()[1];
        mQuestionIdForAnswer = mQuestion.getQuestionId();
    }
}
