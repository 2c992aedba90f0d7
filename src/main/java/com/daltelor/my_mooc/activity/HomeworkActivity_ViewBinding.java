/*
 * Connects HomeworkActivity's view fields to layout views by id and routes four clicks to the
 * activity's onClickBack, onClickSubmit, onClickUploadAttachFile and
 * onClickDownloadHomeworkAttachFile methods. The constructor fills every field and listener at
 * once, and each required lookup fails with an error naming the field or method if its id is
 * absent from the layout. The clickable views are kept in their own fields so that unbind can
 * remove their listeners after nulling the activity's fields.
 */
package com.daltelor.my_mooc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelor.my_mooc.R;

public class HomeworkActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value marks the bindings as already cleared.
   */
  private HomeworkActivity target;

  private View flBackView;
  private View tvSubmitView;
  private View tvSelectUserAttachFileView;
  private View viewClickHomeworkAttachFileView;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target) {
    // Uses the window's decor view as the root, so the activity must have called setContentView
    // first, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkActivity_ViewBinding(final HomeworkActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The message names both the field and the method, because this one view supplies flBack and
    // also triggers onClickBack.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onClickBack'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    // Kept so unbind can detach the listener after target.flBack has been nulled.
    flBackView = view;
    // The debouncing listener filters rapid repeated taps, so one burst of taps on back or submit
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClickSubmit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    // flRight and the other lookups without a click only fill fields; the cast checks each view's
    // type against the field.
    target.flRight = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'flRight'", FrameLayout.class);
    target.tvHomeworkNameSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_name_sub, "field 'tvHomeworkNameSub'", TextView.class);
    target.tvHomeworkName = Utils.findRequiredViewAsType(source, R.id.tv_homework_name, "field 'tvHomeworkName'", TextView.class);
    target.tvHomeworkDescSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_desc_sub, "field 'tvHomeworkDescSub'", TextView.class);
    target.tvHomeworkDesc = Utils.findRequiredViewAsType(source, R.id.tv_homework_desc, "field 'tvHomeworkDesc'", TextView.class);
    target.tvHomeworkRequireSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_require_sub, "field 'tvHomeworkRequireSub'", TextView.class);
    target.ivHomeworkRequireAttachFile = Utils.findRequiredViewAsType(source, R.id.iv_homework_require_attach_file, "field 'ivHomeworkRequireAttachFile'", ImageView.class);
    target.tvHomeworkGuideSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_guide_sub, "field 'tvHomeworkGuideSub'", TextView.class);
    target.tvHomeworkGuide = Utils.findRequiredViewAsType(source, R.id.tv_homework_guide, "field 'tvHomeworkGuide'", TextView.class);
    target.tvHomeworkAnswerSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_answer_sub, "field 'tvHomeworkAnswerSub'", TextView.class);
    target.edtHomeworkAnswer = Utils.findRequiredViewAsType(source, R.id.edt_homework_answer, "field 'edtHomeworkAnswer'", EditText.class);
    target.tvInputNumber = Utils.findRequiredViewAsType(source, R.id.tv_input_number, "field 'tvInputNumber'", TextView.class);
    target.clAnswer = Utils.findRequiredViewAsType(source, R.id.cl_answer, "field 'clAnswer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_user_attach_file, "field 'tvSelectUserAttachFile' and method 'onClickUploadAttachFile'");
    target.tvSelectUserAttachFile = Utils.castView(view, R.id.tv_select_user_attach_file, "field 'tvSelectUserAttachFile'", TextView.class);
    tvSelectUserAttachFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUploadAttachFile();
      }
    });
    target.ivPicUserAttachFile = Utils.findRequiredViewAsType(source, R.id.iv_pic_user_attach_file, "field 'ivPicUserAttachFile'", SimpleDraweeView.class);
    target.tvHomeworkRemarksSub = Utils.findRequiredViewAsType(source, R.id.tv_homework_remarks_sub, "field 'tvHomeworkRemarksSub'", TextView.class);
    target.tvHomeworkRemarks = Utils.findRequiredViewAsType(source, R.id.tv_homework_remarks, "field 'tvHomeworkRemarks'", TextView.class);
    // This view has no field in the activity; it is looked up only to route its click to the
    // attachment viewer.
    view = Utils.findRequiredView(source, R.id.view_click_homework_attach_file, "method 'onClickDownloadHomeworkAttachFile'");
    viewClickHomeworkAttachFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDownloadHomeworkAttachFile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer holds the activity even while the
    // fields below are reset.
    this.target = null;

    target.tvTitle = null;
    target.flBack = null;
    target.tvSubmit = null;
    target.flRight = null;
    target.tvHomeworkNameSub = null;
    target.tvHomeworkName = null;
    target.tvHomeworkDescSub = null;
    target.tvHomeworkDesc = null;
    target.tvHomeworkRequireSub = null;
    target.ivHomeworkRequireAttachFile = null;
    target.tvHomeworkGuideSub = null;
    target.tvHomeworkGuide = null;
    target.tvHomeworkAnswerSub = null;
    target.edtHomeworkAnswer = null;
    target.tvInputNumber = null;
    target.clAnswer = null;
    target.tvSelectUserAttachFile = null;
    target.ivPicUserAttachFile = null;
    target.tvHomeworkRemarksSub = null;
    target.tvHomeworkRemarks = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    flBackView.setOnClickListener(null);
    flBackView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvSelectUserAttachFileView.setOnClickListener(null);
    tvSelectUserAttachFileView = null;
    viewClickHomeworkAttachFileView.setOnClickListener(null);
    viewClickHomeworkAttachFileView = null;
  }
}
