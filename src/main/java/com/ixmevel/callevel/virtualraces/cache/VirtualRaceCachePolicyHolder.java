package com.ixmevel.callevel.virtualraces.cache;

/**
 * Retains a {@link VirtualRaceCachePolicy}.
 *
 * <p>
 * The policy can be updated by binding to {@link VirtualRaceCacheEvent}s
 * from which an implementation can determine when to force a refresh from service.
 */
public interface VirtualRaceCachePolicyHolder {

    // The current cache policy being used to determine whether a request to the service
    // should be forced or may be performed from the cache
    VirtualRaceCachePolicy getPolicy();

    /**
     * Each method below reports one cache event so the holder can adjust its policy.
     */
    void appLaunched();

    void virtualRaceParticipantRegistered();

    // Handle the aftermath of a fetch from cloud
    void registeredEventsFetchedFromService(boolean hasEvents);

    /**
     * Unlike the registered events callback, this one has no flag saying whether anything arrived.
     */
    void availableEventRegistrationFetchedFromService();

    void debugRegisteredEventAdded();

    void debugRegisteredEventRemoved();

    void debugVirtualEventAdded();

    void debugVirtualEventRemoved();

    void userInitiatedCacheInvalidation();
}
