package com.dsi.ant.message;

/**
 * Stand-in for the ANT radio library's message helpers (the library is not served): reads
 * little-endian numbers and bit fields out of ANT message payloads.
 */
public class MessageUtils {

    /** Unsigned little-endian number of length bytes starting at offset. */
    public static long numberFromBytes(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /** The bits of value under mask, shifted down by startingBit. */
    public static int numberFromBits(long value, int mask, int startingBit) {
        return (int) ((value & mask) >> startingBit);
    }

    public static boolean booleanFromNumber(int value) {
        return value != 0;
    }

    /** True when start <= value <= end. */
    public static boolean inRange(int value, int start, int end) {
        return value >= start && value <= end;
    }
}
