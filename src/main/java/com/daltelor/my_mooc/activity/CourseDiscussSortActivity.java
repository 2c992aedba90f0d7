/*
 * Lists a course's discussion boards in a two-column grid, with each chapter as a full-width title
 * row followed by its resources as half-width cells. On a background thread, loadDataRunnable
 * fetches the chapters through LmsDataService, flattens them in parseDataList, and posts the
 * result to mHandler, which fills the adapter in loadData. What a tap does depends on the
 * FromPlace extra: 1 returns the chapter id, resource id and name with result 200; otherwise a
 * CreateDiscussAlertDialog opens, and its confirm button posts a discussion to that board on
 * another thread. The handler then shows the outcome and closes the screen. initView must run
 * before initData so the adapter and layout manager exist when data arrives.
 */
package com.daltelor.my_mooc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.CreateDiscussAlertDialog;

import com.andview.refreshview.XRefreshView;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.CourseDiscussSortAdapter;
import com.daltelor.my_mooc.adapter.DiscussSortBean;
import com.daltelor.my_mooc.adapter.DiscussSortZhangInfo;
import com.daltelor.my_mooc.base.BaseActivity;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论区板块界面：
 *      |-FromPlace为1时，点击条目把所选板块返回给上一个界面
 *      |-否则点击条目时弹出发表讨论框，在所选板块发表讨论
 * */
public class CourseDiscussSortActivity extends BaseActivity {
    private List<DiscussSortBean> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private CourseDiscussSortAdapter mAdapter;
    private XRefreshView mXRefreshView;

    private String mCourseId;
    /**
     * Filled in initView from the user_info preferences, key uId. An empty string is used when the
     * key is absent.
     */
    private String mUserId = "";

    private CreateDiscussAlertDialog dialog;

    private String commentTitle;				//发表评论框的标题内容
    private String commentMessage;				//发布的评论内容
    /**
     * Chapter of the tapped cell, stored so the posting runnable can read it on its own thread.
     */
    private String mChapterId;
    /**
     * Resource of the tapped cell, stored for the same reason as mChapterId.
     */
    private String mCurrResID;                  //点击条目所传来的resID

