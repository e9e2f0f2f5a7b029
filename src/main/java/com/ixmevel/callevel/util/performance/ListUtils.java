/*
 * Null-safe emptiness check, where a null list counts as empty.
 */
package com.ixmevel.callevel.util.performance;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List aList) {
        return aList == null || aList.isEmpty();
    }

}
