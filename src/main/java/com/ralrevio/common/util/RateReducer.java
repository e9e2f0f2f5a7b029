package com.ralrevio.common.util;

/**
 * Lets an action through at most once per period: tooSoon answers true while the period since
 * the last action let through has not passed.
 */
public class RateReducer {

    private final long mPeriodMs;
    private long mLastMs;
    private boolean mFirst = true;

    public RateReducer(long periodMs) {
        mPeriodMs = periodMs;
    }

    public synchronized boolean tooSoon() {
        final long nowMs = android.os.SystemClock.elapsedRealtime();
        if (!mFirst && nowMs - mLastMs < mPeriodMs) {
            return true;
        }
        mFirst = false;
        mLastMs = nowMs;
        return false;
    }
}
