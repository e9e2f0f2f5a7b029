/*
 * Converts a double to and from its 64-bit IEEE 754 bit pattern stored in a long.
 */
package com.ixmevel.callevel.core.util;

public class DoubleLongBitConverter {
    public static long convertDoubleToLong(double value) {
        // Every NaN maps to one canonical pattern, so NaN payloads are lost.
        return Double.doubleToLongBits(value);
    }

    public static double convertLongToDouble(long value) {
        return Double.longBitsToDouble(value);
    }
}
