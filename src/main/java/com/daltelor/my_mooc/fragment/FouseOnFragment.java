/*
 * Lists the current user's collection of courses from
 * LmsDataService.lstCurrentUserCollectionCourse in a pull-to-refresh grid. Every return to the
 * foreground reloads the whole collection on a new thread and hands it to mHandler, which replaces
 * the contents of classes, the list the adapter was built on. Pull-down refresh fetches the same
 * full list in its get() step into newList, and its update() step copies that into classes. The
 * collection is requested without a page number, so the grid holds the full set rather than pages.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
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

public class FouseOnFragment extends Fragment {
    private View view;
    private int currentPage = 1;
    private GridView mGridView;
    /**
     * Built with the value of index at construction, which onCreateView sets to 1 before initview
     * runs.
     */
    private StartsStudyFragmentAdapter endStudyFragmentAdapter;
    private ArrayList<StudyClass> classes;
    private AbPullToRefreshGridView abPullToRefreshGridView;
    private ArrayList<StudyClass> newList;
    /**
     * The user id read from the user_info preferences in onCreateView; it is the only input to the
     * collection query.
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
            endStudyFragmentAdapter.notifyDataSetChanged();
            if (msg.what == 0) {
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Runs on a plain background thread and loads the whole collection for the handler.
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
    /**
     * Passed to the adapter as a plain int in initview; calling setIndex after that does not reach
     * the adapter already built.
     */
    private int index = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fouse_fragment, container, false);
        uid = getActivity().getSharedPreferences("user_info",
                Context.MODE_PRIVATE).getString("uId", "");
        // Has to come before initview, which reads getIndex when it builds the adapter.
        setIndex(1);
        initview();
        initListeners();
        return view;
    }

    @Override

    public void onResume() {////当fragment从后台转换为前台时，调用此方法,重新加载该fragment时
        super.onResume();
        Log.i("way", "FouseOnFragment -- onResume() -- 初始化页面");
        // The collection query takes no page, so each resume fetches the whole list again and the
        // handler replaces the grid contents with it.
        new Thread(initDataRunnable).start();
    }

    private void initListeners() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    private void initview() {
        AbHttpQueue.getInstance();
        classes = new ArrayList<StudyClass>();
        abPullToRefreshGridView = (AbPullToRefreshGridView) view.findViewById(R.id.fouse_fragment_gridview);
        mGridView = abPullToRefreshGridView.getGridView();
        endStudyFragmentAdapter = new StartsStudyFragmentAdapter(getActivity(),
                classes, getIndex());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int innercolumnCount = endStudyFragmentAdapter.getCount();
        // Column width is 150 dp in pixels, e.g. 450 px at density 3.0.
        int innercolumnWidth = (int) (dm.density * 150);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(innercolumnWidth);// 设置列表项宽
        mGridView.setHorizontalSpacing(10); // 设置列表项水平间距
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); // 设置列表自动伸展
        mGridView.setNumColumns(innercolumnCount); // 设置列数量=列表集合数
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many such columns as the width allows, 10 px
        // apart, then widens them to fill the row; a 1440 px grid at 450 px gets 3 columns (3 ×
        // 450 + 2 × 10 = 1370).
        mGridView.setNumColumns(GridView.AUTO_FIT);
        abPullToRefreshGridView.setAdapter(endStudyFragmentAdapter);
        AbHttpItem httpItem = new AbHttpItem();
        httpItem.callback = new AbHttpCallback() {
            @Override
            public void update() {
                // Refresh replaces the grid contents: classes is emptied first, and stays empty if
                // the fetch returned nothing or threw.
                classes.clear();
                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    // Clearing newList after the copy stops a later update() from adding the same
                    // rows again.
                    newList.clear();
                }
                abPullToRefreshGridView.onRefreshComplete();
            }

            @Override
            public void get() {
                try {
                    currentPage = 1;
                    // The fetch waits one second first, so every pull-down takes at least that
                    // long before its rows are ready.
                    Thread.sleep(1000);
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
                return;
            }

            @Override
            public void get() {
                return;
            }
        };
        abPullToRefreshGridView.setRefreshItem(httpItem);
        abPullToRefreshGridView.setScrollItem(httpItem2);
    }

    protected ArrayList<StudyClass> getlistHashMap() throws Exception {
        ArrayList<StudyClass> classs = new ArrayList<StudyClass>();
        LmsDataService ds = new LmsDataService(getActivity());
        // The whole collection for uid comes back in one call and is copied into a new list before
        // mapping.
        ArrayList<ObjectEntity> objs = new ArrayList<>(ds.lstCurrentUserCollectionCourse(uid));
        for (ObjectEntity objectEntity : objs) {
            StudyClass s = new StudyClass();
            s.setStudyId(objectEntity.getItemId());
            s.setStudyTitle(objectEntity.getItemTitle());
            s.setStudyImg(objectEntity.getItemImg());
            // Progress is fixed at 0 and, unlike the learned-course list, no address is set; the
            // item count becomes the price text, e.g. 5 becomes "5".
            s.setStudyProgress(0);
            s.setStudyPrices(String.valueOf(objectEntity.getItemNum()));
            classs.add(s);
        }
        return classs;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
