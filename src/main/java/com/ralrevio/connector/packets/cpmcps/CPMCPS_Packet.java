/*
 * Decodes notifications from a power-meter control point characteristic into packet objects. The
 * static create method reads the op code and the response bytes from a BTLECharacteristic. It maps
 * the op code byte to an enum value through a lookup table built once when the enum class loads.
 * Only the RESPONSE code hands the bytes to the response decoder; every other code, including
 * unknown ones that map to NULL, is logged and yields null. Subclasses pass their packet type to
 * the Packet base.
 */
package com.ralrevio.connector.packets.cpmcps;

import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpmcps.response.CPMCPSR_Packet;

/**
 * The base class for the inner CPM packet classes.
 */
public abstract class CPMCPS_Packet extends Packet {

    private static final Logger log = new Logger("CPMCPS_Packet");

    /**
     * Op codes with their one-byte wire values; NULL doubles as the result for any value not in
     * this list.
     */
    public enum CPMCPS_OpCode {

        NULL(0x00),
        SET_CUMMULATIVE_VALUE(0x01),
        UPDATE_SENSOR_LOCATION(0x02),
        REQUEST_SUPPORTED_SENSOR_LOCATIONS(0x03),
        SET_CRANK_LENGTH(0x04),
        REQUEST_CRANK_LENGTH(0x05),
        SET_CHAIN_LENGTH(0x06),
        REQUEST_CHAIN_LENGTH(0x07),
        SET_CHAIN_WEIGHT(0x08),
        REQUEST_CHAIN_WEIGHT(0x09),
        SET_SPAN_LENGTH(0x0A),
        REQUEST_SPAN_LENGTH(0x0B),
        START_SENSOR_OFFSET_COMPENSATION(0x0C),
        MASK_CPM_PM_CHARACTERISTIC_CONTENT(0x0D),
        REQUEST_SENSOR_SAMPLING_RATE(0x0E),
        REQUEST_FACTORY_CALIBRATION_DATE(0x0F),
        RESPONSE(0x20);

        private final byte code;

        private CPMCPS_OpCode(int code) {
            // Narrowing to byte keeps the values as wire bytes; every listed value is within 0x00
            // to 0x7F, so none becomes negative.
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Filled once by the static block below, keyed by each op code's byte value widened to
         * int.
         */
        private static final SparseArray<CPMCPS_OpCode> opCodesByCode = new SparseArray<CPMCPS_OpCode>();

        static { // Initialize map from code to CPMCPS_OpCode
            for (CPMCPS_OpCode opCode : CPMCPS_OpCode.values()) {
                opCodesByCode.put(opCode.getCode(), opCode);
            }
        }

        /**
         * Looks the code up in the table and substitutes NULL instead of returning null, so
         * callers can switch on the result without a null check. For example, 0x20 gives RESPONSE
         * and 0x30 gives NULL; a byte of 0x80 or above arrives sign-extended as a negative int and
         * also gives NULL.
         */
        public static CPMCPS_OpCode fromCode(int code) {
            CPMCPS_OpCode state = opCodesByCode.get(code);
            return state == null ? CPMCPS_OpCode.NULL: state;
        }

    }

    public CPMCPS_Packet(Type type) {
        super(type);
    }

    /**
     * Returns null for anything but a RESPONSE op code, so callers must check the result.
     */
    public static CPMCPS_Packet create(BTLECharacteristic btleCharacteristic) {

        byte[] pData = btleCharacteristic.getCommandResponseBytes();
        byte opCodeByte = btleCharacteristic.getOpCode();
        CPMCPS_OpCode opCode = CPMCPS_OpCode.fromCode(opCodeByte);

        CPMCPS_Packet packet = null;

        // Only RESPONSE builds a packet; the request op codes are listed so that each known value
        // falls through to the logging branch together with default.
        switch (opCode) {
            case RESPONSE:
                packet = CPMCPSR_Packet.create(pData);
                break;
            case NULL:
            case SET_CUMMULATIVE_VALUE:
            case UPDATE_SENSOR_LOCATION:
            case REQUEST_SUPPORTED_SENSOR_LOCATIONS:
            case SET_CRANK_LENGTH:
            case REQUEST_CRANK_LENGTH:
            case SET_CHAIN_LENGTH:
            case REQUEST_CHAIN_LENGTH:
            case SET_CHAIN_WEIGHT:
            case REQUEST_CHAIN_WEIGHT:
            case SET_SPAN_LENGTH:
            case REQUEST_SPAN_LENGTH:
            case START_SENSOR_OFFSET_COMPENSATION:
            case MASK_CPM_PM_CHARACTERISTIC_CONTENT:
            case REQUEST_SENSOR_SAMPLING_RATE:
            case REQUEST_FACTORY_CALIBRATION_DATE:
            default:
                log.e("create unrecognized op code", opCode, opCodeByte);
                break;
        }

        return packet;
    }

}
