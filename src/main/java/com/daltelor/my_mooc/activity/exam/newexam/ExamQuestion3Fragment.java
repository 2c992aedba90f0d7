/*
 * Shows one true-or-false question using four fixed option rows from the layout, keeps only the
 * first two visible, and reports which option the user picked. newInstance stores the question,
 * number and showAnswer flag. onCreateView then binds the views, initView hides rows c and d and
 * disables rows in answer mode, and initData fills the title, the labels and, in answer mode, the
 * result panel and the earlier choice. Clicks on rows a and b arrive through the binding class at
 * actionItemAClick and actionItemBClick, which keep one checkbox checked. getQuestionUserAnswer
 * and prepareAnswer read the checkboxes.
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

public class ExamQuestion3Fragment extends ExamQuestionFragment {

    TextView tvQuesTitle;
    @Nullable
    TextView mTvQuestionAnswer;
    @Nullable
    TextView mTvQuestionRightAnswer;
    @Nullable
    TextView mTvQuestionAnswerAnalysis;
    @Nullable
    LinearLayout mLlAnswerRoot;
    /**
     * Bound by the view binder to checkboxes a to d in that order, so index 0 is option a and the
     * array always has four entries.
     */
    CheckBox[] cbItemArray;
    RelativeLayout[] rlItemArray;

    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    private boolean mIsShowInFragment = false;
    private boolean mShowAnswer;
    private Unbinder mBind;
    private List<ObjectEntity> optionList = new ArrayList<>();
    /**
     * The number of rows initRadioButton walks, which matches the two rows initView leaves
     * visible.
     */
    private static final int DEFAULT_OPTIONS_SIZE = 2;

    public ExamQuestion3Fragment() {

    }

    public static ExamQuestion3Fragment newInstance(QuestionInfoEntity question, int number, boolean showAnswer) {
        ExamQuestion3Fragment fragment = new ExamQuestion3Fragment();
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
        View rootView = inflater.inflate(R.layout.fragment_question_3, container, false);
        mBind = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        mQuestionType = "6";
        return rootView;
    }

    private void initView(View rootView) {
        // 判断题只有对错两个选项
        rlItemArray[2].setVisibility(View.GONE);
        rlItemArray[3].setVisibility(View.GONE);

        if (mLlAnswerRoot != null) {
            mLlAnswerRoot.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
        }

        // Disabled rows take no clicks, so in answer mode the earlier choice can't be changed;
        // rows c and d are already hidden.
        if (mShowAnswer) {
            rlItemArray[0].setEnabled(false);
            rlItemArray[1].setEnabled(false);
        }


    }

    private void initData() {
        tvQuesTitle.setText(mQuestionNumber + "、 " + mQuestion.getQuestionTitle());
        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            tvQuesTitle.append(new SpanTool()
                    .append("[判断题：" + mQuestion.getQuestionScore() + "分]")
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).create());
        }

        optionList.clear();
        optionList.addAll(mQuestion.getObjList());
        // 绑定选项显示内容
        for (int i = 0; i < optionList.size(); i++) {
            ObjectEntity entity = optionList.get(i);
            cbItemArray[i].setText(entity.getItemCollect() + ". " + entity.getItemTitle());
        }

        if (mShowAnswer) {
            // 显示对错和正确答案
            String questionUserAnswer = mQuestion.getUserAnwer();  // 得到用户的原始答案
            // Both answers pass through ExamUtils.cleanAnswer; the result reads 正确 only when the
            // cleaned right answer is non-empty and equals the user's.
            String questionRightAnswer = ExamUtils.cleanAnswer(mQuestion.getQuestionAnswers());
            //去除答案多余字符
            String userAnswer = ExamUtils.cleanAnswer(questionUserAnswer);
            // 显示正误
            if (!TextUtils.isEmpty(questionRightAnswer) && userAnswer.equals(questionRightAnswer)) {
                mTvQuestionAnswer.setText("正确");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.item_detail_color));
            } else {
                mTvQuestionAnswer.setText("错误");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.text_red));
            }
            // 显示答案解析
            mTvQuestionAnswerAnalysis.setText(Html.fromHtml(mQuestion.getQuestionResolving()));
            // 显示正确答案
            mTvQuestionRightAnswer.setText(mQuestion.getQuestionRight());
            // 用户之前选择的答案标记
            int userAnswerIndex = ExamUtils.getSingleAnswerIndex(userAnswer);
            // getSingleAnswerIndex gives one index; -1 or an index past the fourth checkbox is
            // logged and nothing is checked.
            if (userAnswerIndex == -1 || userAnswerIndex >= cbItemArray.length) {
                LoggerUtils.e(" 答案获取的index：" + userAnswerIndex);
            } else {
                cbItemArray[userAnswerIndex].setChecked(true);
            }
        }
    }

    /**
     * 选项按钮点击事件
     */
    void actionItemAClick() {
        // Runs when row a is clicked, through the listener the binding class sets; row b maps to
        // index 1 in the same way.
        initRadioButton(0);
    }

    void actionItemBClick() {
        initRadioButton(1);
    }

    /**
     * 单选：选中指定选项并取消其他选项
     *
     * @param position 单选的下标
     */
    private void initRadioButton(int position) {
        // Acts only when the clicked option is not yet checked, so clicking the checked option
        // leaves it checked and the choice can't be cleared. For example, with a checked, clicking
        // b checks b and unchecks a.
        if (!cbItemArray[position].isChecked()) {  //单选选中条目
            for (int i = 0; i < DEFAULT_OPTIONS_SIZE; i++) {
                if (position == i) {
                    cbItemArray[i].setChecked(true);
                } else {
                    cbItemArray[i].setChecked(false);
                }
                if (mShowAnswer) {
                    cbItemArray[i].setEnabled(false);
                }
            }
        }
    }

    @Override
    public String[] getQuestionUserAnswer() {
        String[] userAnswer = new String[2];
        String singleAnswer = "";
        // If several checkboxes are checked, the last one in list order wins; with none checked,
        // slot 0 stays "".
        for (int i = 0; i < optionList.size(); i++) {
            if (cbItemArray[i].isChecked()) {
                singleAnswer = optionList.get(i).getItemId();
            }
        }
        userAnswer[0] = singleAnswer;
        userAnswer[1] = "";  // 填写空串
        return userAnswer;  //获取已经选择的答案
    }

    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    /**
     * The question, number and showAnswer flag are read only when onCreateView runs, so setting
     * them later does not redraw the view.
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
        // Clears the bound view fields and removes the row click listeners; unbinding the same
        // binding a second time throws IllegalStateException.
        mBind.unbind();
    }

    @Override
    public void prepareAnswer() {
        String[] questionUserAnswer = getQuestionUserAnswer();// 得到这道题用户填写的答案
        // Slot 0 is the chosen item id, or "" when nothing is checked; the view and mQuestion must
        // exist before this is called.
        mChoiceAnswer = questionUserAnswer[0];
        mQuestionIdForAnswer = mQuestion.getQuestionId();
    }
}
