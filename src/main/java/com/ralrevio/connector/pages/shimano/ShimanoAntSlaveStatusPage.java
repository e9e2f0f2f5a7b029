/*
 * Decodes and encodes the Shimano ANT slave status page, turning a 32-bit valid data flag word
 * into the set of BikeDataType values marked unavailable, and back. The constructor fills
 * unavailableTypes once; encodePayload builds the matching payload from such a set.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;

import java.util.EnumSet;
import java.util.Set;

/**
 * Shimano ANT slave status page.
 * <p>
 * Bytes 1-4 hold 32 valid data flags; a cleared flag marks the matching {@link BikeDataType} as unavailable.
 * Bytes 5-7 are reserved.
 */
public class ShimanoAntSlaveStatusPage extends ShimanoDataPage {

    /**
     * Shared by encodePayload, which writes its page number as the first byte, and by getPageType.
     */
    protected static final Type MY_TYPE = Type.ANT_SLAVE_STATUS;

    private final Set<BikeDataType> unavailableTypes = EnumSet.noneOf(BikeDataType.class);

    public ShimanoAntSlaveStatusPage(byte[] payload) {
        super(payload);

        Decoder decoder = new Decoder(payload);
        decoder.uint8();

        // Bits with no BikeDataType, such as 0x0008 or 0x4000, are read but ignored.
        long validDataFlags = decoder.uint32();
        for (BikeDataType bikeDataType : BikeDataType.values()) {
            long mask = bikeDataType.getFlag();
            if ((mask & validDataFlags) == 0) {
                unavailableTypes.add(bikeDataType);
            }
        }

        decoder.uint8();
        decoder.uint8();
        decoder.uint8();
    }

    public static byte[] encodePayload(Set<BikeDataType> unavailableTypes) {
        Encoder encoder = new Encoder();
        // Starts with every flag set and clears one bit per unavailable type; {BATTERY_INDICATOR,
        // SUSPENSION_POSITION} gives 0xFFFF7FFE, and an empty set gives 0xFFFFFFFF. The initial
        // value has its upper 32 bits at zero, so the AND keeps them zero even though the negated
        // int flag sign-extends to a long.
        long validDataFlags = 0xFFFFFFFFL;
        for (BikeDataType bdt : unavailableTypes) {
            validDataFlags &= (long) ~bdt.getFlag();
        }
        encoder.uint8(MY_TYPE.getPageNumber());
        encoder.uint32(validDataFlags);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        encoder.uint8(0xFF);
        return encoder.toByteArray();
    }


    @Override
    public Type getPageType() {
        return MY_TYPE;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // EnumSet iterates in declaration order, so the listing is stable; each entry is followed
        // by a space.
        for (BikeDataType bdt : unavailableTypes) {
            sb.append(bdt).append(" ");
        }
        return "ShimanoAntSlaveStatusPage [" + sb.toString() + "]";
    }

    public enum BikeDataType {
        BATTERY_INDICATOR(0x0001),
        SYSTEM_STATUS(0x0002),
        NUMBER_OF_UNITS_CONNECTED_TO_A_SWITCH(0x0004),
        FRONT_SPEEDS_CURRENT(0x0010),
        REAR_SPEEDS_CURRENT(0x0020),
        FRONT_SPEEDS_MAX(0x0040),
        REAR_SPEEDS_MAX(0x0080),
        FRONT_ADJUSTMENT_CURRENT(0x0100),
        REAR_ADJUSTMENT_CURRENT(0x0200),
        FRONT_ADJUSTMENT_MAX(0x0400),
        REAR_ADJUSTMENT_MAX(0x0800),
        FRONT_ADJUSTMENT_MIN(0x1000),
        REAR_ADJUSTMENT_MIN(0x2000),
        SUSPENSION_POSITION(0x8000),
        SWITCH_COMMAND_NUMBER(0x10000),
        ;

        private final int flag;

        BikeDataType(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }
}
