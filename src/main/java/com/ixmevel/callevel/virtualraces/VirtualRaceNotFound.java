package com.ixmevel.callevel.virtualraces;

public final class VirtualRaceNotFound extends IncompleteVirtualRaceStatus {
    /**
     * Single shared status; the private constructor prevents other instances, so compare by
     * identity.
     */
    public static final VirtualRaceNotFound INSTANCE = new VirtualRaceNotFound();

    private VirtualRaceNotFound() {
        super(null);
    }
}
