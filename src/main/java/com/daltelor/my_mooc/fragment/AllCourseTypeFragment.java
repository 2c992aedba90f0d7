/*
 * Lists the courses of one catalog, page by page, in a pull-to-refresh list. The catalog id comes
 * from the "catalogID" argument; prepareView binds an adapter to the classes list, shows a
 * non-cancelable progress dialog and queues a first refresh. The refresh and scroll items each
 * fetch a page in get() into newList through getlistHashMap, which reads currentPage, then apply
 * it in update(): refresh replaces the rows with page 1 and scroll appends the next page. Tapping
 * a row opens the course unless its state is 敬请期待, which only shows a toast.
 */
package com.daltelor.my_mooc.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseContentDetailsActivity;
import com.daltelor.my_mooc.adapter.CatelogCouseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

import java.util.ArrayList;

public class AllCourseTypeFragment extends Fragment {

    private View view;
    AbPullToRefreshListView abPullToRefreshListView;
    /**
     * The page last requested, counting from 1: refresh resets it to 1, and scroll raises it
     * before fetching and lowers it again on failure, so a failed fetch of page 3 leaves it at 2.
     */
    private int currentPage = 1;
    /**
     * 数据
     */
    private ArrayList<StudyClass> classes;
    private String catalogId;
    /**
     * Carries a page from get() to update(); null marks a failed fetch, while an empty list means
     * the page had no rows.
     */
    private ArrayList<StudyClass> newList;
    private AbHttpQueue mAbHttpQueue = null;
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recommened_couse, container, false);
        // The fragment must be created with arguments holding "catalogID"; that value goes into
        // every page request.
        catalogId = getArguments().getString("catalogID");
        prepareView();
        return view;
    }

    private void prepareView() {
        abPullToRefreshListView = (AbPullToRefreshListView) view
                .findViewById(R.id.recommened_couse_listview);
        mAbHttpQueue = AbHttpQueue.getInstance();
        // 填充数据
        classes = new ArrayList<StudyClass>();

        CatelogCouseAdapter couseAdapter = new CatelogCouseAdapter(
                getActivity(), classes);
        abPullToRefreshListView.setAdapter(couseAdapter);

        abPullToRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // List positions count the header rows, so they are subtracted; with one
                        // header, position 1 is classes index 0.
                        int headerViewsCount = abPullToRefreshListView.getHeaderViewsCount();
                        StudyClass studyClass = classes.get(position
                                - headerViewsCount);
                        String itemState = studyClass.getItemState();
                        if (itemState.equals("敬请期待")) {
                            Toast.makeText(getActivity(), itemState, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    CourseContentDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", studyClass.getStudyTitle());
                            bundle.putString("courseID", studyClass.getStudyId());//课程或子课程id
                            bundle.putString("imgUrl", studyClass.getStudyImg());
                            bundle.putString("childID", studyClass.getChildID());//若已经加入课程则会存在
                            bundle.putString("courseState", studyClass.getItemState());//课程状态: 敬请期待,已过期,正常开放(空)
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                    }
                });
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(getString(R.string.dialog_msg));
        // The dialog cannot be cancelled, so it stays until the first refresh's get() dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();
        AbHttpItem refreshItem = new AbHttpItem();
        // 设置连接执行器
        refreshItem.callback = new AbHttpCallback() {

            /** 更新 */
            @Override
            public void update() {
                getActivity().removeDialog(0);
                // No list means the load failed: the rows shown stay and the user is told.
                if (newList == null) {
                    Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    abPullToRefreshListView.onRefreshComplete();
                    return;
                }
                // newList is non-null here, so an empty first page clears the rows the list showed
                // before.
                classes.clear();
                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    // Clearing after the copy leaves nothing for a later update to add a second
                    // time.
                    newList.clear();
                }
                abPullToRefreshListView.onRefreshComplete();
            }

            /** 获取 */
            @Override
            public void get() {

                try {
                    Thread.sleep(1000);
                    // Reset before fetching, so a refresh after scrolling starts again from the
                    // first page.
                    currentPage = 1;
                    newList = getlistHashMap();
                } catch (Exception e) {
                    newList = null;
                }
                // Runs after both success and failure, so the first load closes the dialog even
                // when it fails.
                dialog.dismiss();
            }
        };

        AbHttpItem scrollItem = new AbHttpItem();
        // 设置连接执行器
        scrollItem.callback = new AbHttpCallback() {

            /** 更新 */
            @Override
            public void update() {

                if (newList != null && newList.size() > 0) {
                    classes.addAll(newList);
                    newList.clear();
                    // 1 is passed when rows were appended, 0 when the page was empty or failed.
                    abPullToRefreshListView.onScrollComplete(1);
                } else {
                    abPullToRefreshListView.onScrollComplete(0);
                }

            }

            /** 获取 */
            @Override
            public void get() {

                try {
                    // Raised before the fetch because getlistHashMap reads currentPage; the
                    // decrement below makes the next scroll request the same page again.
                    currentPage++;
                    Thread.sleep(1000);
                    newList = getlistHashMap();
                } catch (Exception e) {
                    currentPage--;
                    newList = null;
                }
            }
        };

        // The pull and scroll gestures run these items; the first page is queued at once through
        // the refresh item.
        abPullToRefreshListView.setRefreshItem(refreshItem);
        abPullToRefreshListView.setScrollItem(scrollItem);
        mAbHttpQueue.downloadBeforeClean(refreshItem);
    }


    protected ArrayList<StudyClass> getlistHashMap() {
        ArrayList<StudyClass> datas = new ArrayList<StudyClass>();
        LmsDataService lmsDataService = new LmsDataService(getActivity());
        try {
            // currentPage is read here, so callers set it before calling.
            for (ObjectEntity objectEntity : lmsDataService.lstCatalogCourse(catalogId, "0", currentPage)) {
                StudyClass sc = new StudyClass();
                sc.setStudyId(objectEntity.getItemId());
                sc.setStudyTitle(objectEntity.getItemTitle());
                sc.setStudyImg(objectEntity.getItemImg());
                sc.setStudyAdress(objectEntity.getItemSource());
                // The view count is turned into text and stored as the row's price string.
                sc.setStudyPrices("" + objectEntity.getItemNum());
                sc.setChildID(objectEntity.getChildID());
                sc.setItemState(objectEntity.getItemState());
                datas.add(sc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed page reaches the caller, which keeps the rows shown and the page number.
            throw new IllegalStateException(e);
        }
        return datas;
    }
}
