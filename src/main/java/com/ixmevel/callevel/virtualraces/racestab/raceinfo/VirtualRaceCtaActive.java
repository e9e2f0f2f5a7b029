package com.ixmevel.callevel.virtualraces.racestab.raceinfo;

/**
 * Represents that the CTA should trigger device tracking.
 */
public final class VirtualRaceCtaActive extends VirtualRaceInfoCtaStatus {

    /**
     * Stateless singleton; the private constructor keeps INSTANCE the only value.
     */
    public static final VirtualRaceCtaActive INSTANCE = new VirtualRaceCtaActive();

    private VirtualRaceCtaActive() {
        super(null);
    }
}
