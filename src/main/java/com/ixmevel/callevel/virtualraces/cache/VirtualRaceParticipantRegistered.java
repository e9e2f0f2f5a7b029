package com.ixmevel.callevel.virtualraces.cache;

public final class VirtualRaceParticipantRegistered extends VirtualRaceCacheEvent {
    /**
     * Singleton event; the private constructor keeps INSTANCE the only instance.
     */
    public static final VirtualRaceParticipantRegistered INSTANCE = new VirtualRaceParticipantRegistered();

    private VirtualRaceParticipantRegistered() {
        super(null);
    }
}
