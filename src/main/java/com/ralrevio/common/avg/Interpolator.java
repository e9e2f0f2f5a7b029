/*
 * Base interpolator keeping the last raw and the last interpolated time/value pairs in a nested
 * holder.
 */
package com.ralrevio.common.avg;

/**
 * Base class for an interpolator.
 */
public abstract class Interpolator {

    private static class MustLock {

        long lastRawTime = Long.MIN_VALUE;
        double lastRawValue = -Double.MAX_VALUE;

        long lastIntTime = Long.MIN_VALUE;
        double lastIntValue = -Double.MAX_VALUE;
    }
}
