package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * FE-C User Configuration
 * <pre>
 * <code>
 * byte field
 * ---- ----------------------------------------------------------------------------
 * 0-1  User Weight,  units 0.01 kg. [ 0xFFFF if not available ]
 *
 * 2    skipped
 *
 * 3-4  bits 0-3  Wheel Diameter Offset [ 0xF if not available ]
 *      bits 4-15 Bike weight. Units: 0.05 kg [ 0xFFF if not available ]
 *
 * 5    Bicycle Wheel Diameter     Units: 0.01 m [ 0xFF if not available ]
 *
 * 6    Gear Ratio   Units: 0.03, 0x00 invalid
 * </code>
 * </pre>
 */
public class FECUserConfigurationPacket extends FECPacket {
    
    private Double mUserWeight;
    
    private Integer mWheelDiameterOffset;
    
    private Double mBikeWeight;
    
    private Double mWheelDiameter;
    
    private Double mGearRatio;

    protected FECUserConfigurationPacket(Decoder d) {
        super(Packet.Type.FECUserConfigurationPacket);
        
        // Raw 7500 gives 75.0 kg; 65535 leaves it null.
        int userWeightRaw = d.uint16(); // units: 0.01 kg, invalid 65535
        if (userWeightRaw != 65535) {
            mUserWeight = (userWeightRaw / 100.0);
        }
        
        // Byte 2 is read only to keep the later fields aligned.
        d.uint8();
        
        int item2Raw = d.uint16();
        
        int wheelDiameterOffsetRaw = item2Raw & 0x000f; // bits 0 - 3 wheel diameter offset
        if (wheelDiameterOffsetRaw != 0x0f) {
            mWheelDiameterOffset = wheelDiameterOffsetRaw;    // invalid = 0x0f
        }
        
        // Twelve bits in 0.05 kg steps. For item2Raw 0x0C85, the offset is 5 and the bike weight
        // is 200 / 20 = 10.0 kg.
        int bikeWeightRaw = (item2Raw >> 4) & 0xFFF; // Units: 0.05 kg (0xFFF if not available)
        if (bikeWeightRaw != 0xFFF) {
            mBikeWeight = (bikeWeightRaw / 20.0);
        }
        
        int wheelDiameterRaw = d.uint8(); // Units: 0.01m, invalid 0xFF
        // Raw 70 gives 0.70 m.
        if (wheelDiameterRaw != 255) {
            mWheelDiameter = (wheelDiameterRaw / 100.0);
        }
        
        int gearRatioRaw = d.uint8(); // Units: 0.03, invalid 0x00
        if (gearRatioRaw != 0x00) {
            // Steps of 0.03, so raw 34 gives 1.02; zero means invalid and leaves it null.
            mGearRatio = ((gearRatioRaw * 3.0) / 100);
        }
    }
}
