/*
 * Shows the first-run guide as three swipeable pages and then moves on to login. initData builds
 * one GuideFragment per guide layout and hands them, in list order, to the ViewPager through a
 * FragmentPagerAdapter whose page count is the list size.
 */
package com.daltelor.my_mooc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        MyApplication.getInstance().addActivity(this);
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        initData();
    }
    
    private void initData(){
    	GuideFragment fgmt01 = GuideFragment.newInstance(R.layout.guide_view01);
    	GuideFragment fgmt02 = GuideFragment.newInstance(R.layout.guide_view02);
    	GuideFragment fgmt05 = GuideFragment.newInstance(R.layout.guide_view05);
    	
        // 取得 fragmentList
        final List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fgmt01);
        fragmentList.add(fgmt02);
        fragmentList.add(fgmt05);

        // getItem returns the prebuilt fragments rather than creating new ones, so positions 0 to
        // 2 map to the three layouts in the order they were added.
        FragmentPagerAdapter fpa = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                return fragmentList.get(arg0);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewPager.setAdapter(fpa);
    }
    
    /**
     * Public and taking a single View, the form a layout onClick attribute requires; it opens
     * LoginActivity with an empty taskcode extra and finishes, so back does not return to the
     * guide.
     */
    public void startbutton(View view){
        Intent it = new Intent();
        it.setClass(this, LoginActivity.class);
        Bundle bl = new Bundle();
        bl.putString("taskcode", "");
        it.putExtras(bl);
        startActivity(it);
        finish();
    }
}
