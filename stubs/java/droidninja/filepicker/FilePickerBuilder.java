/*
 * Stand-in for droidninja's FilePickerBuilder (droidninja.filepicker), which no registry serves:
 * opens FilePickerActivity on this device's files of the given extensions; the picked paths come
 * back in the result under FilePickerConst.KEY_SELECTED_DOCS.
 */
package droidninja.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FilePickerBuilder {
    private int maxCount = 1;
    private int theme;
    private final ArrayList<String> extensions = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Title and drawable are ignored here; droidninja's picker uses them as the label and icon of
     * the file type's tab.
     */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int drawable) {
        for (String e : extensions) this.extensions.add(e.toLowerCase());
        return this;
    }

    public void pickFile(Activity context, int requestCode) {
        context.startActivityForResult(intent(context), requestCode);
    }

    public void pickFile(Fragment context, int requestCode) {
        context.startActivityForResult(intent(context.getActivity()), requestCode);
    }

    private Intent intent(Context context) {
        return new Intent(context, FilePickerActivity.class)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions)
                .putExtra(FilePickerActivity.EXTRA_THEME, theme)
                .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, FilePickerConst.KEY_SELECTED_DOCS)
                .putExtra(FilePickerActivity.EXTRA_MAX, maxCount);
    }
}
