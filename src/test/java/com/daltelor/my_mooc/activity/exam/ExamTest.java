/*
 * Robolectric tests that drive ExamActivity against the stub server inherited from WithStubServer.
 * Each test opens a paper the way the catalog does (getTestInfo, then ExamActivity.actionStart,
 * then building the started intent), answers pages by clicking and typing into the page fragments'
 * views, and hands in through the finish button and its dialogs. They then read back what the stub
 * server stored in server.data under examRecords, keyed "1001|" plus the paper id. That store
 * lasts for the whole test, so the later steps of a test see the records and uploads left by its
 * earlier steps.
 */
package com.daltelor.my_mooc.activity.exam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion1Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion2Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion3Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion4Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion5Fragment;
import com.daltelor.my_mooc.activity.exam.newexam.ExamQuestion6Fragment;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.Catalog;
import com.daltelor.my_mooc.fragment.FilePickerDialogFragment;
import com.daltelor.my_mooc.testing.Screens;
import com.daltelor.my_mooc.testing.StubServer;
import com.daltelor.my_mooc.testing.WithStubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends WithStubServer {
    /**
     * Plain activity that starts ExamActivity and serves as the context for LmsDataService;
     * shadowOf(host).getNextStartedActivity reads back the intent it launched.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Both storage permissions are granted up front so that any permission check on the way to
        // the file picker in pickPicture passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the full create, start and resume sequence, so host can start activities at
        // once.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }


    /** opens a test as the catalog does: its info from GetChapterTestInfo, then ExamActivity.actionStart */
    private ExamActivity open(String paperId, String chapterId) throws Exception {
        // Same as openController but keeps only the activity, for tests that never recreate or
        // destroy it.
        return openController(paperId, chapterId).get();
    }

    /**
     * Returns the first fragment that is an instance of type; isInstance also matches subclasses,
     * so list order decides between them. If none matches it throws an AssertionError that names
     * the class, so a missing page fails readably instead of with a NullPointerException later.
     */
    private static <T extends Fragment> T page(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * index is the option row's position among the children of ll_question_option, and the click
     * goes to that row's rl_a. On a multiple choice page, two calls select two options (see the
     * int and String step).
     */
    private static void chooseOption(Fragment question, int index) {
        ViewGroup options = question.getView().findViewById(R.id.ll_question_option);
        Screens.click(options.getChildAt(index).findViewById(R.id.rl_a));
    }

    /**
     * texts[i] goes into blank row i. Fewer texts than rows leave the rest untouched. More texts
     * than rows make getChildAt return null, and the lookup then throws.
     */
    private static void fillBlanks(Fragment question, String... texts) {
        ViewGroup rows = question.getView().findViewById(R.id.itemContainer);
        for (int i = 0; i < texts.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.edt_answer_content)).setText(texts[i]);
        }
    }

    /**
     * Returns null when the server has no examRecords yet, and also when this paper has no entry,
     * because Gson's getAsJsonObject returns null for an absent member.
     */
    private JsonObject record(String paperId) {
        JsonObject all = server.data.getAsJsonObject("examRecords");
        return all == null ? null : all.getAsJsonObject("1001|" + paperId);
    }

    /**
     * True once the server has saved an answer for questionId in the paper's answers object. The
     * tests use it to wait for the per-page saves that the finish button triggers, before
     * confirming the hand-in.
     */
    private boolean answered(String paperId, String questionId) {
        JsonObject r = record(paperId);
        return r != null && r.getAsJsonObject("answers").has(questionId);
    }

    /**
     * Reads only paper 701's handed-in answers, so it throws if that paper was never handed in or
     * the question is missing.
     */
    private String answer(String questionId) {
        return record("701").getAsJsonObject("handedIn").getAsJsonObject(questionId).get("answer").getAsString();
    }

    /** picks a picture for the short answer through the page's own picker; its upload then starts */
    private static void pickPicture(ExamActivity exam, ExamQuestion5Fragment shortAnswer) throws Exception {
        // Puts a PNG at DCIM/answer.png on the device storage so the picker has a file of that
        // name to list.
        Screens.deviceFile("DCIM/answer.png", Screens.png());
        Screens.click(shortAnswer.getView().findViewById(R.id.tv_select_user_attach_file));
        // The picker sheet is shown as a child fragment of the short-answer page, so it is found
        // in that page's child fragment manager.
        FilePickerDialogFragment sheet = page(shortAnswer.getChildFragmentManager().getFragments(), FilePickerDialogFragment.class);
        Screens.click(sheet.getView().findViewById(R.id.tv_btn_photo));
        Screens.pickInPicker(exam, "answer.png");
    }

    /** picks a picture for the short answer and waits for its upload */
    private void attachPicture(ExamActivity exam, ExamQuestion5Fragment shortAnswer) throws Exception {
        pickPicture(exam, shortAnswer);
        // Waits until the server holds an uploads entry and the latest dialog has closed. The
        // uploads check is true from the first upload on, so a second upload in the same test
        // cannot be awaited this way.
        StubServer.idleUntil(() -> server.data.has("uploads") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takeThePaperAnsweringEveryPageThenItIsGraded() throws Exception {
        ExamActivity exam = open("701", "301");
        ViewPager pager = exam.findViewById(R.id.exam_vp);
        // The paper has six pages; the sixth holds two sub-questions (70161 and 70162).
        assertEquals(6, pager.getAdapter().getCount());
        // The fragment list is read once; each page is then picked out of it by class, not by
        // position.
        List<Fragment> pages = exam.getSupportFragmentManager().getFragments();
        View next = exam.findViewById(R.id.btn_exam_next);

        chooseOption(page(pages, ExamQuestion1Fragment.class), 0);          // JVM: right
        Screens.click(next);
        chooseOption(page(pages, ExamQuestion2Fragment.class), 0);          // int
        chooseOption(page(pages, ExamQuestion2Fragment.class), 1);          // and String: wrong
        Screens.click(next);
        // The true/false page has no option list, so its rl_a is clicked directly.
        Screens.click(page(pages, ExamQuestion3Fragment.class).getView().findViewById(R.id.rl_a)); // 对: right
        Screens.click(next);
        fillBlanks(page(pages, ExamQuestion4Fragment.class), "class", "JVM");
        Screens.click(next);
        ExamQuestion5Fragment shortAnswer = page(pages, ExamQuestion5Fragment.class);
        ((EditText) shortAnswer.getView().findViewById(R.id.edt_answer_content)).setText("回收不再使用的对象，释放内存");
        attachPicture(exam, shortAnswer);
        Screens.click(next);
        // The sub-questions of the composite page are child fragments of ExamQuestion6Fragment,
        // not pages of the pager.
        List<Fragment> sons = page(pages, ExamQuestion6Fragment.class).getChildFragmentManager().getFragments();
        chooseOption(page(sons, ExamQuestion1Fragment.class), 1);           // 4 bytes: right
        fillBlanks(page(sons, ExamQuestion4Fragment.class), "class");
        // Five clicks on next from page 0 reach index 5, the last page.
        assertEquals(5, pager.getCurrentItem());

        Screens.click(exam.findViewById(R.id.btn_exam_finish));
        // Finishing first saves the pages; the short answer and both sub-answers are awaited
        // before the confirm dialog is answered.
        StubServer.idleUntil(() -> answered("701", "7015") && answered("701", "70161") && answered("701", "70162"));
        Screens.clickInDialog("是");
        StubServer.idleUntil(() -> Screens.dialogShows("提交结果"));
        assertTrue(Screens.dialogShows("提交成功"));

        // The stored formats are: a single choice stores its option id, a multiple choice stores
        // the ids comma-joined in click order, and the blanks are joined with "|*|*|".
        assertEquals("7011-1", answer("7011"));
        assertEquals("7012-1,7012-2", answer("7012"));
        assertEquals("7013-1", answer("7013"));
        assertEquals("class|*|*|JVM", answer("7014"));
        assertEquals("回收不再使用的对象，释放内存", answer("7015"));
        String accessory = record("701").getAsJsonObject("handedIn").getAsJsonObject("7015").get("accessory").getAsString();
        // The attachment is stored as a URL under the stub server's uploads path, not as file
        // content.
        assertTrue(accessory, accessory.startsWith(server.baseUrl() + "uploads/"));
        // records counts hand-ins, so one completed submission gives 1.
        assertEquals(1, record("701").get("records").getAsInt());
        // The terms are the points for the answers the stub server grades right, 23 in all; the
        // wrong multiple choice adds nothing.
        assertEquals(2 + 1 + 4 + 10 + 3 + 3, record("701").get("score").getAsInt());

        // Closing the result dialog finishes the exam screen.
        Screens.clickInDialog("是");
        assertTrue(exam.isFinishing());
    }

    /**
     * EditText extends TextView, so this helper also reads typed answers (see edt_answer_content
     * in the review test).
     */
    private static String shown(Fragment question, int id) {
        return ((TextView) question.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void reviewShowsMarksRightAnswersAndTheShortAnswersScoreOnceTheAttemptsAreUsedAndAgreesWithTheScore() throws Exception {
        // The answers are sent straight through LmsDataService rather than through the screen, so
        // that the later open finds an attempt already handed in.
        LmsDataService data = new LmsDataService(host);
        data.submitCurrentQuestionAnswerByPaperId("1001", "201", "101", "701", "0", "7011", "7011-2");
        data.submitCurrentQuestionAnswerByPaperId("1001", "201", "101", "701", "0", "7012", "7012-1,7012-3");
        data.submitCurrentQuestionAnswerByPaperId("1001", "201", "101", "701", "0", "7014", "CLASS|*|*|JVM");
        data.submitCurrentShortAnswerPostByPaperId("1001", "201", "101", "701", "0", "7015", "它释放内存", "null");
        data.submitCurrentQuestionAnswerByPaperId("1001", "201", "101", "701", "0", "70161", "70161-2");
        data.submitCurrentQuestionAnswerByPaperId("1001", "201", "101", "701", "0", "70162", "class");
        // State "1" is the accepted hand-in; after it the paper opens for review.
        assertEquals("1", data.submitCurrentPaperByPaperId("1001", "201", "101", "701", "0", "0").getState());
        // That is 19 points: the multiple choice, the short answer and both sub-answers. The
        // single choice is wrong, and "CLASS" does not match the expected "class".
        assertEquals(3 + 10 + 3 + 3, record("701").get("score").getAsInt());

        ExamActivity exam = open("701", "301");
        // In review the finish button reads 关闭 instead of handing in.
        assertEquals("关闭", ((TextView) exam.findViewById(R.id.btn_exam_finish)).getText().toString());
        List<Fragment> pages = exam.getSupportFragmentManager().getFragments();
        Fragment single = page(pages, ExamQuestion1Fragment.class);
        assertEquals("错误", shown(single, R.id.tv_question_answer));
        assertEquals("A", shown(single, R.id.tv_question_right_answer));
        Fragment multiple = page(pages, ExamQuestion2Fragment.class);
        assertEquals("正确", shown(multiple, R.id.tv_question_answer));
        assertEquals("A,C", shown(multiple, R.id.tv_question_right_answer));
        Fragment blanks = page(pages, ExamQuestion4Fragment.class);
        // The blanks page is marked 错误 although only the letter case differs, which matches the
        // score above.
        assertEquals("错误", shown(blanks, R.id.tv_question_answer));
        assertEquals("class,JVM", shown(blanks, R.id.tv_question_right_answer));
        Fragment shortAnswer = page(pages, ExamQuestion5Fragment.class);
        // The short answer shows the score the server gave instead of a right or wrong mark.
        assertEquals("得分：10", shown(shortAnswer, R.id.tv_question_answer));
        assertEquals("它释放内存", shown(shortAnswer, R.id.edt_answer_content));
        List<Fragment> sons = page(pages, ExamQuestion6Fragment.class).getChildFragmentManager().getFragments();
        assertEquals("正确", shown(page(sons, ExamQuestion1Fragment.class), R.id.tv_question_answer));
        assertEquals("正确", shown(page(sons, ExamQuestion4Fragment.class), R.id.tv_question_answer));
        assertEquals("class", shown(page(sons, ExamQuestion4Fragment.class), R.id.tv_question_right_answer));
    }

    /** takes 702 (限时30分钟): the single choice's option (or none), then 错, and hands it in */
    private void handInTimedPaper(int option) throws Exception {
        ExamActivity exam = open("702", "302");
        List<Fragment> pages = exam.getSupportFragmentManager().getFragments();
        if (option >= 0) chooseOption(page(pages, ExamQuestion1Fragment.class), option);
        Screens.click(exam.findViewById(R.id.btn_exam_next));
        Screens.click(page(pages, ExamQuestion3Fragment.class).getView().findViewById(R.id.rl_b));
        Screens.click(exam.findViewById(R.id.btn_exam_finish));
        // Only 7022 is awaited because a blank single choice is not sent at all (see the
        // unanswered-page test).
        StubServer.idleUntil(() -> answered("702", "7022"));
        Screens.clickInDialog("是");
        StubServer.idleUntil(() -> Screens.dialogShows("提交成功"));
        Screens.clickInDialog("是");
    }

    @Test
    public void aTimedPaperHandedInIsSubmittedOnceAndARetakeIsGradedOnItsOwnAnswers() throws Exception {
        handInTimedPaper(0);                                                  // 80: right
        // Moving the main looper 31 minutes on passes the 30-minute limit, so any pending
        // countdown runs. Records staying at 1 shows that the timer does not hand the paper in a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        StubServer.settle();
        assertEquals(1, record("702").get("records").getAsInt());
        // The true/false answer 错 scores 0 on the retake below, so these 50 points come from the
        // single choice alone.
        assertEquals(50, record("702").get("score").getAsInt());

        handInTimedPaper(-1);                                                 // the single choice left blank
        // The retake adds a second record and scores 0, so the first attempt's single-choice
        // answer is not carried over.
        assertEquals(2, record("702").get("records").getAsInt());
        assertEquals(0, record("702").get("score").getAsInt());
    }

    @Test
    public void anUnansweredPageIsNotSentAndARefusedSubmitShowsTheServersMessage() throws Exception {
        ExamActivity exam = open("702", "302");
        assertEquals("限时30分钟", ((TextView) exam.findViewById(R.id.tv_time)).getText().toString());
        List<Fragment> pages = exam.getSupportFragmentManager().getFragments();
        Screens.click(exam.findViewById(R.id.btn_exam_next));                 // page 1 left unanswered
        Screens.click(page(pages, ExamQuestion3Fragment.class).getView().findViewById(R.id.rl_a));
        Screens.click(exam.findViewById(R.id.btn_exam_finish));
        StubServer.idleUntil(() -> answered("702", "7022"));
        // The skipped page was never saved on the server.
        assertFalse(answered("702", "7021"));

        // The record is changed after the answers are saved but before the hand-in is confirmed,
        // so the server refuses the submit itself.
        record("702").addProperty("records", 2);                              // used up meanwhile elsewhere
        Screens.clickInDialog("是");
        StubServer.idleUntil(() -> Screens.dialogShows("提交结果"));
        assertTrue(Screens.dialogShows("已超过允许的考试次数"));
        // After a refused submit the exam stays open instead of closing.
        assertFalse(exam.isFinishing());
    }

    /** as open(), keeping the screen's controller */
    private ActivityController<ExamActivity> openController(String paperId, String chapterId) throws Exception {
        // The resource comes from the server's test info for the chapter and paper, as in the
        // catalog.
        Catalog.Resource resource = new LmsDataService(host).getTestInfo("1001", "101", chapterId, "201", paperId);
        ExamActivity.actionStart(host, resource, "1001", "201", "101", chapterId, "0");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        // The pager's adapter is set only once the paper has loaded, so a non-null adapter means
        // the pages exist.
        StubServer.idleUntil(() -> ((ViewPager) controller.get().findViewById(R.id.exam_vp)).getAdapter() != null);
        return controller;
    }

    @Test
    public void aRecreatedPaperShowsEachQuestionOnceAndALeftTimedPaperIsNotHandedIn() throws Exception {
        ActivityController<ExamActivity> controller = openController("701", "301");
        // recreate() destroys the activity and builds a new one, as a configuration change does;
        // the checks below use the new instance's fragments.
        controller.recreate();
        StubServer.settle();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        // Titles numbered 1 and 5, two blank rows and two sub-fragments show that the reload did
        // not add the questions a second time.
        assertTrue(shown(page(pages, ExamQuestion1Fragment.class), R.id.tv_question_title).startsWith("1、 "));
        assertTrue(shown(page(pages, ExamQuestion5Fragment.class), R.id.tv_question_title).startsWith("5、 "));
        ViewGroup blanks = page(pages, ExamQuestion4Fragment.class).getView().findViewById(R.id.itemContainer);
        assertEquals(2, blanks.getChildCount());
        assertEquals(2, page(pages, ExamQuestion6Fragment.class).getChildFragmentManager().getFragments().size());

        controller = openController("702", "302");                           // 限时30分钟, then left
        // The timed paper is left through pause, stop and destroy without a hand-in.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        StubServer.settle();
        // An absent record or zero records both mean that the expired timer handed nothing in
        // after the screen was gone.
        assertTrue(record("702") == null || record("702").get("records").getAsInt() == 0);
    }

    @Test
    public void aFailedAttachmentUploadIsToldAndNoEarlierUploadIsSent() throws Exception {
        ExamActivity exam = open("701", "301");
        ExamQuestion5Fragment shortAnswer = page(exam.getSupportFragmentManager().getFragments(), ExamQuestion5Fragment.class);
        attachPicture(exam, shortAnswer);
        // The first upload succeeds, so the page holds a URL before the failing one.
        assertFalse(shortAnswer.getUploadFileUrl().isEmpty());
        // From here every upload request throws, which the app sees as a failed request.
        server.route("api/uploader/upload", req -> { throw new java.io.IOException("disk full"); });
        pickPicture(exam, shortAnswer);
        // The uploads entry already exists from the first pick, so only the progress dialog
        // closing is awaited.
        StubServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("附件上传失败，请检查网络连接！", Screens.lastToast());
        // The failed upload clears the earlier URL, so the old attachment is not sent with the
        // answer.
        assertEquals("", shortAnswer.getUploadFileUrl());
    }
}
