/*
 * Pairs the inherited response code with the FEControlValueType it concerns. getFEValueType
 * returns that type and toString prints it.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.connector.capabilities.fitequip.FEControl;

public class GCCCPR_SetValuePacket extends GCCCPR_Packet {
    
    private FEControl.FEControlValueType mFEValueType;
    
    public FEControl.FEControlValueType getFEValueType() {
        return mFEValueType;
    }
    
    @Override
    public String toString() {
        return "GCCCPR_SetValuePacket [" + mFEValueType + "]";
    }
    
}
