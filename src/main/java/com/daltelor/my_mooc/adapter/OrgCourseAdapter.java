/*
 * Shows an organisation's courses as list rows, each built from a StudyClass with a thumbnail
 * loaded by URL through GlideUtils, a title, and either a free marker or a price button. Rows are
 * recycled through a ViewHolder kept in each view's tag, and every call rebinds all fields.
 */
package com.daltelor.my_mooc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.entity.StudyClass;
import com.daltelor.my_mooc.utils.GlideUtils;

import java.util.ArrayList;

public class OrgCourseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater = null;
    Handler handler = new Handler();

    private ArrayList<StudyClass> studyClasses;

    public OrgCourseAdapter(Context mContext, ArrayList<StudyClass> studyClasses) {
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.studyClasses = studyClasses;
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
        // Child views are looked up only when inflating; a recycled row returns its holder from
        // the tag.
        if (null == view) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.org_course_item, null, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.end_fragment_item_imageView1);
            viewHolder.charge = (Button) view.findViewById(R.id.end_fragment_item_red);
            viewHolder.free = (Button) view.findViewById(R.id.end_fragment_item_yellow);
            viewHolder.name = (TextView) view.findViewById(R.id.end_fragment_item_name);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StudyClass studyClass = (StudyClass) getItem(i);
        // Image and title are set on every call, recycled or not, so a reused row never keeps the
        // previous course's picture or name.
        GlideUtils.loadImageUrl(studyClass.getStudyImg(), viewHolder.imageView, context, R.drawable.loading);
        viewHolder.name.setText(studyClass.getStudyTitle());
        // Study type 0 shows the free button and hides the charge button; any other value does the
        // reverse and labels charge with the price, e.g. price "99" gives "¥99". Both visibilities
        // are set each time because recycled rows keep their last state.
        int prices = studyClass.getStudyType();
        if (prices == 0) {
            viewHolder.free.setVisibility(View.VISIBLE);
            viewHolder.charge.setVisibility(View.GONE);
        } else {
            viewHolder.charge.setVisibility(View.VISIBLE);
            viewHolder.free.setVisibility(View.GONE);
            viewHolder.charge.setText("¥"+studyClass.getStudyPrices());
        }
        return view;
    }


    /**
     * Only charge ever gets text here; free is just shown or hidden.
     */
    class ViewHolder {
        ImageView imageView;
        TextView name;
        Button charge, free;
    }
}
