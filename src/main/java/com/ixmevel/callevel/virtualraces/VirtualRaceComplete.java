package com.ixmevel.callevel.virtualraces;

/**
 * Represents a Virtual Race that has been completed.
 */
public final class VirtualRaceComplete extends IncompleteVirtualRaceStatus {
    /**
     * Shared singleton; the private constructor keeps INSTANCE the only one, so identity checks
     * work.
     */
    public static final VirtualRaceComplete INSTANCE = new VirtualRaceComplete();

    private VirtualRaceComplete() {
        super(null);
    }
}
