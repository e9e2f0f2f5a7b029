package com.samsung.android.sdk;

import android.os.Build;

/**
 * Stand-in for the Samsung SDK (not served): Whether this phone is a Samsung device.
 */
public final class SsdkVendorCheck {

	private SsdkVendorCheck() {
	}

	public static boolean isSamsungDevice() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
	}

}
