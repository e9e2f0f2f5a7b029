/*
 * Tests permission grants through Context.checkCallingOrSelfPermission, which covers both the
 * calling process and the app itself.
 */
package com.ralrevio.common.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
	
	public static boolean has(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns true as soon as one permission is granted, and false when none is granted or when no
	 * permissions are passed.
	 */
	public static boolean hasAny(Context context, String ...permissions) {
		for (String permission : permissions) {
			if (has(context, permission)) return true;
		}
		return false;
	}

}
