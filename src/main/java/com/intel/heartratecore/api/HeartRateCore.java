/*
 * Abstract handle to the heart-rate engine; callers get an implementation from getInstance, then
 * drive it with start and stop.
 */
package com.intel.heartratecore.api;

import android.content.Context;

import com.intel.heartratecore.api.private_.HeartRateCoreImpl;

public abstract class HeartRateCore {
    public static final HeartRateCore getInstance(Context context, HeartRateCoreListener listener) {
        // Each call constructs a new implementation; no instance is cached or shared.
        return new HeartRateCoreImpl(context, listener);
    }

    public abstract void start();

    public abstract void stop();
}
