package com.ixmevel.callevel.virtualraces.racestab.raceinfo;

/**
 * Represents that the CTA is a countdown timer to a race's start date
 */
public final class VirtualRaceCtaUpcoming extends VirtualRaceInfoCtaStatus {

    private final long startDate;

    public VirtualRaceCtaUpcoming(long startDate) {
        super(null);
        this.startDate = startDate;
    }

    /**
     * Value equality on startDate alone, so two countdowns to the same start compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VirtualRaceCtaUpcoming)) {
            return false;
        }
        VirtualRaceCtaUpcoming upcoming = (VirtualRaceCtaUpcoming) o;
        return startDate == upcoming.startDate;
    }

    public final long getStartDate() {
        return startDate;
    }

    /**
     * Consistent with equals, since both depend only on startDate.
     */
    @Override
    public int hashCode() {
        return Long.hashCode(startDate);
    }

    @Override
    public String toString() {
        return "VirtualRaceCtaUpcoming(startDate=" + startDate + ")";
    }
}
