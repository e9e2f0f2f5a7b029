package com.ixmevel.callevel.core.remotevalue;

import io.reactivex.Completable;

/**
 * An interface for setting a remote value user property.
 */
public interface RemoteValueUserPropertySetter {

    /**
     * Sets a remote value user property.
     *
     * @param key The remote value key to set.
     * @param value The value to set.
     *
     * @return A [Completable] that indicates if the user property was set successfully
     */
    Completable set(String key, String value);
}
