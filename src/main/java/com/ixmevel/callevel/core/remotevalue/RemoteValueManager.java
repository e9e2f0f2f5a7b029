package com.ixmevel.callevel.core.remotevalue;

import io.reactivex.Completable;

public interface RemoteValueManager extends RemoteValueProvider {

    /**
     * Completes when the fetch finishes; the values themselves are read through
     * RemoteValueProvider.
     */
    Completable fetchValues();
}
