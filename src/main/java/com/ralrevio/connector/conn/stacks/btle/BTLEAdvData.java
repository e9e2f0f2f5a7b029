/*
 * Decodes a BLE manufacturer-specific advertising payload into a manufacturer id and a read-only
 * map of typed values. create reads a 16-bit manufacturer id and then, only for fitness equipment,
 * an equipment type byte and a flags byte, which become three map entries; other sensor types get
 * an empty map. A null payload gives manufacturer id 0 and no values, and an exception during
 * decoding makes create return null.
 */
package com.ralrevio.connector.conn.stacks.btle;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvDataValue.Type;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Name = Bluetooth Manufacturer-specific data
 * Type = 0xFF
 */
public class BTLEAdvData {

    private static final Logger log = new Logger("BTLEAdvData");

    private final int manufacturerId;

    /**
     * Keyed by value type, so each type appears at most once.
     */
    private final Map<Type, BTLEAdvDataValue> advDataValues;

    private BTLEAdvData(int manufacturerId, Map<BTLEAdvDataValue.Type, BTLEAdvDataValue> advDataValues) {
        this.manufacturerId = manufacturerId;
        // Only an unmodifiable view is kept; the EnumMap built in create is referenced nowhere
        // else.
        this.advDataValues = Collections.unmodifiableMap(advDataValues);
    }

    @Override
    public String toString() {
        return "BTLEAdvData [ manufacturerId=" + manufacturerId + " advDataValues=" + advDataValues.size() +
                "]";
    }

    public static BTLEAdvData create(SensorType sensorType, byte[] payload) {
        try {
            final Map<Type, BTLEAdvDataValue> advDataValues =
                    new EnumMap<Type, BTLEAdvDataValue>(Type.class);

            final int manufacturerId;

            if (payload != null) {
                final Decoder decoder = new Decoder(payload);

                // Read first for every sensor type, so the id always leads the payload.
                manufacturerId = decoder.uint16();

                if (sensorType == SensorType.FITNESS_EQUIP) {
                    final Byte fitnessEquipType = (byte) decoder.uint8();
                    final byte fitnessEquipFlags = (byte) decoder.uint8();

                    {
                        final Type type = Type.FITNESS_EQUIP_TYPE;
                        final BTLEAdvDataValue value = new BTLEAdvDataValue(type, fitnessEquipType);
                        log.v("create", value);
                        advDataValues.put(type, value);
                    }

                    {
                        final Type type = Type.FITNESS_EQUIP_QR_CODE_COMPATIBLE;
                        // Bit 0 of the flags: 0x01 or 0x03 gives true, 0x02 gives false.
                        final Boolean b = ((fitnessEquipFlags & 0x01) > 0);
                        final BTLEAdvDataValue value = new BTLEAdvDataValue(type, b);
                        log.v("create", value);
                        advDataValues.put(type, value);
                    }

                    {
                        final Type type = Type.FITNESS_EQUIP_SOLICITED_ADVERTISE;
                        // Bit 1 says whether bit 2 counts: flags 0x06 give true, 0x02 give false,
                        // and 0x04 or 0x00 give null.
                        final Boolean b = ((fitnessEquipFlags & 0x02) > 0) ? Boolean.valueOf((fitnessEquipFlags & 0x04) > 0)
                                : null;
                        final BTLEAdvDataValue value = new BTLEAdvDataValue(type, b);
                        log.v("create", value);
                        advDataValues.put(type, value);
                    }
                }
            } else {
                manufacturerId = 0;
            }

            return new BTLEAdvData(manufacturerId, advDataValues);
        } catch (Exception e) {
            log.e("create Exception", e);
            e.printStackTrace();
            return null;
        }
    }

}
