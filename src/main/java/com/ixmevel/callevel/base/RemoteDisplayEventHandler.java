package com.ixmevel.callevel.base;

import com.ixmevel.callevel.wear.NavigationEvent;

/**
 * RemoteDisplayHelper picks which of these methods to call from whether the handler is currently
 * resumed.
 */
public interface RemoteDisplayEventHandler {
    /**
     * should process the event and handle it with the current state of the activity
     * @param navigationEvent the navigation event the device should execute
     * @param actionSource the source triggering the navigation action
     */
    public void handleNavigationEvent(final NavigationEvent navigationEvent, final String actionSource);


    /**
     * should process the event while the activity is not running
     * @param navigationEvent the navigation event the device should execute
     * @param actionSource the source triggering the navigation action
     */
    public void handleNavigationEventWhileStopped(final NavigationEvent navigationEvent, final String actionSource);

}
