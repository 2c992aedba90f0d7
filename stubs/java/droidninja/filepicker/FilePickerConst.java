/*
 * Stand-in for droidninja's FilePicker (droidninja.filepicker), which no registry serves.
 */
package droidninja.filepicker;

public class FilePickerConst {
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
}
