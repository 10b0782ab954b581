/*
 * Wraps a string in a SpannableString that carries one foreground colour span over a given range.
 */
package com.obbero.todaynews.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text spans.
 */
public class TextViewUtil {

    /**
     * text with characters start..end (end exclusive) in color.
     */
    public static SpannableString getForegroundColorSpan(Context context, String text, int start, int end, @ColorInt int color) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text that is later inserted at either edge of the range
        // outside the colour.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
