package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants;

/**
 * Represents that loading data from the provider has started
 */
public final class StartedLoadingData extends VirtualRaceInfoParticipantListViewModelEvent {

    /**
     * Single shared instance, since a start-of-loading event carries no data.
     */
    public static final StartedLoadingData INSTANCE = new StartedLoadingData();

    private StartedLoadingData() {
        super(null);
    }
}
