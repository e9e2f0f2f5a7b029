/*
 * Notifies registered route listeners that routes changed; when there is no listener list, nothing
 * is called.
 */
package com.ixmevel.callevel.routes;

import java.util.ArrayList;

public class RKRouteManager {
    public interface RouteListener {
        public void routesUpdated();
    }

    private static ArrayList<RouteListener> s_routeListeners = null;

    /**
     * Synchronized on the class, so a notification cannot overlap another synchronized static
     * method.
     */
    public static synchronized void sendUpdateNotification() {
        if (s_routeListeners != null) {
            for (final RouteListener listener : s_routeListeners) {
                listener.routesUpdated();
            }
        }
    }

}
