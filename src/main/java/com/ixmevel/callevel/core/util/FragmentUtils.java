package com.ixmevel.callevel.core.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Class with helper methods to assist with dealing with fragments.
 */

public class FragmentUtils {

    /**
     * Uses instanceof operator to see if the provided fragment's parent is of the provided type.
     * If the provided fragment has no parent fragment, look at its parent activity
     * @param fragment Fragment instance to get parent of
     * @param clazz Callback class type the fragment's parent should implement
     * @param <T> Type of callback interface
     * @return The parent of the provided fragment of type <T>
     */
    public static <T> T getParent(Fragment fragment, Class<T> clazz) {
        // The parent fragment is checked first, so when both it and the activity implement clazz
        // the fragment wins.
        Fragment parent = fragment.getParentFragment();
        // isInstance is false for null, so a fragment with no parent falls through to the
        // activity.
        if (clazz.isInstance(parent)) {
            return clazz.cast(parent);
        }
        FragmentActivity activity = fragment.getActivity();
        if (clazz.isInstance(activity)) {
            return clazz.cast(activity);
        }
        // Null when neither the parent fragment nor the activity implements clazz.
        return null;
    }

    /**
     * Get the parent of the provided fragment or throw an exception if the parent fragment is not
     * an instance of the provided type
     * @param fragment Fragment instance to get parent of
     * @param clazz Callback class type the fragment's parent should implement
     * @param <T> Type of callback interface
     * @return The parent of the provided fragment of type <T>
     */
    public static <T> T getParentOrThrow(Fragment fragment, Class<T> clazz) {
        T parent = getParent(fragment, clazz);
        // Turns a missing callback into an immediate failure that names both types.
        if (parent == null) {
            throw new RuntimeException("Parent of fragment " + fragment.getClass().getSimpleName() +
                    " must implement callback interface " + clazz.getSimpleName());
        }
        return parent;
    }


}
