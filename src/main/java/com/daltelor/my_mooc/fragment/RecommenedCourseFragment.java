/*
 * Shows the recommended-course page: a pull-to-refresh list of courses for the school id stored in
 * preferences, loaded one page at a time. onCreateView reads the school id, then prepareView wires
 * the adapter, the row click and two queue items. The refresh item reloads page 1 and replaces
 * every row, and the scroll item fetches the next page and appends it. Each item's get() loads
 * into newList through getlistHashMap, which reads currentPage, and its update() then moves
 * newList into classes, the list the adapter holds. The first load is queued at the end of
 * prepareView, and its update() closes the progress dialog opened there.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseContentDetailsActivity;
import com.daltelor.my_mooc.adapter.RecommenedCouseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击ListView Item进入课程内容页
 */
public class RecommenedCourseFragment extends Fragment {

    private View view;
    AbPullToRefreshListView abPullToRefreshListView;
    private ProgressDialog dialog;
    private int currentPage = 1;
    /**
     * Page fetched by the last get(), handed from get() to update() and cleared once its rows are
     * copied.
     */
    private ArrayList<StudyClass> newList;
    /**
     * Backing list given to the adapter; it is only changed in place and never reassigned, so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<StudyClass> classes = new ArrayList<StudyClass>();
    private String schoolId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recommened_couse, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
        // Falls back to "0" when no school id has been saved.
        schoolId = sharedPreferences.getString("schoolId", "0");
        prepareView();
        return view;
    }


    private void prepareView() {
        abPullToRefreshListView = (AbPullToRefreshListView) view
                .findViewById(R.id.recommened_couse_listview);
        AbHttpQueue abHttpQueue = AbHttpQueue.getInstance();
        RecommenedCouseAdapter adapter = new RecommenedCouseAdapter(
                getActivity(), classes);
        abPullToRefreshListView.setAdapter(adapter);
        abPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row positions count the list's header views, so the header count is subtracted
                // to index classes; e.g. with one header, position 1 is classes.get(0).
                int headerViewsCount = abPullToRefreshListView.getHeaderViewsCount();
                StudyClass sc = classes.get(position - headerViewsCount);
                String itemStates = sc.getItemState();
                // Courses whose state is "敬请期待" only show that state as a toast, and any other
                // state opens the details screen; a null state would throw here.
                if (itemStates.equals("敬请期待")) {
                    Toast.makeText(getActivity(), itemStates, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(getActivity(),CourseContentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", sc.getStudyTitle());
                    bundle.putString("courseID", sc.getStudyId());
                    bundle.putString("imgUrl", sc.getStudyImg());
                    bundle.putString("childID", sc.getChildID());
                    bundle.putString("courseState", itemStates);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });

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
                // Rows are cleared before the copy, so a refresh that brought nothing leaves the
                // list empty.
                classes.clear();

                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    newList.clear();
                }

                abPullToRefreshListView.onRefreshComplete();
                dialog.dismiss();
            }

            @Override
            public void get() {
                try {
                    // Waits a second, then resets to page 1 so getlistHashMap requests the first
                    // page.
                    Thread.sleep(1000);
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
                    // Passes 1 to the widget when rows were appended and 0 when the page was empty
                    // or missing.
                    abPullToRefreshListView.onScrollComplete(1);
                } else {
                    abPullToRefreshListView.onScrollComplete(0);
                }
                dialog.dismiss();
            }

            @Override
            public void get() {
                try {
                    // The page number moves forward before the fetch because getlistHashMap reads
                    // currentPage.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    // A failed fetch steps the page back so the next scroll asks for the same page
                    // again; e.g. page 2 failing leaves currentPage at 1, and the next attempt
                    // requests 2. Clearing newList makes update() report 0.
                    currentPage--;
                    if (newList != null) {
                        newList.clear();
                    }
                }
            }
        };

        abPullToRefreshListView.setRefreshItem(refreshItem);
        abPullToRefreshListView.setScrollItem(scrollItem);
        // Queues the refresh item once so the first page loads as soon as the view is built.
        abHttpQueue.downloadBeforeClean(refreshItem);
    }

    // 获取数据
    protected ArrayList<StudyClass> getlistHashMap() throws Exception {

        // Builds a fresh list from page currentPage of the school's recent courses, one StudyClass
        // per returned entity; an empty result gives an empty list, and exceptions from the
        // service reach the caller.
        ArrayList<StudyClass> arr = new ArrayList<StudyClass>();
        LmsDataService dataService = new LmsDataService(getActivity());
        List<ObjectEntity> lst = dataService.lstRecentNewCourse(schoolId,
                currentPage);
        for (ObjectEntity item : lst) {
            StudyClass sc = new StudyClass();
            sc.setStudyId(item.getItemId());
            sc.setStudyTitle(item.getItemTitle());
            sc.setStudyImg(item.getItemImg());
            sc.setStudyAdress(item.getItemSource());
            // The start time is stored with its label already prefixed, e.g. 开课时间： followed by the
            // raw time value.
            sc.setStudyTime("开课时间：" + item.getItemTime());
            sc.setStudyPrices(String.valueOf(item.getItemNum()));
            // Parses the description as the type number; a non-numeric or null description throws
            // NumberFormatException, which aborts the whole page.
            sc.setStudyType(Integer.valueOf(item.getItemDesc()));
            sc.setChildID(item.getChildID());
            sc.setItemState(item.getItemState());
            arr.add(sc);
        }
        return arr;

    }


}
