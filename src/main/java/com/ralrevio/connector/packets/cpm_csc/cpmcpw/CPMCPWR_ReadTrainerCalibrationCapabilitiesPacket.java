package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.connector.capabilities.CalibrationStatus;
import com.ralrevio.connector.packets.Packet;

/**
 * Reply to the trainer's read-calibration-capabilities request on the Wahoo power meter control
 * point: whether the read succeeded. The reply doubles as the calibration status data.
 */
public class CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket extends Packet implements CalibrationStatus.Data {

    /**
     * The request's op code. The control point's op codes are not listed in this tree; this one
     * follows the trainer read-mode request (0x4A).
     */
    private static final byte OP_CODE = 0x4B;

    /** The request: the op code alone. */
    public static byte[] encodeRequest() {
        return new byte[] { OP_CODE };
    }

    private final boolean success;

    public CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket(boolean success) {
        super(Type.CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket);
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadTrainerCalibrationCapabilitiesPacket [success=" + success + "]";
    }
}
