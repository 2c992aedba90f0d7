/*
 * Checks how PinnedHeaderListView turns flat list positions into section and in-section positions
 * for StudyFenAdapter data, with a list header view ahead of the adapter rows. It also checks how
 * the adapter titles a course row.
 */
package com.daltelor.my_mooc.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.StudyFenAdapter;
import com.daltelor.my_mooc.entity.StudyFen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewTest {

    /**
     * Builds one year section whose credits text is its course count, with each course worth 1.
     */
    private static StudyFen year(String year, String... courses) {
        StudyFen fen = new StudyFen();
        fen.setItemYear(year);
        fen.setItemCredits(String.valueOf(courses.length));
        List<StudyFen.CourseItem> items = new ArrayList<>();
        for (String c : courses) {
            StudyFen.CourseItem item = fen.new CourseItem();
            item.setCourseName(c);
            item.setCourseCredit("1");
            items.add(item);
        }
        fen.setCourseList(items);
        return fen;
    }

    @Test
    public void listPositionsMapToSectionAndPositionAcrossSections() {
        // The middle year has no courses, so its section header is followed directly by the next
        // year's header.
        List<StudyFen> data = Arrays.asList(year("2024", "A", "B"), year("2025"), year("2026", "C"));
        StudyFenAdapter adapter = new StudyFenAdapter(RuntimeEnvironment.getApplication(), data);
        PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
        View top = new View(RuntimeEnvironment.getApplication());
        // The header view shifts every adapter row one list position down.
        list.addHeaderView(top);
        list.setAdapter(adapter);
        final List<String> clicks = new ArrayList<>();
        list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                clicks.add("item " + section + "/" + position);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
                clicks.add("section " + section);
            }
        });

        // rows: [list header] 2024, A, B, 2025, 2026, C
        assertEquals(6, adapter.getCount());
        // Clicking list positions 0 to 6 covers the header and all six rows; the header click
        // reaches neither callback, which leaves six entries.
        for (int i = 0; i < 7; i++) {
            list.performItemClick(null, i, 0);
        }
        assertEquals(Arrays.asList("section 0", "item 0/0", "item 0/1", "section 1", "section 2", "item 2/0"), clicks);

        // Adapter position 5 is course C, titled with its number within its section, 1.
        TextView course = adapter.getView(5, null, list).findViewById(R.id.study_Fen_item_title);
        assertEquals("1.C", course.getText().toString());
    }
}
