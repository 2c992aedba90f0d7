/*
 * Ties the activity's view fields to the views with matching ids in a given view tree, and sends
 * clicks on the header container and the three bottom buttons to the activity's onViewClicked. The
 * constructor does the binding and keeps the clickable views, so unbind can null out every field
 * and detach those listeners.
 */
package com.daltelor.my_mooc.activity.exam;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

/**
 * The target is the bound activity; it is set to null on unbind and then marks the bindings as
 * cleared.
 */
public class ExamActivity_ViewBinding implements Unbinder {
  private ExamActivity target;

  private View topHeadContainerView;

  private View examPreView;

  private View examNextView;

  private View examFinishView;

  /**
   * Binds against the window's decor view, so the activity must have called setContentView before
   * this runs.
   */
  @UiThread
  public ExamActivity_ViewBinding(ExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamActivity_ViewBinding(final ExamActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is missing or the
    // view has another type, so a layout without these ids fails right away.
    View view;
    target.mBtnDeleteDownload = Utils.findRequiredViewAsType(source, R.id.btn_deleteDownload, "field 'mBtnDeleteDownload'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mBtnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'mBtnCategory'", ImageView.class);
    target.mTopDownloadImg = Utils.findRequiredViewAsType(source, R.id.top_download_img, "field 'mTopDownloadImg'", ImageView.class);
    target.mTopDelImg = Utils.findRequiredViewAsType(source, R.id.top_del_img, "field 'mTopDelImg'", ImageView.class);
    target.mTopFavorImg = Utils.findRequiredViewAsType(source, R.id.top_favor_img, "field 'mTopFavorImg'", ImageView.class);
    target.mTopStatisticsImg = Utils.findRequiredViewAsType(source, R.id.top_statistics_img, "field 'mTopStatisticsImg'", ImageView.class);
    target.mTopSignImg = Utils.findRequiredViewAsType(source, R.id.top_sign_img, "field 'mTopSignImg'", ImageView.class);
    target.mTopShareImg = Utils.findRequiredViewAsType(source, R.id.top_share_img, "field 'mTopShareImg'", ImageView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_head_container, "field 'mTopHeadContainer' and method 'onViewClicked'");
    target.mTopHeadContainer = Utils.castView(view, R.id.top_head_container, "field 'mTopHeadContainer'", FrameLayout.class);
    topHeadContainerView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // cannot, for example, start two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopLeftCount = Utils.findRequiredViewAsType(source, R.id.top_left_count, "field 'mTopLeftCount'", TextView.class);
    target.mTitleRecent = Utils.findRequiredViewAsType(source, R.id.title_recent, "field 'mTitleRecent'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", FrameLayout.class);
    target.mTitleClickLayout = Utils.findRequiredViewAsType(source, R.id.title_click_layout, "field 'mTitleClickLayout'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.exam_vp, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_exam_pre, "field 'mBtnExamPre' and method 'onViewClicked'");
    target.mBtnExamPre = Utils.castView(view, R.id.btn_exam_pre, "field 'mBtnExamPre'", Button.class);
    examPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exam_next, "field 'mBtnExamNext' and method 'onViewClicked'");
    target.mBtnExamNext = Utils.castView(view, R.id.btn_exam_next, "field 'mBtnExamNext'", Button.class);
    examNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exam_finish, "field 'mBtnExamFinish' and method 'onViewClicked'");
    target.mBtnExamFinish = Utils.castView(view, R.id.btn_exam_finish, "field 'mBtnExamFinish'", Button.class);
    examFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mExamBottomRl = Utils.findRequiredViewAsType(source, R.id.exam_bottom_rl, "field 'mExamBottomRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExamActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDeleteDownload = null;
    target.mTvTime = null;
    target.mBtnCategory = null;
    target.mTopDownloadImg = null;
    target.mTopDelImg = null;
    target.mTopFavorImg = null;
    target.mTopStatisticsImg = null;
    target.mTopSignImg = null;
    target.mTopShareImg = null;
    target.mBtnBack = null;
    target.mTopHeadContainer = null;
    target.mTopLeftCount = null;
    target.mTitleRecent = null;
    target.mTitle = null;
    target.mTitleParent = null;
    target.mTitleClickLayout = null;
    target.mTitleBar = null;
    target.mViewPager = null;
    target.mBtnExamPre = null;
    target.mBtnExamNext = null;
    target.mBtnExamFinish = null;
    target.mExamBottomRl = null;

    // The listeners are detached as well, so the views no longer hold a path back to the activity
    // after unbinding.
    topHeadContainerView.setOnClickListener(null);
    topHeadContainerView = null;
    examPreView.setOnClickListener(null);
    examPreView = null;
    examNextView.setOnClickListener(null);
    examNextView = null;
    examFinishView.setOnClickListener(null);
    examFinishView = null;
  }
}
