/*
 * Converts a double to its raw 64-bit pattern and back; NaNs return as canonical NaN.
 */
package com.ixmevel.callevel.util;

public class DoubleLongBitConverter {
    public static long convertDoubleToLong(double doubleValue) {
        return Double.doubleToLongBits(doubleValue);
    }
    public static double convertLongToDouble(long longValue) {
        return Double.longBitsToDouble(longValue);
    }
}
