/*
 * Decodes the Shimano suspension status page: the constructor maps one payload byte to a
 * SuspensionPosition and keeps it for toString.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;

public class ShimanoSuspensionStatusPage extends ShimanoDataPage {


    public static enum SuspensionPosition {
        DESCEND(0x00),
        TRAIL(0x01),
        CLIMB(0x02),
        NO_SUSPENSION(0xFF),
        ;

        private static final SuspensionPosition[] allPositions = SuspensionPosition.values();

        private final int rawValue;

        SuspensionPosition(int rawValue) {
            this.rawValue = rawValue;
        }

        private boolean matchesRawValue(int thatRawValue) {
            return (this.rawValue == thatRawValue);
        }

        /**
         * Scans the cached values in order; any byte without an entry, such as 0x03, maps to
         * NO_SUSPENSION, so an unknown position cannot be told apart from 0xFF.
         */
        public static final SuspensionPosition fromRaw(int rawValue) {
            SuspensionPosition matches = NO_SUSPENSION;
            for (SuspensionPosition fte : allPositions) {
                if (fte.matchesRawValue(rawValue)) {
                    matches = fte;
                    break;
                }
            }
            return matches;
        }
    }

    /**
     * Set once in the constructor and only read by toString.
     */
    private final SuspensionPosition position;

    public ShimanoSuspensionStatusPage(byte[] payload) {
        super(payload);
        // Reads the single byte at payload index 1, right after the page number byte that the
        // factory reads at index 0.
        this.position = SuspensionPosition.fromRaw((int) MessageUtils.numberFromBytes(payload, 1, 1));
    }

    @Override
    public Type getPageType() {
        return Type.SUSPENSION_STATUS;
    }

    @Override
    public String toString() {
        return "ShimanoSuspensionStatusPage [pos=" + position + "]";
    }
}
