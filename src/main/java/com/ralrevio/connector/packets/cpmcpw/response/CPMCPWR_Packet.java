/*
 * Base for replies on a second control point, and the decoder that turns a raw reply into the
 * matching subclass. The create method reads the op code from byte 0 and the response code from
 * byte 1, maps each to an enum, and switches on the op code to build one subclass. Subclasses that
 * carry data read their fields from byte 3 onward. Unknown response bytes become UNSPECIFIED_ERROR
 * with a log line, and op codes without a case are logged and give null. Each packet keeps its
 * response code, and success() is true only for SUCCESS.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.cpmcpw.CPMCPW_Packet;

public abstract class CPMCPWR_Packet extends CPMCPW_Packet {

    private static final Logger log = new Logger("CPMCPWR_Packet");

    /**
     * Set once in the constructor; when the packet is built by create it is never null, because
     * fromCode always returns a value.
     */
    private final CPMCPWR_RspCode rspCode;

    protected CPMCPWR_Packet(Type type, CPMCPWR_RspCode responseCode) {
        super(type);

        rspCode = responseCode;
    }

    public CPMCPWR_RspCode getRspCode() {
        return rspCode;
    }

    /**
     * True only when the response code is SUCCESS; some subclasses use this check to choose
     * between decoding payload fields and storing -1.
     */
    public boolean success() {
        return rspCode.success();
    }

    /**
     * Response codes with their wire byte values; TRAINER_ERROR sits apart from the others at
     * 0x40.
     */
    protected enum CPMCPWR_RspCode {
        RESERVED(0x00),
        SUCCESS(0x01),
        OPCODE_NOT_SUPPORTED(0x02),
        UNSPECIFIED_ERROR(0x03),
        AUTHENTICATE_FAILED(0x04),
        CALIBRATION_ERROR(0x05),
        TRAINER_ERROR(0x40);

        private final byte code;

        private CPMCPWR_RspCode(int code) {
            this.code = (byte) code;
        }

        public byte getCode() {
            return code;
        }

        public boolean success() {
            return this == SUCCESS;
        }

        /**
         * Scans all seven values and compares bytes. An unknown byte such as 0x06 is logged and
         * treated as UNSPECIFIED_ERROR, so a reply always ends up with a response code.
         */
        public static CPMCPWR_RspCode fromCode(byte c) {

            for (CPMCPWR_RspCode code : CPMCPWR_RspCode.values()) {
                if (code.getCode() == c) {
                    return code;
                }
            }

            log.e("Unrecognized code " + c);
            return UNSPECIFIED_ERROR;
        }
    }

    /**
     * pData must hold at least two bytes, and more for op codes whose packets decode a payload;
     * returns null for op codes without a case.
     */
    public static CPMCPWR_Packet create(byte[] pData) {

        byte opCodeByte = pData[0];
        byte rspCodeByte = pData[1];

        CPMCPW_OpCode opCode = CPMCPW_OpCode.fromCode(opCodeByte);
        CPMCPWR_RspCode rspCode = CPMCPWR_RspCode.fromCode(rspCodeByte);

        CPMCPWR_Packet packet = null;

        // Op codes whose reply carries data pass pData on to the subclass; the others keep only
        // the response code.
        switch (opCode) {
            case ENABLE_ANT_RADIO:
                packet = new CPMCPWR_EnableAntRadioPacket(rspCode);
                break;
            case ASSIGN_DEVICE_INFO:
                packet = new CPMCPWR_AssignDeviceInfoPacket(rspCode);
                break;
            case TRAINER_INIT_SPINDOWN:
                packet = new CPMCPWR_InitSpindownPacket(rspCode);
                break;
            case READ_DEVICE_INFO:
                packet = new CPMCPWR_ReadDeviceInfoPacket(rspCode, pData);
                break;
            case READ_DEVICE_CAPABILITIES:
                packet = new CPMCPWR_ReadDeviceCapabilitiesPacket(rspCode, pData);
                break;
            case FACTORY_CALIBRATE:
                packet = new CPMCPWR_FactoryCalibratePacket(rspCode, pData);
                break;
            case TRAINER_SET_RESISTANCE_MODE:
                packet = new CPMCPWR_SetResistanceModePacket(rspCode);
                break;
            case TRAINER_SET_WHEEL_CIRCUMFERENCE:
                packet = new CPMCPWR_SetWheelCircumferencePacket(rspCode);
                break;
            case TRAINER_SET_CRR_ROLLING_RESISTANCE_COEF:
                packet = new CPMCPWR_SetRollingResistancePacket(rspCode);
                break;
            case TRAINER_SET_C:
                packet = new CPMCPWR_SetWindResistancePacket(rspCode);
                break;
            case TRAINER_SET_GRADE:
                packet = new CPMCPWR_SetGradePacket(rspCode);
                break;
            case TRAINER_SET_WIND_SPEED:
                packet = new CPMCPWR_SetWindSpeedPacket(rspCode);
                break;
            case SET_SLOPE:
                packet = new CPMCPWR_SetSlopePacket(rspCode);
                break;
            case SET_TEMP_SLOPE:
                packet = new CPMCPWR_SetTempSlopePacket(rspCode);
                break;
            case TRAINER_TEST_OP:
                packet = new CPMCPWR_TestOpPacket(rspCode);
                break;
            case TRAINER_SET_SIM_MODE:
                packet = new CPMCPWR_SetSimModePacket(rspCode);
                break;
            case TRAINER_SET_ERG_MODE:
                packet = new CPMCPWR_SetErgModePacket(rspCode);
                break;
            case TRAINER_SET_STANDARD_MODE:
                packet = new CPMCPWR_SetStandardModePacket(rspCode);
                break;
            case TRAINER_READ_MODE:
                packet = new CPMCPWR_ReadModePacket(rspCode, pData);
                break;
            case READ_CALIBRATION:
                packet = new CPMCPWR_ReadCalibrationPacket(rspCode, pData);
                break;
            case READ_ACCELEROMETER:
                packet = new CPMCPWR_ReadAcceleromoterPacket(rspCode, pData);
                break;
            case READ_TEMPERATURE:
                packet = new CPMCPWR_ReadTemperaturePacket(rspCode, pData);
                break;
            // Any op code without a case here is logged and yields null, so callers must handle a
            // null result.
            default: {
                log.e("create unexpected inner op code", opCode);
                packet = null;
                break;
            }
        }

        return packet;
    }
}
