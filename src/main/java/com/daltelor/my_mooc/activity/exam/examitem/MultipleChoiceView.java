/*
 * Shows a multiple-choice exam question in up to six check boxes and reads the ticked boxes back.
 * setQuestion must run before either getter, because getCheckBoxChoseChoice walks the option list
 * of the stored entity. setQuestion labels the boxes by option position and, when answers are
 * shown, ticks each box whose option code appears in the stored user answer. The getters then turn
 * the ticked boxes back into option ids and position letters. ButterKnife fills the view fields
 * from the inflated layout during construction.
 */
package com.daltelor.my_mooc.activity.exam.examitem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;

public class MultipleChoiceView extends FrameLayout implements IExamItem {
    /**
     * Read only by initView, which inflates the layout with it.
     */
    private Context mContext;

    /**
     * Set by setQuestion and read by getCheckBoxChoseChoice, so calling either getter before any
     * setQuestion throws a NullPointerException.
     */
    private QuestionInfoEntity mQuestionInfoEntity;

    /**
     * Only read inside setQuestion, right after it is assigned there.
     */
    private boolean mShowAnswer;

    public MultipleChoiceView(Context context) {
        this(context, null);
    }

    public MultipleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so every instance inflates and binds its layout exactly
     * once on creation.
     */
    public MultipleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Attaching to this FrameLayout makes the inflated tree its child. ButterKnife.bind must
        // come after this, because it looks each required view up inside that tree and throws if
        // one is missing.
        LayoutInflater.from(mContext).inflate(R.layout.exam_multiple_select_item2, this, true);
        ButterKnife.bind(this);
    }

    @Override
    public void setQuestion(QuestionInfoEntity questionInfoEntity, boolean showAnswer){
        mShowAnswer = showAnswer;
        mQuestionInfoEntity = questionInfoEntity;
        // Type "0" gets the score tag and hides checkRelativeLayout; any other type gets the
        // answer tag with that layout shown. getQuestionType must not return null, since equals is
        // called on it.
        if (questionInfoEntity.getQuestionType().equals("0")) {
            mAnswerImg.setImageResource(R.drawable.tag_score);
            mCheckRelativeLayout.setVisibility(View.GONE);
        } else {
            mAnswerImg.setImageResource(R.drawable.tag_answer);
            mCheckRelativeLayout.setVisibility(View.VISIBLE);
        }

        // When showAnswer is true this must be non-null, since contains is called on it; when
        // false it is never read. For example, a stored answer "AC" with option codes "A", "B" and
        // "C" ticks the first and third boxes and clears the second. The test is a substring
        // match, so a code such as "A" also matches inside "BA".
        String currentAnswer = questionInfoEntity.getUserAnwer();
        int n = 0;
        // Options map to boxes by position, and any option after the sixth gets no box.
        for (ObjectEntity objectEntity : questionInfoEntity.getObjList()) {
            if (n == 0) {
                mCheckB01.setVisibility(View.VISIBLE);
                mCheckB01.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB01.setChecked(true);
                } else {
                    mCheckB01.setChecked(false);
                }
            }
            if (n == 1) {
                mCheckB02.setVisibility(View.VISIBLE);
                mCheckB02.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB02.setChecked(true);
                } else {
                    mCheckB02.setChecked(false);
                }
            }
            if (n == 2) {
                mCheckB03.setVisibility(View.VISIBLE);
                mCheckB03.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB03.setChecked(true);
                } else {
                    mCheckB03.setChecked(false);
                }
            }
            if (n == 3) {
                mCheckB04.setVisibility(View.VISIBLE);
                mCheckB04.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB04.setChecked(true);
                } else {
                    mCheckB04.setChecked(false);
                }
            }
            if (n == 4) {
                mCheckB05.setVisibility(View.VISIBLE);
                mCheckB05.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB05.setChecked(true);
                } else {
                    mCheckB05.setChecked(false);
                }
            }
            if (n == 5) {
                mCheckB06.setVisibility(View.VISIBLE);
                mCheckB06.setText(objectEntity.getItemCollect() + ". " + objectEntity.getItemTitle());
                if (mShowAnswer && currentAnswer.contains(objectEntity.getItemCollect())) {
                    mCheckB06.setChecked(true);
                } else {
                    mCheckB06.setChecked(false);
                }
            }
            n++;
        }
    }

    /**
     * Returns the letters of the ticked positions, for example "AC".
     */
    @Override
    public String getUserAnswer() {
        return getCheckBoxChoseChoice()[1];
    }

    /**
     * Returns the comma-separated option ids of the ticked boxes, read from the current box state
     * rather than from the entity.
     */
    @Override
    public String getCorrectAnswer() {
        return getCheckBoxChoseChoice()[0];
    }

    @Override
    public void showAnswer(boolean showAnswer) {

    }

    /**
     * Returns a two-element array: index 0 holds the ids of the options whose boxes are ticked,
     * and index 1 holds the letters A to F of their positions. The letters come from position, not
     * from getItemCollect. For example, options with ids 11, 12 and 13, with boxes one and three
     * ticked, give "11,13," trimmed to "11,13", and "AC".
     */
    private String[] getCheckBoxChoseChoice() {
        String choiceIds = "";
        StringBuffer choiceLetters = new StringBuffer();

        String[] choiceChars = new String[2];
        int n = 0;
        for (ObjectEntity objectEntity : mQuestionInfoEntity.getObjList()) {
            if (n == 0 && mCheckB01.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("A");
            }
            if (n == 1 && mCheckB02.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("B");
            }
            if (n == 2 && mCheckB03.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("C");
            }
            if (n == 3 && mCheckB04.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("D");
            }
            if (n == 4 && mCheckB05.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("E");
            }
            if (n == 5 && mCheckB06.isChecked()) {
                choiceIds = choiceIds + objectEntity.getItemId() + ",";
                choiceLetters.append("F");

            }
            n++;
        }
        Log.i("checkbox choice:", choiceIds);
        // With nothing ticked, both entries are empty strings; otherwise the trailing comma added
        // after every id is cut off.
        if (choiceIds.equals("")) {
            choiceChars[0] = "";
        } else {
            choiceChars[0] = choiceIds.substring(0, choiceIds.length() - 1);
        }
        choiceChars[1] = choiceLetters.toString();
        return choiceChars;
    }
    //选择题题目详情区域

    @BindView(R.id.tv_checkBoxContainer2_title)
    TextView mTvCheckBoxContainer2Title;
    /**
     * Box N stands for option N-1 of getObjList in both setQuestion and getCheckBoxChoseChoice, so
     * the two methods must keep the same order.
     */
    @BindView(R.id.checkB01)
    CheckBox mCheckB01;
    @BindView(R.id.checkB02)
    CheckBox mCheckB02;
    @BindView(R.id.checkB03)
    CheckBox mCheckB03;
    @BindView(R.id.checkB04)
    CheckBox mCheckB04;
    @BindView(R.id.checkB05)
    CheckBox mCheckB05;
    @BindView(R.id.checkB06)
    CheckBox mCheckB06;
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
    @BindView(R.id.checkBoxContainer)
    LinearLayout mCheckBoxContainer;
}
