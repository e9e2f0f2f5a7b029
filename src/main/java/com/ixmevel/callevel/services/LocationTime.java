package com.ixmevel.callevel.services;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

class LocationTime {
    /*
     * Milliseconds since boot for the given fix: the fix's own elapsed realtime where
     * the platform provides it, otherwise the current elapsed realtime.
     */
    static long locationTime( Location location) {
        // From API 17 the fix carries its own boot time in nanoseconds. For example, 2_500_000_000
        // ns becomes 2500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This is in nanoseconds, gotta turn it in to milli like we were getting from Android 4.1 and below
            return location.getElapsedRealtimeNanos() / 1_000_000;
        } else {
            // Older platforms give no fix time, so the current boot time is used, which can be
            // later than the fix.
            return SystemClock.elapsedRealtime();
        }
    }
}
