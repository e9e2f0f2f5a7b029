package com.ixmevel.callevel.virtualraces.navigation;

import com.ixmevel.callevel.virtualraces.model.AvailableEventRegistration;

import java.util.List;

/**
 * Badge count for the virtual races menu option. Callers pass the full registration list and the
 * registered or no longer applicable events, so only new races are counted.
 */
public interface VirtualRacesMenuOptionBadge {

    /**
     * Determine whether to display the badge count for new races.
     *
     * @return True if the badge count should be displayed, otherwise false.
     */
    boolean shouldShowBadgeCount();

    /**
     * Calculate the new badge count, accounting for races that have already been registered and all current
     * registration pages.
     *
     * @param allRegistrationEvents List of all registration model events.
     * @param events List of registered or no longer applicable events.
     */
    void updateBadgeCount(List<AvailableEventRegistration> allRegistrationEvents, List<AvailableEventRegistration> events);

    /**
     * Reset the badge count.
     */
    void resetBadgeCount();
}
