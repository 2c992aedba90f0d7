/*
 * Stand-in for AutoLayout's AutoUtils (see com.zhy.autolayout.AutoLayoutActivity): scales a view's
 * explicit width, height, margins and padding, once, by screen width / design_width.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

public class AutoUtils {
    private static final int TAG_SCALED = 0x7f0affff;

    /**
     * Unlike AutoLayout, which also scales text size and scales heights by a design height, this
     * skips text and scales heights by the width ratio.
     */
    public static void auto(View view) {
        if (view.getTag(TAG_SCALED) != null) return;
        view.setTag(TAG_SCALED, Boolean.TRUE);
        float s = scale(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = (int) (lp.width * s);
            if (lp.height > 0) lp.height = (int) (lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins((int) (m.leftMargin * s), (int) (m.topMargin * s),
                        (int) (m.rightMargin * s), (int) (m.bottomMargin * s));
            }
        }
        view.setPadding((int) (view.getPaddingLeft() * s), (int) (view.getPaddingTop() * s),
                (int) (view.getPaddingRight() * s), (int) (view.getPaddingBottom() * s));
    }

    private static float scale(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            int design = info.metaData == null ? 0 : info.metaData.getInt("design_width");
            return design > 0 ? (float) context.getResources().getDisplayMetrics().widthPixels / design : 1f;
        } catch (PackageManager.NameNotFoundException e) {
            return 1f;
        }
    }
}
