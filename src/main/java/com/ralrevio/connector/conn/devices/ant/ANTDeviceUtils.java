/*
 * Static helpers that turn ANT plugin values into the connector's own enums: a plugin
 * BatteryStatus becomes a Battery.BatteryLevel, and an ANT sensor type plus a per-battery
 * component code becomes a SensorComponent.ComponentType. toComponentType(ANTSensorType, int)
 * picks a mapping by network type. On the ANT+ path, device types 11 and 34 decode the component
 * code through the bike power and shifting enums, and other known device types map straight to
 * SYSTEM or UNKNOWN. Unexpected values are reported through Logger.assert_ and fall back to
 * UNKNOWN, except in the bike power overload, which throws.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.capabilities.SensorComponent.ComponentType;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.conn.stacks.ant.ANTNetworkType;
import com.ralrevio.connector.pages.antplus.bikepower.ANTPlusBikePowerComponentType;
import com.ralrevio.connector.pages.antplus.shifting.ANTPlusShiftingComponentType;

/*package*/ class ANTDeviceUtils {

    /**
     * Three plugin statuses collapse into GOOD. Any status not listed returns null, and callers
     * must treat null as "no usable level"; the battery receiver drops such updates. Switching on
     * a null argument throws NullPointerException, so callers check for null first.
     */
    static Battery.BatteryLevel toBatteryLevel(BatteryStatus batteryStatus) {
        switch (batteryStatus) {
            case CRITICAL:
                return Battery.BatteryLevel.CRITICAL;
            case LOW:
                return Battery.BatteryLevel.LOW;
            case OK:
            case GOOD:
            case NEW:
                return Battery.BatteryLevel.GOOD;
            default:
                return null;
        }
    }

    /**
     * componentCode is only read on the ANT+ path, because the Shimano mapping ignores it. An
     * unlisted network type is reported through Logger.assert_ and yields UNKNOWN instead of
     * failing the caller.
     */
    static SensorComponent.ComponentType toComponentType(ANTSensorType antSensorType, int componentCode) {
        ANTNetworkType antNetworkType = antSensorType.getAntNetworkType();
        int deviceType = antSensorType.getDeviceTypeCode();

        switch (antNetworkType) {
            case ANT_PLUS:
                return toComponentTypeAnt(deviceType, componentCode);
            case SHIMANO:
                return toComponentTypeShim(deviceType);
            default:
                Logger.assert_(antNetworkType);
                return SensorComponent.ComponentType.UNKNOWN;
        }
    }

    /**
     * Unlike the shifting overload, an unlisted constant here throws AssertionError instead of
     * falling back to UNKNOWN, so a new bike power constant needs a case before it reaches this
     * switch.
     */
    static ComponentType toComponentType(ANTPlusBikePowerComponentType component) {
        switch (component) {
            case RIGHT_PEDAL:
                return ComponentType.RIGHT_PEDAL;
            case LEFT_PEDAL:
                return ComponentType.LEFT_PEDAL;
            case UNKNOWN:
                return ComponentType.UNKNOWN;
            default:
                throw new AssertionError("Unhandled Bike Power Component " + component);
        }
    }

    /**
     * Each shifting constant maps to the ComponentType of the same name. Anything else is asserted
     * and becomes UNKNOWN.
     */
    private static ComponentType toComponentType(ANTPlusShiftingComponentType comp) {
        switch (comp) {
            case SYSTEM:
                return ComponentType.SYSTEM;
            case FRONT_DERAILLEUR:
                return ComponentType.FRONT_DERAILLEUR;
            case REAR_DERAILLEUR:
                return ComponentType.REAR_DERAILLEUR;
            case LEFT_SHIFTER:
                return ComponentType.LEFT_SHIFTER;
            case RIGHT_SHIFTER:
                return ComponentType.RIGHT_SHIFTER;
            case EXTENSION_SHIFTER_ONE:
                return ComponentType.EXTENSION_SHIFTER_ONE;
            case LEFT_EXTENSION_SHIFTER_ONE:
                return ComponentType.LEFT_EXTENSION_SHIFTER_ONE;
            case RIGHT_EXTENSION_SHIFTER_ONE:
                return ComponentType.RIGHT_EXTENSION_SHIFTER_ONE;
            case EXTENSION_SHIFTER_TWO:
                return ComponentType.EXTENSION_SHIFTER_TWO;
            case LEFT_EXTENSION_SHIFTER_TWO:
                return ComponentType.LEFT_EXTENSION_SHIFTER_TWO;
            case RIGHT_EXTENSION_SHIFTER_TWO:
                return ComponentType.RIGHT_EXTENSION_SHIFTER_TWO;
            case UNKNOWN:
                return ComponentType.UNKNOWN;
            default:
                Logger.assert_(comp);
                return ComponentType.UNKNOWN;
        }
    }

    // deviceType is the ANT+ device type code
    private static ComponentType toComponentTypeAnt(int deviceType, int componentCode) {
        // For example, deviceType 34 with a componentCode that
        // ANTPlusShiftingComponentType.fromCode does not recognise gives null and then UNKNOWN,
        // while deviceType 19 gives SYSTEM whatever componentCode is.
        switch (deviceType) {
            case 11:
                ANTPlusBikePowerComponentType bikePowerComponent = ANTPlusBikePowerComponentType.fromCode(componentCode);
                // fromCode may return null, and passing null into the overload's switch would
                // throw, so an unrecognised code becomes UNKNOWN here.
                if (bikePowerComponent != null) {
                    return toComponentType(bikePowerComponent);
                } else {
                    return ComponentType.UNKNOWN;
                }

            case 34:
                ANTPlusShiftingComponentType shiftingComponent = ANTPlusShiftingComponentType.fromCode(componentCode);
                if (shiftingComponent != null) {
                    return toComponentType(shiftingComponent);
                } else {
                    return ComponentType.UNKNOWN;
                }

            // These device types are treated as a single component and report SYSTEM regardless of
            // componentCode.
            case 1:
            case 15:
            case 18:
            case 19:
            case 21:
            case 23:
            case 25:
            case 26:
            case 28:
            case 31:
            case 40:
            case 48:
            case 115:
                return ComponentType.SYSTEM;

            // These known codes map to UNKNOWN through explicit cases so that they skip the assert
            // in the default branch.
            case 16:
            case 17:
            case 20:
            case 27:
                return ComponentType.UNKNOWN;

            case 35:
                return ComponentType.UNKNOWN;

            case 116:
                return ComponentType.UNKNOWN;

            case 65535:
                return ComponentType.UNKNOWN;

            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
                return ComponentType.SYSTEM;

            // Any device type not listed is asserted and becomes UNKNOWN, so supporting a new
            // device type means adding a case above.
            default:
                Logger.assert_(deviceType);
                return ComponentType.UNKNOWN;
        }
    }

    /**
     * On the Shimano network only device type 1 maps to SYSTEM, and 65535 quietly maps to UNKNOWN.
     * Every other code is asserted.
     */
    private static ComponentType toComponentTypeShim(int deviceType) {
        switch (deviceType) {
            case 1:
                return ComponentType.SYSTEM;

            case 65535:
                return ComponentType.UNKNOWN;

            default:
                Logger.assert_(deviceType);
                return ComponentType.UNKNOWN;
        }
    }
}
