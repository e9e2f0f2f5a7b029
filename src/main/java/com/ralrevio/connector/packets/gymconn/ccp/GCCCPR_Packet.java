/*
 * Serves as the base for the control-point response packets and holds an integer response code.
 * The nested GCCCP_RspCode turns that code into either a success check or an FEControlError, and
 * subclasses add their own payload fields.
 */
package com.ralrevio.connector.packets.gymconn.ccp;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.fitequip.FEControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Fitness Machine Control Point Response packet.
 * <p>
 * Provides a relay for control point related functions.
 */
public class GCCCPR_Packet extends GCCCP_Packet {
    
    private final static Logger L = new Logger("GCCCPR_Packet");
    
    public static class GCCCP_RspCode {

        @Retention(RetentionPolicy.SOURCE)
        public @interface GCCCP_RspCodeEnum {
        }
        
        /**
         * Only code 1 counts as success. It is also the only code for which getFEControlError
         * returns null, so the two checks agree.
         */
        public static boolean success(@GCCCP_RspCodeEnum int rspCode) {
            return rspCode == 1;
        }
        
        /**
         * Code 3 gives INVALID_PARAMETER, 5 gives INVALID_STATE and 1 gives null. Any other code,
         * e.g. 2 or 4, falls through to OTHER.
         */
        public static FEControl.FEControlError getFEControlError(@GCCCP_RspCodeEnum int rspCode) {
            switch (rspCode) {
                case 3:
                    return FEControl.FEControlError.INVALID_PARAMETER;
                case 5:
                    return FEControl.FEControlError.INVALID_STATE;
                case 1:
                    // success, no error
                    return null;
                default:
                    return FEControl.FEControlError.OTHER;
            }
        }
    }
    
    // --------------------------------------------------------------------------------
    
    private int rspCode;
        
    // --------------------------------------------------------------------------------
    
    public Integer getRspCode() {
        // Autoboxes the int field, so the result is never null despite the Integer return type.
        return rspCode;
    }
    
    /**
     * Delegates to GCCCP_RspCode.success, so it is true only when the code is 1.
     */
    public boolean success() {
        return GCCCP_RspCode.success(rspCode);
    }

    // --------------------------------------------------------------------------------

}
