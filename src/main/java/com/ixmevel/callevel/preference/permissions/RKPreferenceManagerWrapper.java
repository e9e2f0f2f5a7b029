package com.ixmevel.callevel.preference.permissions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.preference.RKPreferenceManager;

/**
 * Instance wrapper over the RKPreferenceManager singleton. Each call fetches the singleton for the
 * given context and keys the stored flag by the permission's string.
 */
public class RKPreferenceManagerWrapper {

    /**
     * @param context context is required
     * @param permission permission is required
     * @return true if the user had already seen a permission's OS prompt. You can use this to see if a user has previously seen a permission prompt and correctly show the text that refers to previous denials.
     */
    public boolean hasSeenPermission(final Context context, @NonNull final Permission permission) {
        // This tracks whether the OS prompt was seen, which is separate from the interstitial flag
        // below. A null permission throws here, since its string is read first.
        return RKPreferenceManager.getInstance(context).hasSeenPermission(permission.getPermissionString());
    }

    /**
     * @param context context is required
     * @param permission permission is required
     * @return true if the user has seen an interstitial dialog associated with a permission.
     */
    public boolean hasSeenPermissionInterstitial(final Context context, @NonNull final Permission permission) {
        return RKPreferenceManager.getInstance(context).hasSeenPermissionInterstitial(permission.getPermissionString());
    }

    /**
     * @param context context is required
     * @param permission permission is required
     * @param seenRequest is a boolean to mark if a permission request has been seen.
     */
    public void setHasSeenPermission(final Context context, @NonNull final Permission permission, final boolean seenRequest) {
        // Passing false clears the flag, so the next check reports the prompt as not seen.
        RKPreferenceManager.getInstance(context).setHasSeenPermission(permission.getPermissionString(), seenRequest);
    }
}
