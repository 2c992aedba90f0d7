/*
 * Shows a fill-in-the-blank exam question and collects one typed answer per blank. onCreateView
 * binds the views first. initData then writes the numbered title with its score and builds one
 * input row per blank through initOptions. In review mode it also fills the verdict, the correct
 * answer, the analysis and the user's earlier answers into disabled rows. getQuestionUserAnswer
 * joins the current row texts, and prepareAnswer copies that string and the question id into
 * inherited fields. The question, number and review flag must be set before the view is created,
 * as newInstance does.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.MultipleQuestionEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.utils.SpanTool;
import com.daltelor.my_mooc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestion4Fragment extends ExamQuestionFragment {

    /**
     * Required view: binding throws if the layout lacks it.
     */
    TextView tvQuesTitle;
    LinearLayout llItemContainer;


    /**
     * These four answer views are bound as optional, so they are null when the layout lacks them;
     * only mLlAnswerRoot is null-checked, and the other three are used unchecked in review mode,
     * so review mode needs a layout that contains them.
     */
    TextView mTvQuestionAnswer;
    TextView mTvQuestionRightAnswer;
    TextView mTvQuestionAnswerAnalysis;
    LinearLayout mLlAnswerRoot;

    /**
     * One inflated row per blank, in blank order; index i in all three lists refers to blank i+1.
     */
    List<View> optionViewList = new ArrayList<>();
    //下标位置（例如：（1）脉冲信号））
    List<TextView> tvOptionPositionList = new ArrayList<>();
    //输入的答案
    List<EditText> edtOptionContentList = new ArrayList<>();

    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    private boolean mIsShowInFragment = false;
    private Unbinder mBind;
    /**
     * True in review mode: rows are disabled, the answer panel is shown and the earlier answers
     * are filled in.
     */
    private boolean mShowAnswer;

    /**
     * Values are kept in instance fields and in the arguments Bundle that onCreate reads back.
     */
    public static ExamQuestion4Fragment newInstance(QuestionInfoEntity question, int questionNumber, boolean showAnswer) {

        ExamQuestion4Fragment fragment = new ExamQuestion4Fragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_question_4, container, false);
        // Binding must come first, because initView and initData read the bound fields.
        mBind = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        // Stored in the inherited type field after the views are filled; this fragment always uses
        // "3".
        mQuestionType = "3";
        return rootView;
    }

    private void initView(View rootView) {
        if (mLlAnswerRoot != null) {
            mLlAnswerRoot.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // Number 5 and title "Name the signal" give "5、 Name the signal".
        tvQuesTitle.setText(mQuestionNumber + "、 " + mQuestion.getQuestionTitle());


        // The score tag is appended in the accent colour only when a score is present.
        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            tvQuesTitle.append(new SpanTool()
                    .append("[填空题：" + mQuestion.getQuestionScore() + "分]")
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                    .create());
        }


        // The rows must exist before the review branch below writes the user's answers into them.
        initOptions(mQuestion.ItemOptionsCount);
        List<MultipleQuestionEntity.ItemSonsBean.ItemOptionsBean> options = mQuestion.itemOptionsBeen;

        if (mShowAnswer) {
            String userAnwser = mQuestion.getUserAnwer();
            String rightAnswer = mQuestion.getQuestionAnswers();
            // Counts as correct only on an exact match with a non-empty right answer, so two empty
            // answers are still wrong, and "a, b" against "a,b" is wrong.
            if (!TextUtils.isEmpty(rightAnswer) && rightAnswer.equals(userAnwser)) {
                mTvQuestionAnswer.setText("正确");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.item_detail_color));
            } else {
                mTvQuestionAnswer.setText("错误");
                mTvQuestionAnswer.setTextColor(getResources().getColor(R.color.text_red));
            }
            mTvQuestionAnswerAnalysis.setText(Html.fromHtml(mQuestion.getQuestionResolving()));
            mTvQuestionRightAnswer.setText(rightAnswer);
            if (!TextUtils.isEmpty(userAnwser)) {
                // Review answers are split on commas in blank order: "a,b" puts "a" in row (1) and
                // "b" in row (2). Parts past the last row have no row to show in.
                String[] userAnwserS = userAnwser.split(",");
                for (int i = 0; i < userAnwserS.length && i < edtOptionContentList.size(); i++) {
                    edtOptionContentList.get(i).setText(userAnwserS[i]);
                }
            }
        }
    }

    /**
     * Adds number rows to llItemContainer; with a number of 0 or less no row is added and the
     * joined answer is "".
     */
    private void initOptions(int number) {
        // Rows of an earlier view are dropped, so answers are read from this view's fields.
        optionViewList.clear();
        tvOptionPositionList.clear();
        edtOptionContentList.clear();

        for (int i = 0; i < number; i++) {
            // Inflated with attachToRoot false so the container supplies the layout params, then
            // added explicitly on the next line.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.blank_question_item,
                    llItemContainer, false);
            llItemContainer.addView(view);
            TextView tvPosition = ButterKnife.findById(view, R.id.tv_position);
            EditText edtContent = ButterKnife.findById(view, R.id.edt_answer_content);
            // Labels are 1-based: row i=0 shows "(1)".
            tvPosition.setText("(" + (i + 1) + ")");

            optionViewList.add(view);
            tvOptionPositionList.add(tvPosition);
            edtOptionContentList.add(edtContent);
            // In review mode each row is read-only.
            if (mShowAnswer) {
                edtContent.setEnabled(false);
            }
        }


    }


    @Override
    public String[] getQuestionUserAnswer() {

        // Element 0 carries the joined answer; element 1 is always "".
        String[] arr = new String[2];

        StringBuilder sb = new StringBuilder();

        // Reads as many rows as ItemOptionsCount, which must match the rows built in initOptions,
        // so this needs onCreateView to have run first.
        int number = mQuestion.ItemOptionsCount;
        for (int i = 0; i < number; i++) {

            // Each blank is followed by the five-character separator "|*|*|": blanks "a" and "b"
            // give "a|*|*|b|*|*|".
            sb.append(edtOptionContentList.get(i).getText().toString())
                    .append("|*|*|");
        }

        // Drops the trailing separator, giving "a|*|*|b"; a single empty blank gives "|*|*|",
        // which becomes ""; with no blanks sb stays empty and nothing is deleted.
        if (sb.length() != 0) {
            sb.delete(sb.length() - 5, sb.length());
        }
        arr[0] = sb.toString();
        arr[1] = "";
        return arr;

    }


    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionInfoEntity question) {
        mQuestion = question;
    }

    public int getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        mQuestionNumber = questionNumber;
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
        // unbind nulls the bound views, and calling it a second time throws.
        mBind.unbind();
    }

    @Override
    public void prepareAnswer() {
        // Must run while the rows exist; the joined string goes to mChoiceAnswer and the question
        // id to mQuestionIdForAnswer.
        mChoiceAnswer = getQuestionUserAnswer()[0];
        mQuestionIdForAnswer = mQuestion.getQuestionId();
    }
}
