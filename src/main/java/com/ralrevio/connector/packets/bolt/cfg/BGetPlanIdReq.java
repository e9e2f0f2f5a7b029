/*
 * Payload-free configuration request whose protected constructor passes a null packet type to the
 * base class.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.log.Logger;

public class BGetPlanIdReq extends BCfgPacket {

    @SuppressWarnings("unused")
    private static final Logger L = new Logger("BGetPlanIdReq");

    protected BGetPlanIdReq() {
        super(null);
    }

}
