/*
 * Declares a class holding only a static logger named after itself.
 */
package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.log.Logger;

public class FECEncoder {

    private static final Logger L = new Logger("FECEncoder");

}
