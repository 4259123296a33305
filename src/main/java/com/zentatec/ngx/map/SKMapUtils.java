package com.zentatec.ngx.map;

import android.content.Context;

/**
 * Helper methods for the map views
 */
public final class SKMapUtils {

    private SKMapUtils() {
    }

    /**
     * Returns the dp value converted in pixels for the current device.
     *
     * @param dp      the dp value
     * @param context Android context
     * @return the px value corresponding to the dp value
     */
    public static float dpToPx(int dp, Context context) {
        // Not rounded: 10 dp at density 2.0 gives 20.0 px, and at density 1.5 gives 15.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
