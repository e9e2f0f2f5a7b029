/*
 * Exposes RKPreferenceManager's two per-permission flags as instance methods. One flag records
 * whether the permission was seen and the other whether its interstitial was seen. Each call
 * fetches the singleton through the given context and keys the flag by the Permission's permission
 * string.
 */
package com.ixmevel.callevel.permissions.helper;

import android.content.Context;

import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.preference.RKPreferenceManager;

/**
 * Instance wrapper around the permission flags kept by RKPreferenceManager
 */
public class RKPreferenceManagerWrapper {
    public boolean hasSeenPermission(final Context context, final Permission permission) {
        return RKPreferenceManager.getInstance(context).hasSeenPermission(permission.getPermissionString());
    }

    public boolean hasSeenPermissionInterstitial(final Context context, final Permission permission) {
        return RKPreferenceManager.getInstance(context).hasSeenPermissionInterstitial(permission.getPermissionString());
    }

    public void setHasSeenPermission(final Context context, final Permission permission, final boolean hasSeenPermission) {
        RKPreferenceManager.getInstance(context).setHasSeenPermission(permission.getPermissionString(), hasSeenPermission);
    }

    public void setHasSeenPermissionInterstitial(final Context context, final Permission permission, final boolean hasSeenPermission) {
        RKPreferenceManager.getInstance(context).setHasSeenPermissionInterstitial(permission.getPermissionString(), hasSeenPermission);
    }
}
