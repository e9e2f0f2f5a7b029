/*
 * Holds eight boolean flags for which control features are supported and prints them with short
 * labels in toString. The static encode method returns the fixed byte 0x01.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_GetControlFeaturesPacket extends GCCCPR_Packet implements FEControl.FEControlFeatures {

    /**
     * Static and stateless, so the byte is available without any instance.
     */
    public static byte encode() {
        return 0x01;
    }
    
    // --------------------------------------------------------------------------------
    
    private boolean isSpeedControlSupported;
    private boolean isInclinationControlSupported;
    private boolean isResistanceControlSupported;
    private boolean isTargetPowerControlSupported;
    private boolean isTargetHeartRateControlSupported;
    private boolean isIndoorBikeSimulationControlSupported;
    private boolean isSupportedSettingsReportingSupported;
    private boolean isWorkoutControlSupported;
    
    // --------------------------------------------------------------------------------
    
    @Override
    public String toString() {
        // Each short label maps to one field in declaration order, e.g. "res" is
        // isResistanceControlSupported.
        return "GCCCPR_GetControlFeaturesPacket ["+
                "spd=" + isSpeedControlSupported +
                " inc=" + isInclinationControlSupported +
                " res=" + isResistanceControlSupported +
                " pwr=" + isTargetPowerControlSupported +
                " hr=" + isTargetHeartRateControlSupported +
                " sim=" + isIndoorBikeSimulationControlSupported +
                " rep=" + isSupportedSettingsReportingSupported +
                " con=" + isWorkoutControlSupported +
                "]";
    }
    
}
