/*
 * Holds a minimum, a maximum and a minimum step for a control value. getFEControlValueType tags
 * them as TARGET_HR, and toString prints all three.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_GetTargetHeartRateSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {

    private double mMinimum;
    private double mMaximum;
    private double mMinimumIncrement;

    // --------------------------------------------------------------------------------

    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        // Only this constant separates the class from the other settings packets.
        return FEControl.FEControlValueType.TARGET_HR;
    }

    // --------------------------------------------------------------------------------

    @Override
    public String toString() {
        return "GCCCPR_GetTargetHeartRateSettingsPacket ["+
                "min=" + mMinimum +
                " max=" + mMaximum +
                " increm=" + mMinimumIncrement +
                "]";
    }

}
