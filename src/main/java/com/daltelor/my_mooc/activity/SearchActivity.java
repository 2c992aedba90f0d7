/*
 * Searches courses by the keyword in the edit box and shows them in a pull-to-refresh list backed
 * by classes. search stores the keyword and queues refreshItem on AbHttpQueue. Each item's get()
 * calls load() for one page into newList, and its update() copies newList into classes and tells
 * the list the refresh or scroll is done. Pull-down reloads page 1, while pull-up appends the next
 * page. Both share keyWord, currentPage and newList. Tapping a result either toasts its state or
 * opens CourseContentDetailsActivity.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.RecommenedCouseAdapter;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.ObjectEntity;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.LL;

import java.util.ArrayList;
import java.util.List;

import framework.net.AbHttpCallback;
import framework.net.AbHttpItem;
import framework.net.AbHttpQueue;
import framework.widget.AbPullToRefreshListView;

/**
 * 搜索课程：按关键字分页显示课程，点击进入课程内容页
 */
public class SearchActivity extends Activity {
    private AbPullToRefreshListView listView;
    private EditText searchEdit;
    /**
     * The adapter's backing list. It is final so the adapter keeps the same instance, and it is
     * changed only in the two update() callbacks.
     */
    private final ArrayList<StudyClass> classes = new ArrayList<>();
    /**
     * Hand-off between get() and update(). Each load replaces it with a fresh list, which update()
     * then copies from.
     */
    private ArrayList<StudyClass> newList = new ArrayList<>();
    /**
     * Written by search and read by load, so later pull-to-refresh and paging reuse the last
     * searched keyword.
     */
    private String keyWord;
    /**
     * The page number starts at 1. It is reset by a refresh and advanced by scroll loads.
     */
    private int currentPage = 1;
    /**
     * Kept as a field so search() can queue the same refresh item that pull-down uses.
     */
    private AbHttpItem refreshItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        listView = (AbPullToRefreshListView) findViewById(R.id.search_listview);
        listView.setAdapter(new RecommenedCouseAdapter(this, classes));
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header views, so the header count is subtracted to
                // index into classes. For example, with one header, position 1 maps to
                // classes.get(0).
                StudyClass sc = classes.get(position - listView.getHeaderViewsCount());
                String itemStates = sc.getItemState();
                // A course in the "敬请期待" state is not opened; its state text is shown instead.
                if (itemStates.equals("敬请期待")) {
                    Toast.makeText(SearchActivity.this, itemStates, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(SearchActivity.this, CourseContentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", sc.getStudyTitle());
                    bundle.putString("courseID", sc.getStudyId());
                    bundle.putString("imgUrl", sc.getStudyImg());
                    bundle.putString("childID", sc.getChildID());
                    bundle.putString("courseState", itemStates);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 下拉刷新：第一页
        refreshItem = new AbHttpItem();
        refreshItem.callback = new AbHttpCallback() {
            @Override
            public void get() {
                // Resetting to 1 before loading makes the next pull-up ask for page 2.
                currentPage = 1;
                newList = load();
            }

            @Override
            public void update() {
                classes.clear();
                classes.addAll(newList);
                listView.onRefreshComplete();
                if (classes.isEmpty()) {
                    Toast.makeText(SearchActivity.this, "没有找到相关课程", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // 上拉加载：下一页
        AbHttpItem scrollItem = new AbHttpItem();
        scrollItem.callback = new AbHttpCallback() {
            @Override
            public void get() {
                // The page is advanced before loading. If the result is empty, the page is rolled
                // back so the next pull-up asks for the same page again. For example, if the page
                // is 3 and page 4 comes back empty, the page returns to 3. Because load() also
                // returns an empty list on errors, a failed request rolls back too.
                currentPage++;
                newList = load();
                if (newList.isEmpty()) {
                    currentPage--;
                }
            }

            @Override
            public void update() {
                classes.addAll(newList);
                // Passes 0 when this page brought nothing and 1 otherwise.
                listView.onScrollComplete(newList.isEmpty() ? 0 : 1);
            }
        };
        listView.setRefreshItem(refreshItem);
        listView.setScrollItem(scrollItem);
    }

    private void search() {
        keyWord = searchEdit.getText().toString().trim();
        // Whitespace-only input trims to empty, so it gets the prompt and no request is sent.
        if (keyWord.isEmpty()) {
            Toast.makeText(this, "请输入课程名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs the page-1 refresh item through the queue, giving the same get/update path as
        // pull-down.
        AbHttpQueue.getInstance().downloadBeforeClean(refreshItem);
    }

    /**
     * Converts each ObjectEntity into a StudyClass. itemNum becomes the price as text, and
     * itemDesc is parsed as the integer course type. Any exception is logged, and the items built
     * before it are still returned. For example, if the third item's desc is not a number, the
     * result holds the first two items.
     */
    private ArrayList<StudyClass> load() {
        ArrayList<StudyClass> arr = new ArrayList<>();
        try {
            List<ObjectEntity> lst = new LmsDataService(this).getSearchLstCourseFromWeb(keyWord, currentPage);
            for (ObjectEntity item : lst) {
                StudyClass sc = new StudyClass();
                sc.setStudyId(item.getItemId());
                sc.setStudyTitle(item.getItemTitle());
                sc.setStudyImg(item.getItemImg());
                sc.setStudyAdress(item.getItemSource());
                sc.setStudyTime(item.getItemSort());
                sc.setStudyPrices(String.valueOf(item.getItemNum()));
                // Integer.valueOf throws NumberFormatException on non-numeric text, and that
                // exception is caught below.
                sc.setStudyType(Integer.valueOf(item.getItemDesc()));
                sc.setChildID(item.getChildID());
                sc.setItemState(item.getItemState());
                arr.add(sc);
            }
        } catch (Exception e) {
            LL.e(e);
        }
        return arr;
    }
}
