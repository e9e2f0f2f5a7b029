package com.ixmevel.callevel.virtualraces.cache;

public final class UserInitiatedCacheInvalidation extends VirtualRaceCacheEvent {
    /**
     * Singleton event; the private constructor means INSTANCE is the only instance.
     */
    public static final UserInitiatedCacheInvalidation INSTANCE = new UserInitiatedCacheInvalidation();

    private UserInitiatedCacheInvalidation() {
        super(null);
    }
}
