package com.ralrevio.common.codecs;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Decode {

    /**
     * Returns true if bit in position 0 <= i <= 7 is set.
     * 
     * E.g.
     * bit(01000000, 6) -> true
     * bit(10111111, 6) -> false
     */
    public static boolean bit(int byte0, int pos) {
        // Positions outside 0..7 throw rather than testing a higher bit, keeping the call to a
        // single byte.
        if (pos < 0 || pos > 7) {
            throw new IllegalArgumentException("" + pos);
        } else {
            // Negative bytes work too: (byte)0x80 widens to -128, and -128 & 0x80 = 128, which is
            // > 0.
            return (byte0 & (1 << pos)) > 0;
        }
    }
    
    public static int crc16(byte[] src) {
        return new Crc16().addBytes(src).finish();
    }
    
    /**
     * Check to see if any bit of mask is set or not.
     * 
     * E.g.
     * 0010 & 1010 -> true 
     */
    public static boolean flagSet(int byte0, int mask) {
        // Any overlap counts, e.g. flagSet(0x0A, 0x02) is true and flagSet(0x0A, 0x05) is false.
        return (byte0 & mask) > 0;
    }
    
    /**
     * Returns 8 flags per input byte, least significant bit first.
     * 
     * E.g. 
     * flags({0x00}) = [false false false false false false false false]
     * flags({0x01}) = [true  false false false false false false false]
     * flags({0x80}) = [false false false false false false false true ]
     * flags({0xff}) = [true  true  true  true  true  true  true  true ]
     * flags({0x0f}) = [true  true  true  true  false false false false]
     * flags({0xf0}) = [false false false false true  true  true  true ]
     * flags({0xaa}) = [false true  false true  false true  false true ]
     */
    public static boolean[] flags(byte[] byte0) {
        boolean[] rc = new boolean[byte0.length * 8];
        
        int pos = 0;
        
        // Each byte widens to a sign-extended int, but the masks test only bits 0..7, so negative
        // bytes decode correctly.
        for (int b0 : byte0) {
            rc[pos++] = (b0 & 0x01) > 0;
            rc[pos++] = (b0 & 0x02) > 0;
            rc[pos++] = (b0 & 0x04) > 0;
            rc[pos++] = (b0 & 0x08) > 0;
            rc[pos++] = (b0 & 0x10) > 0;
            rc[pos++] = (b0 & 0x20) > 0;
            rc[pos++] = (b0 & 0x40) > 0;
            rc[pos++] = (b0 & 0x80) > 0;
        }
        
        return rc;
    }
    
    /**
     * @return IEEE 754 Floating point number encoded as four bytes little endian.
     */
    public static float float4(byte byte0, byte byte1, byte byte2, byte byte3) {
        byte[] bb = new byte[] { byte0, byte1, byte2, byte3 };
        ByteBuffer buffer = ByteBuffer.wrap(bb);
        // Must be set before getFloat, because ByteBuffer defaults to big endian; e.g. 00 00 80 3F
        // gives 1.0f.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getFloat();
    }
    
    /**
     * @param byteLE a 4 element array
     * @return IEEE 754 Floating pointer number encoded as four bytes little endian.
     */
    public static float float4_LE(byte[] byteLE) {
        if (byteLE.length != 4)
            throw new AssertionError("input must be 4 bytes: " + byteLE.length);
        else
            return float4(byteLE[0], byteLE[1], byteLE[2], byteLE[3]);
    }
    
    /**
     * @param src address bytes
     * @return the bytes as colon-separated lowercase hex
     */
    public static String machAddress(byte[] src) {
        StringBuilder sb = new StringBuilder();
        
        for (byte bb : src) {
            if (sb.length() > 0)
                sb.append(':');
            // For a negative byte, %02x still prints two hex digits, e.g. (byte)0xAB gives "ab";
            // an empty array gives "".
            sb.append(String.format("%02x", bb));
        }
        
        return sb.toString();
    }

    /**
     * @return The value represented by the input as a signed little endian int16.
     */
    public static int sint16(byte src0, byte src1) {
        // BigInteger reads big-endian two's complement, so the bytes are reversed; e.g. (0xFE,
        // 0xFF) gives 0xFFFE, which is -2.
        BigInteger bi = new BigInteger(new byte[] { src1, src0 });
        return bi.intValue();
    }
    
    /**
     * @return The value represented by the input as a signed little endian int32.
     */
    public static int sint32(byte src0, byte src1, byte src2, byte src3) {
        // Same reversal as sint16; e.g. (0x00, 0x00, 0x00, 0x80) gives Integer.MIN_VALUE.
        BigInteger bi = new BigInteger(new byte[] { src3, src2, src1, src0 });
        return bi.intValue();
    }

    /**
     * Converts two byte (uint8) representing little endian uint16 to an int.
     * 
     * @return The value represented by the input as a little endian uint16.
     */
    public static int uint16(byte src0, byte src1) {
        // Masking before shifting avoids sign extension; e.g. (0x34, 0x12) gives 0x1234 = 4660.
        int uint8_0 = uint8(src0);
        int uint8_1 = uint8(src1);
        
        int shift1 = uint8_1 << 8;
        
        int rc = uint8_0 | shift1;
        
        return rc;
    }
    
    /**
     * @return The value represented by the input as a little endian uint24.
     */
    public static int uint24(byte src0, byte src1, byte src2) {
        // The result is at most 0xFFFFFF = 16777215, which fits in a non-negative int.
        int uint8_0 = uint8(src0);
        int uint8_1 = uint8(src1);
        int uint8_2 = uint8(src2);
        
        int shift1 = uint8_1 << 8;
        int shift2 = uint8_2 << 16;
        
        int rc = uint8_0 | shift1 | shift2;
        
        return rc;
    }
    
    /**
     * @return The value represented by the input as a little endian uint32.
     */
    public static long uint32(byte src0, byte src1, byte src2, byte src3) {
        // Uses long because a uint32 above 0x7FFFFFFF would be negative as an int; e.g. four 0xFF
        // bytes give 4294967295.
        long uint8_0 = uint8(src0);
        long uint8_1 = uint8(src1);
        long uint8_2 = uint8(src2);
        long uint8_3 = uint8(src3);
        
        long shift1 = uint8_1 << 8;
        long shift2 = uint8_2 << 16;
        long shift3 = uint8_3 << 24;
        
        long rc = uint8_0 | shift1 | shift2 | shift3;
        
        return rc;
    }
    
    /**
     * @return The value represented by the input as a little endian uint48.
     */
    public static long uint48(byte src0, byte src1, byte src2, byte src3, byte src4, byte src5) {
        // Values are widened to long before shifting, so << 32 and << 40 really shift; on an int
        // the shift count would wrap mod 32.
        long uint8_0 = uint8(src0);
        long uint8_1 = uint8(src1);
        long uint8_2 = uint8(src2);
        long uint8_3 = uint8(src3);
        long uint8_4 = uint8(src4);
        long uint8_5 = uint8(src5);
        
        long shift1 = uint8_1 << 8;
        long shift2 = uint8_2 << 16;
        long shift3 = uint8_3 << 24;
        long shift4 = uint8_4 << 32;
        long shift5 = uint8_5 << 40;
        
        long rc = uint8_0 | shift1 | shift2 | shift3 | shift4 | shift5;
        
        return rc;
    }
    
    /**
     * @return The byte unsigned.
     */
    public static int uint8(byte src) {
    	// E.g. (byte)0xFF gives 255 rather than -1.
    	return src & 0xFF;
    }

    /**
     * Gets a value that is "unsignedBits" long, by reading "len" bits starting at bit "offset".
     * E.g. unsignedBits(new byte[]{-1, -1, 1}, 8, 6) reads "len" 6 bits starting at bit offset 8 (the 9th bit).
     * 
     * @param src the data to read the unsigned range of bits from
     * @param offset the bit offset to start reading at
     * @param len number of bits to read
     */
    public static long unsignedBits(final byte[] src, final int offset, final int len) {
        // Bits are numbered least significant first within each byte, as in flags, so bit offset 8
        // is bit 0 of src[1].
        int firstByte = offset / 8;
        int numBytes = (offset % 8 + len + 7) / 8;

        int firstWholeBit = firstByte * 8;
        int lastBit = offset + len;

        long rc = 0;
        
        int byteBitOffset = offset % 8;
        
        int shift = 0;
        
        for (int i = firstByte; i < firstByte + numBytes; i++) {
            byte b = src[i];
            shift = 0;
            
            if (firstWholeBit > offset) {
                shift = (firstWholeBit - offset);
            }

            int bitShift = 1;
            for (int bit = 1; bit < 256; bit = bit << bitShift) {
                if (firstWholeBit >= offset)
                    rc += ((b & bit) << shift);
                if (++firstWholeBit >= lastBit)
                    break;
            }
            rc >>>= byteBitOffset;
            byteBitOffset = 0;
        }

        return rc;
    }
}
