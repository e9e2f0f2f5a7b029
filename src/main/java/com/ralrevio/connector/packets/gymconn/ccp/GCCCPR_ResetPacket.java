/*
 * Adds no fields to GCCCPR_Packet; toString prints only the class name.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

public class GCCCPR_ResetPacket extends GCCCPR_Packet {
    
    @Override
    public String toString() {
        return "GCCCPR_ResetPacket []";
    }
    
}
