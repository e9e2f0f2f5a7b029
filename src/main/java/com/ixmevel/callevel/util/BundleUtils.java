package com.ixmevel.callevel.util;

import android.os.Bundle;

import com.google.common.base.Optional;

/**
 * Tools for working with Bundles.
 *
 */
public class BundleUtils {
    /**
     * Check if the two bundles are equal.  This will do a deep equality check on all items
     * in each bundle, so recursive bundles will work.
     *
     * @param first first bundle
     * @param other second bundle
     * @return true if the contents of the two bundles are the same
     */
    public static boolean equals(Bundle first, Bundle other) {
        if (first == other) {
            return true;
        } else if (first == null || other == null) {
            return false;
        } else if (first.size() != other.size()) {
            return false;
        }

        // Equal sizes plus every key of first matching in other means both key sets are the same.
        for (String key : first.keySet()) {
            Object thisValue = first.get(key);
            Object otherValue = other.get(key);

            if (thisValue instanceof Bundle && otherValue instanceof Bundle) {
                if (!equals((Bundle) thisValue, (Bundle) otherValue)) {
                    return false;
                }
            } else if (thisValue == null) {
                // get returns null both for a stored null and for a missing key, so containsKey
                // tells them apart.
                if (otherValue != null || !other.containsKey(key)) {
                    return false;
                }
            } else if (!thisValue.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return a new bundle with the new arguments masked by the existing arguments.  Items in
     * the existing arguments will take priority.
     *
     * @param existingArguments the older arguments
     * @param newArgs the arguments that existing arguments are added on top of
     * @return a new argument bundle
     */
    public static Bundle addAll(Optional<Bundle> existingArguments, Bundle newArgs) {
        // Copying newArgs first leaves the caller's bundle unchanged, and the later putAll
        // overwrites clashing keys, so existing values win.
        Bundle updatedArgs = new Bundle(newArgs);

        if (existingArguments.isPresent()) {
            updatedArgs.putAll(existingArguments.get());
        }

        return updatedArgs;
    }
}
