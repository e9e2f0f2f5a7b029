/*
 * Maps the mode byte of a trainer mode reply to a BikeTrainerMode value.
 */
package com.ralrevio.connector.packets.cpmcpw.response;

import com.ralrevio.connector.capabilities.BikeTrainer;
import com.ralrevio.connector.util.Convert;

public class CPMCPWR_ReadModePacket extends CPMCPWR_Packet {

    private final BikeTrainer.BikeTrainerMode bikeTrainerMode;

    public CPMCPWR_ReadModePacket(CPMCPWR_RspCode responseCode, byte[] pData) {
        super(Type.CPMCPWR_ReadModePacket, responseCode);

        // Byte 3 holds the mode, and 0x00 to 0x05 map in order to NONE, STANDARD, ERG, SIM,
        // RESISTANCE and FTP, so for example 0x02 gives ERG. Any other value leaves the mode null.
        // The byte is read even for failed replies, so callers of getBikeTrainerMode must handle
        // null.
        switch (Convert.decode1Byte(pData[3])) {
            case 0x00:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.NONE;
                break;

            case 0x01:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.STANDARD;
                break;
            case 0x02:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.ERG;
                break;
            case 0x03:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.SIM;
                break;
            case 0x04:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.RESISTANCE;
                break;
            case 0x05:
                bikeTrainerMode = BikeTrainer.BikeTrainerMode.FTP;
                break;
            default:
                bikeTrainerMode = null;
                break;
        }
    }

    public BikeTrainer.BikeTrainerMode getBikeTrainerMode() {
        return bikeTrainerMode;
    }

    @Override
    public String toString() {
        return "CPMCPWR_ReadModePacket [bikeTrainerMode=" + bikeTrainerMode + ", getResponseCode()=" + getRspCode() + "]";
    }

}
