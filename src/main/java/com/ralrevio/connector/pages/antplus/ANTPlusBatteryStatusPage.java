/*
 * Parses an ANT+ battery status page from its payload, decoding every field once in the
 * constructor into final fields. The battery count and identifier come from byte 2, the
 * operating-time count from bytes 3–5, and the voltage, descriptive status and time resolution
 * from bytes 6–7. Getters turn the stored raw values into volts and seconds. toString leaves out
 * any part that is marked absent or invalid.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;
import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 
 * <pre>
 * Byte 0: Page Number (exclude toggle bit)
 * Byte 1: Reserved
 * Byte 2: Battery ID (0xFF if not present)
 * Bits [0:3]: Number of Batteries
 * Bits [4:7]: Battery Identifier
 * Bytes 3-5: Cumulative Operating Time
 * 24 bit count of resolution units (16 seconds or 2 seconds)
 * Byte 6: Battery Voltage - fractional
 * Byte 7: Decimal and Descriptive
 * Bits [0:3]: Battery Voltage
 * Bits [4:6]: Battery Voltage - Descriptive Bits
 * Bit 7: Cumulative Operating Time Resolution - 0 => 16 seconds | 1 => 2 seconds
 * 
 * </pre>
 */
public class ANTPlusBatteryStatusPage extends ANTPlusDataPage {

    public ANTPlusBatteryStatusPage(byte[] payload) {
        super(payload);

        // 0xFF in byte 2 means no battery count is present, so the count and identifier both
        // become -1 and hasBatteryCount is false.
        int value = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        if (value == 0xFF) {
            this.hasBatteryCount = false;
            this.numberOfBatteries = -1;
            this.identifier = -1;
        } else {
            this.hasBatteryCount = true;
            // The low nibble is the battery count and the high nibble the identifier. For example,
            // byte 0x23 gives 3 batteries with identifier 2.
            this.numberOfBatteries = MessageUtils.numberFromBits(value, 0xF, 0);
            this.identifier = MessageUtils.numberFromBits(value, 0xF0, 4);
        }

        // This is a raw count of resolution units; it becomes seconds only in
        // getCumulativeOperatingTimeSeconds.
        cumulativeOperatingTimeCount = (int) MessageUtils.numberFromBytes(payload, 3, 3);
        batteryVoltageFraction = (int) MessageUtils.numberFromBytes(payload, 6, 1);
        // value is reused for byte 7, which packs the whole volts, the descriptive status and the
        // resolution flag.
        value = (int) MessageUtils.numberFromBytes(payload, 7, 1);
        batteryVoltageWhole = MessageUtils.numberFromBits(value, 0xF, 0);
        batteryStatus = BatteryStatus.getValueFromInt(MessageUtils.numberFromBits(value, 0x70, 4));
        // When bit 7 is set, booleanFromNumber gives true and fromRaw selects two-second units;
        // when it is clear, sixteen-second units are used.
        cumulativeOperatingTimeResolution = CumulativeOperatingTimeResolution
                .fromRaw(MessageUtils.booleanFromNumber(MessageUtils.numberFromBits(value, 0x80, 7)));

    }

    public BatteryStatus getBatteryStatus() {
        return batteryStatus;
    }

    public double getBatteryVoltage() {
        if (hasValidBatteryVoltage()) {
            // Whole volts plus the fraction in 1/256 V steps: whole 3 with fraction 128 gives 3.5
            // V.
            return batteryVoltageWhole + (batteryVoltageFraction / 256.0);
        }

        return -1.0;
    }

    public int getCumulativeOperatingTimeResolutionSeconds() {
        return cumulativeOperatingTimeResolution.getResolutionSeconds();
    }

    public int getCumulativeOperatingTimeSeconds() {
        // For example, count 1000 at the sixteen-second resolution gives 16000 s. Even the largest
        // three-byte count, 0xFFFFFF, times 16 still fits in an int.
        return cumulativeOperatingTimeCount * getCumulativeOperatingTimeResolutionSeconds();
    }

    public String getCumulativeOperatingTimeString() {
        long cumulativeOperatingTimeSeconds = getCumulativeOperatingTimeSeconds();

        if (cumulativeOperatingTimeSeconds < 0) {
            return "<Invalid>";
        }

        // Splits the total into whole days, then hours, minutes and seconds of what remains. For
        // example, 16000 s becomes "0 days, 4:26:40".
        long days = TimeUnit.SECONDS.toDays(cumulativeOperatingTimeSeconds);
        long afterDaysSeconds = cumulativeOperatingTimeSeconds - TimeUnit.DAYS.toSeconds(days);
        long hours = TimeUnit.SECONDS.toHours(afterDaysSeconds);
        long afterHoursSeconds = afterDaysSeconds - TimeUnit.HOURS.toSeconds(hours);
        long minutes = TimeUnit.SECONDS.toMinutes(afterHoursSeconds);
        long seconds = afterHoursSeconds - TimeUnit.MINUTES.toSeconds(minutes);

        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%d days, %d:%02d:%02d", days, hours, minutes, seconds);
    }

    public int getIdentifier() {
        return identifier;
    }

    public int getNumberOfBatteries() {
        return numberOfBatteries;
    }

    public boolean hasValidBatteryVoltage() {
        // A whole-volt nibble of 15 marks the voltage invalid. This check gates both
        // getBatteryVoltage and the voltage part of toString.
        return batteryVoltageWhole != 15;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ANT+ Battery Status Page: ");

        if (hasBatteryCount) {
            builder.append(" Battery ").append(identifier).append("/").append(numberOfBatteries).append(" ");
        }

        if (hasValidBatteryVoltage()) {
            builder.append(getBatteryVoltage()).append("V ");
        }

        // INVALID and UNRECOGNIZED statuses are left out of the text.
        if (batteryStatus != BatteryStatus.INVALID && batteryStatus != BatteryStatus.UNRECOGNIZED) {
            builder.append("(").append(batteryStatus).append(") ");
        }

        builder.append(getCumulativeOperatingTimeString());

        return builder.toString();
    }

    private final BatteryStatus batteryStatus;

    /**
     * Fractional part of the battery voltage, in units of 1/256 V.
     */
    private final int batteryVoltageFraction;
    private final int batteryVoltageWhole;

    private final CumulativeOperatingTimeResolution cumulativeOperatingTimeResolution;
    // count of resolution units, not seconds
    private final int cumulativeOperatingTimeCount;

    private final boolean hasBatteryCount;
    private final int identifier;
    private final int numberOfBatteries;

    public enum CumulativeOperatingTimeResolution {
        SIXTEEN_SECONDS(16), TWO_SECONDS(2);

        private final int resolutionSeconds;

        CumulativeOperatingTimeResolution(int resolutionSeconds) {
            this.resolutionSeconds = resolutionSeconds;
        }

        public static CumulativeOperatingTimeResolution fromRaw(boolean raw) {
            if (raw) {
                return TWO_SECONDS;
            } else {
                return SIXTEEN_SECONDS;
            }
        }

        public int getResolutionSeconds() {
            return resolutionSeconds;
        }
    }
}
