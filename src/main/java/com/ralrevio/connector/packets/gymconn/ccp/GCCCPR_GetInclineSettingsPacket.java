/*
 * Holds a minimum, a maximum and a minimum step for a control value. getFEControlValueType tags
 * them as INCLINATION, and toString prints all three.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_GetInclineSettingsPacket extends GCCCPR_Packet implements FEControl.FEControlValueSettings {

    private double mMinimum;
    private double mMaximum;
    private double mMinimumIncrement;

    // --------------------------------------------------------------------------------

    @Override
    public FEControl.FEControlValueType getFEControlValueType() {
        // This constant is the only thing that sets this class apart from the other single-value
        // settings packets.
        return FEControl.FEControlValueType.INCLINATION;
    }
    
    // --------------------------------------------------------------------------------
    
    @Override
    public String toString() {
        return "GCCCPR_GetInclineSettingsPacket ["+
                "min=" + mMinimum +
                " max=" + mMaximum +
                " increm=" + mMinimumIncrement +
                "]";
    }

}
