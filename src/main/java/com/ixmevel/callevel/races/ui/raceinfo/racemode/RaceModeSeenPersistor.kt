/*
 * Declares a single read-write Boolean property, seen, and leaves the choice of storage to
 * implementations.
 */
package com.ixmevel.callevel.races.ui.raceinfo.racemode

interface RaceModeSeenPersistor {
    var seen: Boolean
}
