/*
 * Drives the homework screen end to end under Robolectric, against the stub server that
 * WithStubServer provides. Each test launches the screen from a bare host activity, waits for the
 * server's homework to load, then types an answer, attaches files and submits. The helpers build
 * on each other: open waits for the homework name, pick walks the attach sheet into the file
 * picker, and attach wraps pick with a wait on the server's upload list. Results are checked on
 * both sides, through toasts and widget state on the device and through the record the server
 * keeps for the user and homework pair.
 */
package com.daltelor.my_mooc.activity;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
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
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends WithStubServer {
    /**
     * Bare Activity that only launches the homework screen, so Screens.startedBy can pick up the
     * intent it starts.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Granted before any screen is built, because the attach flow reads the device files that
        // the tests create.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }


    private HomeworkActivity open() {
        // User "1001" and homework "801"; the same pair, joined with a bar, is the key record()
        // reads on the server.
        HomeworkActivity.launch(host, "1001", "801");
        HomeworkActivity homework = Screens.startedBy(host, HomeworkActivity.class);
        // The name appears only once the server's reply has been bound, so waiting on it means the
        // screen has finished loading.
        StubServer.idleUntil(() -> "第一章作业".equals(text(homework, R.id.tv_homework_name)));
        return homework;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject record() {
        // Reads the stub server's live data, so each call sees the latest state written by a
        // submit.
        return server.data.getAsJsonObject("homeworkRecords").getAsJsonObject("1001|801");
    }

    /** picks a file through the attach sheet's picture or file entry; its upload then starts */
    private static void pick(HomeworkActivity homework, int entry, String fileName) {
        // The attach button opens a bottom sheet whose picture and file entries each lead into the
        // file picker.
        Screens.click(homework.findViewById(R.id.tv_select_user_attach_file));
        FilePickerDialogFragment sheet = (FilePickerDialogFragment) homework.getSupportFragmentManager()
                .findFragmentByTag("FilePickerDialogFragment");
        Screens.click(sheet.getView().findViewById(entry));
        Screens.pickInPicker(homework, fileName);
    }

    /** picks a file as pick does and waits for its upload */
    private void attach(HomeworkActivity homework, int entry, String fileName) {
        // The "uploads" array exists only after the first upload, so its absence counts as zero.
        int before = server.data.has("uploads") ? server.array("uploads").size() : 0;
        pick(homework, entry, fileName);
        // Waits for both a new upload entry and the progress dialog to close, so the screen has
        // handled the reply before the test goes on.
        StubServer.idleUntil(() -> server.data.has("uploads") && server.array("uploads").size() > before
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handInAnAnswerWithAPictureThenItShowsReadOnly() throws Exception {
        Screens.deviceFile("DCIM/hello.png", Screens.png());
        HomeworkActivity homework = open();
        EditText answer = homework.findViewById(R.id.edt_homework_answer);
        View submit = homework.findViewById(R.id.tv_submit);

        // Submit checks the answer first and the attachment second, so each click here hits the
        // next missing piece.
        Screens.click(submit);
        assertEquals("请输入您的答案", Screens.lastToast());
        answer.setText("public class Hello { }");
        // The counter shows the answer's length: "public class Hello { }" is 22 characters, spaces
        // and braces included.
        assertEquals("22", text(homework, R.id.tv_input_number));
        Screens.click(submit);
        assertEquals("请选择您的答题图片", Screens.lastToast());

        attach(homework, R.id.tv_btn_photo, "hello.png");
        Screens.click(submit);
        StubServer.idleUntil(homework::isFinishing);
        assertEquals("提交成功", Screens.lastToast());
        assertEquals("已提交", record().get("state").getAsString());
        assertEquals("public class Hello { }", record().get("answer").getAsString());
        String accessory = record().get("accessory").getAsString();
        // The stored attachment must be a URL under the server's uploads path that keeps the
        // picked file's extension.
        assertTrue(accessory, accessory.startsWith(server.baseUrl() + "uploads/") && accessory.endsWith(".png"));
        assertTrue(server.array("uploads").get(0).getAsJsonObject().get("name").getAsString().endsWith("/DCIM/hello.png"));

        // Reopening a submitted homework shows the answer read-only, with submit and attach both
        // hidden.
        HomeworkActivity again = open();
        EditText shown = again.findViewById(R.id.edt_homework_answer);
        assertEquals("public class Hello { }", shown.getText().toString());
        assertFalse(shown.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.tv_submit).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_select_user_attach_file).getVisibility());
    }

    @Test
    public void aZipPickedAsAFileUploadsTheSameWay() throws Exception {
        // Four bytes are enough to give the file the zip signature, since only its name and upload
        // are checked.
        Screens.deviceFile("Download/code.zip", new byte[]{'P', 'K', 3, 4});
        HomeworkActivity homework = open();
        // Uses the sheet's file entry instead of the photo entry; the rest of the flow is the
        // same.
        attach(homework, R.id.tv_btn_file, "code.zip");
        ((EditText) homework.findViewById(R.id.edt_homework_answer)).setText("见附件");
        Screens.click(homework.findViewById(R.id.tv_submit));
        StubServer.idleUntil(homework::isFinishing);
        assertTrue(record().get("accessory").getAsString().endsWith(".zip"));
    }

    @Test
    public void aFailedUploadIsToldAndTheEarlierFileIsNotHandedInForTheOneShown() throws Exception {
        Screens.deviceFile("DCIM/hello.png", Screens.png());
        Screens.deviceFile("Download/code.zip", new byte[]{'P', 'K', 3, 4});
        HomeworkActivity homework = open();
        attach(homework, R.id.tv_btn_photo, "hello.png");
        // From here on every upload fails with an I/O error, while the first picture has already
        // been stored.
        server.route("api/uploader/upload", req -> { throw new java.io.IOException("disk full"); });
        // Calls pick, not attach, because a failed upload adds no entry to the server's upload
        // list.
        pick(homework, R.id.tv_btn_file, "code.zip");
        StubServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("附件上传失败，请检查网络连接！", Screens.lastToast());

        ((EditText) homework.findViewById(R.id.edt_homework_answer)).setText("见附件");
        Screens.click(homework.findViewById(R.id.tv_submit));
        // The earlier picture no longer counts after the failed pick, so submit still asks for an
        // attachment and the screen stays open.
        assertEquals("请选择您的答题图片", Screens.lastToast());
        assertFalse(homework.isFinishing());
    }

    @Test
    public void theRequirementAttachmentOpensInTheDocumentViewer() {
        HomeworkActivity homework = open();
        // The requirement attachment opens in the document viewer; the file name it shows carries
        // the homework id 801.
        Screens.click(homework.findViewById(R.id.view_click_homework_attach_file));
        OfficeReaderActivity reader = Screens.startedBy(homework, OfficeReaderActivity.class);
        assertEquals("作业要求附件", text(reader, R.id.tv_title));
        StubServer.idleUntil(() -> text(reader, R.id.office_reader_content).startsWith("文件：homework_801.pdf"));
        assertTrue(text(reader, R.id.office_reader_content).contains("类型：PDF"));
    }
}
