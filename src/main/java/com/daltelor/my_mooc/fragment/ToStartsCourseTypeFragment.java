/*
 * Reuses StartsCourseTypeFragment, changing only the tab index it returns.
 */
package com.daltelor.my_mooc.fragment;

/**
 * 即将开课：某分类下即将开课的课程
 */
public class ToStartsCourseTypeFragment extends StartsCourseTypeFragment {

    @Override
    protected String tabIndex() {
        return "2";
    }
}
