package com.ixmevel.callevel.virtualraces.cache;

public final class AppLaunched extends VirtualRaceCacheEvent {
    /**
     * Singleton cache event; the private constructor keeps INSTANCE the only instance.
     */
    public static final AppLaunched INSTANCE = new AppLaunched();

    private AppLaunched() {
        super(null);
    }
}
