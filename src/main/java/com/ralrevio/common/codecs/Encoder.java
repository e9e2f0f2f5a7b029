/*
 * Builds a byte message by appending fields to an in-memory stream in the order the methods are
 * called. The layout of each field comes from Encode, and any IOException becomes an
 * AssertionError. Fields must be written in the same order the reading side expects, for example
 * Decoder reading format, then stringWithNull, then uint32.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Encoder {

    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    public void bytes(byte[] data) {
        // write(byte[]) is inherited from OutputStream and declares IOException, so the compiler
        // requires this catch even though the target is memory.
        try {
            bos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }
    
    /**
     * Writes the format code as one unsigned byte, matching Decoder.format, which reads one uint8.
     */
    public void format(int value) {
        uint8(value);
    }

    public void int8(int value) {
        try {
            bos.write(Encode.int8(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }
    
    public void stringWithNull(String value) {
        // getBytes uses the platform default charset. If the string holds a zero character, a
        // null-terminated reader such as Decoder.stringWithNull stops at that point.
        bytes(value.getBytes());
        uint8(0);
    }
    
    public void timeInstantSec32(TimeInstant timeInstant) {
        // floor drops fractional seconds, so 12.7 is encoded as 12.
        long seconds = (long) Math.floor(timeInstant.asSecondsSinceRef());
        
        // 0xFFFFFFFF (4294967295) is the largest value a 32-bit unsigned field can hold.
        if (seconds > 0xFFFFFFFFL) {
            throw new AssertionError("Cannot encode dates after 21060702_0628 (UTC): " + timeInstant);
        }
        
        uint32(seconds);
    }

    public byte[] toByteArray() {
        // ByteArrayOutputStream returns a fresh copy, so this can be called repeatedly, and later
        // writes extend the next result.
        return bos.toByteArray();
    }

    @Override
    public String toString() {
        return "Encoder [" + bos.size() + "]";
    }

    public void uint16(int value) {
        try {
            bos.write(Encode.uint16_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void uint32(long value) {
        try {
            bos.write(Encode.uint32_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void uint8(int value) {
        try {
            bos.write(Encode.uint8(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }
}
