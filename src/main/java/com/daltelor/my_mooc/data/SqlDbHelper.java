/*
 * Opens my_mooc.db at version 1 and creates the download-info and video-progress tables the first
 * time the database is created. onUpgrade does nothing, so raising DB_VERSION alone leaves
 * existing tables unchanged.
 */
package com.daltelor.my_mooc.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：下载地址（SYS_DOWNLOAD_INFO）和视频播放进度（VIDEO_PLAY_INFO）
 */
public class SqlDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "my_mooc.db";
    private static final int DB_VERSION = 1;

    public SqlDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is declared as a key, so the same DOWNLOAD_ID can be stored more than once.
        db.execSQL("CREATE TABLE SYS_DOWNLOAD_INFO (DOWNLOAD_ID TEXT, DOWNLOAD_TYPE TEXT, DOWNLOAD_NAME TEXT,"
                + " DOWNLOAD_URL TEXT, DOWNLOAD_STATUS INTEGER, CREATE_TIME TEXT)");
        db.execSQL("CREATE TABLE VIDEO_PLAY_INFO (V_ID TEXT, V_NAME TEXT, V_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
