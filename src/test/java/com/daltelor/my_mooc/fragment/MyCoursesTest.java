/*
 * Checks the my-courses page and the grades page of the main screen against the stub server's seed
 * data. Each test opens the main screen for a user on a drawer entry and finds the page fragment
 * in rl_main_content. It reaches a tab fragment through the page's child fragment manager and
 * reads the grid inside that tab's pull-to-refresh wrapper. Two tests first change server state
 * through LmsDataService, joining or following a course, before opening the screen. The last
 * compares the grades list with the progress tab of the course study screen.
 */
package com.daltelor.my_mooc.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.CourseInterferceActivity;
import com.daltelor.my_mooc.activity.MainActivity;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import framework.widget.AbPullToRefreshGridView;

import static com.daltelor.my_mooc.testing.Screens.rows;
import static com.daltelor.my_mooc.testing.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的课程 and 我的成绩, pages of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest extends WithStubServer {



    /**
     * Casts whatever fragment sits in rl_main_content, so opening the wrong page fails with
     * ClassCastException.
     */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.rl_main_content));
    }

    /**
     * The id names the pull-to-refresh wrapper in the tab's view; the rows live in the GridView it
     * holds.
     */
    private static GridView grid(Fragment tab, int id) {
        return ((AbPullToRefreshGridView) tab.getView().findViewById(id)).getGridView();
    }

    /**
     * Returns the first child fragment of the type; the page must already have created its tabs,
     * or this fails with the type's name.
     */
    private static <T extends Fragment> T tab(Fragment page, Class<T> type) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Each title must equal a whole row text, not just be part of one.
     */
    private static boolean shows(AbsListView list, String... titles) {
        return rows(list).containsAll(Arrays.asList(titles));
    }

    @Test
    public void theOngoingAndEndedCoursesShowAndOneOpensTheStudyScreen() {
        MainActivity host = Screens.openMain("1001", R.id.my_class);
        MyClassFragment page = page(host, MyClassFragment.class);
        GridView ongoing = grid(tab(page, StartStudyFragment.class), R.id.starts_fragment_gridview);
        GridView ended = grid(tab(page, EndStudyFragment.class), R.id.end_fragment_gridview);
        // Waits until both grids have loaded, then checks that each course appears only under its
        // own tab.
        StubServer.idleUntil(() -> shows(ongoing, "Java 程序设计") && shows(ended, "大学英语写作"));
        assertFalse(rows(ongoing).contains("大学英语写作"));
        assertFalse(rows(ended).contains("Java 程序设计"));

        tapRow(ongoing, "Java 程序设计");
        Intent study = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseInterferceActivity.class.getName(), study.getComponent().getClassName());
        // Compared as one list so that a failure shows all five extras the study screen is opened
        // with.
        assertEquals(Arrays.asList("1001", "101", "201", "Java 程序设计", server.url("files/img/course101.png")),
                Arrays.asList(study.getStringExtra("userId"), study.getStringExtra("courseId"), study.getStringExtra("classId"),
                        study.getStringExtra("title"), study.getStringExtra("courseImg")));
    }

    @Test
    public void aCourseJoinedThroughJoinCourseAppearsUnderOngoing() throws Exception {
        // Joins user 1002 to course 101, class 201, on the stub server before the screen loads, so
        // the grid's fetch already includes the joined course.
        assertEquals("加入成功", new LmsDataService(RuntimeEnvironment.getApplication())
                .updateSignCourseFromWeb("101", "201", "1002").getItemDesc());
        MyClassFragment page = page(Screens.openMain("1002", R.id.my_class), MyClassFragment.class);
        GridView ongoing = grid(tab(page, StartStudyFragment.class), R.id.starts_fragment_gridview);
        StubServer.idleUntil(() -> shows(ongoing, "Java 程序设计"));
    }

    @Test
    public void theFollowedCoursesShow() throws Exception {
        // Follows course 103 for user 1001 on the stub server before the page is opened.
        new LmsDataService(RuntimeEnvironment.getApplication()).updateCourseCollectFromWeb("103", "1001");
        MyClassFragment page = page(Screens.openMain("1001", R.id.my_class), MyClassFragment.class);
        GridView followed = grid(tab(page, FouseOnFragment.class), R.id.fouse_fragment_gridview);
        StubServer.idleUntil(() -> shows(followed, "大学英语写作"));
        assertFalse(rows(followed).contains("Java 程序设计"));
    }

    @Test
    public void myGradesShowTheYearsWithTheirCreditsAndCoursesAndTheCoursesProgressTabAgrees() {
        StudyFenFragment grades = page(Screens.openMain("1001", R.id.my_resluts), StudyFenFragment.class);
        AbsListView list = grades.getView().findViewById(R.id.study_fen_listview);
        StubServer.idleUntil(() -> shows(list, "2026"));
        List<String> shown = rows(list);
        // The first four texts are the year, its credits, the numbered course name and that
        // course's credit.
        assertEquals(Arrays.asList("2026", "2", "1.大学英语写作", "2"), shown.subList(0, 4));

        MainActivity host = Screens.openMain("1001", R.id.my_class);
        GridView ended = grid(tab(page(host, MyClassFragment.class), EndStudyFragment.class), R.id.end_fragment_gridview);
        StubServer.idleUntil(() -> shows(ended, "大学英语写作"));
        tapRow(ended, "大学英语写作");
        CourseInterferceActivity study = Screens.startedBy(host, CourseInterferceActivity.class);
        // Switches the study screen to its fifth tab, whose pass state and credits must match the
        // grades row.
        Screens.click(study.findViewById(R.id.viewpager_tv5));
        StubServer.idleUntil(() -> study.findViewById(R.id.learning_process_pass_state) != null
                && "已通过".equals(((TextView) study.findViewById(R.id.learning_process_pass_state)).getText().toString()));
        assertEquals("2分", ((TextView) study.findViewById(R.id.learning_process_credits)).getText().toString());
    }
}
