/*
 * Decodes the reply to the supported-workout request. The constructor reads a two-byte vendor code
 * and throws PacketDecodingError when FEVendor.fromCode finds no match; it then reads one format
 * byte, which getSupportedWorkouts expands into workout numbers.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint;

import java.util.ArrayList;
import java.util.List;

public class GCUDCPR_RequestSupportedWorkoutPacket extends GCUDCPR_Packet {

    // Request op code (0x0b)
    public static byte encodeReq() {
        return 11;
    }

    private final FEUserDataControlPoint.FEVendor vendor;
    private final byte nextFormatByte;

    protected GCUDCPR_RequestSupportedWorkoutPacket(int rspCode, Decoder decoder)
            throws PacketDecodingError {
        super(Type.GCUDCPR_RequestSupportedWorkoutPacket, rspCode);

        int vendorCode = decoder.uint16();
        FEUserDataControlPoint.FEVendor vendor = FEUserDataControlPoint.FEVendor.fromCode(vendorCode);
        if (vendor == null) {
            throw new PacketDecodingError(
                    "GCUDCPR_RequestSupportedWorkoutPacket invalid FEVendor " + vendorCode);
        } else {
            this.vendor = vendor;
        }

        // Read after the vendor code. The cast keeps the raw bits, so values above 127 become
        // negative bytes.
        this.nextFormatByte = (byte) decoder.uint8();

    }

    public byte getNextFormatByte() {
        return nextFormatByte;
    }

    /**
     * Each of the 15 indices takes the byte from getNextFormatByte and adds index*8+bit for every
     * set bit. With 0x05, bits 0 and 2 give 0, 2, 8, 10 and so on up to 112, 114, which is 30
     * entries in all.
     */
    public List<Integer> getSupportedWorkouts() {
        List<Integer> supportedWorkouts = new ArrayList<Integer>();

        for (Integer formatIndex = 0; formatIndex < 15; formatIndex++) {
            byte formatByte = getNextFormatByte();
            for (Integer bitnum = 0; bitnum < 8; bitnum++) {
                // byte is a 2's complement signed value and is sign-extended when shifted as an int
                if (((formatByte >> bitnum) & 1) == 1) {
                    supportedWorkouts.add(formatIndex * 8 + bitnum);
                }
            }
        }

        return supportedWorkouts;
    }

    public FEUserDataControlPoint.FEVendor getVendor() {
        return vendor;
    }

}
