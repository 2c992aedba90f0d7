/*
 * Binds ExamQuestion6Fragment's title text and item container by id from the inflated view,
 * failing at once if either is absent or of another type, and clears both on unbind.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltelor.my_mooc.R;

public class ExamQuestion6Fragment_ViewBinding implements Unbinder {
  private ExamQuestion6Fragment target;

  public ExamQuestion6Fragment_ViewBinding(ExamQuestion6Fragment target, View source) {
    this.target = target;

    target.tvQuesTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuesTitle'", TextView.class);
    target.llItemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'llItemContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExamQuestion6Fragment target = this.target;
    // Clearing target first makes a second unbind throw, rather than silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesTitle = null;
    target.llItemContainer = null;
  }
}
