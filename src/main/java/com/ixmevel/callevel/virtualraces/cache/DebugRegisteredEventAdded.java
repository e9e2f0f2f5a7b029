package com.ixmevel.callevel.virtualraces.cache;

/**
 * Done when a registered event is added debug options
 */
public final class DebugRegisteredEventAdded extends VirtualRaceCacheEvent {

    /**
     * Singleton event; the private constructor blocks further instances, so compare by identity.
     */
    public static final DebugRegisteredEventAdded INSTANCE = new DebugRegisteredEventAdded();

    private DebugRegisteredEventAdded() {
        super(null);
    }

}
