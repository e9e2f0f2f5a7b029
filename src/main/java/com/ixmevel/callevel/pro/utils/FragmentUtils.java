/*
 * Finds the object a fragment should call back into: the parent fragment if it implements the
 * requested interface, otherwise the hosting activity if it does, otherwise null. getParentOrThrow
 * turns that null into a RuntimeException naming both classes.
 */
package com.ixmevel.callevel.pro.utils;

import android.app.Activity;
import android.app.Fragment;

public class FragmentUtils {
    private static <T> T getParent(Fragment fragment, Class<T> callbackInterface) {
        Object parent = fragment.getParentFragment();

        // isInstance is false for null, so a fragment with no parent fragment falls through to the
        // activity check.
        if (!callbackInterface.isInstance(parent)) {
            // turns out anything that might've implemented it can also
            // be casted to an object, so okay to be unsecure
            parent = fragment.getActivity();

            if (!callbackInterface.isInstance(parent)) {
                parent = null;
            }
        }

        // parent is null or an instance of T at this point.
        return (T) parent;
    }

    public static <T> T getParentOrThrow(Fragment fragment, Class<T> callbackInterface) {
        T result = getParent(fragment, callbackInterface);
        if (result == null) {
            throw new RuntimeException("Parent of fragment " + fragment.getClass().getSimpleName() + " must implement callback interface " + callbackInterface.getSimpleName());
        } else {
            return result;
        }
    }
}
