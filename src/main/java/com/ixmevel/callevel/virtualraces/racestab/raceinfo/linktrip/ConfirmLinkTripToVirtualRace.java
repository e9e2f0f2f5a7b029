package com.ixmevel.callevel.virtualraces.racestab.raceinfo.linktrip;

/**
 * Represents that user has confirmed the trip to link with a race
 */
public final class ConfirmLinkTripToVirtualRace extends VirtualRaceRecentTripViewEvent {

    /**
     * Carries no data, so one shared instance serves every confirmation.
     */
    public static final ConfirmLinkTripToVirtualRace INSTANCE = new ConfirmLinkTripToVirtualRace();

    private ConfirmLinkTripToVirtualRace() {
        super(null);
    }
}
