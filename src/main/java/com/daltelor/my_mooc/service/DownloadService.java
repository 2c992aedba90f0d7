/*
 * Each ACTION_START request runs on its own thread. download opens an HTTP connection and resumes
 * from the length of any existing temp file when the server gives a partial response. It writes
 * through a RandomAccessFile and records progress through ThreadDAO. The DAO row for the url also
 * acts as a cancel flag, so removing it or the temp file stops the loop at its next progress
 * check. Progress and completion are announced only by broadcasts.
 */
package com.daltelor.my_mooc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.daltelor.my_mooc.db.ThreadDAO;
import com.daltelor.my_mooc.db.ThreadDAOImpl;
import com.daltelor.my_mooc.entity.FileInfo;
import com.daltelor.my_mooc.utils.LL;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载课程资源：ACTION_START带fileInfo开始下载，文件先存为fileInfo的文件名（.temp），
 * 下载中广播ACTION_UPDATE（name、url、progress），完成后改名为资源名加地址的扩展名并广播ACTION_FINISHED
 */
public class DownloadService extends Service {
    public static final String DOWNLOAD_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/my_mooc/download/";
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_UPDATE = "ACTION_UPDATE";
    public static final String ACTION_FINISHED = "ACTION_FINISHED";

    private ThreadDAO threadDAO;

    @Override
    public void onCreate() {
        super.onCreate();
        threadDAO = new ThreadDAOImpl(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, another action or a missing fileInfo is ignored. Each valid start spawns
        // a separate thread, so several downloads can run at once.
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            if (fileInfo != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(fileInfo);
                    }
                }).start();
            }
        }
        // With START_NOT_STICKY a killed service is not restarted. An interrupted download
        // continues only when ACTION_START is sent again, picking up from the temp file's length.
        return START_NOT_STICKY;
    }

    private void download(FileInfo fileInfo) {
        String url = fileInfo.getUrl();
        File dir = new File(DOWNLOAD_PATH);
        dir.mkdirs();
        File temp = new File(dir, fileInfo.getFileName());
        HttpURLConnection conn = null;
        try {
            // The row is inserted only on the first start, so a resumed download keeps its
            // existing record.
            if (!threadDAO.isExists(url)) {
                threadDAO.insertFileThread(fileInfo);
            }
            // The bytes already on disk set the resume point. For example, a 4096-byte temp file
            // leads to a request for bytes=4096-.
            long start = temp.exists() ? temp.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(30 * 1000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            // Any answer other than 206 means the whole file is being sent, so writing restarts at
            // 0.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            // The total is the resume offset plus what the server reports for the remaining range,
            // for example 4096 + 10000 = 14096.
            long length = start + conn.getContentLength();
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                // setLength cuts the file at the resume point, dropping stale bytes after a full
                // restart, and seek places the writes there.
                out.setLength(start);
                out.seek(start);
                long finished = start;
                long lastTime = 0;
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    finished += len;
                    long now = System.currentTimeMillis();
                    // Progress is reported about every 500 ms, plus once when finished equals
                    // length, so the DAO and the receivers are not flooded on every buffer.
                    if (now - lastTime > 500 || finished == length) {
                        lastTime = now;
                        // If the DAO row or the temp file has been removed elsewhere, the thread
                        // returns without renaming the file or broadcasting completion.
                        if (!threadDAO.isExists(url) || !temp.exists()) {
                            return; // 下载已取消
                        }
                        threadDAO.updateFileThread(url, (int) finished, (int) length);
                        Intent update = new Intent(ACTION_UPDATE);
                        update.putExtra("name", fileInfo.getFileName());
                        update.putExtra("url", url);
                        // The percentage is computed in long arithmetic before the cast, for
                        // example 7048 of 14096 gives 50. A length of 0 or less reports 0.
                        update.putExtra("progress", length > 0 ? (int) (finished * 100 / length) : 0);
                        sendBroadcast(update);
                    }
                }
            }
            // Checked again after the loop so a cancel that came after the last progress check
            // still prevents completion.
            if (!threadDAO.isExists(url)) {
                return;
            }
            // The final name drops a trailing .temp and adds the url's extension. For example,
            // lesson1.temp with a url ending in a.mp4 becomes lesson1.mp4.
            String name = fileInfo.getFileName().replaceAll("\\.temp$", "") + url.substring(url.lastIndexOf("."));
            temp.renameTo(new File(dir, name));
            // The row is deleted only after the rename, so a failure earlier leaves the task
            // recorded with its temp file.
            threadDAO.deleteFileThread(url);
            Intent finishedIntent = new Intent(ACTION_FINISHED);
            finishedIntent.putExtra("fileInfo", fileInfo);
            sendBroadcast(finishedIntent);
        } catch (Exception e) {
            LL.e(e);
        } finally {
            // Runs on every exit, including the cancel returns and any exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
