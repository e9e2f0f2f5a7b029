/*
 * Payload-free configuration request whose protected constructor passes a null packet type to the
 * base class.
 */
package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.log.Logger;

public class BGetRouteInfoReq extends BCfgPacket {

    @SuppressWarnings("unused")
    private static final Logger L = new Logger("BGetRouteInfoReq");

    protected BGetRouteInfoReq() {
        super(null);
    }

}
