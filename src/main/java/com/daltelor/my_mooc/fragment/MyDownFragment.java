/*
 * Two tabs for the downloading and downloaded pages. The downloaded page is kept in a public field
 * so the instance handed to the pager can also be reached from outside.
 */
package com.daltelor.my_mooc.fragment;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的下载：正在下载、已下载两个页卡
 */
public class MyDownFragment extends TabPagerFragment {
    /** 已下载页卡，MainActivity读取其播放状态 */
    public HavedDownFragment downFragment = new HavedDownFragment();

    @Override
    protected String[] titles() {
        return new String[]{"正在下载", "已下载"};
    }

    @Override
    protected List<Fragment> pages() {
        return Arrays.<Fragment>asList(new IsDowningFragment(), downFragment);
    }
}
