/*
 * Shows a paged list of discussion topics for one course, chapter and resource. Each resume,
 * pull-down or load-more sets currPageIndex and starts loadDataRunnable on a new thread. That
 * runnable fetches the page through LmsDataService and posts it to mHandler tagged with the page
 * number. The handler runs on the main thread, drops answers whose page no longer matches, and
 * merges the rest in loadData. Picking a board in CourseDiscussSortActivity returns result 200,
 * which replaces the chapter and resource ids and starts a refresh; tapping a row opens
 * CourseDiscussDetailActivity with the topic's fields.
 */
package com.daltelor.my_mooc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.CreateDiscussAlertDialog;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.CourseDiscussAdapter;
import com.daltelor.my_mooc.base.BaseActivity;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseDiscussInfo;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 在课程中，点击进入最新的讨论列表界面
 *      ->点击某个讨论列表项时，进入CourseDiscussDetailActivity。
 * */
public class CourseDiscussListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Backing list shared with the adapter by reference. Rows sit one position later in the
     * adapter because the adapter puts a header at position 0.
     */
    private List<CourseDiscussInfo> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;		//用于展示列表
    private CourseDiscussAdapter mAdapter;
    private XRefreshView mXRefreshView;		//刷新控件

    /**
     * Read by the loader thread and written on the main thread. Set to 1 by onResume and refresh,
     * raised by load-more, and lowered again when a load-more fails.
     */
    private int currPageIndex;				//刷新时为1，每次加载更多自增

    private String mUserId;
    private String mCourseId;
    /**
     * Sent to getCourseDiscussInfo2 with each page request. Replaced in onActivityResult when
     * another board is picked.
     */
    private String mChapterId;			//当前用于查看讨论区的页面的最后一级界面
    private String mResourceId;

    private TextView tvTitle;
    private TextView tvDiscussSort;		//头布局的标题

    /**CreateDiscussDialog **/
    private CreateDiscussAlertDialog dialog;
    private String commentTitle;				//发表评论框的标题内容
    private String commentMessage;				//发布的评论内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discuss_list);

        initView();
        initData();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("讨论");

        FrameLayout flBack = (FrameLayout) findViewById(R.id.fl_back);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_create_discuss).setOnClickListener(this);

        mXRefreshView = (XRefreshView) findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        mRecyclerView.setHasFixedSize(true);		//提高性能
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CourseDiscussAdapter(this,mDataList);
        // The adapter inflates the header; its tv_title later shows the name of the chosen board.
        LinearLayout headLayout = (LinearLayout) mAdapter.setHeaderView(R.layout.recy_course_discuss_sort, mRecyclerView);
        tvDiscussSort = (TextView) headLayout.findViewById(R.id.tv_title); //头布局的标题
        tvDiscussSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDiscussListActivity.this, CourseDiscussSortActivity.class);
                intent.putExtra("CourseID",mCourseId);
                intent.putExtra("FromPlace",1);
                // FromPlace 1 makes the sort screen hand its pick back through setResult(200)
                // rather than open the post dialog.
                startActivityForResult(intent,100);
            }
        });

        mAdapter.setOnMyItemClickListener(new CourseDiscussAdapter.OnMyItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Example: tapping the first topic arrives as position 1 and reads
                // mDataList.get(0).
                CourseDiscussInfo courseDiscussInfo = mDataList.get(position - 1);//position 0是头布局，所以从1开始
                //点击条目跳转界面
                Intent intent = new Intent(CourseDiscussListActivity.this, CourseDiscussDetailActivity.class);
                Bundle bundle  = new Bundle();
                //传递课程id、userId、讨论id
                bundle.putString("userID",mUserId);
                bundle.putString("courseID",mCourseId);
                bundle.putString("resourceID",mResourceId);
                bundle.putString("subjectID",courseDiscussInfo.getId());//本条主题id

                bundle.putString("subjectUserName",courseDiscussInfo.getTruename()); //主题主人
                bundle.putString("subjectUserImg", courseDiscussInfo.getUserimgurl()); //主题主人头像url
                bundle.putString("subjectTitle",courseDiscussInfo.getTitle()); //主题标题

                bundle.putString("subjectContent",courseDiscussInfo.getDescribtion());//主题内容
                bundle.putString("subjectCreateTime",courseDiscussInfo.getCreateDate());//主题创建时间
                bundle.putString("subjectReplyCount",courseDiscussInfo.getUnAuditAnswerCount());//主题回复数

                bundle.putString("fromplace",courseDiscussInfo.getTitleshow());
                bundle.putString("StepID",courseDiscussInfo.getStepId()); //所属的章节
                intent.putExtras(bundle);

                startActivity(intent);


            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mXRefreshView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on by loadData only after a page of at least 10
        // rows arrives.
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoRefresh(false);

        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LL.i("刷新数据");
                        // Reset on the main thread before the thread starts, so the loader reads
                        // page 1 when it copies the index.
                        currPageIndex = 1;
                        new Thread(loadDataRunnable).start();
                    }
                }, 900);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LL.i("刷新数据");
                        // Raised before the thread starts. If this page fails, the handler lowers
                        // the index back so the same page is asked for again.
                        currPageIndex++;
                        new Thread(loadDataRunnable).start();
                    }
                }, 900);
            }
        });

    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        mUserId = bundle.getString("userID");
        mCourseId = bundle.getString("courseID");
        mChapterId = bundle.getString("chapterID");	//最后一级界面的id
        mResourceId = bundle.getString("resourceID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume中加载第一页数据
        currPageIndex = 1;
        new Thread(loadDataRunnable).start();
    }

    private void loadData(List<CourseDiscussInfo> dataList){
        //加载第一页时，清除list
        if (currPageIndex == 1) {
            mDataList.clear();
        }
        //如果加载的数据量达到10条，则在客户端继续可以上拉加载
        if (dataList == null || dataList.size() < 10) {
            mXRefreshView.setPullLoadEnable(false);
        } else {
            mXRefreshView.setPullLoadEnable(true);
        }
        // Both spinners are stopped because either a refresh or a load-more may have started this
        // load.
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();

        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        //设置加载更多的底部布局
        if(mAdapter.getCustomLoadMoreView() == null)
            mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(CourseDiscussListActivity.this));

    }

    private void cleanXRefreshView(){
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage can touch
     * views. Message codes: 0 is a failed load with the page in arg1; 1 is a loaded page with the
     * list in obj and the page in arg1; 2 is a post result with its flag string in obj.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                T.showShort(CourseDiscussListActivity.this, "网络连接异常，请稍后再试");
                LL.i("CourseCommentFragment -- 网络连接异常，请稍后再试");
                cleanXRefreshView();
                // A failed load-more is asked for again next time.
                if (msg.arg1 == currPageIndex && currPageIndex > 1) {
                    currPageIndex--;
                }
            }else if(msg.what == 1){
                @SuppressWarnings("unchecked")
                List<CourseDiscussInfo> discussInfoList = (List<CourseDiscussInfo>) msg.obj;
                // A page asked for before the index was reset is dropped.
                if (msg.arg1 == currPageIndex) {
                    loadData(discussInfoList);
                }
            }else if(msg.what == 2){
                // The service flag "1" counts as success. "-1" is set when the call throws, and it
                // is shown as a failure like any other value.
                if("1".equals((String)msg.obj)){
                    Toast.makeText(CourseDiscussListActivity.this,"发表评论成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CourseDiscussListActivity.this,"发表评论失败",Toast.LENGTH_SHORT).show();
                }
                //同时刷新当前课程的讨论
                mXRefreshView.startRefresh();
            }
        }
    };

    /**
     * One runnable shared by onResume, refresh and load-more, so several threads may run at once.
     * The page tag lets the handler keep only the answer that matches the current index.
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService service = new LmsDataService(CourseDiscussListActivity.this);
            // A fresh list is filled, so the message carries a list built only for it.
            List<CourseDiscussInfo> courseDiscussInfoList = new ArrayList<CourseDiscussInfo>();
            // The page asked for travels with the answer, so the handler can tell a stale one.
            int page = currPageIndex;
            try {
                List<CourseDiscussInfo> tempPageCommentList = service.getCourseDiscussInfo2(mCourseId,mChapterId,mResourceId, page);
                courseDiscussInfoList.addAll(tempPageCommentList);
                Message msg =  mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = page;
                msg.obj = courseDiscussInfoList;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                // The three-argument form sets what to 0 and arg1 to the failed page, which the
                // handler compares against currPageIndex.
                mHandler.obtainMessage(0, page, 0).sendToTarget();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // FromPlace 0 makes the sort screen open the post dialog when a board is tapped.
        if(v.getId() == R.id.iv_create_discuss){		//点击发表讨论
            Intent intent = new Intent(this,CourseDiscussSortActivity.class);
            intent.putExtra("CourseID",mCourseId);
            intent.putExtra("FromPlace",0);         //0是点击发表评论时分支点进入
            startActivity(intent);
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    //当前课程中的发表课程讨论调用的方法
    private void sendCourseOrResourceComment(String commentTitle,String commentMessage){
        // Kept in fields because the posting runnable reads them on its own thread.
        this.commentTitle = commentTitle;
        this.commentMessage = commentMessage;
        // An empty title or message returns before any thread starts, so the dialog stays open for
        // correction.
        if(StringUtils.isEmpty(this.commentTitle)){
            Toast.makeText(CourseDiscussListActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmpty(this.commentMessage)){
            Toast.makeText(CourseDiscussListActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The network call runs on a new thread; its result comes back as message 2, which also
        // refreshes the list.
        new Thread(postResourceCommentMessageRunnable).start();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.dismiss();
    }

    //发表课程讨论（不指定资源）
    private Runnable postCourseCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService service = new LmsDataService(CourseDiscussListActivity.this);
            String flag = "0";
            try {
                flag = service.submitChapterResourceTextReply(mUserId,mCourseId,"0","0",commentTitle,commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                flag = "-1";
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = flag;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Passes "0" as the chapter and the current mResourceId, so the post is filed under the board
     * now shown.
     */
    private Runnable postResourceCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService service = new LmsDataService(CourseDiscussListActivity.this);
            String flag = "0";
            try {
                flag = service.submitChapterResourceTextReply(mUserId,mCourseId,"0",mResourceId,commentTitle,commentMessage);
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                flag = "-1";
            }
            Message msg = new Message();
            msg.what = 2;
            msg.obj = flag;
            mHandler.sendMessage(msg);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200, which the sort screen sets when a board is tapped, is handled.
        // Leaving the sort screen with back yields a cancelled result, so the ids stay unchanged.
        if(resultCode == 200){
            // The new ids replace the old ones before the refresh, so the next loader thread
            // requests the chosen board.
            mChapterId = data.getStringExtra("chapterID"); //章的层次上
            mResourceId = data.getStringExtra("resID");
            String resName = data.getStringExtra("resName");
            tvDiscussSort.setText(resName); //重新设置节点标题
            mXRefreshView.startRefresh();//重新刷新
        }
    }
}
