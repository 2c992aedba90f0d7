/*
 * Shows one course discussion: a header filled from the intent extras, and below it a flat list of
 * answers and their nested replies, fetched on a worker thread and handed back to the UI thread
 * through mHandler. Loads start from initData at creation and from pull-to-refresh; a fetch posts
 * what 1 with the list or what 0 on failure, and a reply submission posts what 2 with a status
 * string. The reply target lives in stepID and replyContentID: a tap on an answer row points it at
 * that answer, and a tap on the header or a send points it back at the discussion. initView must
 * run before initData, because the fetch reads postquestid and loadData writes to views set up
 * there.
 */
package com.daltelor.my_mooc.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.DiscussDetailAdapter;
import com.daltelor.my_mooc.base.BaseActivity;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.AnswerInfo;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.T;
import com.daltelor.my_mooc.utils.TextStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示课程讨论详情数据页面
 */
public class CourseDiscussDetailActivity extends BaseActivity implements View.OnClickListener {

    /*  底部评论输入 */
    private Button btnSendMessage;
    private EditText edtCommentMessage;
    /**
     * Set to 1 before every load, and loadData clears the list only when it is 1, so each fetch
     * replaces the list rather than appending to it.
     */
    private int currPageIndex;//当前页码，默认第1页
    private String mUserId;//传递过来的userId
    private String mCourseID;//传递过来的courseId;
    private String commentMessage;//用户输入的评论内容
    private String parentStepId;//父节点的stepId
    /**
     * "0" targets the discussion itself; otherwise it holds the answer id picked in the list.
     */
    private String replyContentID;//给谁回复
    private String stepID;//父id


    private DiscussDetailAdapter mAdapter;

    //下拉刷新控件
    private XRefreshView mXRefreshView;

    //适配器关联的数据集
    private List<AnswerInfo> mDataList = new ArrayList<>();

    //头部布局控件
    SimpleDraweeView abRoundImageView;
    TextView title;
    TextView time;
    TextView content;
    TextView callNum;
    TextView tvFrom;
    LinearLayout ll_itemContainer;

    private String fromPlace;
    private String userImg;
    private String userName;
    private String subTitle;
    private String subContent;
    private String subTime;
    private String subCount;
    private String postquestid;

    //标题布局
    private TextView tvSubTitle;//标题文本
    private TextView tvDiscussSort;

    private TextView tvTitle;

    //RecyclerView
    private RecyclerView mRecyclerView;


