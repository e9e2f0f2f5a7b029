package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip;

/**
 * Represents that user has generated an intent to navigate back
 */
public final class VirtualRaceLinkTripBackPressed extends VirtualRaceRecentTripViewEvent {

    /**
     * Holds no state, so every back press reuses this one instance.
     */
    public static final VirtualRaceLinkTripBackPressed INSTANCE = new VirtualRaceLinkTripBackPressed();

    private VirtualRaceLinkTripBackPressed() {
        super(null);
    }
}
