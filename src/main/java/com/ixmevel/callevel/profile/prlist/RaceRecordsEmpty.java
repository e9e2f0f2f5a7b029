package com.ixmevel.callevel.profile.prlist;

/**
 * Fired when no race performance records can be displayed.
 */
public final class RaceRecordsEmpty extends PersonalRecordListViewModelEvent {

    /**
     * Shared stateless instance; the private constructor prevents further copies.
     */
    public static final RaceRecordsEmpty INSTANCE = new RaceRecordsEmpty();

    private RaceRecordsEmpty() {
        super(null);
    }

}
