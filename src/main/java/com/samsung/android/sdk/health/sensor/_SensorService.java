package com.samsung.android.sdk.health.sensor;

import android.os.IInterface;

/**
 * Declares no calls, so only asBinder from IInterface applies.
 */
public interface _SensorService extends IInterface {
}
