/*
 * Shows a compound question: a title line with the score appended in the accent colour, then one
 * child question fragment per sub-question, placed in the item container in sub-question order.
 * Each sub-question is converted to a question entity, and its type code picks which question
 * fragment shows it; unknown codes are logged and skipped. The question, number and show-answer
 * flag must be set before onCreateView runs, either by newInstance or by the base onCreate reading
 * the arguments back. Answers flow back two ways: getQuestionUserAnswer writes each child's
 * answers into its mDataList entry, and uploadAnswer makes each child submit its own.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.exam.ExamUtils;
import com.daltelor.my_mooc.base.BaseFragment;
import com.daltelor.my_mooc.entity.MultipleQuestionEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.utils.LoggerUtils;
import com.daltelor.my_mooc.utils.SpanTool;
import com.daltelor.my_mooc.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestion6Fragment extends ExamQuestionFragment {

    private Unbinder mBind;

    TextView tvQuesTitle;

    LinearLayout llItemContainer;

    public List<MultipleQuestionEntity.ItemSonsBean> mDataList = new ArrayList<>();

    private List<BaseFragment> mTabs = new ArrayList<>();
    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private boolean mShowAnswer;

    public ExamQuestion6Fragment() {
    }

    /**
     * 获取实例
     *
     * @param question       试题
     * @param questionNumber 试题编号
     * @param isShowAnswer   是否显示答案
     */
    public static ExamQuestion6Fragment newInstance(QuestionInfoEntity question, int questionNumber, boolean isShowAnswer) {
        // The setters fill the fields at once; the arguments let the base onCreate fill them again
        // when the system recreates this fragment.
        ExamQuestion6Fragment fragment = new ExamQuestion6Fragment();
        fragment.setQuestion(question);
        fragment.setQuestionNumber(questionNumber);
        fragment.setShowAnswer(isShowAnswer);
        fragment.setArguments(questionArguments(question, questionNumber, isShowAnswer));
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_6, container, false);
        // The binding fills tvQuesTitle and llItemContainer, which initData needs, so it must run
        // first.
        mBind = ButterKnife.bind(this, view);
        initView(view);
        initData();

        // The submit code maps "8" to a type that sends nothing, so this fragment never submits
        // for itself.
        mQuestionType = "8";
        return view;
    }


    private void initView(View view) {
        // One transaction is opened here and shared with initSubViews, which fills and commits it;
        // when there are no sub-questions it returns before the commit.
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
    }

    private void initData() {
        //题目标题
        tvQuesTitle.setText("    " + mQuestion.getQuestionTitle());
        //题目分数
        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            // For a score of "10" this appends "[复合题：10分]" in colorAccent after the title.
            CharSequence cs = new SpanTool().append("[复合题：" + mQuestion.getQuestionScore() + "分]").setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent)).create();
            tvQuesTitle.append(cs);
        }

        initSubViews();
    }

    @Override
    public String[] getQuestionUserAnswer() {
        // Each child is read into the mDataList entry of its question number, because skipped
        // types add nothing to mTabs. answers[0] is the user answer and answers[1] is the right
        // answer.
        for (int i = 0; i < mTabs.size(); i++) {
            String[] answers = mTabs.get(i).getQuestionUserAnswer();
            // A child numbered 3 writes to mDataList index 2; with sub-question types "1", "5",
            // "2", mTabs holds two children, numbered 1 and 3, and entry 1 keeps its old answers.
            MultipleQuestionEntity.ItemSonsBean son = mDataList.get(mTabs.get(i).getArguments().getInt(ARG_QUESTION_NUMBER) - 1);
            son.userAnswer = answers[0];
            son.rightAnswer = answers[1];
        }
        // The results live only in the mDataList entries, not in the return value.
        return null;
    }

    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionInfoEntity question) {
        this.mQuestion = question;
    }

    public int getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.mQuestionNumber = questionNumber;
    }

    private void initSubViews() {

        if (mQuestion.itemSons == null) {//复合题目为null，返回
            return;
        }

        mDataList.clear();
        // addAll copies references, so answers written to mDataList entries also show through
        // mQuestion.itemSons.
        mDataList.addAll(mQuestion.itemSons);
        // Children of an earlier view, or restored by the system, are replaced, not added to.
        for (Fragment oldChild : fm.getFragments()) {
            transaction.remove(oldChild);
        }
        // Cleared so mTabs holds only the children added in this pass, which getQuestionUserAnswer
        // and uploadAnswer walk.
        mTabs.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            //复合题目的子题目
            QuestionInfoEntity subQInfoEntity = ExamUtils.convertItemSonsBeanToQuestionInfoEntity(mDataList.get(i));

            String questionType = subQInfoEntity.getQuestionType();
            ExamQuestionFragment examQuestionFragment = null;
            //只有1、2、3、4、6这几个题号有效，其他都过滤掉
            switch (questionType) {
                case "1"://单选
                    // i + 1 is the one-based position in mDataList, which getQuestionUserAnswer
                    // turns back into an index.
                    examQuestionFragment = ExamQuestion1Fragment.newInstance(subQInfoEntity, i + 1, mShowAnswer);
                    break;
                case "2"://多选
                    examQuestionFragment = ExamQuestion2Fragment.newInstance(subQInfoEntity, i + 1, mShowAnswer);
                    break;
                case "3"://填空
                    // Type codes and fragment numbers differ: "3" uses ExamQuestion4Fragment, "4"
                    // uses ExamQuestion5Fragment and "6" uses ExamQuestion3Fragment.
                    examQuestionFragment = ExamQuestion4Fragment.newInstance(subQInfoEntity, i + 1, mShowAnswer);
                    break;
                case "4"://简答
                    examQuestionFragment = ExamQuestion5Fragment.newInstance(subQInfoEntity, i + 1, mShowAnswer);
                    break;
                case "6"://判断
                    examQuestionFragment = ExamQuestion3Fragment.newInstance(subQInfoEntity, i + 1, mShowAnswer);
                    break;
                default:
                    LoggerUtils.e("题目类型非法：" + questionType);
            }
            if (examQuestionFragment != null) {
                // Every child goes into the same container, so they appear in the order they are
                // added.
                transaction.add(R.id.itemContainer, examQuestionFragment);
                mTabs.add(examQuestionFragment);
            }

        }
        // The removals and additions take effect together with this single commit.
        transaction.commit();
    }


    public void setShowAnswer(boolean isShowAnswer) {
        this.mShowAnswer = isShowAnswer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; the binding throws if unbind is called twice.
        mBind.unbind();
    }

    /**
     * Because uploadAnswer is overridden below, the base upload path that calls this does not run
     * for this fragment.
     */
    @Override
    public void prepareAnswer() {
        //不会调用该方法
        LoggerUtils.e("不会调用");
    }

    @Override
    public void uploadAnswer() {
        for (BaseFragment baseFragment : mTabs) {
            // The cast holds because initSubViews adds only ExamQuestionFragment instances to
            // mTabs.
            ExamQuestionFragment examQuestionFragment = (ExamQuestionFragment) baseFragment;
            examQuestionFragment.uploadAnswer();
        }
    }

}
