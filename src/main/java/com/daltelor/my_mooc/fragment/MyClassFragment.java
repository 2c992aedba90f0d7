/*
 * Gives TabPagerFragment three titles and three matching pages in the same order, so tab i selects
 * page i.
 */
package com.daltelor.my_mooc.fragment;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的课程：正在学习、已结束、我的关注三个页卡
 */
public class MyClassFragment extends TabPagerFragment {

    @Override
    protected String[] titles() {
        return new String[]{"正在学习", "已结束", "我的关注"};
    }

    @Override
    protected List<Fragment> pages() {
        return Arrays.<Fragment>asList(new StartStudyFragment(), new EndStudyFragment(), new FouseOnFragment());
    }
}
