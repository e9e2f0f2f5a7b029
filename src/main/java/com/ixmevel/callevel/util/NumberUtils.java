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
}
