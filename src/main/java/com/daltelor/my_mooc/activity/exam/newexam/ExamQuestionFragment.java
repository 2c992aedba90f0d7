/*
 * Base for exam question fragments. It carries the question, number and show-answer flag through
 * the fragment arguments, and copies the user, class, course and paper ids from an ExamActivity
 * host in onAttach. uploadAnswer calls the subclass's prepareAnswer to fill mChoiceAnswer and
 * mQuestionIdForAnswer; when the answer is not blank it runs submitRunnable on a new thread. The
 * runnable picks a service call from mQuestionType and posts the result to submitHandler, which
 * logs a "1" result as success and shows a network-error toast when the runnable throws.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.activity.exam.ExamActivity;
import com.daltelor.my_mooc.base.BaseFragment;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.LoggerUtils;
import com.daltelor.my_mooc.utils.ToastUtils;

public abstract class ExamQuestionFragment extends BaseFragment {

    private String mUserId;
    private String mClassId;
    private String mCourseId;
    private String mPaperId;
    //题目类型
    protected String mQuestionType = "default";

    //lms服务
    protected LmsDataService mLmsDataService = new LmsDataService(getActivity());
    //获得题目答案
    public abstract void prepareAnswer();

    //参数中的试题、编号和是否显示答案
    static final String ARG_QUESTION = "question";
    /**
     * A compound question also reads this key back from each child to find that child's
     * sub-question entry.
     */
    static final String ARG_QUESTION_NUMBER = "questionNumber";
    static final String ARG_SHOW_ANSWER = "showAnswer";

    public abstract void setQuestion(QuestionInfoEntity question);

    public abstract void setQuestionNumber(int questionNumber);

    public abstract void setShowAnswer(boolean showAnswer);

    /**
     * The arguments each newInstance sets: the question, its number and the flag, which onCreate
     * reads back, so a fragment the system recreates has them too.
     */
    protected static Bundle questionArguments(QuestionInfoEntity question, int questionNumber, boolean showAnswer) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION, question);
        args.putInt(ARG_QUESTION_NUMBER, questionNumber);
        args.putBoolean(ARG_SHOW_ANSWER, showAnswer);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments outlive the fields when the system recreates the fragment.
        setQuestion((QuestionInfoEntity) getArguments().getSerializable(ARG_QUESTION));
        setQuestionNumber(getArguments().getInt(ARG_QUESTION_NUMBER));
        setShowAnswer(getArguments().getBoolean(ARG_SHOW_ANSWER));
    }

    //用户选择的答案
    protected String mChoiceAnswer = "";

    //题目id
    protected String mQuestionIdForAnswer = "";


    public void uploadAnswer() {
        prepareAnswer();

        // "A|*|*|B" becomes "AB"; an answer made only of separators becomes empty and is not sent.
        String choiceAnswer = mChoiceAnswer.replace("|*|*|", "");
        if (TextUtils.isEmpty(mChoiceAnswer) || TextUtils.isEmpty(choiceAnswer)) {
            LoggerUtils.d("mChoiceAnswer is null or empty");
            return;
        }

        // The service call runs off the calling thread; its result comes back through
        // submitHandler.
        new Thread(submitRunnable).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host the ids stay null and are sent as null.
        if (context instanceof ExamActivity) {
            ExamActivity activity = (ExamActivity) context;
            mUserId = activity.mUserId;
            mClassId = activity.mClassId;
            mCourseId = activity.mCourseId;
            mPaperId = activity.mPaperId;
        }
    }

    private Runnable submitRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String submitResult = "0";

                int type = -1;
                // The type code is renumbered: "1" becomes 0, "6" becomes 2, "3" becomes 4; the
                // default "default" matches no case, leaving -1.
                switch (mQuestionType) {
                    case "1"://单选
                        type = 0;
                        break;
                    case "2"://多选
                        type = 1;
                        break;
                    case "3"://填空
                        type = 4;
                        break;
                    case "4"://简答
                        type = 3;
                        break;
                    case "6"://判断
                        type = 2;
                        break;
                    case "8"://复合题目
                        type = 5;
                        break;
                }

                // Types 0, 1, 2 and 4 use the same call, 3 also passes getUploadFileUrl, and 5 or
                // -1 send nothing but still post "0".
                switch (type) {
                    case 0://单选
                    case 1://多选
                    case 2://判断
                        submitResult = mLmsDataService.submitCurrentQuestionAnswerByPaperId(mUserId, mClassId, mCourseId, mPaperId, "0", mQuestionIdForAnswer, mChoiceAnswer);
                        break;
                    case 3://简答
                        submitResult = mLmsDataService.submitCurrentShortAnswerPostByPaperId(mUserId, mClassId, mCourseId, mPaperId, "0", mQuestionIdForAnswer, mChoiceAnswer, getUploadFileUrl());
                        break;
                    case 4://填空
                        submitResult = mLmsDataService.submitCurrentQuestionAnswerByPaperId(mUserId, mClassId, mCourseId, mPaperId, "0", mQuestionIdForAnswer, mChoiceAnswer);
                        break;
                    case 5://复合题目
                        break;
                }
                LL.i("提交习题：" + submitResult + " -- 习题类型：" + mQuestionType);
                // A Handler made without a looper uses the looper of the thread that constructs
                // the fragment, so handleMessage runs there, not on the worker thread.
                Message msg = submitHandler.obtainMessage();
                msg.what = 1;
                msg.obj = submitResult;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                submitHandler.sendEmptyMessage(0);
            }
        }
    };


    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Any result other than "1", including the "0" posted when nothing was sent, is
                // ignored silently.
                if (((String) msg.obj).equals("1")) {
                    LoggerUtils.d("upload question answer success");
                }
            } else {
                LoggerUtils.e("upload question answer fail");
                ToastUtils.showToast(MyApplication.getInstance(), "试题提交出错，请检查网络连接！");
            }
        }
    };


    /**
     * 上传文件的地址，默认为空
     */
    public String getUploadFileUrl() {
        // Only the short-answer submit passes this value, so an empty string is sent unless a
        // subclass returns something else.
        return "";
    }

}
