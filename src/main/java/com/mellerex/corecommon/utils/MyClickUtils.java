package com.mellerex.corecommon.utils;

import android.os.SystemClock;

public class MyClickUtils {
    private static final long MIN_DELAY = 500;
    private static long lastClickTime;

    /** True when the tap may go ahead; false within 500 ms of the last accepted tap. */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
