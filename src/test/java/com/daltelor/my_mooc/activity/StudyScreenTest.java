/*
 * Exercises the study screen's tabs and catalog rows against the stub server. setUp builds a fresh
 * CourseInterferceActivity per test from the course extras and lays it out. Tests then reach each
 * tab's fragment by type through tab(), wait for the catalog through catalog(), and act on rows
 * found by their text through row and tapRow. They assert on started activities and services,
 * toasts, player and view state, and the data the server recorded. The controller is kept so a
 * test can move the screen through pause and resume while the clock runs.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.exam.ExamActivity;
import com.daltelor.my_mooc.fragment.AnnouncementsFragment;
import com.daltelor.my_mooc.fragment.CourseCatalogDownFragment;
import com.daltelor.my_mooc.fragment.CourseCommentFragment;
import com.daltelor.my_mooc.fragment.CourseInfoFragment;
import com.daltelor.my_mooc.fragment.LearningProcessFragment;
import com.daltelor.my_mooc.service.DownloadService;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.daltelor.my_mooc.testing.Screens.rows;
import static com.daltelor.my_mooc.testing.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The study screen, opened with the extras the ongoing-courses list gives it. Its activities read
 * the device's clock, which the test moves on (instrumenting the package gives them that clock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.daltelor.my_mooc.activity")
public class StudyScreenTest extends WithStubServer {
    /**
     * Kept so a test can drive the screen's lifecycle; study is the activity it built.
     */
    private ActivityController<CourseInterferceActivity> controller;
    private CourseInterferceActivity study;

    @Before
    public void setUp() {
        // A static flag in the player library, set before the screen exists, marking its Wi-Fi
        // prompt as already shown so playback can start.
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        // Stores the same user id that the "userId" extra passes, for code that reads it from the
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("uId", "1001").commit();
        // Removes files earlier tests downloaded, because the download test waits for a file to
        // exist and a leftover would satisfy it at once; listFiles gives null when the directory
        // is missing.
        File[] left = new File(DownloadService.DOWNLOAD_PATH).listFiles();
        for (int i = 0; left != null && i < left.length; i++) left[i].delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInterferceActivity.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("courseId", "101");
        intent.putExtra("classId", "201");
        intent.putExtra("title", "Java 程序设计");
        // server.url gives an absolute URL on the stub server for the course image.
        intent.putExtra("courseImg", server.url("files/img/course101.png"));
        controller = Robolectric.buildActivity(CourseInterferceActivity.class, intent).setup();
        study = controller.get();
        // Laid out at 1280 so the tabs and list rows have bounds before they are clicked.
        Screens.layout(study.getWindow().getDecorView(), 1280);
    }

    @After
    public void tearDown() {
        // Finishes the screen so whatever it still runs does not carry into the next test.
        study.finish();
    }

    /**
     * Scans the fragment manager's current fragments and returns the first of the given type; a
     * missing tab fails the test with its name.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : study.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private ListView catalog() {
        ListView list = tab(CourseCatalogDownFragment.class).getView().findViewById(R.id.course_catalog_fragment_listview);
        // "第二章测验" is among the last rows the catalog lists, so its presence means the chapters
        // have loaded.
        StubServer.idleUntil(() -> rows(list).contains("第二章测验"));
        return list;
    }

    /**
     * Returns the first child row whose texts include the name, else fails with the rows that are
     * shown.
     */
    private static View row(ListView list, String name) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + rows(list));
    }

    @Test
    public void aCoursePageOpensTheServersPageInAWebView() {
        Screens.click(tab(CourseInfoFragment.class).getView().findViewById(R.id.tv_resource));
        SimpleWebViewActivity page = Screens.startedBy(study, SimpleWebViewActivity.class);
        assertEquals("资料", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_content);
        // The material page is loaded with the class id 201 from the extras, not the course id
        // 101.
        assertEquals(server.baseUrl() + "web/h5MaterialView.aspx?cid=201", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theNoticesAndAlertsShow() {
        ListView list = tab(AnnouncementsFragment.class).getView().findViewById(R.id.announcements_fragments_listview);
        // Waits for the alert row, then checks that the notice's title, body and time are shown
        // too.
        StubServer.idleUntil(() -> rows(list).contains("第一章作业将于 2099-12-31 截止"));
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.contains("开课通知"));
        assertTrue(shown.contains("本课程从 3 月 1 日开课，请按目录顺序学习。"));
        assertTrue(shown.contains("2026-03-02 10:00"));
    }

    @Test
    public void theCatalogShowsTheChaptersWithTheirRowsAndStates() {
        List<String> shown = rows(catalog());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("第一章 Java 入门", "第一课", "视频",
                "第一章讲义", "讲义", "第一章作业", "第一章测验", "第二章 面向对象", "第二课", "期末考试", "第二章测验")));
        // A row's second text is its state: the homework not yet submitted and the second test not
        // yet started.
        assertEquals("未提交", Screens.texts(row(catalog(), "第一章作业")).get(1));
        assertEquals("未开始", Screens.texts(row(catalog(), "第二章测验")).get(1));
    }

    @Test
    public void aVideoPlaysInTheHeaderAndItsStudyTimeBeforeAndAfterAPauseReachesTheServerAndTheProgressTab() {
        tapRow(catalog(), "第一课");
        JCVideoPlayerStandard player = study.findViewById(R.id.videocontroller);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The lesson row plays its video in the header player, from the server's files path,
        // already playing.
        assertEquals(server.url("files/video/lesson1.mp4"), player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        // Three minutes of study pass on the moved clock before the screen is left and brought
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        controller.pause().stop().restart().resume();                        // back before the upload's reply
        // Study time is stored under "userId|lessonId", here user 1001 and lesson 401.
        StubServer.idleUntil(() -> server.data.has("studyTimes") && server.data.getAsJsonObject("studyTimes").has("1001|401"));
        StubServer.settle();
        // The three minutes before the pause reach the server as the value 3.
        assertEquals(3, server.data.getAsJsonObject("studyTimes").get("1001|401").getAsInt());
        // Playback goes on after the screen comes back.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        player.onAutoCompletion();
        // Two more minutes and the video's end bring the stored total to 5, that is 3 plus 2.
        StubServer.idleUntil(() -> server.data.getAsJsonObject("studyTimes").get("1001|401").getAsInt() == 5);

        Screens.click(study.findViewById(R.id.viewpager_tv5));
        View progress = tab(LearningProcessFragment.class).getView();
        // The progress tab shows the 5 minutes, an active score of 5 and a not-passed state.
        StubServer.idleUntil(() -> rows(progress.findViewById(R.id.learning_process_listview)).contains("已学习5分钟"));
        assertEquals("5分", ((TextView) progress.findViewById(R.id.learning_process_active_score)).getText().toString());
        assertEquals("未通过", ((TextView) progress.findViewById(R.id.learning_process_pass_state)).getText().toString());
    }

    @Test
    public void aDocumentRowOpensTheDocumentViewer() {
        tapRow(catalog(), "第一章讲义");
        OfficeReaderActivity reader = Screens.startedBy(study, OfficeReaderActivity.class);
        TextView content = reader.findViewById(R.id.office_reader_content);
        StubServer.idleUntil(() -> content.getText().toString().startsWith("文件：chapter1.pdf"));
    }

    @Test
    public void homeworkAndTestRowsOpenTheirScreensATestNotStartedOnlyTellsSoAndAFailedLoadClosesItsDialog() {
        tapRow(catalog(), "第一章作业");
        // The homework row starts HomeworkActivity with homework id "801"; the intent is only
        // read, not built.
        Intent homework = shadowOf(study).getNextStartedActivity();
        assertEquals(HomeworkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("801", homework.getStringExtra("HomeworkId"));

        tapRow(catalog(), "第二章测验");
        // A test that has not started only shows a toast and opens nothing.
        assertEquals("测验未开始", Screens.lastToast());

        tapRow(catalog(), "第一章测验");
        StubServer.idleUntil(() -> shadowOf(study).peekNextStartedActivity() != null);
        ExamActivity exam = Screens.startedBy(study, ExamActivity.class);
        // The started test receives paper 701 and chapter 301 from the server's chapter test info.
        assertEquals("701", exam.mPaperId);
        assertEquals("301", exam.mChapterId);

        // From here the test info request throws, so the row must report a network error and close
        // its loading dialog.
        server.route("api/M_Course/GetChapterTestInfo", req -> {
            throw new IllegalStateException("down");
        });
        tapRow(catalog(), "第一章测验");
        StubServer.idleUntil(() -> "网络连接异常，请稍后重试".equals(Screens.lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDiscussionTabListsTheCoursesDiscussionsAndItsFooterOpensTheFullList() {
        Screens.click(study.findViewById(R.id.viewpager_tv4));
        RecyclerView list = tab(CourseCommentFragment.class).getView().findViewById(R.id.mRecyclerView);
        // The footer reads the total of two comments; with both shown there is no load-more row.
        StubServer.idleUntil(() -> rows(list).contains("全部2条评论"));
        assertTrue(rows(list).contains("JDK 装好后 javac 找不到怎么办？"));
        assertFalse(rows(list).contains("上拉加载更多"));
        // Laid out at 4000 so the footer row is created as a child and can be found and clicked.
        Screens.layout(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("全部2条评论")) {
                Screens.click(list.getChildAt(i).findViewById(R.id.layout_content));
            }
        }
        Intent all = shadowOf(study).getNextStartedActivity();
        assertEquals(CourseDiscussListActivity.class.getName(), all.getComponent().getClassName());
        // The full list is opened for course 101.
        assertEquals("101", all.getStringExtra("courseID"));
    }

    @Test
    public void theDownloadIconDownloadsTheLessonAndTheRowTurnsToDownloadedAndUnclickable() {
        View row = row(catalog(), "第一课");
        Screens.click(row.findViewById(R.id.fl_download));
        // The download icon starts the download service with ACTION_START; Robolectric only
        // records that intent, so the service is built with it and run by hand below.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ACTION_START", start.getAction());
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The file is named after the lesson title with an .mp4 extension.
        File file = new File(DownloadService.DOWNLOAD_PATH, "第一课.mp4");
        StubServer.idleUntil(file::isFile);
        // Once the file is there, the row's icon changes to R.drawable.down2 and its download area
        // stops taking clicks.
        StubServer.idleUntil(() -> shadowOf(((ImageView) row(catalog(), "第一课").findViewById(R.id.img_download))
                .getDrawable()).getCreatedFromResId() == R.drawable.down2);
        assertFalse(row(catalog(), "第一课").findViewById(R.id.fl_download).isClickable());
    }
}
