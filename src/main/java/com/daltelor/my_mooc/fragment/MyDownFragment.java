package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载：正在下载、已下载两个页卡
 */
public class MyDownFragment extends Fragment {
    /** 已下载页卡，MainActivity读取其播放状态 */
    public HavedDownFragment downFragment = new HavedDownFragment();

    private TextView[] tabs;
    private ImageView line;
    private int tabWidth;
    private int currIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_down_fragment, container, false);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.text1), (TextView) view.findViewById(R.id.text2)};
        line = (ImageView) view.findViewById(R.id.my_down_cursor);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.my_down_vPager);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabWidth = dm.widthPixels / tabs.length;
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.width = tabWidth;
        line.setLayoutParams(params);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new IsDowningFragment());
        fragmentList.add(downFragment);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TranslateAnimation animation = new TranslateAnimation(currIndex * tabWidth, position * tabWidth, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                line.startAnimation(animation);
                currIndex = position;
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setTextColor(getResources().getColor(i == position ? R.color.red : R.color.black));
                }
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        return view;
    }
}
