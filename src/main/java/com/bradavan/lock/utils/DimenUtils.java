/*
 * Converts dp and millimetres to pixels using the given context's display metrics.
 */
package com.bradavan.lock.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5
        // instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float mm2px(Context context, int mm) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
    }
}
