/*
 * Parses a firmware revision string read from a decoder into a display name and the side it names
 * (A, B or unknown), and keeps the raw text as well. The decoder constructor does all the parsing
 * once, so the getters only return final fields. The String constructor skips parsing entirely.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.firmware.FirmwareLocation;
import com.ralrevio.connector.packets.Packet;

import java.util.Locale;

public class FirmwareRevisionPacket extends Packet {

    private final FirmwareLocation mFirmwareLocation;

    private final String mFirmwareRevisionName;

    private final String mFirmwareRevisionRawString;

    public FirmwareRevisionPacket(Decoder decoder) {
        super(Type.FirmwareRevisionPacket);
        mFirmwareRevisionRawString = decoder.utf8();
        // Trims the text, then strips leading zeros, so "00.5.B" becomes ".5.B".
        String fw = mFirmwareRevisionRawString.trim().replaceFirst("^0*", "");
        // The suffix check is case-insensitive through Locale.US, so ".A" and ".a" both give
        // A_SIDE.
        if (fw.toLowerCase(Locale.US).endsWith(".a")) {
            mFirmwareLocation = FirmwareLocation.A_SIDE;
        } else if (fw.toLowerCase(Locale.US).endsWith(".b")) {
            mFirmwareLocation = FirmwareLocation.B_SIDE;
        } else {
            mFirmwareLocation = FirmwareLocation.UNKNOWN;
        }
        // Drops the side suffix, then puts a zero back before a leading dot, so ".5.B" becomes
        // ".5" and then "0.5".
        mFirmwareRevisionName = fw.replaceAll("(?i)\\.a$", "").replaceAll("(?i)\\.b$", "").replaceAll("^\\.", "0.");
    }

    public FirmwareRevisionPacket(String firmwareRevision) {
        super(Type.FirmwareRevisionPacket);
        // The given string is stored unparsed and untrimmed, so location is always UNKNOWN and the
        // name equals the raw string.
        mFirmwareLocation = FirmwareLocation.UNKNOWN;
        mFirmwareRevisionName = firmwareRevision;
        mFirmwareRevisionRawString = firmwareRevision;
    }

    /** The revision as the device sent it, before the side suffix and leading zeros are taken off. */
    public String getFirmwareRevisionRawString() {
        return mFirmwareRevisionRawString;
    }

    public FirmwareLocation getCurrentFirmwareLocation() {
        return mFirmwareLocation;
    }

    public String getFirmwareRevisionName() {
        return mFirmwareRevisionName;
    }

    @Override
    public String toString() {
        return "FirmwareRevisionPacket [name=" + mFirmwareRevisionName + " location=" + mFirmwareLocation + "]";
    }

}
