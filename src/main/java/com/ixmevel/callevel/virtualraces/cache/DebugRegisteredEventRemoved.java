package com.ixmevel.callevel.virtualraces.cache;

/**
 * Done when a registered event is removed debug options
 */
public final class DebugRegisteredEventRemoved extends VirtualRaceCacheEvent {

    /**
     * Singleton event; the private constructor blocks further instances, so compare by identity.
     */
    public static final DebugRegisteredEventRemoved INSTANCE = new DebugRegisteredEventRemoved();

    private DebugRegisteredEventRemoved() {
        super(null);
    }
}
