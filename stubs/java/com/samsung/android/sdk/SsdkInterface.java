package com.samsung.android.sdk;

import android.content.Context;

/**
 * Stand-in for the Samsung SDK (not served): What every Samsung SDK package offers: its version, its set-up, and its features.
 */
public interface SsdkInterface {

	int getVersionCode();

	String getVersionName();

	void initialize(Context context) throws SsdkUnsupportedException;

	boolean isFeatureEnabled(int feature);

}
