/*
 * Drives the main screen's downloads page in Robolectric against the stub server set up by
 * WithStubServer. Each test starts from an emptied download directory and a main screen opened on
 * the my_download entry. It reads the two lists by laying them out and collecting their row texts.
 * One test runs DownloadService itself and follows a file from the in-progress list to the
 * finished list. The others write files straight into DOWNLOAD_PATH and exercise
 * select-and-delete, cancel, video playback and the document viewer, waiting with
 * StubServer.idleUntil until the shown rows meet a condition.
 */
package com.daltelor.my_mooc.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.activity.MainActivity;
import com.daltelor.my_mooc.activity.OfficeReaderActivity;
import com.daltelor.my_mooc.db.ThreadDAOImpl;
import com.daltelor.my_mooc.entity.FileInfo;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My downloads, on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends WithStubServer {
    private MainActivity host;
    /**
     * The page fragment, used to reach its downFragment's timer task and its ifPlaying flag.
     */
    private MyDownFragment downloads;

    @Before
    public void setUp() {
        // Files left by an earlier test would show as extra rows, so the directory is emptied
        // first; listFiles gives null when the directory is missing, which the loop guard covers.
        File[] left = new File(DownloadService.DOWNLOAD_PATH).listFiles();
        for (int i = 0; left != null && i < left.length; i++) left[i].delete();
        // Opens the main screen as user 1001, switched to the downloads page; that page is the
        // fragment then found in rl_main_content.
        host = Screens.openMain("1001", R.id.my_download);
        downloads = (MyDownFragment) host.getSupportFragmentManager().findFragmentById(R.id.rl_main_content);
    }

    @After
    public void tearDown() {
        host.finish();
    }

    /**
     * Only rows the ListView has created count, so callers lay the list out first; each row adds
     * every visible non-empty text under it, in order.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(Screens.texts(list.getChildAt(i)));
        return out;
    }

    private ListView downloading() {
        return (ListView) host.findViewById(R.id.is_down_listview);
    }

    private ListView downloaded() {
        return (ListView) host.findViewById(R.id.activity_download_details_listview);
    }

    /**
     * A ListView creates no child rows until it is measured and laid out; exactly 720 by 1280
     * gives it room for the few rows these tests make.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /**
     * Matches against the joined text of all rows, so the text may be part of a longer row text
     * such as a numbered title.
     */
    private boolean shows(ListView list, String text) {
        layout(list);
        return rows(list).toString().contains(text);
    }

    @Test
    public void aStartedDownloadShowsItsProgressThenItsFileWithItsSize() {
        // Throttles the stub's transfer so the file stays in the in-progress list for several
        // main-looper turns before it finishes.
        server.bytesPerSecond = 48000;
        Application app = RuntimeEnvironment.getApplication();
        // as the catalog's download icon does
        FileInfo fileInfo = new FileInfo(601, server.url("files/video/lesson1.mp4"), "第一课.temp", 0, 0, "");
        new ThreadDAOImpl(app).insertFileThread(fileInfo);
        Intent intent = new Intent(app, DownloadService.class);
        intent.setAction("ACTION_START");
        intent.putExtra("fileInfo", fileInfo);
        app.startService(intent);
        // Robolectric records started services instead of running them, and others may come first,
        // so the loop skips ahead to the intent carrying ACTION_START.
        Intent started = shadowOf(app).getNextStartedService();
        while (!"ACTION_START".equals(started.getAction())) started = shadowOf(app).getNextStartedService();
        // Creates the service and delivers the recorded intent to onStartCommand, which is what
        // begins the transfer.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

        // The in-progress row shows a numbered temp name; once finished, the downloaded list shows
        // the same name ending in .mp4.
        StubServer.idleUntil(() -> shows(downloading(), "1. 第一课.temp"));
        StubServer.idleUntil(() -> shows(downloaded(), "第一课.mp4"));
        // 93.75KB is 96000 bytes counted in units of 1024; on failure the message prints all rows.
        assertTrue(rows(downloaded()).toString(), rows(downloaded()).contains("大小 93.75KB"));
        // After completion the in-progress list empties, and on disk the temp file has been
        // replaced by the .mp4 one.
        StubServer.idleUntil(() -> downloading().getAdapter().getCount() == 0);
        assertTrue(new File(DownloadService.DOWNLOAD_PATH, "第一课.mp4").isFile());
        assertFalse(new File(DownloadService.DOWNLOAD_PATH, "第一课.temp").exists());
    }

    /**
     * Writes a zero-filled file of the given size into the download directory, creating the
     * directory if needed, so the page lists it as finished.
     */
    private static File downloadedFile(String name, int size) throws Exception {
        File dir = new File(DownloadService.DOWNLOAD_PATH);
        dir.mkdirs();
        File file = new File(dir, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Returns the index among laid-out children, which the tests also pass as the adapter
     * position; that holds while the list shows from its first row.
     */
    private int row(ListView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).toString().contains(name)) return i;
        }
        throw new AssertionError(name + " not in " + rows(list));
    }

    @Test
    public void theClearBroadcastSelectsAndDeletesDownloadedFilesAndCancelLeavesSelectMode() throws Exception {
        File video = downloadedFile("第一课.mp4", 2048);
        File doc = downloadedFile("讲义.pdf", 1024);
        StubServer.idleUntil(() -> shows(downloaded(), "讲义.pdf") && shows(downloaded(), "第一课.mp4"));
        // the timer's rescan leaves the list to the main thread
        downloadedFile("第二课.mp4", 512);
        // Runs the timer's task once on a separate thread and waits for it, so the rescan happens
        // at a known point.
        Thread rescan = new Thread(downloads.downFragment.mTimerTask);
        rescan.start();
        rescan.join();
        // Right after the rescan the adapter still holds the two earlier files; the third appears
        // only once the main looper runs the posted update.
        assertEquals(2, downloaded().getAdapter().getCount());
        StubServer.idleUntil(() -> shows(downloaded(), "第二课.mp4"));

        // The clear button puts the list into select mode, showing all_re and is_down_le_all.
        Screens.click(host.findViewById(R.id.clear));
        StubServer.idleUntil(() -> host.findViewById(R.id.activity_download_details_all_re).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.findViewById(R.id.is_down_le_all).getVisibility());
        ListView list = downloaded();
        int at = row(list, "第一课.mp4");
        // In select mode a row click marks the file rather than opening it.
        list.performItemClick(list.getChildAt(at), at, at);
        Screens.click(host.findViewById(R.id.activity_download_details_detele));
        // The marked file is gone from disk by the time the click's looper idle returns, while the
        // unmarked one stays.
        assertFalse(video.exists());
        assertTrue(doc.exists());
        StubServer.idleUntil(() -> !shows(downloaded(), "第一课.mp4") && shows(downloaded(), "讲义.pdf"));

        // A second round enters select mode again and cancels it, which hides both bars and each
        // row's checkbox.
        Screens.click(host.findViewById(R.id.clear));
        StubServer.idleUntil(() -> host.findViewById(R.id.activity_download_details_all_re).getVisibility() == View.VISIBLE);
        Screens.click(host.findViewById(R.id.cancel));
        StubServer.idleUntil(() -> host.findViewById(R.id.activity_download_details_all_re).getVisibility() == View.GONE);
        assertEquals(View.GONE, host.findViewById(R.id.is_down_le_all).getVisibility());
        layout(downloaded());
        View checkBox = downloaded().getChildAt(0).findViewById(R.id.download_detatils_item_checkbox);
        assertEquals(View.GONE, checkBox.getVisibility());
    }

    @Test
    public void aDownloadedVideoPlaysFullScreenAndADocumentOpensInTheViewer() throws Exception {
        File video = downloadedFile("第一课.mp4", 2048);
        downloadedFile("讲义.pdf", 1024);
        StubServer.idleUntil(() -> shows(downloaded(), "讲义.pdf") && shows(downloaded(), "第一课.mp4"));

        ListView list = downloaded();
        int at = row(list, "第一课.mp4");
        // Outside select mode a video row opens the player full screen, added as the last child of
        // the content view and already playing.
        list.performItemClick(list.getChildAt(at), at, at);
        ViewGroup content = host.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(last instanceof JCVideoPlayerStandard);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, ((JCVideoPlayer) last).currentState);
        // The player's url is the file path with its base name percent-encoded, as the replace
        // spells out.
        assertEquals(video.getPath().replace("第一课", "%E7%AC%AC%E4%B8%80%E8%AF%BE"), ((JCVideoPlayer) last).url);
        assertTrue(downloads.downFragment.ifPlaying);

        at = row(list, "讲义.pdf");
        // A document row starts OfficeReaderActivity; startedBy builds it from the recorded intent
        // so its title and content can be read.
        list.performItemClick(list.getChildAt(at), at, at);
        OfficeReaderActivity reader = Screens.startedBy(host, OfficeReaderActivity.class);
        assertEquals("讲义.pdf", ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) reader.findViewById(R.id.office_reader_content)).getText().toString().startsWith("文件：讲义.pdf"));
    }
}
