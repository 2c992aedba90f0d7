/*
 * Gives TabPagerFragment three tab titles and three page fragments, listed in the same order so
 * each title's index matches its page's index.
 */
package com.daltelor.my_mooc.fragment;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我要选课：推荐课程、全部课程、课程分类三个页卡
 */
public class MyWantClassFragment extends TabPagerFragment {

    @Override
    protected String[] titles() {
        return new String[]{"推荐课程", "全部课程", "课程分类"};
    }

    @Override
    protected List<Fragment> pages() {
        // Each call builds new page instances.
        return Arrays.<Fragment>asList(new RecommenedCourseFragment(), new AllStartedCourseFragment(), new AllCourseFragment());
    }
}
