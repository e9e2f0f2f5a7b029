package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip;

/**
 * Represents that the view has appeared
 */
public final class VirtualRaceLinkTripViewAppeared extends VirtualRaceRecentTripViewEvent {

    /**
     * No payload; observers can compare by identity against this single instance.
     */
    public static final VirtualRaceLinkTripViewAppeared INSTANCE = new VirtualRaceLinkTripViewAppeared();

    private VirtualRaceLinkTripViewAppeared() {
        super(null);
    }
}
