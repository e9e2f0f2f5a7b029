/*
 * Encodes a keyed text value as a record: type byte 9, a length field from Encode.uint16_LE, then
 * the payload. The payload holds source, binary key, max length (0 when constant, else 18), a
 * one-byte text length and the text bytes.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;

public class DisplayGlobalString extends DisplayObject {

    private static final Logger L = new Logger("DisplayGlobalString");

    private String value;

    private final byte maxLength = 18;

    private boolean constant;

    public DisplayGlobalString() {
    }

    @Override
    public byte[] binaryRepresentationForVersion(int version) throws Exception {
        // The payload is built in its own stream first so its size is known before the length
        // field is written.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        ByteArrayOutputStream data = new ByteArrayOutputStream();

        data.write(getSource());
        data.write(getBinaryKey());
        data.write((constant) ? 0x00 : maxLength); // Max length
        byte[] valueBytes = value.getBytes();
        data.write(valueBytes.length);
        data.write(valueBytes);

        bytes.write(9);
        bytes.write(Encode.uint16_LE(data.size()));
        bytes.write(data.toByteArray());

        return bytes.toByteArray();
    }
}
