/*
 * Builds a tab bar above a ViewPager for subclasses that supply only titles() and pages(). One
 * TextView per title is added to the bar, and a cursor image is sized to one tab's width. The
 * pager's page-change listener slides the cursor and recolours the tabs. titles() and pages() must
 * match in length and order, because tab i calls setCurrentItem(i).
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.MyFragmentPagerAdapter;

import java.util.List;

/**
 * 页卡式的页面：顶部的页卡标题（选中为红色）和移动光标，下面是各页卡的Fragment
 */
public abstract class TabPagerFragment extends Fragment {
    private TextView[] tabs;
    private ImageView line;
    private int tabWidth;
    /**
     * Index of the tab the cursor sits on now. It starts at the first tab, which is also the one
     * first shown in red.
     */
    private int currIndex = 0;

    /** 页卡标题 */
    protected abstract String[] titles();

    /** 各页卡，与标题一一对应 */
    protected abstract List<Fragment> pages();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager_fragment, container, false);
        LinearLayout tabBar = (LinearLayout) view.findViewById(R.id.tab_pager_tabs);
        line = (ImageView) view.findViewById(R.id.tab_pager_cursor);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.tab_pager_vPager);
        String[] titles = titles();
        tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // index is a final copy of i so the click listener keeps this tab's position rather
            // than the loop variable.
            final int index = i;
            tabs[i] = new TextView(getActivity());
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(0, 24, 0, 24);
            tabs[i].setTextSize(16);
            tabs[i].setTextColor(getResources().getColor(i == 0 ? R.color.red : R.color.black));
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The cursor width is the screen width divided by the tab count, for example 1080 px over
        // 3 tabs gives 360 px. This matches the tabs only when the bar spans the full screen
        // width.
        tabWidth = getResources().getDisplayMetrics().widthPixels / titles.length;
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.width = tabWidth;
        line.setLayoutParams(params);

        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), pages()));
        // Keeping titles.length - 1 pages offscreen keeps every page alive once it is created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cursor moves from the old tab's x offset to the new one. With 360 px tabs,
                // going from tab 0 to tab 2 slides it from 0 to 720 px. fillAfter keeps it at the
                // end position.
                TranslateAnimation animation = new TranslateAnimation(currIndex * tabWidth, position * tabWidth, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                line.startAnimation(animation);
                // Updated after the animation starts, so the next move begins where this one
                // ended.
                currIndex = position;
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setTextColor(getResources().getColor(i == position ? R.color.red : R.color.black));
                }
            }
        });
        return view;
    }
}
