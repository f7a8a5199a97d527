package com.eldabex.basic.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen dimensions.
 */
public class DimensionUtils {
    /** Density-independent pixels to pixels on this screen. */
    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
