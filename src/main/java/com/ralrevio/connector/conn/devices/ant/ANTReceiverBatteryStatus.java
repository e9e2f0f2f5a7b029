/*
 * Turns ANT plugin battery status events into BatteryStatePacket objects for a subclass.
 * registerForBatteryUpdates subscribes the receiver only when the sensor type may have the Battery
 * capability and the pcc is an AntPlusCommonPcc. Each event is mapped to a level and a component,
 * then merged under the lock into per-component maps. A snapshot of those maps goes to
 * processPacket. mANTSensorType must be set before registration, because both the capability check
 * and every callback read it.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.ReadOnlyHashMap;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*package*/ abstract class ANTReceiverBatteryStatus {

    /**
     * Both maps may only be read or written inside synchronized(lock), where lock is the single
     * instance held in the field below. Entries are overwritten but never removed, so every packet
     * carries the latest state of every component seen so far.
     */
    private static class MustLock {

        /**
         * Stores the state of each component
         * Not all items received at once. Store enables the last state for all components always available
         */
        final Map<SensorComponent, Battery.BatteryLevel> componentBatteryLevels = new HashMap<>();
        /**
         * A voltage is stored only when the event carries one, so a component can have a level but
         * no voltage.
         */
        final Map<SensorComponent, Float> componentBatteryVoltages = new HashMap<>();
    }

    protected abstract Logger L();

    protected abstract void processPacket(BatteryStatePacket packet);

    /*package*/ MustLock lock = new MustLock();

    /*package*/ ANTSensorType mANTSensorType;

    private AntPlusCommonPcc.IBatteryStatusReceiver mBatteryStatusReceiver = new AntPlusCommonPcc.IBatteryStatusReceiver() {

        @Override
        public void onNewBatteryStatus(final long estimatedTimestamp, final EnumSet<EventFlag> eventFlags,
                                       final long cumulativeOperatingTime, final BigDecimal batteryVoltage, final BatteryStatus batteryStatus,
                                       final int cumulativeOperatingTimeResolution, final int numberOfBatteries, final int batteryIdentifier) {

            // A null status is dropped here, because mapping it would throw inside
            // toBatteryLevel's switch.
            if (batteryStatus == null) {
                L().e("<< PCC onNewBatteryStatus batteryStatus null");
                return;
            }

            Battery.BatteryLevel batteryLevel = ANTDeviceUtils.toBatteryLevel(batteryStatus);
            // A null level means the plugin status has no mapping; the update is dropped and the
            // stored states stay as they were.
            if (batteryLevel == null) {
                L().e("<< PCC onNewBatteryStatus invalid batteryStatus", batteryStatus);
                return;
            }

            final SensorComponent.ComponentType componentType = ANTDeviceUtils.toComponentType(mANTSensorType, batteryIdentifier);
            // batteryIdentifier serves both as the component code for the type lookup and as part
            // of the map key, so separate batteries of one sensor are kept apart.
            final SensorComponent sensorComponent = new SensorComponent(componentType, batteryIdentifier);

            final BatteryStatePacket packet;
            // The update and the copy happen under one lock, so each packet is a consistent
            // snapshot even if callbacks overlap.
            synchronized (lock) {
                lock.componentBatteryLevels.put(sensorComponent, batteryLevel);
                if (batteryVoltage != null) {
                    lock.componentBatteryVoltages.put(sensorComponent, batteryVoltage.floatValue());
                }

                // Create a copy of the current battery states
                packet = new BatteryStatePacket(numberOfBatteries,
                        new ReadOnlyHashMap<>(lock.componentBatteryLevels),
                        new ReadOnlyHashMap<>(lock.componentBatteryVoltages));
            }

            L().v("<< PCC onNewBatteryStatus", batteryStatus, batteryLevel, componentType);

            // Called after leaving the synchronized block, so subclass handling never runs while
            // holding the lock.
            processPacket(packet);
        }
    };

    /*package*/ void registerForBatteryUpdates(AntPluginPcc pcc) {
        // Sensor types that cannot report a battery get no subscription at all.
        if (!mANTSensorType.isPossibleCapability(Capability.CapabilityType.Battery)) {
            L().d("registerForBatteryUpdates battery not supported for", mANTSensorType);
            return;
        }

        // Only AntPlusCommonPcc is subscribed. Any other pcc is logged at info level and receives
        // no battery updates.
        if (pcc instanceof AntPlusCommonPcc) {
            AntPlusCommonPcc commonPcc = (AntPlusCommonPcc) pcc;
            L().d(">> PCC AntPlusCommonPcc subscribeBatteryStatusEvent");
            commonPcc.subscribeBatteryStatusEvent(mBatteryStatusReceiver);
        } else {
            L().i("registerForBatteryUpdates unexpected class", pcc);
        }
    }
}
