/*
 * Helpers for Android Bundles: one merges an optional bundle over a copy of another, and the other
 * compares two bundles by content, recursing into nested bundles.
 */
package com.ixmevel.callevel.ui.util;

import android.os.Bundle;

import com.google.common.base.Optional;

public class BundleUtils {
    public static Bundle addAll(Optional<Bundle> newBundle, Bundle oldBundle) {
        // The copy is made first so the caller's oldBundle is never changed. On a shared key the
        // newBundle value wins, because putAll runs last.
        Bundle returnBundle = new Bundle(oldBundle);
        if (newBundle.isPresent()) {
            returnBundle.putAll(newBundle.get());
        }
        return returnBundle;
    }

    public static boolean equals(Bundle bundleA, Bundle bundleB) {
        if (bundleA == bundleB) return true;
        if (bundleA == null || bundleB == null) return false;
        // Equal sizes mean it is enough to walk only bundleA's keys.
        if (bundleA.size() != bundleB.size()) return false;

        for (String key : bundleA.keySet()) {
            Object a = bundleA.get(key);
            Object b = bundleB.get(key);
            if ((a instanceof Bundle) && (b instanceof Bundle)) {
                if (!equals((Bundle) a, (Bundle) b)) return false;
            } else if (a == null) {
                // A null value in bundleA matches only if bundleB holds that key with a null
                // value, not if bundleB simply lacks the key.
                if (b != null || !bundleB.containsKey(key)) return false;
            } else if (!a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
