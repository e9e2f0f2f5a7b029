/*
 * Parses raw BLE scan records, a run of advertising structures that each hold a length byte, a
 * type byte and data, and maps the services they advertise to a SensorType. Both parsers walk the
 * structures by their length byte and stop at the first zero or negative length, or when no type
 * byte is left. getSensorTypeFromScanRecord collects 16-bit service codes from the record, while
 * getSensorTypeFromServiceUuids takes them from platform UUIDs; both then share one priority order
 * of service checks. getAdvDataFromScanRecord hands the first manufacturer-specific structure to
 * BTLEAdvData.create.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.os.ParcelUuid;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.devices.btle.BTLEService.Type;
import com.ralrevio.connector.util.Features;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

/* package */class BTLEScanRecord {

    private static final Logger log = new Logger("BTLEScanRecord");

    private static class AdvertisingDataType {

        private static final int INCOMPLETE_SERVICE_UUID_16 = 0x02;

        private static final int COMPLETE_SERVICE_UUID_16 = 0x03;

        private static final int INCOMPLETE_SERVICE_UUID_128 = 0x06;

        private static final int COMPLETE_SERVICE_UUID_128 = 0x07;

        // 0xff read as a signed byte
        private static final int MANUFACTURE_SPECIFIC = (byte) 0xff;
    }

    public static BTLEAdvData getAdvDataFromScanRecord(SensorType sensorType, byte[] scanRecord) {
        int offset = 0;

        while (offset < scanRecord.length) {
            // The byte is signed, so a length of 0x80 or more reads negative and ends the walk
            // like a zero-length terminator.
            final int len = (int) scanRecord[offset];

            if (len > 0 && offset + 1 < scanRecord.length) {
                final int advertisingDataType = (int) scanRecord[offset + 1];

                switch (advertisingDataType) {
                    // Only the first manufacturer-specific structure counts; the walk returns at
                    // once.
                    case AdvertisingDataType.MANUFACTURE_SPECIFIC:
                        return BTLEAdvData.create(sensorType,
                                Arrays.copyOfRange(scanRecord, offset + 2, offset + 2 + len));
                    default:
                        // Skips the length byte plus len bytes, since len covers the type byte and
                        // the data.
                        offset += 1 + len;
                        break;
                }
            } else {
                break;
            }
        }

        return null;
    }

    public static SensorType getSensorTypeFromScanRecord(byte[] scanRecord) {
        final Collection<Integer> uuidCodes = getServiceUuidCodesFromScanRecord(scanRecord);
        return getSensorTypeFromServiceUuidCodes(uuidCodes);
    }

    /**
     * The order sets priority: a record advertising several known services maps to the first one
     * checked here, so HEARTRATE wins over all the others.
     */
    private static SensorType getSensorTypeFromServiceUuidCodes(Collection<Integer> uuidCodes) {
        if (uuidCodes.contains(Type.HEARTRATE.getCode())) {
            return SensorType.HEARTRATE;

        } else if (uuidCodes.contains(Type.CYC_SPEED_CADENCE.getCode())) {
            return SensorType.BIKE_SPEED_CADENCE;

        } else if (uuidCodes.contains(Type.CYC_POWER_METER.getCode())) {
            return SensorType.BIKE_POWER;

        } else if (uuidCodes.contains(Type.DISPLAY.getCode())) {
            return SensorType.DISPLAY;

        } else if (uuidCodes.contains(Type.RUN_SPEED_CADENCE.getCode())) {
            return SensorType.FOOTPOD;

        } else if (uuidCodes.contains(Type.BOLT.getCode())) {
            // Even when this service matches, a disabled Features flag 16 gives null instead of
            // falling through to the later checks.
            if (!Features.isEnabled(16)) {
                return null;
            }
            return SensorType.BOLT;

        } else if (uuidCodes.contains(Type.GYMCONNECT.getCode())) {
            return SensorType.FITNESS_EQUIP;

        } else if (uuidCodes.contains(Type.WAHOO_DFU.getCode())) {
            return SensorType.DFU;

        }

        return null;
    }

    public static SensorType getSensorTypeFromServiceUuids(Collection<ParcelUuid> serviceUuids) {
        final Collection<Integer> uuidCodes = new ArrayList<Integer>();

        for (ParcelUuid parcelUuid : serviceUuids) {
            final UUID uuid = parcelUuid.getUuid();
            final int uuidCode = getUuidCode(uuid);
            uuidCodes.add(uuidCode);
        }

        return getSensorTypeFromServiceUuidCodes(uuidCodes);
    }

    public static Collection<Integer> getServiceUuidCodesFromScanRecord(byte[] scanRecord) {
        log.v("getServiceUuidCodesFromScanRecord", Arrays.toString(scanRecord));

        // A set, so a code advertised in several structures is stored once.
        Collection<Integer> uuidCodes = new HashSet<Integer>();

        int uuidCode;
        int advTypeOffset;
        int offset = 0;

        while (offset < scanRecord.length) {
            final int len = (int) scanRecord[offset];

            if (len > 0 && offset + 1 < scanRecord.length) {
                final int advertisingDataType = (int) scanRecord[offset + 1];

                switch (advertisingDataType) {
                    case AdvertisingDataType.COMPLETE_SERVICE_UUID_128:
                    case AdvertisingDataType.INCOMPLETE_SERVICE_UUID_128:
                        /* Multiple 128-bit Service Class UUIDs
                         * e.g.
                         * [17, 7, -98, -3, -77, 102, 50, 37, -36, -41, 50, 78, 37, 66, -128, 110,...] */
                        advTypeOffset = offset + 14;
                        // Reads the bytes at offset+14 and offset+15, which in a little-endian
                        // 128-bit UUID hold the same 16-bit part that getUuidCode takes from the
                        // string form. Only the first UUID of the list is read, and a record too
                        // short for it gives no code.
                        if (advTypeOffset + 1 < scanRecord.length) {
                            uuidCode = Decode.uint16(scanRecord[advTypeOffset], scanRecord[advTypeOffset + 1]);
                        } else {
                            uuidCode = -1;
                        }
                        break;
                    case AdvertisingDataType.COMPLETE_SERVICE_UUID_16:
                    case AdvertisingDataType.INCOMPLETE_SERVICE_UUID_16:
                        /* Multiple 16-bit Service Class UUIDs */
                        advTypeOffset = offset + 2;
                        // Only the first 16-bit UUID, at offset+2 and offset+3, is read. Example:
                        // bytes 3, 3, x, y at offset 0 add the code of x and y, and the walk moves
                        // on to offset 4.
                        if (advTypeOffset + 1 < scanRecord.length) {
                            uuidCode = Decode.uint16(scanRecord[advTypeOffset], scanRecord[advTypeOffset + 1]);
                        } else {
                            uuidCode = -1;
                        }
                        break;
                    default:
                        uuidCode = -1;
                        break;
                }

                if (uuidCode != -1) {
                    uuidCodes.add(uuidCode);
                }

                offset += 1 + len;
            } else {
                break;
            }
        }

        return uuidCodes;
    }

    private static int getUuidCode(UUID uuid) {
        // Characters 4 to 7 of the lowercase string form are parsed as hex: 0000abcd-... gives
        // 0xabcd, which is 43981.
        return Integer.parseInt(uuid.toString().substring(4, 8), 16);
    }

}
