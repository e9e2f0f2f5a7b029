/*
 * Builds and parses the GymConn user-data input exchange. encodeRequest packs the optional weight,
 * age, gender and name into one profile buffer, computes a CRC16 over it and splits it into
 * chunks, each starting with op code 1 and a format byte. The constructor reads a single finish
 * code from the reply.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.Weight;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.data.BTLEDataStream;
import com.ralrevio.connector.util.gymconn.GymConnUserData;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class GCUDCPR_UserDataInputPacket extends GCUDCPR_Packet {

    private static final Logger L = new Logger("GCUDCPR_UserDataInputPacket");

    public static class UDCP_FinishCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface UDCP_FinishCodeEnum {}
    }

    /**
     * Any argument may be null; it is then left out and its flag stays clear. When all four are
     * null the buffer is empty, the loop never runs and an empty Array is returned.
     */
    public static Array<byte[]> encodeRequest(final Weight weight, final Integer age,
            final GymConnUserData.FEGender gender, final String name) {
        Array<byte[]> chunks = new Array<byte[]>();

        Encoder encoder = new Encoder();
        byte formatByte = (byte) 1; // Format flag
        if (weight != null) {
            // Weight is sent in tenths of a kilogram, so 72.5 kg becomes 725.
            encoder.uint16((int) (weight.asKilograms() * 10));
            formatByte |= 0x10; // weight flag
        }

        if (age != null) {
            encoder.uint8(age.byteValue());
            formatByte |= 0x20; // age flag
        }

        if (gender != null) {
            encoder.uint8((byte) gender.getCode());
            formatByte |= 0x40; // gender flag
        }

        byte[] encodedName = null;
        if (name != null) {
            try {
                encodedName = name.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                L.e("encodeRequest UnsupportedEncodingException", e.getMessage());
                e.printStackTrace();
            }
            // If UTF-8 encoding fails, the name is dropped and the 0x80 flag stays clear.
            if (encodedName != null) {
                encoder.bytes(encodedName);
                formatByte |= 0x80; // name flag
            }
        }

        final byte[] profileData = encoder.toByteArray();

        final int size = profileData.length;

        final int crc = BTLEDataStream.computeCRC16(profileData);
        int payloadIndex; // advanced by one chunk per loop
        for (payloadIndex = 0; payloadIndex < size; ) {
            Encoder payloadEncoder = new Encoder();
            // don't exceed the max chunk payload length
            int remaining = 19;
            // Each chunk holds up to 19 data bytes. The CRC and the 0x04|0x02 flags are added only
            // when at least two of those 19 bytes are left over. A 25-byte profile sends 19 bytes
            // with no CRC under the original flags, then 6 bytes with the CRC under format 0x86.
            int length = Math.min(size - payloadIndex, remaining);
            remaining -= length;

            if (remaining >= 2) { // We can accommodate a CRC
                // set CRC and multiple-packets flags
                formatByte |= (0x04 | 0x02);
            }

            payloadEncoder.uint8(1); // data input op code
            payloadEncoder.uint8(formatByte & 0xff);

            if ((formatByte & 0x04) > 0) {
                payloadEncoder.uint16(crc);
            }

            payloadEncoder.bytes(Arrays.copyOfRange(profileData, payloadIndex, payloadIndex + length));
            chunks.add(payloadEncoder.toByteArray());

            if (payloadIndex + length >= profileData.length) {
                break;
            } else {
                // continuation chunks carry only the continuing-packets flag
                formatByte = (byte) 0x80;
            }
            payloadIndex += length;
        }

        return chunks;
    }

    private final int finishCode;

    public GCUDCPR_UserDataInputPacket(int rspCode, Decoder decoder) {
        super(Type.GCUDCPR_UserDataInputPacket, rspCode);

        // The reply body is a single unsigned byte, kept as the finish code.
        finishCode = decoder.uint8();
    }

    public int getFinishCode() {
        return finishCode;
    }

    @Override
    public String toString() {
        return "GCUDCPR_UserDataInputPacket [getRspCode()=" + getRspCode() + "]";
    }
}
