/*
 * Callback interface that receives heart-rate values and the set of current status flags.
 */
package com.intel.heartratecore.api;

import java.util.EnumSet;

public interface HeartRateCoreListener {
    void onHeartRateChanged(int heartRate);

    void onStatusChanged(EnumSet<HeartRateCoreStatus> statuses);
}
