package com.ixmevel.callevel.util;

public class NumberUtils {
    /**
     * clipToBounds(15, 0, 10) returns 10; minSpec is checked first.
     */
    public static <T extends Comparable<T>> T clipToBounds(T spec, T minSpec, T maxSpec) {
        if (spec.compareTo(minSpec) < 0) return minSpec;
        if (spec.compareTo(maxSpec) > 0) return maxSpec;

        return spec;
    }

    /** The larger of the two; max(3, 7) returns 7, and on a tie the first. */
    public static <T extends Comparable<T>> T max(T first, T second) {
        return first.compareTo(second) >= 0 ? first : second;
    }
}
