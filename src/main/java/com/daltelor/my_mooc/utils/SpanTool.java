/*
 * Builds styled text by appending pieces. The start of the last piece is remembered, so
 * setForegroundColor colours exactly that piece.
 */
package com.daltelor.my_mooc.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接文字，setForegroundColor设置最后追加的一段的颜色
 */
public class SpanTool {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpanTool append(CharSequence text) {
        // lastStart is taken before the append. If setForegroundColor is called before any append,
        // the span covers the empty range 0..0.
        lastStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanTool setForegroundColor(int color) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later does not take on this colour.
        builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence create() {
        // The builder itself is returned, so later appends on this SpanTool also change text
        // already handed out.
        return builder;
    }
}
