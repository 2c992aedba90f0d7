/*
 * Shows a course's discussion topics in a pull-to-refresh list, either for the whole course or,
 * once a video resource has been picked, for that resource. A refresh started on resume or by
 * pulling waits 900 ms before loadDataRunnable fetches topics on a new thread, while becoming
 * visible starts the fetch at once. The fetched list is posted to mHandler, which swaps it into
 * mDataList through loadData. A footer marker item is appended after every successful fetch, and
 * the adapter's header row takes position 0, so click positions are shifted by one.
 * refreshCommentTag and mResourceId, set by playVideoByUrl, decide which topics are fetched and
 * what the detail screen receives.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseDiscussDetailActivity;
import com.daltelor.my_mooc.activity.CourseDiscussListActivity;
import com.daltelor.my_mooc.activity.CourseDiscussSortActivity;
import com.daltelor.my_mooc.adapter.CourseDiscussAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.CourseDiscussInfo;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.T;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentFragment extends Fragment implements CourseCatalogDownFragment.CatalogListener, View.OnClickListener {
    private static final String PARAMS_USER_ID = "UserID";
    private static final String PARAMS_COURSE_ID = "CourseID";
    private static final String PARAMS_COURSE_CLASS_ID = "CourseClassID";

    /**
     * Set once the views exist, so setUserVisibleHint does not touch mAdapter before onCreateView
     * has created it.
     */
    protected boolean isInitialed = false;

    private String mUserId = "";
    private String mCourseId;
    private String mCourseClassId;
    // 评论列表上次刷新时间
    public static long lastRefreshTime;

    private XRefreshView mXRefreshView;
    private RecyclerView mRecyclerView;
    private CourseDiscussAdapter mAdapter;
    private List<CourseDiscussInfo> mDataList = new ArrayList<>();

    /**
     * Starts in course mode; only playVideoByUrl changes it, and nothing in this class sets it
     * back.
     */
    private int refreshCommentTag = REFRESH_COMMENT_TAG_COURSE;// 标志：刷新评论列表标志，0表刷新的是课程，1表刷新资源

    private static final int REFRESH_COMMENT_TAG_COURSE = 0; // 更新课程
    private static final int REFRESH_COMMENT_TAG_RESOURCE = 1;// 更新资源

    /**
     * Stays "0" until playVideoByUrl is called; the same "0" is sent as the resource id for
     * course-wide requests.
     */
    private String mResourceId = "0";

    /**
     * The arguments go in a Bundle so onCreate can read them back with the same keys, including
     * after the system recreates the fragment.
     */
    public static CourseCommentFragment newInstance(String userId, String courseId, String classId){
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_USER_ID, userId);
        bundle.putString(PARAMS_COURSE_ID, courseId);
        bundle.putString(PARAMS_COURSE_CLASS_ID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; without arguments getArguments
        // returns null and the next line throws.
        Bundle bundle = getArguments();
        mUserId = bundle.getString(PARAMS_USER_ID);
        mCourseId = bundle.getString(PARAMS_COURSE_ID);
        mCourseClassId =bundle.getString(PARAMS_COURSE_CLASS_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_course_discuss, container, false);
        initView(mView);
        initData();
        isInitialed = true;
        return mView;
    }

    private void initView(View mView) {
        mXRefreshView = (XRefreshView) mView.findViewById(R.id.mXRefreshView);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CourseDiscussAdapter(getActivity(), mDataList);
        // The header row holds the create-discussion button and occupies adapter position 0, which
        // is why the click handler below subtracts one.
        LinearLayout header = (LinearLayout) mAdapter.setHeaderView(R.layout.recy_course_discuss_header, mRecyclerView);
        TextView mTvCreateDiscuss = (TextView) header.findViewById(R.id.tv_create_discuss);
        mTvCreateDiscuss.setOnClickListener(this);
        mAdapter.setOnMyItemClickListener(new CourseDiscussAdapter.OnMyItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Adapter position 1 maps to mDataList index 0. The last item is the footer marker
                // appended by loadDataRunnable, so tapping it opens the full topic list for the
                // same course and resource.
                if (mDataList.get(position - 1).isFooter()) {// 加载更多
                    Intent intent = new Intent(getActivity(), CourseDiscussListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", mUserId);
                    bundle.putString("courseID", mCourseId);
                    bundle.putString("chapterID", "0");
                    bundle.putString("resourceID", mResourceId);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    // The two branches differ only in the resource id sent to the detail screen:
                    // mResourceId in resource mode, "0" for course topics.
                    if (REFRESH_COMMENT_TAG_RESOURCE == refreshCommentTag) {// 资源评论
                        CourseDiscussInfo bean = mDataList.get(position - 1);
                        Intent commentDetailIntent = new Intent(getActivity(), CourseDiscussDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userID", mUserId);
                        bundle.putString("courseID", mCourseId);
                        bundle.putString("resourceID", mResourceId);
                        bundle.putString("subjectID", bean.getId());
                        bundle.putString("subjectUserName", bean.getTruename());
                        bundle.putString("subjectUserImg", bean.getUserimgurl());
                        bundle.putString("subjectTitle", bean.getTitle());
                        bundle.putString("subjectContent", bean.getDescribtion());
                        bundle.putString("subjectCreateTime", bean.getCreateDate());
                        bundle.putString("subjectReplyCount", bean.getUnAuditAnswerCount());
                        bundle.putString("fromplace", bean.getTitleshow());
                        bundle.putString("StepID", bean.getStepId());
                        commentDetailIntent.putExtras(bundle);
                        startActivity(commentDetailIntent);
                    } else {
                        CourseDiscussInfo bean = mDataList.get(position - 1);
                        Intent commentDetailIntent = new Intent(getActivity(), CourseDiscussDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userID", mUserId);
                        bundle.putString("courseID", mCourseId);
                        bundle.putString("resourceID", "0");
                        bundle.putString("subjectID", bean.getId());
                        bundle.putString("subjectUserName", bean.getTruename());
                        bundle.putString("subjectUserImg", bean.getUserimgurl());
                        bundle.putString("subjectTitle", bean.getTitle());
                        bundle.putString("subjectContent", bean.getDescribtion());
                        bundle.putString("subjectCreateTime", bean.getCreateDate());
                        bundle.putString("subjectReplyCount", bean.getUnAuditAnswerCount());
                        bundle.putString("StepID", bean.getStepId());
                        bundle.putString("fromplace", bean.getTitleshow());
                        commentDetailIntent.putExtras(bundle);
                        startActivity(commentDetailIntent);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // 设置属性
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(false);
        // The static lastRefreshTime carries the last refresh time across instances, so a newly
        // created view still shows when the list was last refreshed.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(true);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The delay is posted through a Handler on the calling thread, and the fetch
                // itself then runs on a new thread so the network call stays off the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LL.i("刷新数据");
                        new Thread(loadDataRunnable).start();
                    }
                }, 900);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the refresh view for a refresh, so the topics are reloaded each time
        // the fragment comes back.
        mXRefreshView.startRefresh();
    }

    /**
     * Runs on the main thread from mHandler. It records the view's refresh time before stopping
     * the indicators and replaces the whole list, footer marker included. A load-more view is set
     * on the adapter only the first time.
     */
    private void loadData(List<CourseDiscussInfo> list) {
        lastRefreshTime = mXRefreshView.getLastRefreshTime();
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
        mDataList.clear();
        mDataList.addAll(list);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCustomLoadMoreView() == null) {
            mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        }
    }

    private void cleanXRefreshView() {
        mXRefreshView.stopRefresh();
        mXRefreshView.stopLoadMore();
    }

    /**
     * Runs on a worker thread and touches no views; it hands its result to mHandler as what=1, or
     * sends what=0 if the service throws. Example: in course mode with three topics, the message
     * carries four items, the last being the footer marker.
     */
    private Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsService = new LmsDataService(getActivity());
            List<CourseDiscussInfo> list = new ArrayList<>();
            try {
                if (refreshCommentTag == REFRESH_COMMENT_TAG_RESOURCE) {
                    list.addAll(lmsService.getCourseDiscussInfo(mCourseId, "0", mResourceId));
                } else {
                    list.addAll(lmsService.getCourseDiscussInfo(mCourseId, "0", "0"));
                }
                // Appended even when the service returns no topics, so after a successful load the
                // list ends with the open-full-list item.
                CourseDiscussInfo bean = new CourseDiscussInfo();
                bean.setFooter(true);
                list.add(bean);
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = list;
                message.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Its messages are handled on the thread that built the fragment, so worker results reach the
     * views there. what 0 stops the indicators and shows a network error, 1 loads the list, and 2
     * shows a post-result toast and refreshes again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                T.showShort(getActivity(), "网络连接异常，请稍后再试");
                LL.i("CourseCommentFragment -- 网络连接异常，请稍后再试");
                cleanXRefreshView();
            } else if (msg.what == 1) {
                List<CourseDiscussInfo> list = (List<CourseDiscussInfo>) msg.obj;
                loadData(list);
            } else if (msg.what == 2)// 发表评论结果
            {
                if ("1".equals((String) msg.obj)) {
                    Toast.makeText(getActivity(), "发表评论成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "发表评论失败", Toast.LENGTH_SHORT).show();
                }
                mXRefreshView.startRefresh();
            }
        }
    };

    /**
     * Switches to resource mode for the picked resource; nothing is fetched here, so its topics
     * appear on the next refresh.
     */
    @Override
    public void playVideoByUrl(String resourceID, String resourceTitle, String url) {
        refreshCommentTag = REFRESH_COMMENT_TAG_RESOURCE;
        LL.i("评论替换：" + resourceID);
        mResourceId = resourceID;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only after the views exist. The list is emptied, and the adapter told, before the
        // background reload replaces it.
        if (isInitialed && getUserVisibleHint()) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            new Thread(loadDataRunnable).start();
        }
    }

    /**
     * Sets the course, then enters resource mode through the other overload, which receives url as
     * its resourceID argument.
     */
    public void playVideoByUrl(String courseID, String url) {
        mCourseId = courseID;
        playVideoByUrl(url, "", "");
    }

    /**
     * Opens the topic-creation screen for this course; FromPlace is passed as the int extra 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_discuss:
                Intent intent = new Intent(getActivity(), CourseDiscussSortActivity.class);
                intent.putExtra("CourseID", mCourseId);
                intent.putExtra("FromPlace", 0);
                getActivity().startActivity(intent);
                break;
        }
    }
}
