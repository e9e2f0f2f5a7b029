package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Decoder {

    /**
     * Counts constructions across all threads; reset() reuses an instance without increasing the
     * count.
     */
    private static final AtomicLong INSTANCE_COUNTER = new AtomicLong(0L);

    /**
     * Static helper method for getting flags
     */
    public static boolean[] flags(byte[] byte0) {
        boolean[] rc = new boolean[byte0.length * 8];

        int pos = 0;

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
    
    private byte[] mData;

    private int mPosition = 0;
    
    public Decoder(byte[] input) {
        mData = input;
        long count = INSTANCE_COUNTER.incrementAndGet();
        // Logs a warning on every 100th construction so heavy allocation shows up in the log.
        if ((count % 100L) == 0L)
            Log.w("Decoder", "Decoder", count, "instances");
    }
    
    public boolean bool() {
        // Only exactly 1 reads as true; 0, 2 or any other value reads as false.
        return uint8() == 1;
    }
    
    public byte[] bytes(int len) {
        if (len < 0) {
            throw new IllegalArgumentException("Invalid length " + len);
        }
        
        // copyOfRange zero-pads a range that runs past the end and throws if the start is past it;
        // mPosition still advances by len.
        byte[] rc = Arrays.copyOfRange(mData, mPosition, mPosition + len);
        mPosition += len;
        return rc;
    }  
    
    public byte[] copyRange(int startInclusive, int length) {
        // Does not move the read position.
        return Arrays.copyOfRange(mData, startInclusive, startInclusive + length);
    }

    /**
     * Copy remaining bytes from current position to end of data into new array and return it.
     */
    public byte[] copyRemaining() {
        return Arrays.copyOfRange(mData, mPosition, mData.length);
    }

    @Deprecated
    public byte[] data() {
        // Returns the backing array itself, so writing to it changes what later reads return.
        return mData;
    }

    @Deprecated
    public byte first() {
        return mData[0];
    }

    /**
     * Gets next data byte as a uint8 then returns array of 8 flags
     * 
     * E.g. 
     * flags(0x00) = [false false false false false false false false]
     * flags(0x01) = [true  false false false false false false false]
     * flags(0x80) = [false false false false false false false true ]
     * flags(0xff) = [true  true  true  true  true  true  true  true ]
     * flags(0x0f) = [true  true  true  true  false false false false]
     * flags(0xf0) = [false false false false true  true  true  true ]
     * flags(0xaa) = [false true  false true  false true  false true ]
     */
    public boolean[] flags() {
        // Consumes exactly one byte.
        return Decode.flags(new byte[]{(byte) uint8()});
    }

    /**
     * @return IEEE 754 Floating pointer number encoded as four bytes little endian.
     */
    public float float4() {
        return Decode.float4_LE(bytes(4));
    }
    
    public int format(int...allowed) throws UnexpectedFormatError {
        // The byte is consumed even when it is not allowed, so the position has already moved when
        // the error is thrown.
        int value = this.uint8();
        
        for (int i : allowed) {
            if (value == i) {
                return value;
            }
        }
        
        throw new UnexpectedFormatError(value);
    }

    public int position() {
        return mPosition;
    }

    public int remaining() {
        return mData.length - mPosition;
    }

    public void reset(byte[] src) {
        mData = src;
        mPosition = 0;
    }

    /**
     * @return LE int value as 16 bit int
     */
    public int sint16() {
        // Java evaluates arguments left to right, so the first post-increment supplies the low
        // byte.
        return Decode.sint16(mData[mPosition++], mData[mPosition++]);
    }
    
    /**
     * @return LE int value as 32 bit int
     */
    public int sint32() {
        return Decode.sint32(mData[mPosition++], mData[mPosition++], mData[mPosition++], mData[mPosition++]);
    }
    
    /**
     * @return A string where first byte indicates length of string
     */
    public String stringWithLen() {
        // The length prefix is one unsigned byte, so strings hold at most 255 bytes; they are
        // decoded with the platform default charset.
        int length = uint8();
        byte[] bytes = bytes(length);
        return new String(bytes);
    }

    /**
     * @return A string where a null (zero byte) is string terminator
     */
    public String stringWithNull() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int i;
        byte b;
        // Stops at the first zero byte or at the end of the data; the position then lands one past
        // that point.
        for (i = mPosition; i < mData.length && (b = mData[i]) != 0; i++) {
            baos.write(b);
        }

        // Skip null (or data end)
        mPosition = i + 1;

        byte[] value = baos.toByteArray();

        return new String(value);
    }
    
    /**
     * Expect time instant to be as per TimeInstant.asSecondsSinceRef().
     */
    public TimeInstant timeInstantSec32() {
        // Reads an unsigned 4-byte count, so up to 4294967295 seconds after the reference.
        return TimeInstant.fromSecondsSinceRef(uint32());
    }
    
    public TimePeriod timePeriodSec24() {
        // Three unsigned bytes give periods of up to 16777215 seconds.
        return TimePeriod.fromSeconds(uint24());
    }
    
    @Override
    public String toString() {
        return "Decoder [len=" + mData.length + " pos=" + mPosition + "]";
    }

    /**
     * @return LE int value as 16 bit value
     */
    public int uint16() {
        return Decode.uint16(mData[mPosition++], mData[mPosition++]);
    }
    
    /**
     * Reads len values (2 * len bytes) with no prefix; len 0 yields an empty list.
     */
    public List<Integer> uint16_listNoLen(int len) {
        List<Integer> rc = new ArrayList<Integer>();
        
        for (int i = 0; i < len; i++) {
            rc.add(uint16());
        }

        return rc;
    }
    
    public List<Integer> uint16_listWithLen() {
        // The count prefix is a uint16, so a list holds at most 65535 entries.
        int len = uint16();
        return uint16_listNoLen(len);
    } 
    
    /**
     * The equivalent of Decode.uint24 read at the current position, which advances for each byte consumed.
     */
    public int uint24() {
        return Decode.uint24(mData[mPosition++], mData[mPosition++], mData[mPosition++]);
    }
    
    /**
     * @return LE int value as 32 bit value
     */
    public long uint32() {
        return Decode.uint32(mData[mPosition++], mData[mPosition++], mData[mPosition++], mData[mPosition++]);
        
    }
    
    public long uint48() {
        return Decode.uint48(mData[mPosition++], mData[mPosition++], mData[mPosition++], mData[mPosition++], mData[mPosition++], mData[mPosition++]);
        
    }
    
    /**
     * @return The next byte unsigned in a int
     */
    public int uint8() {
    	return Decode.uint8(mData[mPosition++]);
    }
        
    /**
     * Convenience method for dumping all data as a string.
     */
    public String utf8() {
        // Decodes the whole buffer regardless of position, as UTF-8.
        return new String(mData, StandardCharsets.UTF_8);
    }
    
    public static class EnumDecodingError extends Exception {
    }
    
    public static class UnexpectedFormatError extends Exception {
        
        public UnexpectedFormatError(int format) {
            super("Unexpected format " + format);
        }
    }
}
