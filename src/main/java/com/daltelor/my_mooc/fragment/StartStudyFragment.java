/*
 * Shows the signed-in user's own courses in a two-column pull-to-refresh grid and opens a course
 * when a cell is tapped. onCreateView reads the user id from preferences, builds the grid and its
 * adapter in initview, then attaches the click listener; initview must run first because
 * initListeners uses mGridView. On every onResume, initDataRunnable loads the first page on a new
 * thread and hands it to mHandler, which swaps it into classes. Pulling down or scrolling runs the
 * refresh and scroll items, which share newList and currentPage with each other and with onResume.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.daltelor.my_mooc.adapter.StartsStudyFragmentAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.LL;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment-我的学习(我的课程)模块
 */
public class StartStudyFragment extends Fragment {

    private View view;

    private AbPullToRefreshGridView abPullToRefreshGridView;
    private GridView mGridView;
    private StartsStudyFragmentAdapter fragmentAdapter;
    /**
     * Single list shared by the adapter, the handler and both queue items; it is only changed in
     * place.
     */
    private ArrayList<StudyClass> classes = new ArrayList<StudyClass>();
    private ProgressDialog dialog;
    private int currentPage = 1;
    private ArrayList<StudyClass> newList;
    /**
     * Passed to the adapter when it is built; later setIndex calls do not reach the adapter
     * already created.
     */
    private int index = 1;

    private String uid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.starts_fragment, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Empty string when no user id was saved; it is still sent to the service as is.
        uid = sharedPreferences.getString("uId", "");

        LL.i("StartStudyFragment_userID：" + uid);

        // Must run before initview, which copies index into the adapter.
        setIndex(1);
        initview();
        initListeners();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("way", "StartStudyFragment -- onResume() -- 初始化页面");
        // Every resume starts again from page 1, and the handler replaces classes, so pages added
        // by scrolling are dropped; e.g. after loading pages 1 to 3, returning to this screen
        // shows only page 1.
        currentPage = 1;
        // 获取已选修的课程列表
        new Thread(initDataRunnable).start();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private void initListeners() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid from getGridView is indexed by position directly, with no header
                // offset.
                StudyClass sc = classes.get(position);
                // 跳转界面
                Intent intent = new Intent(getActivity(), CourseInterferceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", uid);
                bundle.putString("courseId", sc.getStudyId());
                // classId carries the owner value that getlistHashMap stores in the address field.
                bundle.putString("classId", sc.getStudyAdress());
                bundle.putString("title", sc.getStudyTitle());
                bundle.putString("courseImg", sc.getStudyImg());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    private void initview() {
        AbHttpQueue.getInstance();
        abPullToRefreshGridView = (AbPullToRefreshGridView) view
                .findViewById(R.id.starts_fragment_gridview);
        mGridView = abPullToRefreshGridView.getGridView();
        fragmentAdapter = new StartsStudyFragmentAdapter(getActivity(), classes,
                index);

        // 计算网格单元宽度大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Two cells and the spacing share the screen width; e.g. 1080 pixels gives (1080 - 15) / 2
        // = 532 per cell, and STRETCH_COLUMN_WIDTH then widens the columns to fill any leftover.
        int cellWidth = (width - 15) / 2;
        // 计算宽度
        int itemWidth = cellWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        mGridView.setLayoutParams(params);// 设置GirdView布局参数
        mGridView.setColumnWidth(itemWidth);// 设置列宽
        mGridView.setHorizontalSpacing(5); // 设置列表项水平间距
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);// 自动拉伸
        mGridView.setNumColumns(2);// 设置列数量

        abPullToRefreshGridView.setAdapter(fragmentAdapter);

        /*
         * 进度框
         */
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.show();

        // 下拉刷新
        AbHttpItem refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {

            @Override
            public void update() {
                // Replaces all rows with the fetched page; an empty or missing page leaves the
                // grid empty.
                classes.clear();

                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    newList.clear();
                }

                abPullToRefreshGridView.onRefreshComplete();
                fragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void get() {
                try {
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed in get() here, whether or not the fetch succeeded.
                dialog.dismiss();
            }
        };

        // 上拉刷新
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {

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
                    // Moves to the next page before fetching, since getlistHashMap reads
                    // currentPage.
                    currentPage++;
                    newList = getlistHashMap();
                    // An empty page steps the number back so the next scroll retries it; e.g. page
                    // 3 returning nothing leaves currentPage at 2.
                    if (newList == null || newList.size() == 0) {
                        currentPage--;
                    }
                    Thread.sleep(1000);

                } catch (Exception e) {
                    // Any exception, from the fetch or the sleep, also steps the page back and
                    // empties newList, so update() appends nothing and reports 0.
                    currentPage--;
                    if (newList != null) {
                        newList.clear();
                    }
                }
                dialog.dismiss();
            }
        };

        abPullToRefreshGridView.setRefreshItem(refreshItem);
        abPullToRefreshGridView.setScrollItem(scrollItem);

    }

    /**
     * 获得课程列表 从网络获取数据
     */
    protected ArrayList<StudyClass> getlistHashMap() throws Exception {
        // Fetches page currentPage of the user's courses with the fixed second argument "1",
        // mapping each entity to a StudyClass; the service's exceptions reach the caller.
        ArrayList<StudyClass> arr = new ArrayList<StudyClass>();
        LmsDataService dataService = new LmsDataService(getActivity());
        List<ObjectEntity> lst = dataService.lstCurrentUserLearnCourse(uid,
                "1", currentPage);
        Log.i("way", "课程数量：" + lst.size());
        for (ObjectEntity item : lst) {
            StudyClass sc = new StudyClass();
            sc.setStudyId(item.getItemId());
            sc.setStudyTitle(item.getItemTitle());
            sc.setStudyImg(item.getItemImg());
            // The owner value is kept in the address field and later sent as classId.
            sc.setStudyAdress(item.getItemOwner());
            sc.setStudyProgress(item.getItemRate());
            sc.setStudyPrices(String.valueOf(item.getItemNum()));
            arr.add(sc);
        }

        return arr;
    }

    // 数据加载完成后刷新界面
    private Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. What 1 carries the loaded
        // list in obj and replaces all rows; what 0 marks a failed load, keeps the rows and shows
        // a network error toast.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A result that arrives after the fragment left its screen has nothing to show in.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 1) {
                classes.clear();
                // Unchecked cast: only initDataRunnable sends what 1, and always with the list
                // from getlistHashMap.
                classes.addAll((ArrayList<StudyClass>) msg.obj);
            }

            // The refresh and scroll items may already have closed the dialog, so it is dismissed
            // only while showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The adapter is notified in both outcomes.
            fragmentAdapter.notifyDataSetChanged();

            if (msg.what == 0) {
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Runnable initDataRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs off the main thread, started from onResume; any exception from the load,
            // including a mapping failure, becomes what 0.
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

}
