package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants;

/**
 * Represents that loading data from the provider has completed
 */
public final class CompletedLoadingData extends VirtualRaceInfoParticipantListViewModelEvent {

    /**
     * Singleton without fields; identity comparison is enough to match this event.
     */
    public static final CompletedLoadingData INSTANCE = new CompletedLoadingData();

    private CompletedLoadingData() {
        super(null);
    }
}
