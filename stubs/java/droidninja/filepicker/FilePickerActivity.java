/*
 * Stand-in for droidninja's picker screen (droidninja.filepicker), which no registry serves: lists
 * the files on this device's storage whose extension is asked for; a tap hands the file's path
 * back as an ArrayList<String> under the result key. The picture picker stand-in uses it too.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends Activity {
    public static final String EXTRA_EXTENSIONS = "picker_extensions";
    public static final String EXTRA_THEME = "picker_theme";
    public static final String EXTRA_RESULT_KEY = "picker_result_key";
    public static final String EXTRA_MAX = "picker_max";

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        List<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        collect(Environment.getExternalStorageDirectory(), extensions, 0);
        List<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A single tap returns exactly one path and EXTRA_MAX is never read, whereas droidninja's
        // picker lets the user select several files up to the max count.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(getIntent().getStringExtra(EXTRA_RESULT_KEY), picked));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, List<String> extensions, int depth) {
        File[] files = dir == null || depth > 6 ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, extensions, depth + 1);
            } else {
                String name = f.getName().toLowerCase();
                String ext = name.substring(name.lastIndexOf('.') + 1);
                if (extensions == null || extensions.contains(ext)) paths.add(f.getAbsolutePath());
            }
        }
    }
}
