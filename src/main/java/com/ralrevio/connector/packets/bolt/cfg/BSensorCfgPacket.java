/*
 * Decodes sensor configuration packets in both directions: a config type byte and a two-byte
 * sensor id, followed in a response by a value whose type depends on the config type. Whether
 * bytes remain after the sensor id decides between request and response, and requests carry a null
 * value. Unknown type codes and decoding exceptions are logged and give null.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltCfg;
import com.ralrevio.connector.packets.Packet;

public class BSensorCfgPacket extends BCfgPacket {

    private static final Logger L = new Logger("BSensorCfgPacket");

    private final BoltCfg.BSensorCfg type;
    private final int        sensorId;
    /**
     * Holds a String, a boxed number, a Boolean or a byte array depending on type. It is null for
     * requests and for types the switch does not handle.
     */
    private final Object     value;

    private BSensorCfgPacket(BoltCfg.BSensorCfg type, int sensorId, Object value) {
        super(Packet.Type.BSensorCfgPacket);
        this.type = type;
        this.sensorId = sensorId;
        this.value = value;
    }

    public BoltCfg.BSensorCfg getCfgType() {
        return type;
    }

    public int getSensorId() {
        return sensorId;
    }

    public Object getValue () {
        return value;
    }

    @Override
    public String toString() {
        return "BSensorCfgPacket [" + type + " " + value + "]";
    }

    public static BSensorCfgPacket decodeReqRspV1(Decoder payload) {
        try {
            final int sensorCfgCode = payload.uint8();
            final BoltCfg.BSensorCfg type = BoltCfg.BSensorCfg.fromCode(sensorCfgCode);
            if (type == null) {
                L.e("decodeReqRspV1 failed to decode sensorCfgCode", sensorCfgCode);
                return null;
            }

            int sensorId = payload.uint16();

            if (payload.remaining() > 0) { // Response (else Request)
                Object value = null;

                // For example, WHEEL_CIRC_MM followed by the two-byte value 2096 gives Integer
                // 2096. A type with no case here leaves value null even when bytes follow.
                switch (type) {
                    case DISPLAY_NAME:
                        value = payload.stringWithLen();
                        break;
                    case SENSOR_LOCATION:
                        value = payload.uint8();
                        break;
                    case WHEEL_CIRC_MM:
                        value = payload.uint16();
                        break;
                    case WHEEL_CIRC_AUTO_CAL:
                        value = payload.bool();
                        break;
                    case FRONT_GEAR_CFG:
                    case REAR_GEAR_CFG:
                        // Gear configs take every remaining byte, so they must be the last field
                        // in the payload.
                        value =  payload.bytes(payload.remaining());
                        break;
                    case CRANK_LENGTH_M:
                        value = payload.float4();
                        break;
                }
                return new BSensorCfgPacket(type, sensorId, value);

            } else {
                return new BSensorCfgPacket(type, sensorId, null);
            }

        } catch (Exception e) {
            L.e("decodeReqRspV1 Exception", e);
            e.printStackTrace();
            return null;
        }
    }
}
