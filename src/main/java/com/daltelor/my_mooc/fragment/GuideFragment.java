/*
 * One page of the guide. newInstance stores a layout resource id in the arguments Bundle, and
 * onCreateView inflates that layout.
 */
package com.daltelor.my_mooc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的一页，显示给定的布局
 */
public class GuideFragment extends Fragment {
    private static final String LAYOUT_ID = "layoutId";

    /**
     * Keeping the id in the arguments rather than in a field lets it survive when the system
     * re-creates the fragment.
     */
    public static GuideFragment newInstance(int layoutId) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(getArguments().getInt(LAYOUT_ID), container, false);
    }
}
