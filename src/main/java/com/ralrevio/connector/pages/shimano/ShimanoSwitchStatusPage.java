/*
 * Decodes the Shimano switch status page into four SwitchStatus values, one per remote switch,
 * each split from a single byte into a 4-bit sequence number and a command. getSwitchStatus picks
 * one by ShimanoRemoteSwitch, and SwitchCommand.asButtonInputAction translates a command into the
 * generic ButtonInput action. SwitchStatus defines equality over both parts, so two pages carrying
 * the same switch byte give equal statuses.
 */
package com.ralrevio.connector.pages.shimano;

import com.dsi.ant.message.MessageUtils;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;

/**
 * <pre>
 * Shimano Switch Status Page (04h)
 *
 * Byte Field Name Data Type Description
 * 1 Page Number uint8 04 (04h)
 * 2 Right One uint8 Switch status byte for switch #0 / right one
 * bits 1-4: Sequence number
 * bits 5-8: Command
 * 3 Left One uint8 Switch status byte for switch #1 / left one
 * bits 1-4: Sequence number
 * bits 5-8: Command
 * 4 Right Two uint8 Switch status byte for switch #2 / right two
 * bits 1-4: Sequence number
 * bits 5-8: Command
 * 5 Left Two uint8 Switch status byte for switch #3 / left two
 * bits 1-4: Sequence number
 * bits 5-8: Command
 * </pre>
 */
public class ShimanoSwitchStatusPage extends ShimanoDataPage {

    /**
     * Raw values sit in the high nibble with the low nibble cleared, matching the 0xF0 mask that
     * SwitchStatus applies before lookup.
     */
    public enum SwitchCommand {
        RELEASE(0x00),
        SINGLE_CLICK(0x10),
        LONG_PRESS(0x20),
        LONG_PRESS_CONTINUE(0x30),
        DOUBLE_CLICK(0x40),
        NO_SWITCH(0xF0),
        ;

        private static final SwitchCommand[] allCommands = SwitchCommand.values();

        private final int rawValue;

        SwitchCommand(int rawValue) {
            this.rawValue = rawValue;
        }

        private boolean matchesRawValue(int thatRawValue) {
            return (this.rawValue == thatRawValue);
        }

        /**
         * Any value not listed, such as 0x50, falls back to NO_SWITCH, the same result as 0xF0.
         */
        public static SwitchCommand fromRaw(int rawValue) {
            SwitchCommand matches = NO_SWITCH;
            for (SwitchCommand fte : allCommands) {
                if (fte.matchesRawValue(rawValue)) {
                    matches = fte;
                    break;
                }
            }
            return matches;
        }

        /**
         * NO_SWITCH returns null, so callers get no action for an idle or unrecognized switch
         * byte.
         */
        public ButtonInput.ButtonAction asButtonInputAction() {
            switch (this) {
                case DOUBLE_CLICK:
                    return ButtonInput.ButtonAction.DOUBLE_PRESS;
                case LONG_PRESS:
                    return ButtonInput.ButtonAction.LONG_PRESS;
                case LONG_PRESS_CONTINUE:
                    return ButtonInput.ButtonAction.LONG_PRESS_CONTINUE;
                case NO_SWITCH:
                    return null;
                case RELEASE:
                    return ButtonInput.ButtonAction.UP;
                case SINGLE_CLICK:
                    return ButtonInput.ButtonAction.PRESS;
            }
            // Reached only if a constant is added without a case above; the method then returns
            // null, as for NO_SWITCH.
            Logger.assert_(name());
            return null;
        }
    }

    // Right one / Switch Index 0
    private final SwitchStatus rightOne;

    // Left one / Switch Index 1
    private final SwitchStatus leftOne;

    // Right two / Switch Index 2
    private final SwitchStatus rightTwo;

    // Left two / Switch Index 3
    private final SwitchStatus leftTwo;

    public ShimanoSwitchStatusPage(byte[] payload) {
        super(payload);

        // Payload indexes 1 to 4 are the table's bytes 2 to 5, since the table counts the page
        // number as byte 1.
        this.rightOne = new SwitchStatus((int) MessageUtils.numberFromBytes(payload, 1, 1));
        this.leftOne = new SwitchStatus((int) MessageUtils.numberFromBytes(payload, 2, 1));
        this.rightTwo = new SwitchStatus((int) MessageUtils.numberFromBytes(payload, 3, 1));
        this.leftTwo = new SwitchStatus((int) MessageUtils.numberFromBytes(payload, 4, 1));
    }

    @Override
    public Type getPageType() {
        return Type.SWITCH_STATUS;
    }

    public SwitchStatus getSwitchStatus(ShimanoRemoteSwitch shimanoRemoteSwitch) {
        switch (shimanoRemoteSwitch) {
            case LEFT_ONE:
                return this.leftOne;
            case LEFT_TWO:
                return this.leftTwo;
            case RIGHT_ONE:
                return this.rightOne;
            case RIGHT_TWO:
                return this.rightTwo;
        }
        // Reached only for a ShimanoRemoteSwitch constant outside the four cases above.
        throw new AssertionError(shimanoRemoteSwitch.name());
    }

    @Override
    public String toString() {
        // Lists left before right for each pair, not in the payload order of right one, left one,
        // right two, left two.
        final StringBuilder sb = new StringBuilder();
        sb.append("ShimanoSwitchStatusPage [");
        sb.append("L1=");
        sb.append(leftOne);
        sb.append(" ");
        sb.append("R1=");
        sb.append(rightOne);
        sb.append(" ");
        sb.append("L2=");
        sb.append(leftTwo);
        sb.append(" ");
        sb.append("R2=");
        sb.append(rightTwo);
        sb.append("]");
        return sb.toString();
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing ShimanoSwitchStatusPage
     * instance.
     */
    public class SwitchStatus {

        private final int sequenceNumber;
        private final SwitchCommand command;

        public SwitchStatus(int rawValue) {
            // For raw 0x23, the low nibble gives sequence 3 and the high nibble 0x20 gives
            // LONG_PRESS.
            this.sequenceNumber = (0x0F & rawValue);
            this.command = SwitchCommand.fromRaw(0xF0 & rawValue);
        }

        @Override
        public final boolean equals(Object obj) {
            // Final, with hashCode also final, so subclasses cannot break the pairing of equals
            // and hashCode.
            if ((null == obj) || !(obj instanceof SwitchStatus)) {
                return false;
            }
            SwitchStatus that = (SwitchStatus) obj;

            if (this.sequenceNumber != that.sequenceNumber) {
                return false;
            }
            if (!this.command.equals(that.command)) {
                return false;
            }
            return true;
        }

        public SwitchCommand getCommand() {
            return command;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        @Override
        public final int hashCode() {
            // Combines the same two fields that equals compares, so equal statuses hash alike;
            // enum hashCode is identity based, so the value can differ between JVM runs.
            final int prime = 31;
            int result = 7;
            result = prime * result + sequenceNumber;
            result = prime * result + command.hashCode();
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("SwitchStatus [");
            sb.append("seq=");
            sb.append(sequenceNumber);
            sb.append(" ");
            sb.append("cmd=");
            sb.append(command);
            sb.append("]");
            return sb.toString();
        }
    }

}
