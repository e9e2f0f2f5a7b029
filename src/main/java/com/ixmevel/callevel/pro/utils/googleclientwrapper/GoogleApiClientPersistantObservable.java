package com.ixmevel.callevel.pro.utils.googleclientwrapper;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

/**
 * The BehaviorRelay replays the last connected client to new subscribers. It never errors or
 * completes.
 */
public class GoogleApiClientPersistantObservable implements GoogleApiClient.ConnectionCallbacks {
    private final BehaviorRelay<GoogleApiClient> relay = BehaviorRelay.create();
    private final GoogleApiClient googleApiClient;

    GoogleApiClientPersistantObservable(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    /**
     * Connect to the client.
     * Return an observable that will emit the connected client
     * when a connection is established.
     * @return Observable of a connected GoogleApiClient that can be subscribed to
     */
    public Observable<GoogleApiClient> connect() {
        if (googleApiClient.isConnected()) {
            // Seeds the relay only when it is empty, so an already connected client is not emitted
            // twice.
            if(!relay.hasValue()) {
                relay.accept(googleApiClient);
            }
        } else {
            // Registers this instance unless a connection attempt is already running with this
            // instance listening.
            if(!googleApiClient.isConnecting() || !googleApiClient.isConnectionCallbacksRegistered(this)) {
                googleApiClient.registerConnectionCallbacks(this);
            }
            // Starts a connection only if none is in progress.
            if(!googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }

        return relay;
    }

    /**
     * Disconnect from the client
     */
    public void disconnect() {
        // The relay is not cleared, so after a later connect() subscribers first receive the value
        // kept from before.
        googleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Emits on every connection, so subscribers see each reconnection.
        relay.accept(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int cause) { }
}
