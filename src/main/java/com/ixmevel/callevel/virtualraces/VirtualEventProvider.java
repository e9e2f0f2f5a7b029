package com.ixmevel.callevel.virtualraces;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration;
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent;

import io.reactivex.Maybe;
import io.reactivex.Observable;

/**
 * Provides virtual events to outside classes.
 */
public interface VirtualEventProvider {

    /**
     * Returns an Observable that emits the latest AvailableEventRegistrations.
     */
    Observable<AvailableEventRegistration> getAvailableEventsRegistration();

    /**
     * Returns a Maybe that emits an AvailableEventRegistration with a matching external event
     * ID if it is cached, and emits onComplete otherwise.
     * @param externalEventId The external event ID of the AvailableEventRegistration
     *                 record to fetch from cache.
     */
    Maybe<AvailableEventRegistration> getCachedAvailableEventRegistration(String externalEventId);

    /**
     * Returns an observable that emits the user's {@link RegisteredEvent}s.
     */
    Observable<RegisteredEvent> getRegisteredEvents();

    /**
     * Returns a Maybe that emits a RegisteredEvent with a matching external event ID if it is
     * cached, and emits onComplete otherwise. This method is guaranteed to only emit
     * a single result.
     * @param externalEventId The external event ID of the RegisteredEvent record to fetch from cache.
     */
    Maybe<RegisteredEvent> getCachedRegisteredEvent(String externalEventId);

    /**
     * Same as getCachedRegisteredEvent but matched on the external event UUID; emits at most one
     * RegisteredEvent, or completes empty when none is cached.
     */
    Maybe<RegisteredEvent> getCachedRegisteredEventByExternalEventUuid(final String externalEventUuid);

    /**
     * Emits trips recorded as completing a virtual race, one Trip per emission.
     */
    Observable<Trip> getCompletedVirtualRaceTrips();
}
