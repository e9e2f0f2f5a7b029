package com.ixmevel.callevel.util;

import java.util.List;

/**
 * Utility class for working with lists.
 */

public class ListUtils {

    /**
     * Returns true if the provided list is either null or empty.
     * @param list The list to check for empty or null
     * @param <T> The type of objects in the list
     * @return True if the provided list is either null or empty
     */
    public static <T> boolean isEmpty(List<T> list) {
        // The null check runs first, so isEmpty is never called on null; a list holding only null
        // elements is not empty.
        return (list == null || list.isEmpty());
    }

}
