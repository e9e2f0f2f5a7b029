package com.ixmevel.callevel.virtualraces;

import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration;
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Cache store for virtual race data: available registrations, registered events, saved race
 * results and qualifying trips. Most methods return Rx types, so work happens only on
 * subscription.
 */
public interface VirtualRacePersistor {

    /**
     * Gets a Maybe emitting any VR registration record saved in cache corresponding to the provided parameters
     * in this call.
     * @param eventUuid The external event ID of the VR event to fetch.
     */
    Maybe<AvailableEventRegistration> getAvailableEventRegistration(String eventUuid);

    /**
     * Gets a Single emitting any available VR registrations saved in cache.
     */
    Single<List<AvailableEventRegistration>>getAllAvailableEventRegistrations();

    /**
     * Saves a list of AvailableEventRegistrations in cache.
     * @param availableEventRegistration The availableEventRegistrations to cache
     * @return A Completable which completes when they are saved, and errors otherwise.
     */
    Completable saveAvailableEventRegistrations(final List<AvailableEventRegistration> availableEventRegistration);

    /**
     * Deletes all AvailableEventRegistrations that may be currently cached.
     */
    Completable deleteAllAvailableEventRegistrations();

    /**
     * Gets a Maybe emitting any VR registration record saved in cache corresponding to the provided parameters
     * in this call. This method is guaranteed to only emit a single result.
     * @param eventUuid The external event UUID of the VR event to fetch.
     */
    Maybe<RegisteredEvent> getRegisteredEvent(String eventUuid);

    /**
     * Gets a Maybe emitting any VR registration record saved in cache corresponding to the provided parameters
     * in this call. This method is guaranteed to only emit a single result.
     * @param externalEventUuid The external event UUID of the VR event to fetch.
     */
    Maybe<RegisteredEvent> getRegisteredEventByExternalEventUuid(String externalEventUuid);

    /**
     * Gets a Single emitting any RegisteredEvents saved in cache.
     */
    Single<List<RegisteredEvent>> retrieveAllRegisteredEvents();

    /**
     * A shortcut for saving a single RegisteredEvent in cache without having to construct a List.
     * @param registeredEvent The registeredEvent to cache
     * @return A Completable which completes when it is saved, and errors otherwise.
     */
    Completable saveRegisteredEvent(final RegisteredEvent registeredEvent);

    /**
     * Saves a list of {@link RegisteredEvent}s to the underlying data store.
     * @param registeredEvents A list of RegisteredEvents to be cached.
     * @return A Completable which completes when they are saved, and errors otherwise.
     */
    Completable saveRegisteredEvents(final List<? extends RegisteredEvent> registeredEvents);

    /**
     * Deletes all {@link RegisteredEvent}s that may be currently cached.
     */
    Completable deleteAllRegisteredEvents();

    /**
     * Emits trips recorded as completing a virtual race, one Trip per emission.
     */
    Observable<Trip> getCompletedVirtualRaceTrips();

    /**
     * Both bounds are epoch seconds, not milliseconds. The result holds this user's historical
     * trips inside that window whose activity type appears in eligibleActivityTypes.
     */
    Single<List<HistoricalTrip>> getQualifyingTripsForVirtualRace(
            long eventStartTimeStampEpochSeconds,
            long eventEndTimeStampEpochSeconds,
            long userId,
            List<? extends ActivityType> eligibleActivityTypes);

    /**
     * Completes empty when no race results are cached for eventUuid, rather than erroring.
     */
    Maybe<VirtualRaceValidator.CachedRaceResults> getCachedRaceResults(String eventUuid);

    /**
     * Stores results so a later getCachedRaceResults call for the same event can return them.
     */
    Completable saveRaceResults(final VirtualRaceValidator.CachedRaceResults raceResults);

    /**
     * Returned directly rather than through an Rx type, unlike most methods here; a typical
     * argument for getQualifyingTripsForVirtualRace.
     */
    List<ActivityType> getEligibleActivityTypes();

}
