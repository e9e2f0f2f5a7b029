package com.ixmevel.callevel.virtualraces.cache;

/**
 * Defines a policy which determines whether or not a request should force a fetch from the service
 * API or whether it is okay to use cached data.
 */
public interface VirtualRaceCachePolicy {

    /**
     * Returns true if the Virtual Race Registered Events List should be retrieved from Service
     * instead of Cache
     */
    boolean getFreshRegisteredEvents();

    /**
     * Returns true if the Virtual Race Available Event Registrations should be retrieved from Service
     * instead of Cache
     */
    boolean getFreshAvailableEventRegistrations();

}
