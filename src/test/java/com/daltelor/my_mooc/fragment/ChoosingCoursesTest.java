/*
 * Robolectric tests of finding and joining courses against the inherited stub server. Each test
 * first logs in by writing uId and schoolId to the user_info preferences, then opens screens
 * through the Screens helpers or directly by intent. It waits with StubServer.idleUntil for lists
 * that load from the stub server, then checks row texts, toasts, started intents and what the
 * server recorded in its enrolments, collections and courseComments arrays.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseContentDetailsActivity;
import com.daltelor.my_mooc.activity.CourseDetailsActivity;
import com.daltelor.my_mooc.activity.CourseSourceDetailedActivity;
import com.daltelor.my_mooc.activity.SearchActivity;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;


import static com.daltelor.my_mooc.testing.Screens.rows;
import static com.daltelor.my_mooc.testing.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing courses: the 我要选课 tabs of the main screen, categories, organisations, search, a
 * course's details, join, follow and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosingCoursesTest extends WithStubServer {
    /**
     * Starts as an empty activity; openMyWantClass replaces it with the main screen so that
     * intents started from the lists are read from the right activity.
     */
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // Written before any screen is built, so every screen reads user 1001 unless a test logs
        // in again.
        login("1001");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }


    private static void login(String uid) {
        // commit() writes synchronously, so a screen created right after already reads the new
        // ids.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("uId", uid).putString("schoolId", "1").commit();
    }

    private MyWantClassFragment openMyWantClass() {
        host = Screens.openMain("1001", R.id.want_class);
        // The main screen opened on the want_class tab shows MyWantClassFragment in
        // rl_main_content.
        return (MyWantClassFragment) host.getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
    }

    /**
     * Takes a fragment's view or an activity's decor view as the root for the lookup. Any other
     * object fails the cast to Activity.
     */
    private static AbsListView list(Object fragmentOrActivity, int id) {
        View root = fragmentOrActivity instanceof android.support.v4.app.Fragment
                ? ((android.support.v4.app.Fragment) fragmentOrActivity).getView()
                : ((android.app.Activity) fragmentOrActivity).getWindow().getDecorView();
        return (AbsListView) root.findViewById(id);
    }

    /**
     * Returns the first child fragment of the given class in the tab's child fragment manager, or
     * fails the test naming the class.
     */
    private <T extends android.support.v4.app.Fragment> T child(MyWantClassFragment page, Class<T> type) {
        for (android.support.v4.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static boolean shows(AbsListView list, String... titles) {
        // All titles must be among the row texts; their order and any extra rows are ignored.
        return rows(list).containsAll(Arrays.asList(titles));
    }

    @Test
    public void theRecommendedAndStartedListsShowTheirCoursesAndOpenADetailsPageButNotAComingOne() {
        MyWantClassFragment page = openMyWantClass();
        AbsListView recommended = list(child(page, RecommenedCourseFragment.class), R.id.recommened_couse_listview);
        StubServer.idleUntil(() -> shows(recommended, "Java 程序设计", "Python 数据分析", "大学英语写作", "人工智能导论"));
        assertFalse(rows(recommended).contains("高等数学"));
        // The price appears as a row text of its own next to the course titles.
        assertTrue(rows(recommended).contains("¥199"));

        tapRow(recommended, "人工智能导论");
        assertEquals("敬请期待", Screens.lastToast());
        // Tapping a course that has not started only shows a toast, so no activity is started.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        tapRow(recommended, "Java 程序设计");
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseContentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("childID"));

        // The started tab reuses the recommended list's layout id inside a different fragment.
        AbsListView started = list(child(page, AllStartedCourseFragment.class), R.id.recommened_couse_listview);
        StubServer.idleUntil(() -> shows(started, "Java 程序设计", "高等数学", "大学英语写作"));
        assertFalse(rows(started).contains("人工智能导论"));
    }

    @Test
    public void aCategoryOpensItsThreeTabsAndAnOrganisationItsCourses() {
        MyWantClassFragment page = openMyWantClass();
        AllCourseFragment all = child(page, AllCourseFragment.class);
        GridView types = (GridView) list(all, R.id.all_course_fragment_GridView1);
        StubServer.idleUntil(() -> shows(types, "计算机", "语言", "数学"));
        tapRow(types, "计算机");
        CourseDetailsActivity category = Screens.startedBy(host, CourseDetailsActivity.class);
        assertEquals("计算机", ((TextView) category.findViewById(R.id.activity_course_details_title)).getText().toString());
        Screens.layout(category.getWindow().getDecorView(), 1280);
        // The category's three tabs are taken by position: all, running, then coming.
        List<android.support.v4.app.Fragment> tabs = category.getSupportFragmentManager().getFragments();
        AbsListView allTab = list(tabs.get(0), R.id.recommened_couse_listview);
        AbsListView running = list(tabs.get(1), R.id.recommened_couse_listview);
        AbsListView coming = list(tabs.get(2), R.id.recommened_couse_listview);
        StubServer.idleUntil(() -> shows(allTab, "Java 程序设计", "Python 数据分析", "人工智能导论")
                && shows(running, "Java 程序设计", "Python 数据分析") && shows(coming, "人工智能导论"));
        assertFalse(rows(running).contains("人工智能导论"));
        assertFalse(rows(coming).contains("Java 程序设计"));
        server.route("api/M_Course/GetCourseByType", req -> { throw new java.io.IOException("down"); });
        ((framework.widget.AbPullToRefreshListView) running).refresh();              // a pull while the server is down
        StubServer.idleUntil(() -> "网络连接异常，请稍后重试".equals(Screens.lastToast()));
        // After the failed refresh the list keeps the rows from its earlier load.
        assertTrue(shows(running, "Java 程序设计", "Python 数据分析"));

        GridView orgs = (GridView) list(all, R.id.all_course_fragment_GridView2);
        // Waits for both organisations before laying the grid out, so that child 0 exists to be
        // clicked.
        StubServer.idleUntil(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() == 2);
        Screens.layout(orgs, 2000);
        orgs.performItemClick(orgs.getChildAt(0), 0, 0);
        CourseSourceDetailedActivity org = Screens.startedBy(host, CourseSourceDetailedActivity.class);
        AbsListView courses = list(org, R.id.course_sourse_detailed_gridView);
        StubServer.idleUntil(() -> shows(courses, "Java 程序设计", "大学英语写作", "高等数学"));
        assertFalse(rows(courses).contains("Python 数据分析"));
        assertTrue(((TextView) org.findViewById(R.id.course_sourse_detailed_desrc)).getText().toString()
                .contains("信息学院开设计算机与外语类公开课程。"));
    }

    @Test
    public void aSearchFindsTheCoursesMatchingItsKeywordAndNoOthers() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.click(search.findViewById(R.id.search_button));
        // An empty keyword gives a toast; the test then types a keyword and searches again.
        assertEquals("请输入课程名称", Screens.lastToast());
        ((EditText) search.findViewById(R.id.search_edit)).setText("python");
        Screens.click(search.findViewById(R.id.search_button));
        AbsListView results = list(search, R.id.search_listview);
        // The lowercase keyword still finds the course titled with a capital P.
        StubServer.idleUntil(() -> shows(results, "Python 数据分析"));
        assertFalse(rows(results).contains("Java 程序设计"));
        tapRow(results, "Python 数据分析");
        assertEquals("102", shadowOf(search).getNextStartedActivity().getStringExtra("childID"));
    }

    private CourseContentDetailsActivity details(String id, String title, String state) {
        // Opens the details screen by intent with the extras it reads. courseState sets which
        // buttons show, and is empty for courses not yet ended.
        Intent intent = new Intent(host, CourseContentDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("courseID", id);
        intent.putExtra("imgUrl", server.url("files/img/course" + id + ".png"));
        intent.putExtra("childID", id);
        intent.putExtra("courseState", state);
        CourseContentDetailsActivity a = Robolectric.buildActivity(CourseContentDetailsActivity.class, intent).setup().get();
        // is_down_le_all becoming visible marks the course details as loaded.
        StubServer.idleUntil(() -> a.findViewById(R.id.is_down_le_all).getVisibility() == View.VISIBLE);
        Screens.layout(a.getWindow().getDecorView(), 1280);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinAFreeCourseButNotAPaidOneOrOneWithNoClass() {
        // Logging in as 1002 replaces the ids written in setUp, so the enrolment below is for a
        // user not yet enrolled.
        login("1002");
        CourseContentDetailsActivity java = details("101", "Java 程序设计", "");
        assertEquals("¥ 0", text(java, R.id.course_introution_fragment_money));
        assertEquals("加入课程", text(java, R.id.textView1));
        Screens.click(java.findViewById(R.id.activity_content_course_details_add));
        StubServer.idleUntil(() -> "已加入".equals(text(java, R.id.textView1)));
        assertEquals("加入成功", Screens.lastToast());
        boolean enrolled = false;
        for (JsonElement e : server.array("enrolments")) {
            // The comparison is on the JSON text, so the field order and the class id must match
            // exactly.
            enrolled |= e.toString().equals("{\"uid\":\"1002\",\"courseId\":\"101\",\"classId\":\"201\"}");
        }
        assertTrue(enrolled);

        CourseContentDetailsActivity paid = details("102", "Python 数据分析", "");
        Screens.click(paid.findViewById(R.id.activity_content_course_details_add));
        assertEquals("请移步网站购买后加入", Screens.lastToast());
        CourseContentDetailsActivity noClass = details("105", "高等数学", "");
        Screens.click(noClass.findViewById(R.id.activity_content_course_details_add));
        assertEquals("ClassID 为空", Screens.lastToast());
        // The paid and no-class courses added nothing, so the array keeps the size it had after
        // joining course 101.
        assertEquals(3, server.array("enrolments").size());
    }

    @Test
    public void followAnEndedCourse() {
        // The state 已结课 makes the follow button visible.
        CourseContentDetailsActivity english = details("103", "大学英语写作", "已结课");
        assertEquals(View.VISIBLE, english.findViewById(R.id.activity_content_course_details_guanzhu).getVisibility());
        assertEquals("关注课程", text(english, R.id.textView2));
        Screens.click(english.findViewById(R.id.activity_content_course_details_guanzhu));
        StubServer.idleUntil(() -> "已关注".equals(text(english, R.id.textView2)));
        assertEquals("关注成功", Screens.lastToast());
        // get(0) means the stub's collections start empty and this follow is the only entry.
        assertEquals("{\"uid\":\"1001\",\"courseId\":\"103\"}", server.array("collections").get(0).toString());
    }

    @Test
    public void theCatalogTabShowsTheChaptersAndTheCommentTabPostsAComment() {
        CourseContentDetailsActivity java = details("101", "Java 程序设计", "");
        ListView catalog = (ListView) list(java, R.id.course_catalog_fragment_listview);
        StubServer.idleUntil(() -> shows(catalog, "第一章 Java 入门", "第一课", "第一章讲义", "第一章作业", "第一章测验"));

        AbsListView comments = list(java, R.id.course_curriculum_fragment_listview);
        StubServer.idleUntil(() -> shows(comments, "讲得很清楚，适合入门。", "李同学"));
        EditText input = java.findViewById(R.id.commentContentId);
        // Sending with an empty input only shows a toast; nothing is posted.
        Screens.click(java.findViewById(R.id.sendContentBtn));
        assertEquals("评论内容不能为空", Screens.lastToast());
        input.setText("例子很实用");
        // The input is given focus before sending, as a user typing into it would have.
        shadowOf(java).setCurrentFocus(input);
        Screens.click(java.findViewById(R.id.sendContentBtn));
        StubServer.idleUntil(() -> "发表评论成功".equals(Screens.lastToast()));
        // Index 1 is the new comment, placed after the one the list already showed.
        assertEquals("例子很实用", server.array("courseComments").get(1).getAsJsonObject().get("content").getAsString());
        assertEquals("1001", server.array("courseComments").get(1).getAsJsonObject().get("userId").getAsString());
    }
}
