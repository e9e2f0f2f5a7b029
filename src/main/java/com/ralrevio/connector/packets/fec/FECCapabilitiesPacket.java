/*
 * Decodes an FE-C capabilities payload from a Decoder into an optional maximum resistance and
 * three mode-support flags. The constructor must read in wire order: four ignored bytes, a 16-bit
 * maximum resistance, then one capability bitmask byte.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class FECCapabilitiesPacket extends FECPacket {
    
    private Integer mMaximumResistance;
    
    private boolean mSupportsBasicResistanceMode = false;
    private boolean mSupportsTargetPowerMode = false;
    private boolean mSupportsSimulationMode = false;

    protected FECCapabilitiesPacket(Decoder d) {
        super(Packet.Type.FECCapabilitiesPacket);
        
        // bytes 0 - 3 are skipped
        d.uint8();
        d.uint8();
        d.uint8();
        d.uint8();
        
        int maximumResistanceRaw = d.uint16();
        // 0xFFFF means not available and leaves mMaximumResistance null.
        if (maximumResistanceRaw != 0xFFFF) {
            mMaximumResistance = maximumResistanceRaw;
        }
        
        /*  Bit 0 : trainer supports Basic Resistance Mode
         *  Bit 1 : trainer supports Target Power Mode
         *  Bit 2 : trainer supports Simulation Mode
         */
        
        int capabilities = d.uint8();
        // Each flag tests its own bit, so e.g. capabilities 0x05 gives basic resistance and
        // simulation true but target power false.
        mSupportsBasicResistanceMode = ((capabilities & 0x01) == 0x01);
        mSupportsTargetPowerMode     = ((capabilities & 0x02) == 0x02);
        mSupportsSimulationMode      = ((capabilities & 0x04) == 0x04);
        
    }
}
