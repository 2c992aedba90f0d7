/*
 * Robolectric tests of the course discussion screens against the server data that WithStubServer
 * provides. They cover the list, picking a board, starting a discussion, and replying to a
 * discussion and its answers. Activities are built with setup and fed the same intents the app
 * uses. Each test waits with StubServer.idleUntil until the expected text shows in a RecyclerView,
 * then checks what is displayed and what the server stored. rows lays the list out at a fixed size
 * before reading texts, so every check sees freshly bound rows.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * server, used in several tests, is inherited from WithStubServer and holds the data the screens
 * read and write.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest extends WithStubServer {
    /**
     * A plain activity used only as the context for building intents.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Writes user id 1001 into the user_info preferences before any screen is built; the
        // creation test expects this id as the stored userId.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("uId", "1001").commit();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }


    /** every text of the list's rows, the header's included */
    private static List<String> rows(RecyclerView list) {
        // A RecyclerView only creates children for the area it lays out. An exact 720×4000 size
        // makes it bind every row the tests look for, on each call.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(Screens.texts(list.getChildAt(i)));
        return out;
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.mRecyclerView);
    }

    /** the discussion list, opened as the discussion tab's footer opens it */
    private CourseDiscussListActivity openList() {
        Intent intent = new Intent(host, CourseDiscussListActivity.class);
        intent.putExtra("userID", "1001");
        intent.putExtra("courseID", "101");
        intent.putExtra("chapterID", "0");
        intent.putExtra("resourceID", "0");
        // The wait ends only when a known discussion title is bound, so callers get a list that
        // has finished loading.
        CourseDiscussListActivity a = Robolectric.buildActivity(CourseDiscussListActivity.class, intent).setup().get();
        StubServer.idleUntil(() -> rows(list(a)).contains("JDK 装好后 javac 找不到怎么办？"));
        return a;
    }

    /**
     * Clicks the row whose texts include the given text. It prefers the row's ll_itemContainer,
     * where the screens attach their click handling, and falls back to the matching view. If no
     * row matches, it fails with the rows actually shown.
     */
    private static void tap(RecyclerView list, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = Screens.withText(list.getChildAt(i), text);
            if (found != null) {
                View container = list.getChildAt(i).findViewById(R.id.ll_itemContainer);
                Screens.click(container != null ? container : found);
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    @Test
    public void allDiscussionsOfTheCourseThenThoseOfABoardPickedOnTheBoardScreen() {
        CourseDiscussListActivity discussions = openList();
        List<String> all = rows(list(discussions));
        assertTrue(all.toString(), all.contains("接口和抽象类有什么区别？"));
        assertTrue(all.contains("来自：第一章 Java 入门"));
        assertTrue(all.contains("回复：1"));
        assertFalse(all.contains("上拉加载更多"));                            // fewer than a page: no load-more

        tap(list(discussions), "全部讨论（点击选择板块）");
        // The board picker is started for a result; it is built from that request's intent so it
        // gets the same extras.
        ShadowActivity.IntentForResult request = shadowOf(discussions).getNextStartedActivityForResult();
        CourseDiscussSortActivity boards = Robolectric.buildActivity(CourseDiscussSortActivity.class, request.intent).setup().get();
        StubServer.idleUntil(() -> rows(list(boards)).contains("第二课"));
        tap(list(boards), "第二课");
        assertTrue(boards.isFinishing());
        // The picker's result code and data are delivered to the list by hand, since Robolectric
        // does not return results between separately built activities.
        shadowOf(discussions).receiveResult(request.intent, shadowOf(boards).getResultCode(), shadowOf(boards).getResultIntent());
        // A discussion from another board disappearing shows that the filter for the picked board
        // has been applied.
        StubServer.idleUntil(() -> !rows(list(discussions)).contains("JDK 装好后 javac 找不到怎么办？"));
        assertTrue(rows(list(discussions)).contains("接口和抽象类有什么区别？"));
        assertTrue(rows(list(discussions)).contains("第二课"));
    }

    @Test
    public void aFullPageOfDiscussionsOffersLoadingMore() {
        // Adds ten copies of the first stored discussion with ids "950" to "959" before the list
        // opens, so the first load receives more rows than the previous test.
        JsonArray stored = server.array("discussions");
        for (int i = 0; i < 10; i++) {
            JsonObject copy = stored.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "95" + i);
            stored.add(copy);
        }
        assertTrue(rows(list(openList())).contains("上拉加载更多"));
    }

    @Test
    public void startADiscussionOnABoard() {
        // as the discussion tab's 发表讨论 opens the board screen
        Intent intent = new Intent(host, CourseDiscussSortActivity.class);
        intent.putExtra("CourseID", "101");
        intent.putExtra("FromPlace", 0);
        CourseDiscussSortActivity boards = Robolectric.buildActivity(CourseDiscussSortActivity.class, intent).setup().get();
        StubServer.idleUntil(() -> rows(list(boards)).contains("第一章讲义"));
        tap(list(boards), "第一章讲义");

        // The new-discussion dialog's title and content fields are read by their android.R.id
        // text1 and text2 ids.
        EditText title = (EditText) Screens.dialog().findViewById(android.R.id.text1);
        EditText content = (EditText) Screens.dialog().findViewById(android.R.id.text2);
        content.setText("讲义第 3 页的例子跑不通。");
        Screens.clickInDialog("发表");
        // Sending with an empty title is refused with a toast, and the screen stays open.
        assertEquals("标题不能为空", Screens.lastToast());
        title.setText("讲义里的例子");
        shadowOf(boards).setCurrentFocus(list(boards));                       // the list holds the screen's focus
        Screens.clickInDialog("发表");
        // The board screen finishes once the server has accepted the new discussion.
        StubServer.idleUntil(boards::isFinishing);
        assertEquals("发表评论成功", Screens.lastToast());

        JsonArray stored = server.array("discussions");
        // The new discussion is the last entry in the stored array.
        JsonObject created = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("讲义里的例子", created.get("title").getAsString());
        assertEquals("301", created.get("stepId").getAsString());
        assertEquals("402", created.get("postId").getAsString());
        assertEquals("1001", created.get("userId").getAsString());

        // On the reopened list, the author's name is two texts before the title and the "来自" board
        // line two texts after, which fixes the order of texts in a row.
        List<String> shown = rows(list(openList()));
        int at = shown.indexOf("讲义里的例子");
        assertTrue(shown.toString(), at > 0);
        assertEquals("张同学", shown.get(at - 2));
        assertEquals("来自：第一章讲义", shown.get(at + 2));
    }

    @Test
    public void aDiscussionWithNoAnswersEndsItsRefreshAndThenShowsAReply() {
        // Gives discussion 901 an empty answers array, so the detail screen loads a discussion
        // with no replies.
        server.find("discussions", "id", "901").add("answers", new JsonArray());
        CourseDiscussListActivity discussions = openList();
        tap(list(discussions), "JDK 装好后 javac 找不到怎么办？");
        CourseDiscussDetailActivity detail = Screens.startedBy(discussions, CourseDiscussDetailActivity.class);
        StubServer.settle();
        ((XRefreshView) detail.findViewById(R.id.mXRefreshView)).startRefresh();   // the person pulls down
        // Advances the main looper one second so the refresh started above can run and end before
        // the reply is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubServer.settle();

        EditText input = detail.findViewById(R.id.commentContentId);
        shadowOf(detail).setCurrentFocus(input);
        input.setText("我也遇到了");
        Screens.click(detail.findViewById(R.id.sendContentBtn));
        // The reply must still appear after a refresh that returned no answers.
        StubServer.idleUntil(() -> rows(list(detail)).contains("我也遇到了"));
    }

    @Test
    public void replyToADiscussionAndToOneOfItsAnswers() {
        CourseDiscussListActivity discussions = openList();
        tap(list(discussions), "JDK 装好后 javac 找不到怎么办？");
        CourseDiscussDetailActivity detail = Screens.startedBy(discussions, CourseDiscussDetailActivity.class);
        StubServer.idleUntil(() -> rows(list(detail)).contains("把 JDK 的 bin 目录加到 PATH 里。"));
        EditText input = detail.findViewById(R.id.commentContentId);

        shadowOf(detail).setCurrentFocus(input);                              // the person taps into the field
        input.setText("我也遇到了");
        Screens.click(detail.findViewById(R.id.sendContentBtn));
        StubServer.idleUntil(() -> rows(list(detail)).contains("我也遇到了"));

        // Tapping an answer switches the input to reply to that answer, shown by the hint "@张同学：".
        tap(list(detail), "把 JDK 的 bin 目录加到 PATH 里。");
        assertEquals("@张同学：", input.getHint().toString());
        input.setText("谢谢，已解决");
        Screens.click(detail.findViewById(R.id.sendContentBtn));
        StubServer.idleUntil(() -> rows(list(detail)).contains("谢谢，已解决"));

        List<String> shown = rows(list(detail));
        // The reply to an answer is shown as "author  回复  author"; here both names are 张同学.
        assertTrue(shown.toString(), shown.contains("张同学  回复  张同学"));
        assertTrue(shown.contains("回复：3"));
        assertFalse(shown.contains("上拉加载更多"));
        JsonArray answers = server.find("discussions", "id", "901").getAsJsonArray("answers");
        // Three answers are expected: the one already stored plus the two sent here. The direct
        // reply has parentId "0", and the reply to the answer has parentId "9011".
        assertEquals(3, answers.size());
        assertEquals("0", answers.get(1).getAsJsonObject().get("parentId").getAsString());
        assertEquals("9011", answers.get(2).getAsJsonObject().get("parentId").getAsString());
    }
}
