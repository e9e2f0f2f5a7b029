package com.ixmevel.callevel.samsung;

/**
 * Interface defines how the navigation events are handled
 */
public interface RemoteDisplayEventHandler
{
    //handlers of navigation event
    void handleNavigationEvent(NavigationEvent event, String content);

    //handler of navigation event while stopped
    void handleNavigationEventWhileStopped(NavigationEvent event, String content);
}
