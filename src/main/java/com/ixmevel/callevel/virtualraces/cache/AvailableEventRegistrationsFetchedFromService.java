package com.ixmevel.callevel.virtualraces.cache;

public final class AvailableEventRegistrationsFetchedFromService extends VirtualRaceCacheEvent {
    /**
     * Singleton event with no payload; the private constructor means INSTANCE is the only one.
     */
    public static final AvailableEventRegistrationsFetchedFromService INSTANCE = new AvailableEventRegistrationsFetchedFromService();

    private AvailableEventRegistrationsFetchedFromService() {
        super(null);
    }
}
