/*
 * Immutable packet holding a battery count and per-component battery levels and voltages. Its two
 * query methods reduce those maps to a single lowest value, and its text form shows both results.
 */
package com.ralrevio.connector.packets.batt;

import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyMap;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.packets.Packet;

public class BatteryStatePacket extends Packet implements Battery.Data {

    private final int mBatteryCount;

    private final ReadOnlyMap<SensorComponent, Battery.BatteryLevel> mBatteryLevels;

    private final ReadOnlyMap<SensorComponent, Float> mBatteryVoltages;

    public BatteryStatePacket(int batteryCount, ReadOnlyMap<SensorComponent, Battery.BatteryLevel> batteryLevels,
            ReadOnlyMap<SensorComponent, Float> batteryVoltages) {
        super(Type.BatteryStatePacket);

        mBatteryCount = batteryCount;
        mBatteryLevels = batteryLevels;
        mBatteryVoltages = batteryVoltages;
    }

    /**
     * Scans every component key. The current pick is replaced whenever isLowerLevel(batteryLevel)
     * on it returns true, so the result depends on that method's ordering. An empty map yields
     * UNKNOWN rather than null.
     */
    public Battery.BatteryLevel getLowestBatteryLevel() {
        Battery.BatteryLevel lowest = null;

        ReadOnlyArray<SensorComponent> scs = mBatteryLevels.keys();
        for (int i = 0, m = scs.size(); i < m; i++) {
            SensorComponent bc = scs.getNonNull(i);
            Battery.BatteryLevel batteryLevel = mBatteryLevels.get(bc);
            if ((lowest == null) || lowest.isLowerLevel(batteryLevel)) {
                lowest = batteryLevel;
            }
        }

        return lowest != null ? lowest : Battery.BatteryLevel.UNKNOWN;
    }

    /**
     * Returns the smallest voltage over all components, e.g. {3.7, 3.2} gives 3.2, or null when
     * the map is empty.
     */
    public Float getLowestBatteryVoltage() {
        Float lowest = null;

        ReadOnlyArray<SensorComponent> scs = mBatteryVoltages.keys();

        for (int i = 0, m = scs.size(); i < m; i++) {
            SensorComponent bc = scs.getNonNull(i);
            Float voltage = mBatteryVoltages.get(bc);
            if ((lowest == null) || (voltage < lowest)) {
                lowest = voltage;
            }
        }

        return lowest;
    }

    @Override
    public String toString() {
        // With no voltages this prints "nullV", since the lowest voltage is null.
        return "BatteryStatePacket [" + getLowestBatteryLevel() + " " + getLowestBatteryVoltage() + "V]";
    }

}
