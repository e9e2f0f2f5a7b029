/*
 * Wraps a GoogleApiClient in an RxJava Observable that connects on subscription, emits the client
 * once it is connected and then completes. The client is disconnected when the subscription is
 * disposed.
 */
package com.ixmevel.callevel.pro.utils.googleclientwrapper;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.Observable;

public class GoogleApiClientObservable {
    private final GoogleApiClient client;

    GoogleApiClientObservable(GoogleApiClient apiClient) {
        this.client = apiClient;
    }

    /**
     * Get an Observable with internal observable
     * behavior on connect/disconnect implemented
     * @return Observable of a connected GoogleApiClient
     */
    public Observable<GoogleApiClient> get() {
        // Each new subscription runs this body again, calling connect and registering another
        // callback on the same client.
        Observable<GoogleApiClient> returnObservable = Observable.create(e -> {
                client.connect();
                client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        e.onNext(client);
                        e.onComplete();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {

                    }
                });
        });
        
        // Disposing any subscription disconnects the shared client.
        return returnObservable.doOnDispose(client::disconnect);
    }
}
