/*
 * Holds a minimum, a maximum and a minimum step for a control value, tags them as SPEED through
 * getFEControlValueType, and prints them in toString.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_GetSpeedSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {

    private double mMinimum;

    private double mMaximum;

    private double mMinimumIncrement;

    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        // Only this constant separates the class from the other settings packets.
        return FEControl.FEControlValueType.SPEED;
    }
    
    @Override
    public String toString() {
        return "GCCCPR_GetSpeedSettingsPacket ["+
                "min=" + mMinimum +
                " max=" + mMaximum +
                " increm=" + mMinimumIncrement +
                "]";
    }

}
