/*
 * Shows a file's name, upper-cased extension, formatted size and absolute path; it never shows the
 * file's contents. launch passes the title, the path and a local flag as extras. For a local path,
 * onCreate decodes it and shows the file at once. For a URL, a background thread downloads the
 * file into the cache directory's "office" folder and posts either showFile or a failure message
 * through the main-looper handler.
 */
package com.daltelor.my_mooc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.utils.FileSizeUtil;
import com.daltelor.my_mooc.utils.LL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 文档查看：远程文件先下载到本地再打开，已下载的文件直接打开。
 * 文档内容由查看器显示（见README：此处为只显示文件信息的简单查看器）。
 */
public class OfficeReaderActivity extends Activity {
    /**
     * The three extra keys are written by launch and read back in onCreate, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_LOCAL = "local";

    private TextView tvContent;
    /**
     * Bound to the main looper so the download thread can hand its result back to code that
     * touches tvContent.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 打开远程文件 */
    public static void launch(Context context, String title, String url) {
        // The flag defaults to false, so path is treated as a URL to download.
        launch(context, title, url, false);
    }

    /** 打开文件，local为true时path为本地路径 */
    public static void launch(Context context, String title, String path, boolean local) {
        Intent intent = new Intent(context, OfficeReaderActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_LOCAL, local);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_reader);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvContent = (TextView) findViewById(R.id.office_reader_content);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        // A missing flag also reads as false, so an intent without it takes the download branch.
        if (getIntent().getBooleanExtra(EXTRA_LOCAL, false)) {
            // 本地路径可能已按地址编码
            showFile(new File(Uri.decode(path)));
            return;
        }
        tvContent.setText("正在加载…");
        // Network access runs off the main thread because Android rejects network calls on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showFile(file);
                        }
                    });
                } catch (Exception e) {
                    // Any failure lands here, such as a malformed URL, an I/O error or a file that
                    // can't be created. The screen then shows the failure text instead of staying
                    // on the loading text.
                    LL.e(e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvContent.setText("文件加载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private File download(String url) throws Exception {
        // The local name is the decoded last path segment. For example, ".../docs/a%20b.docx" is
        // saved as "a b.docx". Two URLs ending in the same segment write to the same file.
        String name = Uri.decode(Uri.parse(url).getLastPathSegment());
        File dir = new File(getCacheDir(), "office");
        // The result of mkdirs is ignored. It returns false when the folder already exists, and
        // that case still works.
        dir.mkdirs();
        File file = new File(dir, name);
        // Try-with-resources closes both streams whether the copy succeeds or throws.
        // FileOutputStream truncates any earlier file of the same name.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8 * 1024];
            int len;
            // read returns -1 at the end of the stream. Each pass writes only the len bytes
            // actually read into the 8 KB buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }

    private void showFile(File file) {
        // isFile is false for both a missing path and a directory, so both show the not-found
        // text.
        if (!file.isFile()) {
            tvContent.setText("文件不存在");
            return;
        }
        String name = file.getName();
        // The extension is taken after the last dot. For example, "report.final.pdf" gives "PDF",
        // and a name with no dot gives an empty type.
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toUpperCase() : "";
        tvContent.setText("文件：" + name + "\n类型：" + ext + "\n大小：" + FileSizeUtil.formatFileSize(file.length(), false)
                + "\n位置：" + file.getAbsolutePath());
    }
}
