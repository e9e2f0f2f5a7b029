package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fitness Machine Control Point Procedure packet.
 * <p>
 * Provides a relay for control point related functions.
 */
public class GCCCP_Packet extends Packet {
    
    private final static Logger L = new Logger("GCCCP_Packet");
    
    /**
     * Protected, so only subclasses create instances. The base Packet receives a null type.
     */
    protected GCCCP_Packet() {
        super(null);
    }
    
    /**
     * Holds opcodes. The annotation marks int parameters carrying them and exists only in source.
     */
    public static class GCCCP_OpCode {
        
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCCCP_OpCodeEnum {
        }
    }
    
    public static class GCCCP_TypeCode {
    }
    
}