    /**来源：1为切换讨论板块，0为点击发表讨论过来的*/
    private int fromPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_discuss_sort);

        initView();
        initData();
    }

    private void initView(){
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        mUserId = sp.getString("uId","");

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("讨论区板块");

        FrameLayout flBack = (FrameLayout) findViewById(R.id.fl_back);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mXRefreshView = (XRefreshView) findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        mRecyclerView.setHasFixedSize(true);		//提高性能
        // Two spans per row; the span lookup set in loadData lets title rows fill both spans.
        layoutManager = new GridLayoutManager(this,2);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new CourseDiscussSortAdapter(mDataList);
        mAdapter.setOnMyItemClickListener(new CourseDiscussSortAdapter.OnMyItemClickListener() {
            @Override
            public void onClick(String chapterID,String resID,String resName) {
                if(fromPlace==1){

                    /**把所选板块返回给原本的界面，由其刷新数据*/
                    Intent intent = new Intent();
                    intent.putExtra("chapterID",chapterID);
                    intent.putExtra("resID",resID);
                    intent.putExtra("resName",resName);
                    // 200 is the result code CourseDiscussListActivity checks before it applies
                    // the pick.
                    setResult(200,intent);
                    finish();
                }else{
                    /**在所选板块发表评论*/
                    dialog = new CreateDiscussAlertDialog(CourseDiscussSortActivity.this);
                    dialog.setCancelClickListener(new CreateDiscussAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CreateDiscussAlertDialog sweetAlertDialog, String commentMessage,String mTitle) {
                            dialog.dismiss();
                        }
                    });
                    //监听确定按钮点击事件
                    dialog.setConfirmClickListener(new CreateDiscussAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(CreateDiscussAlertDialog sweetAlertDialog, String commentTitle_,String commentMessage_) {
                            // chapterID and resID are captured from the tapped cell, so the post
                            // goes to that board.
                            sendCourseOrResourceComment(commentTitle_,commentMessage_,chapterID,resID);
                        }
                    });
                    dialog.show();
                }

            }

        });

        mRecyclerView.setAdapter(mAdapter);

        // Both gestures are off, so the board list is loaded once per creation of the activity.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.setAutoRefresh(false);
    }

    private void initData(){
        mCourseId = getIntent().getStringExtra("CourseID");
        fromPlace = getIntent().getIntExtra("FromPlace",0);
        // Started after mCourseId is assigned, so the thread sees the course id. It also runs
        // after initView, so the adapter exists when the result arrives.
        new Thread(loadDataRunnable).start();
    }

    //当前课程中的发表课程讨论调用的方法
    private void sendCourseOrResourceComment(String commentTitle,String commentMessage,String mChapterID,String mResourceID){
        // All four values sit in fields because postResourceCommentMessageRunnable reads them on
        // its own thread.
        this.commentTitle = commentTitle;
        this.commentMessage = commentMessage;
        this.mChapterId = mChapterID;
        this.mCurrResID = mResourceID;

        // An empty title or message returns before any thread starts, leaving the dialog open.
        if(StringUtils.isEmpty(this.commentTitle)){
            Toast.makeText(CourseDiscussSortActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(StringUtils.isEmpty(this.commentMessage)){
            Toast.makeText(CourseDiscussSortActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result comes back as message 2, whose handling finishes this activity.
        new Thread(postResourceCommentMessageRunnable).start();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.dismiss();
    }

    private Runnable postResourceCommentMessageRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService service = new LmsDataService(CourseDiscussSortActivity.this);
            String flag = "0";
            try {
                // Unlike the list screen, this call passes the tapped chapter id together with the
                // tapped resource id.
                flag = service.submitChapterResourceTextReply(mUserId,mCourseId,mChapterId,mCurrResID,commentTitle,commentMessage);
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




    // bean的类型定义：0代表标题（章），1代表章下的资源
    private List<DiscussSortBean> parseDataList(List<DiscussSortZhangInfo> zhangInfoList){
        List<DiscussSortBean> beanList = new ArrayList<>();
        for(DiscussSortZhangInfo _zhangInfo: zhangInfoList){

            beanList.add(new DiscussSortBean(0,_zhangInfo));//第一个参数是展示的类型;第二个参数是传递的数据

            List<DiscussSortZhangInfo.DiscussSortResInfo> _zhangInfoList = _zhangInfo.getZYlist();
            for(DiscussSortZhangInfo.DiscussSortResInfo _resInfo : _zhangInfoList){
                // Each resource is stamped with the id of its parent chapter, so a resource bean
                // carries both ids.
                _resInfo.setZhangID(_zhangInfo.getZhangID());   //父级（直属的章）传递值给临时data
                beanList.add(new DiscussSortBean(1,_resInfo));
            }
        }
        return beanList;
    }

    /**
     * Created on the main thread while the activity is constructed. Code 0 is a failed load, 1 is
     * the flattened bean list, and 2 is a post result flag where "1" means success.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                T.showShort(CourseDiscussSortActivity.this, "网络连接异常，请稍后再试");
                LL.i("CourseCommentFragment -- 网络连接异常，请稍后再试");
            }else if(msg.what == 1){
                @SuppressWarnings("unchecked")
                List<DiscussSortBean> discussInfoList = (List<DiscussSortBean>) msg.obj;
                loadData(discussInfoList);
            }else if(msg.what == 2){
                //发表评论之后回调
                if("1".equals((String)msg.obj)){
                    Toast.makeText(CourseDiscussSortActivity.this,"发表评论成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(CourseDiscussSortActivity.this,"发表评论失败",Toast.LENGTH_SHORT).show();
                }
                // Closes the screen whatever the outcome, returning to the previous screen.
                finish();
            }
        }
    };

    protected Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService service = new LmsDataService(CourseDiscussSortActivity.this);
            List<DiscussSortZhangInfo> zhangInfoList = new ArrayList<>();

            try {
                List<DiscussSortZhangInfo> tempzhangInfoList = service.getCourseDiscussSortList(mCourseId);

                // A null answer from the service is treated as an empty list, which gives an empty
                // grid.
                zhangInfoList.addAll(tempzhangInfoList == null ? new ArrayList<DiscussSortZhangInfo>() : tempzhangInfoList);

                List<DiscussSortBean> beanList = parseDataList(zhangInfoList);

                Message msg =  mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = beanList;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                // A failure only shows a toast and leaves the grid as it was.
                mHandler.sendEmptyMessage(0);
            }
        }
    };


    private void loadData(List<DiscussSortBean> beanList){
        // Each load replaces the whole list, so beans never pile up across loads.
        mDataList.clear();
        mDataList.addAll(beanList);
        mAdapter.notifyDataSetChanged();

        // The lookup reads mDataList at layout time, so spans follow the current list. In the
        // parseDataList example, positions 0 and 3 are title rows and take a full row, while the
        // other positions take one column each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()  {
            @Override
            public int getSpanSize(int position) {

                if (mDataList.get(position).getShowType() == 0) {//0代表标题类型，占满一行（两列）
                    return 2;
                } else {
                    return 1;
                }
            }
        });
    }
}
