/*
 * Runs one exam paper in an activity: it reads the paper and exam settings from the launch extras,
 * then loads the questions on a background thread and shows one question page per question in a
 * ViewPager. Two Handlers bring the results of the question load and of the paper submission back
 * to the main thread. Whether attempts remain decides the whole mode: an open paper runs a
 * countdown, saves the answer of each page as the user leaves it, and hands the paper in when
 * confirmed or when time runs out. A used-up paper loads the user's saved answers for review and
 * only offers to close.
 */
package com.daltelor.my_mooc.activity.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion1Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion2Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion3Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion4Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion5Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion6Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestionFragment;
import com.daltelor.my_mooc.base.BaseActivity;
import com.daltelor.my_mooc.base.BaseFragment;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.BaseResponseData;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.exam.ExamDao;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.LoggerUtils;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.btn_deleteDownload)
    TextView mBtnDeleteDownload;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.btn_category)
    ImageView mBtnCategory;
    @BindView(R.id.top_download_img)
    ImageView mTopDownloadImg;
    @BindView(R.id.top_del_img)
    ImageView mTopDelImg;
    @BindView(R.id.top_favor_img)
    ImageView mTopFavorImg;
    @BindView(R.id.top_statistics_img)
    ImageView mTopStatisticsImg;
    @BindView(R.id.top_sign_img)
    ImageView mTopSignImg;
    @BindView(R.id.top_share_img)
    ImageView mTopShareImg;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.top_head_container)
    FrameLayout mTopHeadContainer;
    @BindView(R.id.top_left_count)
    TextView mTopLeftCount;
    @BindView(R.id.title_recent)
    ImageView mTitleRecent;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_parent)
    FrameLayout mTitleParent;
    @BindView(R.id.title_click_layout)
    RelativeLayout mTitleClickLayout;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.exam_vp)
    ViewPager mViewPager;
    @BindView(R.id.btn_exam_pre)
    Button mBtnExamPre;
    @BindView(R.id.btn_exam_next)
    Button mBtnExamNext;
    @BindView(R.id.btn_exam_finish)
    Button mBtnExamFinish;
    @BindView(R.id.exam_bottom_rl)
    RelativeLayout mExamBottomRl;

    public String mPaperId;
    public String mUserId;
    public String mCourseId;
    public String mClassId;
    public String mChapterId;
    public String mPaperName;
    public String mExamState;
    public String mTestIsExam;

    public int mTestSetNumber;
    public int mTestRecordNumber;


    private List<QuestionInfoEntity> mAllQuestions;
    private int mCurrentQuestionIndex;
    private QuestionInfoEntity mCurrentQuestion;
    private FragmentPagerAdapter mAdapter;
    private LmsDataService mLmsDataService;


    Handler timerHandler = new Handler();
    private int mExamTime;
    private boolean mExamFinished;

    /**
     * Packs a catalog resource into the extras that onCreate reads back, so each key here must
     * match the key read there. The exam time string is parsed with Integer.valueOf, which throws
     * NumberFormatException for text that is not a whole number; the value is a count of minutes.
     */
    public static void actionStart(Context context, Catalog.Resource resource, String userId,
                                   String classId, String courseId, String chapterId, String isExam) {
        Intent intent = new Intent(context, ExamActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("paperId", resource.getResourceID());
        bundle.putString("userId", userId);
        bundle.putString("paperName", resource.getResourceName());
        bundle.putString("chapterId", chapterId);
        bundle.putString("classId", classId);
        bundle.putString("courseId", courseId);
        bundle.putString("ItemExamState", resource.getTestExamState());
        bundle.putInt("examTime", Integer.valueOf(resource.getTestExamTime()));
        bundle.putInt("TestSetNumber", resource.getTestSetNumber());
        bundle.putInt("TestRecordNumber", resource.getTestRecordNumber());
        bundle.putString("TestIsExam", isExam);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_exam_activity);
        ButterKnife.bind(this);
        mLmsDataService = new LmsDataService(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // These extras fill the public fields that loadData and the submit call later send to
            // the data service.
            mPaperId = bundle.getString("paperId");
            mUserId = bundle.getString("userId");
            mCourseId = bundle.getString("courseId");
            mClassId = bundle.getString("classId");
            mChapterId = bundle.getString("chapterId");
            mPaperName = bundle.getString("paperName");
            mExamState = bundle.getString("ItemExamState");
            int examTime = bundle.getInt("examTime");
            mTestSetNumber = bundle.getInt("TestSetNumber");
            mTestRecordNumber = bundle.getInt("TestRecordNumber");
            mTestIsExam = bundle.getString("TestIsExam");

            // Minutes become seconds for the countdown, e.g. 30 minutes gives 1800.
            mExamTime = examTime * 60;
            // Attempts left means an open paper: with 3 attempts set and 1 recorded the paper is
            // open, with 3 recorded it opens for review only. The first countdown tick is posted
            // only for a positive time, so zero or negative limits never auto-submit.
            if (mTestRecordNumber < mTestSetNumber) {//正在考试
                mExamFinished = false;
                mBtnExamFinish.setText("交卷");
                if (mExamTime > 0) {
                    timerHandler.postDelayed(mCountdownRunnable, 1 * 1000);
                }
            } else {//考试结束
                mExamFinished = true;
                mBtnExamFinish.setText("关闭");
            }
            initHeaderView();


            // The loading dialog stays up until mHandler handles the load result, on success or
            // failure.
            showLoadingDialog();
            loadData();


            initListener();
        } else {
            LoggerUtils.e("Error");
        }

    }

    /**
     * The question list is fetched off the main thread; the list reaches the UI only through
     * mHandler.
     */
    private void loadData() {
        new Thread(initDetail).start();
    }

    //处理题目加载结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 1 carries the fetched list, and 0 marks a failed fetch that only hides the
            // dialog. With an empty list no pager or buttons are set up, so the pager has no
            // pages.
            if (msg.what == 1) {
                mAllQuestions = (List<QuestionInfoEntity>) msg.obj;
                if (mAllQuestions.size() > 0) {
                    mCurrentQuestionIndex = 0;
                    mCurrentQuestion = mAllQuestions.get(mCurrentQuestionIndex);
                    initViewPager();
                    initBottomBtn();//初始化底部按钮
                } else {
                    Toast.makeText(ExamActivity.this, "没有题目", Toast.LENGTH_SHORT).show();
                }
            }
            hideLoadingDialog();
        }
    };

    //加载题目
    private Runnable initDetail = new Runnable() {
        @Override
        public void run() {
            List<QuestionInfoEntity> list = new ArrayList<>();
            try {
                // An open paper fetches the paper's questions by paper id, while a finished one
                // fetches the user's answered questions scoped by course, class and chapter.
                if (!mExamFinished) {
                    list = mLmsDataService.lstQuestionListByChapterId(mPaperId, mUserId);
                } else {
                    list = mLmsDataService.lstQuestionListByUser(mUserId, mCourseId, mClassId, mChapterId, mPaperId);
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = list;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(Log.getStackTraceString(e));
                mHandler.sendEmptyMessage(0);
            }
        }
    };


    /**
     * Names of five or more characters are replaced by a fixed title, so only short names appear
     * in the bar.
     */
    private void initHeaderView() {
        if (mPaperName != null && mPaperName.length() >= 5) {
            mTitle.setText("考试/测验");
        } else {
            mTitle.setText(mPaperName);
        }
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setText("限时" + mExamTime / 60 + "分钟");
        // A configured time of -1 minute (stored as -60 seconds) gets its own label instead of the
        // minutes text.
        if (mExamTime == 60 * -1) {
            mTvTime.setText("不限时");
        }
    }


    @OnClick({R.id.top_head_container, R.id.btn_exam_pre, R.id.btn_exam_next, R.id.btn_exam_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_head_container:
                finish();
                break;
            case R.id.btn_exam_pre:
                preExam();
                break;
            case R.id.btn_exam_next:
                nextQuestion();
                break;
            case R.id.btn_exam_finish:
                finishExam();
                break;
        }
    }

    //交卷
    private CustomDialog mEndDialog;

    /**
     * The answer on the visible page is saved first, so it is not lost when the paper is closed or
     * handed in. Review mode closes the activity on confirm, and open mode starts the submit
     * thread on confirm, so the result arrives in mSubmitFinishPaperHandler.
     */
    private void finishExam() {
        uploadCurrentQuestionAnswer();
        if (mExamFinished) {//考试结束，关闭
            CustomDialog.Builder mBuilder = new CustomDialog.Builder(ExamActivity.this);
            mBuilder.setTitle("关闭试卷")
                    .setMessage("是否已查看完所有试题？")
                    .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                    }).setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
            mEndDialog = mBuilder.create();
            mEndDialog.show();
        } else {
            CustomDialog.Builder mBuilder = new CustomDialog.Builder(ExamActivity.this);
            mBuilder.setTitle("关闭试卷")
                    .setMessage("是否已查看完所有试题？")
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    }).setPositiveButton("是", (dialog, which) -> {
                dialog.dismiss();
                new Thread(mSubmitFinishPaperRunnable).start();
            });
            mEndDialog = mBuilder.create();
            mEndDialog.show();
        }

    }

    //上一题
    private void preExam() {
        // Indices are clamped to the ends, so Previous on page 0 stays on page 0 and Next on the
        // last page stays there.
        mViewPager.setCurrentItem(mCurrentQuestionIndex - 1 < 0 ? 0 : mCurrentQuestionIndex - 1);
    }


    //下一题
    private void nextQuestion() {
        mViewPager.setCurrentItem(mCurrentQuestionIndex + 1 >= mQuestionFragment.size() ? mQuestionFragment.size() - 1 : mCurrentQuestionIndex + 1);
    }


    /**
     * Holds one fragment per built page, in pager order, and the adapter serves pages straight
     * from this list.
     */
    private List<BaseFragment> mQuestionFragment = new ArrayList<>();

    /**
     * Picks the fragment class by the question's type code and passes the 1-based question number
     * and the review flag. A type code with no case gets no page, so page positions count only
     * built fragments. The offscreen limit equal to the page count keeps every page alive, so
     * uploadAnswer always reaches a live fragment.
     */
    private void initViewPager() {
        BaseFragment baseFragment = null;
        for (int i = 0; i < mAllQuestions.size(); i++) {
            QuestionInfoEntity entity = mAllQuestions.get(i);
            switch (entity.getQuestionType()) {
                case "1":
                    baseFragment = ExamQuestion1Fragment.newInstance(entity, i+1, mExamFinished);
                    break;
                case "2":
                    baseFragment = ExamQuestion2Fragment.newInstance(entity, i+1, mExamFinished);
                    break;
                case "4":
                    baseFragment = ExamQuestion5Fragment.newInstance(entity, i+1, mExamFinished);
                    break;
                case "6":
                    baseFragment = ExamQuestion3Fragment.newInstance(entity, i+1, mExamFinished);
                    break;
                case "3":
                    baseFragment = ExamQuestion4Fragment.newInstance(entity, i+1, mExamFinished);
                     break;
                case "8":
                    baseFragment = ExamQuestion6Fragment.newInstance(entity, i+1, mExamFinished);
                    break;
                default:
                    LoggerUtils.e("题目类型非法：" + entity.getQuestionType());
                    break;
            }
            if(baseFragment != null){
                mQuestionFragment.add(baseFragment);
                baseFragment = null;
            }
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mQuestionFragment.get(i);
            }

            @Override
            public int getCount() {
                return mQuestionFragment.size();
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOffscreenPageLimit(mQuestionFragment.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The old index is still current here, so the answer of the page being left is saved before
     * the index moves to the new page.
     */
    @Override
    public void onPageSelected(int i) {
        uploadCurrentQuestionAnswer();
        mCurrentQuestionIndex = i;
        initBottomBtn();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //提交当前页面答案
    private void uploadCurrentQuestionAnswer() {
        // Answers are saved only while the paper is open; in review mode nothing is sent.
        if (mCurrentQuestionIndex >= 0 && !mExamFinished) {
            ((ExamQuestionFragment) mQuestionFragment.get(mCurrentQuestionIndex)).uploadAnswer();
        }
    }

    //初始化底部按钮
    private void initBottomBtn() {
        mBtnExamPre.setVisibility(View.GONE);
        mBtnExamNext.setVisibility(View.GONE);
        mBtnExamFinish.setVisibility(View.GONE);
        if (mQuestionFragment.size() == 1) {
            mBtnExamFinish.setVisibility(View.VISIBLE);
        } else if (mCurrentQuestionIndex == 0) {
            mBtnExamNext.setVisibility(View.VISIBLE);
        } else if (mCurrentQuestionIndex == mQuestionFragment.size() - 1) {
            mBtnExamPre.setVisibility(View.VISIBLE);
            mBtnExamFinish.setVisibility(View.VISIBLE);
        } else {
            mBtnExamPre.setVisibility(View.VISIBLE);
            mBtnExamNext.setVisibility(View.VISIBLE);
        }
    }

    //提交试卷
    @SuppressLint("HandlerLeak")
    private Handler mSubmitFinishPaperHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                BaseResponseData baseResponseData = (BaseResponseData) msg.obj;
                // State "1" means accepted. The countdown then stops and the locally stored paper
                // is deleted, and any other state shows the server's message.
                if (baseResponseData.getState().equals("1")) {
                    timerHandler.removeCallbacks(mCountdownRunnable);
                    ExamDao.deleteExamPaper(mPaperId);
                    showSubmitResultDialog("提交成功");
                } else {
                    showSubmitResultDialog(baseResponseData.getMessage());
                }
            } else {
                hideLoadingDialog();
            }
        }
    };


    /**
     * Sends the hand-in request on a worker thread and passes the response, or a what of 0 on any
     * exception, to mSubmitFinishPaperHandler. Both the confirm dialog and the countdown timeout
     * start it.
     */
    private Runnable mSubmitFinishPaperRunnable = new Runnable() {//提交试卷
        @Override
        public void run() {
            BaseResponseData baseResponseData = null;
            try {
                baseResponseData = mLmsDataService.submitFinishPaperBackCurrentQuestionByPaperId("无用", mUserId, mClassId, mCourseId, mPaperId, "0", "无用", "无用", mTestIsExam);
                Message msg = mSubmitFinishPaperHandler.obtainMessage();
                msg.what = 1;
                msg.obj = baseResponseData;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mSubmitFinishPaperHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * An empty server message falls back to a failure text. The positive button closes the
     * activity unless it is already finishing, and the negative one only dismisses the dialog.
     */
    private void showSubmitResultDialog(String result) {
        if (StringUtils.isEmpty(result)) {
            result = "提交失败";
        }
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(ExamActivity.this);
        mBuilder.setTitle("提交结果")
                .setMessage(result)
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                }).setPositiveButton("是", (dialog, which) -> {
                    if (!isFinishing()) {
                        finish();
                    }
                });
        mBuilder.create().show();
    }

    //    倒计时
    private int mElapsedSeconds = 0;
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            mElapsedSeconds++;
            if (mElapsedSeconds <= mExamTime) {
                timerHandler.postDelayed(this, 1 * 1000);
            } else {
                Toast.makeText(ExamActivity.this, "计时结束，提交试卷", Toast.LENGTH_SHORT).show();
                new Thread(mSubmitFinishPaperRunnable).start();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops a pending submit result and the countdown, so no result dialog is shown and no
        // paper is handed in after the activity is destroyed.
        mSubmitFinishPaperHandler.removeMessages(1);
        timerHandler.removeCallbacks(mCountdownRunnable);
        super.onDestroy();
    }


    private void initListener() {

    }

}
