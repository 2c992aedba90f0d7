/*
 * Shows two grids, one of course catalogs and one of organizations. When its view is created it
 * finds the widgets, starts two background threads that each fetch entries through LmsDataService
 * and turn them into ClassAllType tiles, then sets the click listeners. Each thread stores its
 * list in a field and posts message 0 or 1 to a Handler, which builds that grid's adapter and
 * scrolls the page. Tapping a tile opens the catalog or organization screen with the tile's title
 * and id.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseDetailsActivity;
import com.daltelor.my_mooc.activity.CourseSourceDetailedActivity;
import com.daltelor.my_mooc.adapter.AllCourseGridviewAdapter;
import com.daltelor.my_mooc.adapter.AllCourseGridviewTwoAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ClassAllType;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.utils.LineGridView;

import java.util.ArrayList;

/**
 * 全部课程页面
 */
public class AllCourseFragment extends Fragment {
    /**
     * Kept so init can look up the widgets after inflation.
     */
    private View view;
    private LineGridView gridView1, gridView2;
    /**
     * Written by the worker threads and read by the Handler and the click listeners; each stays
     * null until its fetch finishes.
     */
    private ArrayList<ClassAllType> allTypes, allOrgs;
    private ScrollView mScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_course_fragment, container, false);
        // init must run first, because the Handler and the listeners use the grids it finds.
        init();
        initData();
        initlisteners();
        return view;
    }

    private void initlisteners() {
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(),
                        CourseDetailsActivity.class);//分类
                Bundle bun = new Bundle();
                // The position indexes allTypes directly, the same list the grid's adapter was
                // built from.
                bun.putString("title", allTypes.get(position).getTypeTitle());
                bun.putString("catalogId", allTypes.get(position).getTypeId());
                intent.putExtras(bun);
                startActivity(intent);
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(),
                        CourseSourceDetailedActivity.class);//机构
                Bundle bun = new Bundle();
                bun.putString("title", allOrgs.get(position).getTypeTitle());
                bun.putString("orgId", allOrgs.get(position).getTypeId());
                intent.putExtras(bun);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分类信息、机构信息
     */
    private void initData() {
        // The two fetches run in parallel and may finish in either order; each message fills only
        // its own grid.
        new Thread(getCatalogsRunnable).start();
        new Thread(getOrgsRunnable).start();
    }

    private Runnable getCatalogsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                allTypes = getCatalogs();
                mHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable getOrgsRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                allOrgs = getOrgs();
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void init() {
        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);
        gridView1 = (LineGridView) view.findViewById(R.id.all_course_fragment_GridView1);
        gridView2 = (LineGridView) view.findViewById(R.id.all_course_fragment_GridView2);
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that created the
     * fragment, not on the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                AllCourseGridviewAdapter adapter =
                        new AllCourseGridviewAdapter(getActivity(), allTypes);
                gridView1.setAdapter(adapter);
            } else if (msg.what == 1) {
                AllCourseGridviewTwoAdapter adapter =
                        new AllCourseGridviewTwoAdapter(getActivity(), allOrgs);
                gridView2.setAdapter(adapter);
            }


            // Runs for either message, so both grids give up focus whenever either one is filled.
            gridView1.setFocusable(false);
            gridView2.setFocusable(false);

            // Runs after each of the two messages and scrolls to y = 20, not 0.
            mScrollView.smoothScrollTo(0, 20);// 这个是让scrollview回到顶部
        }
    };

    /**
     * Runs on a worker thread; any exception from the service reaches the runnable, which then
     * drops the whole catalog list.
     */
    private ArrayList<ClassAllType> getCatalogs() throws Exception {

        ArrayList<ClassAllType> alltypes = new ArrayList<ClassAllType>();

        LmsDataService lmsDataService = new LmsDataService(getActivity());
        for (ObjectEntity catalog : lmsDataService.lstCatalog(1)) {

            ClassAllType item = new ClassAllType();

            item.setTypeId(catalog.getItemId());
            item.setTypeTitle(catalog.getItemTitle());
            item.setTypeImg(catalog.getItemImg());

            alltypes.add(item);
        }
        return alltypes;
    }

    private ArrayList<ClassAllType> getOrgs() throws Exception {

        ArrayList<ClassAllType> orgtypes = new ArrayList<ClassAllType>();

        LmsDataService lmsDataService = new LmsDataService(getActivity());
        for (ObjectEntity org : lmsDataService.lstOrg(1)) {

            ClassAllType item = new ClassAllType();

            item.setTypeId(org.getItemId());
            item.setTypeTitle(org.getItemTitle());
            // Organization tiles take the logo, not itemImg, as their image.
            item.setTypeImg(org.getItemLogo());

            orgtypes.add(item);
        }
        return orgtypes;
    }
}
