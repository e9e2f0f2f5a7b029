/*
 * Asynchronously gives the status of an incomplete virtual race for an event and a participant,
 * based on the unfinished trip's distance in miles.
 */
package com.ixmevel.callevel.virtualraces;

import io.reactivex.Single;

public interface VirtualRaceLiveTripHelper {

    Single<IncompleteVirtualRaceStatus> getIncompleteVirtualRaceStatus(String eventUuid,
                                                                       String externalParticipantId,
                                                                       double incompleteTripDistanceInMiles);
}
