/*
 * Adds a Completable that fetches the values the remote value provider serves.
 */
package com.ixmevel.callevel.core.remotevalue;

import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider;

import io.reactivex.Completable;

public interface RemoteValueManager extends RemoteValueProvider {

    Completable fetchValues();
}
