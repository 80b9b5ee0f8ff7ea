// Stand-in for XUtil's DensityUtils (com.xuexiang:xutil-core, not served here): dp to px from the display metrics.
package com.xuexiang.xutil.display;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
