/*
 * Supplies a ViewPager with fragments from a fixed list, page i being list entry i; both overrides
 * log and then fall back to the standard pager behaviour.
 */
package com.daltelor.my_mooc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;

    List<Fragment> list;


    public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm);
        this.fm = fm;
        this.list = list;
    }
    public int getCount() {
        // A null list gives zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public Fragment getItem(int i) {
        Log.i("Fragment","getItem()--");
        // An empty or null list returns null instead of raising an index error.
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(i);
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("Fragment","instantiateItem()--");
        return super.instantiateItem(container, position);
    }
}