    //回到主线程更新数据
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what codes: 0 is a failed fetch, 1 a fetched list, 2 a reply status. A null or empty
            // list only stops the refresh indicators and leaves the rows already shown.
            if(msg.what == 0){
                T.showShort(CourseDiscussDetailActivity.this, "网络连接异常，请稍后再试");
                LL.i("CourseCommentFragment -- 网络连接异常，请稍后再试");
                cleanXRefreshView();
            }else if(msg.what == 1){
                List<AnswerInfo> dataList = (List<AnswerInfo>) msg.obj;
                if(dataList != null && dataList.size() > 0){
                    loadData(dataList);
                }else{
                    cleanXRefreshView();
                }
            }else if(msg.what == 2){
                String isMessage = (String) msg.obj ;
                if("1".equals(isMessage)){
                    Toast.makeText(CourseDiscussDetailActivity.this , "发表评论成功", Toast.LENGTH_SHORT).show();
                    // Starting a refresh here reloads the list, so the new reply appears without a
                    // manual pull.
                    mXRefreshView.startRefresh();
                }else{
                    Toast.makeText(CourseDiscussDetailActivity.this , "发表评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    //运行在子线程中，获取章节资源详情-评论答案列表
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(CourseDiscussDetailActivity.this);
            try {
                // Any exception from the fetch, network errors included, is turned into what 0; a
                // list that comes back empty is still sent as what 1 and handled there.
                List<AnswerInfo> dataList = lmsDataService.getCourseCommentAnswerList(postquestid);
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = dataList;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                mHandler.sendEmptyMessage(0);
            }

        }
    };


    //发起评论请求
    //运行在子线程中，创建用户对某个评论的答案进行回复
    private Runnable createUserReplyRunnable(final String stepID, final String replyContentID, final String commentMessage) {
        return new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(CourseDiscussDetailActivity.this);
            // Starts as "0", so if the request throws, what 2 is still posted and the handler
            // reports failure; only "1" counts as success.
            String commentStatus = "0";
            try {
                // stepID and replyContentID choose the target: "0" with the parent step replies to
                // the discussion, and an answer's id with its step replies to that answer. They are
                // the values taken when send was pressed.
                commentStatus = lmsDataService.submitChapterResourceTextCommentReply3(mUserId, mCourseID , stepID, postquestid ,replyContentID , commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //创建Message
            Message msg = new Message();
            msg.what = 2;
            msg.obj = commentStatus;
            mHandler.sendMessage(msg);
        }
    };
    }


    /**
     * 该函数用于格式化日期格式
     * @param date
     * @return
     */
    private String formatDate(final String date){
        SimpleDateFormat format1 = null;
        // The parse pattern depends on whether the string has a fractional-seconds part; either
        // way the output is year.month.day with dots. Text that fits neither pattern yields an
        // empty string.
        if(date.contains(".")){//2016-10-26T11:18:58.617
            format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        }else{//2016-10-26T11:18:58
            format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        SimpleDateFormat formatRe = new SimpleDateFormat("yyyy.MM.dd");
        try {
            return formatRe.format(format1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discuss_list_2);
        initView();
        initData();
    }

    private void initView() {
        //获取Extra-Data数据
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("userID");
        mCourseID = bundle.getString("courseID");
        postquestid = bundle.getString("subjectID");
        fromPlace = bundle.getString("fromplace");
        userImg = bundle.getString("subjectUserImg");
        userName = bundle.getString("subjectUserName");
        subTitle = bundle.getString("subjectTitle");
        subContent = bundle.getString("subjectContent");
        subTime = bundle.getString("subjectCreateTime");
        subCount = bundle.getString("subjectReplyCount");
        parentStepId = bundle.getString("StepID");
        replyContentID = "0";//初始答案Id为0
        stepID = parentStepId;//初始stepID为父Id

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("讨论详情");
        FrameLayout backLayout = (FrameLayout) findViewById(R.id.fl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //底部的评论输入
        btnSendMessage = (Button) findViewById(R.id.sendContentBtn);
        edtCommentMessage = (EditText) findViewById(R.id.commentContentId);
        btnSendMessage.setOnClickListener(this);
        mXRefreshView = (XRefreshView) findViewById(R.id.mXRefreshView);

        //配置RecyclerView
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置Adapter大列表适配器展示数据
        mAdapter = new DiscussDetailAdapter(this, mDataList);

        // The header becomes adapter position 0, ahead of every row from mDataList.
        LinearLayout linearLayout = (LinearLayout) mAdapter.setHeaderView(R.layout.recycle_item_course_discuss_2 , mRecyclerView);
        initHeaderView(linearLayout);

        //当用户需要给某个评论答案进行回复时，Adater通过回调异步通知当前Activity更改发送评论View内容
        mAdapter.setOnMyItemClickListener(new DiscussDetailAdapter.OnMyItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Adapter positions include the header, so one is subtracted; tapping the first
                // answer row gives position 1, which reads mDataList index 0.
                AnswerInfo questionInfo = mDataList.get(position - 1);
                replyContentID = questionInfo.getAnswerId();
                stepID = questionInfo.getStepId();
                String replyName = questionInfo.getTrueName();
                // The draft is cleared so text typed for the previous target is not sent to the
                // new one; only the hint names the person being answered.
                edtCommentMessage.setText("");
                edtCommentMessage.setHint("@" + replyName + "：");
            }
        });
        mRecyclerView.setAdapter(mAdapter);


        mXRefreshView.setPullRefreshEnable(true);
        // Only pull-to-refresh is on; load-more is off, so currPageIndex never moves past 1.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch starts 900 ms after the pull, on a new worker thread each time; the
                // indicator keeps spinning until the handler calls stopRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LL.i("刷新数据");
                        currPageIndex = 1;
                        new Thread(loadDataRunnable).start();//运行在子线程中，获取数据
                    }
                }, 900);
            }
        });
    }




    private void initHeaderView(LinearLayout linearLayout) {
        ll_itemContainer = (LinearLayout) linearLayout.findViewById(R.id.ll_itemContainer);
        abRoundImageView = (SimpleDraweeView) linearLayout.findViewById(R.id.img_userImg);

        tvSubTitle = (TextView) linearLayout.findViewById(R.id.post_title);
        title = (TextView) linearLayout.findViewById(R.id.course_curricum_item_title);
        content = (TextView) linearLayout.findViewById(R.id.course_curricum_item_content);
        time = (TextView) linearLayout.findViewById(R.id.course_curricum_item_time);
        callNum = (TextView) linearLayout.findViewById(R.id.course_curricum_item_callnum);
        tvFrom = (TextView) linearLayout.findViewById(R.id.course_curricum_item_from);

        //点击头部讨论View，恢复为回复当前讨论
        ll_itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as after a send: the next reply goes to the discussion, using the
                // parent step id from the extras.
                replyContentID = "0";
                stepID = parentStepId;
                edtCommentMessage.setText("");
                edtCommentMessage.setHint("回复内容：");
            }
        });


        // Every header field comes from the intent extras, not from the fetched list, so only the
        // reply count changes after a load.
        tvFrom.setText("来自：" + fromPlace);

        tvSubTitle.setText(subTitle);//设置标题文本
        content.setText(subContent);//设置内容
        time.setText(formatDate(subTime));//设置时间
        title.setText(userName);//设置用户名
        callNum.setVisibility(View.VISIBLE);//显示回复数
        callNum.setText("回复："+ subCount);
        abRoundImageView.setImageURI(Uri.parse(userImg));

    }

    private void initData() {
        currPageIndex = 1;
        new Thread(loadDataRunnable).start();//运行在子线程中，获取数据
    }

    /**
     * 运行在UI线程中，刷新数据
     * @param dataList
     */
    private void loadData(List<AnswerInfo> dataList) {
        // Page 1 means a fresh load, so old rows go before the new ones are added.
        if(currPageIndex == 1){
            mDataList.clear();
        }
        // Both indicators are stopped whichever one started the load.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();

        // Flattens two levels into one list: each top-level answer is followed by its own replies,
        // and each reply gets the answer's true name as its parent name. Two answers with 3 and 0
        // replies give 5 rows in this order: answer, its three replies, then the second answer.
        for (AnswerInfo questionInfo : dataList){
            mDataList.add(questionInfo);
            for (AnswerInfo answerInfo : questionInfo.getAnswerlist()){
                answerInfo.setParentName(questionInfo.getTrueName());
                mDataList.add(answerInfo);
            }
        }
        mAdapter.notifyDataSetChanged();

        // The footer is created only on the first load and kept for later ones.
        if(mAdapter.getCustomLoadMoreView()==null){
            mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        }
        // The count shown is the number of flattened rows, nested replies included, and replaces
        // the subjectReplyCount value set in the header. In the example above it reads "回复：5".
        callNum.setText("回复：" + mDataList.size());

    }

    /**
     * 清空XRefreshView的下拉刷新和加载更多的状态
     */
    private void cleanXRefreshView(){
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.sendContentBtn){
            // The text is trimmed first, so input made of whitespace alone counts as empty and is
            // rejected.
            commentMessage = edtCommentMessage.getText().toString().trim();
            if(TextStringUtils.isEmpty(commentMessage)){
                Toast.makeText(CourseDiscussDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            //运行在子线程中，发起回复请求
            new Thread(createUserReplyRunnable(stepID, replyContentID, commentMessage)).start();
            // The reply target is reset after every send, so the next comment goes to the
            // discussion itself unless the user picks an answer again.
            commentMessage = "";
            replyContentID = "0";
            stepID = parentStepId;
            //把软件盘收起来
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the window token of whichever view has focus.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The input is cleared only after the request has started; a failed send does not
            // bring the text back.
            edtCommentMessage.setText("");
            edtCommentMessage.setHint("回复内容：");

        }
    }
}
