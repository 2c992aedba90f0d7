/*
 * Shows a course's description and price, both taken from the fragment arguments once the layout
 * is inflated.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.daltelor.my_mooc.R;

public class CourseIntroutionFragment extends Fragment {
    @ViewInject(R.id.course_introution_fragment_money)
    TextView prices;
    @ViewInject(R.id.course_introution_fragment_desrc)
    TextView dresc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.course_introution_fragment, container,
                false);
        // Fills the two @ViewInject fields from the inflated view; init() reads them, so it has to
        // run after this.
        ViewUtils.inject(this, v);
        init();
        return v;

    }

    private void init() {
        dresc.setText("  " + getArguments().getString("courseDesc"));
        // Bundle.getInt yields 0 for a missing key, so a price of 99 shows as "¥ 99" and an absent
        // one as "¥ 0".
        prices.setText("¥ " + getArguments().getInt("coursePrice"));
    }
}
