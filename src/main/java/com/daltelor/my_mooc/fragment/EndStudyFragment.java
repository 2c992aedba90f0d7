/*
 * Lists the current user's courses from LmsDataService.lstCurrentUserLearnCourse in a
 * pull-to-refresh grid, one page at a time, and opens a course screen when a cell is tapped. Every
 * return to the foreground reloads page 1 on a new thread and hands the result to mHandler, which
 * replaces the contents of classes, the list the adapter was built on. Pull-down refresh and
 * scroll-to-load-more are two AbHttpItem callbacks whose get() step fills newList and whose
 * update() step moves it into classes. All three paths share currentPage, which getlistHashMap
 * reads to choose the page, and newList, the hand-off between the two callback steps.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseInterferceActivity;
import com.daltelor.my_mooc.adapter.EndStudyFragmentAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.LL;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshGridView;

import java.util.ArrayList;

public class EndStudyFragment extends Fragment {
    private View view;
    /**
     * The page number getlistHashMap requests; reset to 1 on resume and on refresh, advanced by
     * load-more.
     */
    private int currentPage = 1;
    private GridView mGridView;
    private AbHttpQueue mAbHttpQueue = null;
    private EndStudyFragmentAdapter fragmentAdapter;
    private ArrayList<StudyClass> classes;
    private AbPullToRefreshGridView abPullToRefreshGridView;
    /**
     * Rows fetched by a callback's get() and waiting for its update(); emptied once copied into
     * classes.
     */
    private ArrayList<StudyClass> newList;
    /**
     * The user id read from the user_info preferences in onCreateView; it scopes every course
     * query and is passed on when a course is opened.
     */
    private String uid = "";
    /**
     * Any message refreshes the adapter. what == 1 carries the new list, swapped in here; what == 0
     * means the load failed and also shows a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result that arrives after the fragment left its screen has nothing to show in.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 1) {
                classes.clear();
                classes.addAll((ArrayList<StudyClass>) msg.obj);
            }
            fragmentAdapter.notifyDataSetChanged();
            if (msg.what == 0) {
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Runs on a plain background thread. It loads the list and leaves the swap and the adapter
     * notify to the handler.
     */
    private Runnable initDataRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The list is swapped in by the handler, on the main thread.
                mHandler.obtainMessage(1, getlistHashMap()).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                LL.e(e);
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.end_fragment, container, false);
        uid = getActivity().getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getString("uId", "");
        initview();
        return view;
    }

    @Override
    public void onResume() {//当fragment从后台转换为前台时，调用此方法,重新加载该fragment时
        super.onResume();
        Log.i("way", "EndStudyFragment -- onResume() -- 初始化页面");
        // Starting over at page 1 means the reload replaces whatever pages load-more had appended.
        currentPage = 1;
        new Thread(initDataRunnable).start();
    }

    private void initview() {
        Log.i("Fragment", "已结束  -- initView()");
        mAbHttpQueue = AbHttpQueue.getInstance();
        classes = new ArrayList<StudyClass>();
        abPullToRefreshGridView = (AbPullToRefreshGridView) view.findViewById(R.id.end_fragment_gridview);
        mGridView = abPullToRefreshGridView.getGridView();
        fragmentAdapter = new EndStudyFragmentAdapter(getActivity(),
                classes);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int innercolumnCount = fragmentAdapter.getCount();
        // Column width is 150 dp in pixels: at a density of 2.0 that is 300 px.
        int innercolumnWidth = (int) (dm.density * 150);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(innercolumnWidth);// 设置列表项宽
        mGridView.setHorizontalSpacing(10); // 设置列表项水平间距
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); // 设置列表自动伸展
        mGridView.setNumColumns(innercolumnCount); // 设置列数量=列表集合数
        // With AUTO_FIT and STRETCH_COLUMN_WIDTH the grid fits as many 300 px columns as the width
        // allows, 10 px apart, and widens them to fill the row; a 1080 px wide grid gets 3 columns
        // (3 × 300 + 2 × 10 = 920), since 4 would need 1230.
        mGridView.setNumColumns(GridView.AUTO_FIT);
        abPullToRefreshGridView.setAdapter(fragmentAdapter);
        mGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position indexes classes directly, the list handed to the adapter, so
                        // the tapped cell's course is the one sent on.
                        StudyClass sc = classes.get(position);
                        Intent intent = new Intent(getActivity(),
                                CourseInterferceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", uid);
                        bundle.putString("courseId", sc.getStudyId());
                        bundle.putString("classId", sc.getStudyAdress());
                        bundle.putString("title", sc.getStudyTitle());
                        bundle.putString("courseImg", sc.getStudyImg());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

        AbHttpItem httpItem = new AbHttpItem();
        httpItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                // Refresh replaces rather than appends: classes is emptied even when the fetch
                // came back empty or threw, leaving the grid with no rows.
                classes.clear();
                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    // Emptying newList keeps the same rows from being added again by a later
                    // update().
                    newList.clear();
                }
                abPullToRefreshGridView.onRefreshComplete();
            }

            @Override
            public void get() {
                try {
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        AbHttpItem httpItem2 = new AbHttpItem();
        httpItem2.callback = new AbHttpCallback() {
            @Override
            public void update() {
                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    newList.clear();
                    abPullToRefreshGridView.onScrollComplete(1);
                } else {
                    abPullToRefreshGridView.onScrollComplete(0);
                }
            }

            @Override
            public void get() {
                try {
                    // Load-more asks for the next page and steps back if it is empty, so the next
                    // scroll retries the same page: from page 2, an empty page 3 leaves
                    // currentPage at 2.
                    currentPage = currentPage + 1;
                    newList = getlistHashMap();
                    if (newList == null || newList.size() == 0) {
                        currentPage = currentPage - 1;
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // On a failed fetch the page number is stepped back and newList is emptied, so
                    // update() appends nothing and reports 0.
                    currentPage = currentPage - 1;
                    if (newList != null) {
                        newList.clear();
                    }
                }
            }
        };
        abPullToRefreshGridView.setRefreshItem(httpItem);
        abPullToRefreshGridView.setScrollItem(httpItem2);
    }

    protected ArrayList<StudyClass> getlistHashMap() throws Exception {
        ArrayList<StudyClass> classs = new ArrayList<StudyClass>();
        LmsDataService ds = new LmsDataService(getActivity());
        // The page of courses for uid is copied into a new list before mapping; currentPage picks
        // the page, so callers set it before calling.
        ArrayList<ObjectEntity> objs = new ArrayList<>(ds.lstCurrentUserLearnCourse(uid, "2", currentPage));
        for (ObjectEntity objectEntity : objs) {
            StudyClass s = new StudyClass();
            s.setStudyId(objectEntity.getItemId());
            s.setStudyTitle(objectEntity.getItemTitle());
            s.setStudyImg(objectEntity.getItemImg());
            // The owner field is kept as the study address; the click handler later sends it on
            // under the key "classId".
            s.setStudyAdress(objectEntity.getItemOwner());
            s.setStudyProgress(objectEntity.getItemRate());
            // The numeric item count is stored as text in the price field, e.g. 12 becomes "12".
            s.setStudyPrices(String.valueOf(objectEntity.getItemNum()));

            classs.add(s);
        }
        return classs;
    }
}
