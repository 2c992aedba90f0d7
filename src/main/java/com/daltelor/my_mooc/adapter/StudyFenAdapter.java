/*
 * Shows credit records as a sectioned list: each StudyFen is one section whose header shows its
 * year and credits, and its CourseItem entries are the rows beneath it, each with a course name
 * and credit. getSectionCount and getCountForSection give the list's shape, and the section and
 * in-section position passed to the two view methods index dataList first and then that section's
 * course list.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.StudyFen;
import com.daltelor.my_mooc.widget.SectionedBaseAdapter;

import java.util.List;

public class StudyFenAdapter extends SectionedBaseAdapter {

    private Context context;
    private List<StudyFen> dataList;
    private LayoutInflater inflater;

    public StudyFenAdapter(Context context, List<StudyFen> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {//主项组数
        // A null list gives no sections.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getCountForSection(int section) {//每组主项包含子项个数
        // A section whose course list is null counts as having zero rows.
        List<StudyFen.CourseItem> courseItems = dataList.get(section).getCourseList();
        return courseItems == null ? 0 : courseItems.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {//子项视图加载
        ViewHolder viewHolder = null;
        // Item rows are inflated from study_fen_item; the name and credit views are then cached in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_fen_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.study_Fen_item_title);
            viewHolder.studyNum = (TextView) convertView.findViewById(R.id.study_Fen_item_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position is the index within this section's course list, not within the whole list view.
        StudyFen.CourseItem item = dataList.get(section).getCourseList().get(position);
        // Rows are numbered from 1 in each section; the + runs left to right, so position + 1 is
        // added as numbers before the join, e.g. position 2 with name "Maths" shows "3.Maths".
        viewHolder.name.setText(position + 1 + "." + item.getCourseName());
        viewHolder.studyNum.setText(item.getCourseCredit());
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {//主项视图加载
        ViewHolder viewHolder = null;
        // Headers use their own layout with different ids, but fill the same two ViewHolder
        // fields.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_fen_item_herad, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.study_Fen_item_herad_title);
            viewHolder.studyNum = (TextView) convertView.findViewById(R.id.study_Fen_item_heard_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The header's name view shows the year and its studyNum view shows that section's
        // credits.
        StudyFen studyFen = dataList.get(section);
        viewHolder.name.setText(studyFen.getItemYear());
        viewHolder.studyNum.setText(studyFen.getItemCredits());
        return convertView;
    }

    /**
     * Shared by item and header views; each fills name and studyNum from its own layout.
     */
    class ViewHolder {
        TextView name;
        TextView studyNum;
    }
}
