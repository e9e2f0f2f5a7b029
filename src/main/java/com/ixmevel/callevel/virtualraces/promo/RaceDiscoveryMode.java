/*
 * Lists the race discovery modes, with DEFAULT_NONE as the value for no mode.
 */
package com.ixmevel.callevel.virtualraces.promo;

public enum RaceDiscoveryMode {
    START_PROMO,
    START_REMINDER,
    FEED_PROMO,
    POST_ACTIVITY_PROMO,
    DEFAULT_NONE
}
