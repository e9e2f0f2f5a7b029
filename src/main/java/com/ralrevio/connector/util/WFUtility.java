package com.ralrevio.connector.util;

import com.ralrevio.common.log.Logger;

/**
 * 
 * Provide some common wahoo utilities.
 * 
 */
public final class WFUtility {

    final static private Logger L = new Logger("WFUtility");

    /**
     * Mask an int to its unsigned lower 16 bits. max value 65535
     */
    static public int    USHORT(int aUShort) {
        // For example, -1 from a signed short becomes 65535. The result is always 0 to 65535.
        return (0x0000ffff & aUShort);            // no issue with signed short
    }

}
