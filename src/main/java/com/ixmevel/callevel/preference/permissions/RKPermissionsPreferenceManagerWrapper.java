/*
 * Reads and writes the seen flags for permission prompts and their interstitial screens using
 * Permission values. Each method turns the Permission into its permission string and passes it to
 * the RKPreferenceManager instance fetched from the given context on that call.
 */
package com.ixmevel.callevel.preference.permissions;

import android.content.Context;

import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.preference.RKPreferenceManager;

/**
 * Wraps calls to the RKPreferenceManager to get/set the Permission enum types directly instead of the Permission string values
 */
public class RKPermissionsPreferenceManagerWrapper {

    public boolean hasSeenPermission(Context context, Permission permission){
        return RKPreferenceManager.getInstance(context).hasSeenPermission(permission.getPermissionString());
    }

    public boolean hasSeenPermissionInterstitial(Context context, Permission permission){
        return RKPreferenceManager.getInstance(context).hasSeenPermissionInterstitial(permission.getPermissionString());
    }

    /**
     * Passes the same permission string that hasSeenPermission reads, so a flag set here is read
     * back there for the same Permission.
     */
    public void setHasSeenPermission(Context context, Permission permission, boolean value){
        RKPreferenceManager.getInstance(context).setHasSeenPermission(permission.getPermissionString(), value);
    }

    /**
     * Pairs with hasSeenPermissionInterstitial in the same way, through the permission string.
     */
    public void setHasSeenPermissionInterstitial(Context context, Permission permission, boolean value){
        RKPreferenceManager.getInstance(context).setHasSeenPermissionInterstitial(permission.getPermissionString(), value);
    }

}
