package com.ixmevel.callevel.virtualraces.cache;

/**
 * Not a singleton because it carries hasEvents; equals and hashCode depend only on that flag.
 */
public final class VirtualRaceEventsFetchedFromService extends VirtualRaceCacheEvent {

    private final boolean hasEvents;

    public VirtualRaceEventsFetchedFromService(boolean hasEvents) {
        super(null);
        this.hasEvents = hasEvents;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null; the class is final, so no subclass can break symmetry.
        if (!(o instanceof VirtualRaceEventsFetchedFromService)) {
            return false;
        }
        VirtualRaceEventsFetchedFromService other = (VirtualRaceEventsFetchedFromService) o;
        return hasEvents == other.hasEvents;
    }

    public final boolean getHasEvents() {
        return hasEvents;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal events share hasEvents and hash to 1 for true, 0 for false.
        return hasEvents ? 1 : 0;
    }

    @Override
    public String toString() {
        return "VirtualRaceEventsFetchedFromService(hasEvents=" + hasEvents + ")";
    }
}
