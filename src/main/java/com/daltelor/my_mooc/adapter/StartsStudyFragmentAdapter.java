/*
 * Lists courses the user has started, each row with a thumbnail, title, progress bar, price or
 * free marker and a check box. A SparseBooleanArray keyed by list position records which rows are
 * ticked: the constructor seeds it with false for every course, and getView both reads it to set
 * each box and writes to it when a box changes. Callers read the ticked positions through
 * getIsSelected.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.GlideUtils;
import com.daltelor.my_mooc.utils.RectProgressView;

import java.util.ArrayList;

public class StartsStudyFragmentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Keys are positions in studyClasses; initDate fills only the positions present at
     * construction, and SparseBooleanArray.get returns false for a missing key, so later rows
     * start unticked.
     */
    private SparseBooleanArray isSelected;
    Handler handler = new Handler();

    private ArrayList<StudyClass> studyClasses;
    private int checked;


    public StartsStudyFragmentAdapter(Context context, ArrayList<StudyClass> studyClasses, int checked) {

        this.inflater = LayoutInflater.from(context);
        isSelected = new SparseBooleanArray();
        this.context = context;
        this.studyClasses = studyClasses;
        this.checked = checked;
        initDate();
    }

    /**
     * Puts one false entry per course, e.g. three courses give keys 0, 1 and 2, all false.
     */
    private void initDate() {
        for (int i = 0; i < studyClasses.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public SparseBooleanArray getIsSelected() {
        return isSelected;

    }

    /**
     * Replaces the whole map; getView reads whichever map is set at bind time, so the new one
     * shows on the next rebind.
     */
    public void setIsSelected(SparseBooleanArray isSelected) {
        this.isSelected = isSelected;
    }


    @Override
    public int getCount() {
        return studyClasses.size();
    }

    @Override
    public Object getItem(int i) {
        return studyClasses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated against the parent with attachToRoot false, so the row gets the list view's
            // layout params without being added to it.
            view = inflater.inflate(R.layout.starts_fragment_item, viewGroup, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.strats_fragment_item_imageView1);
            viewHolder.charge = (Button) view.findViewById(R.id.strats_fragment_item_red);
            viewHolder.free = (Button) view.findViewById(R.id.strats_fragment_item_yellow);
            viewHolder.name = (TextView) view.findViewById(R.id.strats_fragment_item_name);
            viewHolder.rectprogress = (RectProgressView) view.findViewById(R.id.strats_fragment_item_progressBar1);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.strats_fragment_item_checkBox1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StudyClass studyClass = (StudyClass) getItem(i);
        GlideUtils.loadImageUrl(studyClass.getStudyImg(), viewHolder.imageView, context, R.drawable.noimg);
         viewHolder.name.setText(studyClass.getStudyTitle());
        // Progress is passed to the RectProgressView on each bind so recycled rows show their own
        // course's value.
        viewHolder.rectprogress.setmProgress(studyClass.getStudyProgress());
        String prices = studyClass.getStudyPrices();
        // Free versus paid is decided by the price string: "0" shows the free button, any other
        // value shows charge with "¥" in front, e.g. "49" gives "¥49".
        if (prices.equals("0")) {
            viewHolder.free.setVisibility(View.VISIBLE);
            viewHolder.charge.setVisibility(View.GONE);
        } else {
            viewHolder.charge.setVisibility(View.VISIBLE);
            viewHolder.free.setVisibility(View.GONE);
            viewHolder.charge.setText("¥"+prices);
        }
        // The tick follows the selection map both ways, so a recycled row shows its own course's.
        final int position = i;
        // The listener is removed before setChecked so that restoring a recycled row's tick does
        // not fire the previous row's listener and overwrite that row's entry; position is a final
        // copy so the lambda can capture it.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(getIsSelected().get(i));
        viewHolder.checkBox.setOnCheckedChangeListener((button, isChecked) -> getIsSelected().put(position, isChecked));
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView name;
        Button charge;
        Button free;
        CheckBox checkBox;
        RectProgressView rectprogress;
    }


}
