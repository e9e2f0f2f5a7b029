package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode;

/**
 * An interface to persist whether or not Race Mode has been seen
 */
public interface RaceModeSeenPersistor {

    /**
     * Returns the persisted flag; setSeen(true) records that Race Mode was seen.
     */
    boolean getSeen();

    void setSeen(boolean seen);
}
