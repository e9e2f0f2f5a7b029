package com.ralrevio.common.codecs;

/**
 * Static encoders, the counterpart of Decode: values become little-endian byte arrays.
 */
public class Encode {

    /**
     * Returns flags with bit pos (0..7 and up) set or cleared.
     */
    public static int bit(int flags, int pos, boolean set) {
        return set ? (flags | (1 << pos)) : (flags & ~(1 << pos));
    }

    public static byte[] int8(int value) {
        return new byte[] { (byte) value };
    }

    public static byte[] uint8(int value) {
        return new byte[] { (byte) (value & 0xFF) };
    }

    public static byte[] sint16_LE(int value) {
        return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF) };
    }

    public static byte[] uint16_LE(int value) {
        return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF) };
    }

    public static byte[] uint32_LE(long value) {
        return new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF), (byte) ((value >> 16) & 0xFF),
                (byte) ((value >> 24) & 0xFF) };
    }
}
