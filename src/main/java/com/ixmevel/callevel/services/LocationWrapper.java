package com.ixmevel.callevel.services;

import android.content.Context;

public class LocationWrapper {
    /**
     * Set only under the class lock in getInstance, so racing first calls share one instance.
     */
    private static LocationWrapper instance;

    /**
     * Access to our singleton instance of this class.
     *
     * @param context the context from which we can retrieve application-specific resources
     * @return the only instance of this class
     *
     *
     */
    public synchronized static LocationWrapper getInstance(final Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new LocationWrapper(context);
        }
        return instance;
    }

    private LocationWrapper(final Context context) {

    }

    public void connect() {

    }

    public void disconnect() {

    }
}
