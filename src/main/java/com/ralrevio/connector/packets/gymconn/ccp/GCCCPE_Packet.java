package com.ralrevio.connector.packets.gymconn.ccp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fitness Machine Control Point Procedure (Event) packet.
 * <p>
 * Provides a relay for control point related functions.
 */
public class GCCCPE_Packet extends GCCCP_Packet {
      
    /**
     * Holds event codes. The annotation marks int parameters carrying them and exists only in
     * source.
     */
    public static class GCCCP_EventCode {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GCCCP_EventCodeEnum {
        }
    }
    
}
