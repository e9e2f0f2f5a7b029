package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip;

/**
 * Represents that user has selected a trip to link with a race
 */
public final class LinkTripToVirtualRace extends VirtualRaceRecentTripViewEvent {

    /**
     * Stateless event; the private constructor makes INSTANCE the only value.
     */
    public static final LinkTripToVirtualRace INSTANCE = new LinkTripToVirtualRace();

    private LinkTripToVirtualRace() {
        super(null);
    }
}
