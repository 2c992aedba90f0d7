/*
 * Stores download records in the thread_info table of download.db, through one helper shared by
 * all instances. insertFileThread first deletes rows with the same url and then inserts, which
 * keeps one row per url. update rewrites finished and length, and delete removes the row.
 * isFileExists counts a file as complete only when no row remains for its url and a file of that
 * name exists under DownloadService.DOWNLOAD_PATH. A download therefore counts as finished only
 * after its record is deleted.
 */
package com.daltelor.my_mooc.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daltelor.my_mooc.entity.FileInfo;
import com.daltelor.my_mooc.service.DownloadService;

import java.io.File;

/**
 * 下载任务记录，保存在SQLite表thread_info中
 */
public class ThreadDAOImpl implements ThreadDAO {
    /**
     * Static, so every instance shares the helper built from the first constructor's context.
     */
    private static Helper helper;

    public ThreadDAOImpl(Context context) {
        // Locks on the class so concurrent constructors create only one helper.
        synchronized (ThreadDAOImpl.class) {
            if (helper == null) {
                // Uses the application context so the static helper doesn't keep the passed
                // activity alive.
                helper = new Helper(context.getApplicationContext());
            }
        }
    }

    @Override
    public synchronized void insertFileThread(FileInfo fileInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first turns a repeat insert for the same url into a replacement rather than a
        // second row.
        db.execSQL("delete from thread_info where url = ?", new Object[]{fileInfo.getUrl()});
        db.execSQL("insert into thread_info(id, url, file_name, length, finished) values(?,?,?,?,?)",
                new Object[]{fileInfo.getId(), fileInfo.getUrl(), fileInfo.getFileName(),
                        fileInfo.getLength(), fileInfo.getFinished()});
    }

    @Override
    public synchronized void deleteFileThread(String url) {
        helper.getWritableDatabase().execSQL("delete from thread_info where url = ?", new Object[]{url});
    }

    @Override
    public synchronized void updateFileThread(String url, int finished, int length) {
        helper.getWritableDatabase().execSQL("update thread_info set finished = ?, length = ? where url = ?",
                new Object[]{finished, length, url});
    }

    @Override
    public synchronized boolean isExists(String url) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select url from thread_info where url = ?", new String[]{url})) {
            // moveToFirst is true exactly when at least one row matched. The cursor is closed by
            // try-with-resources.
            return cursor.moveToFirst();
        }
    }

    @Override
    public boolean isFileExists(String url, String fileName) {
        // Both conditions must hold. For example, a file still listed in thread_info returns false
        // even if a partial file of that name exists.
        return !isExists(url) && new File(DownloadService.DOWNLOAD_PATH, fileName).isFile();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // This is a separate database file from my_mooc.db, at version 1.
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table thread_info(id integer, url text, file_name text, length integer, finished integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
