/*
 * A stateless event with no fields of its own, exposed through one shared instance.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.participants;

/**
 * Represents that ViewStub has inflated
 */
public final class OnViewCreated extends VirtualRaceParticipantInfoListViewEvent {

    public static final OnViewCreated INSTANCE = new OnViewCreated();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private OnViewCreated() {
        super(null);
    }
}
