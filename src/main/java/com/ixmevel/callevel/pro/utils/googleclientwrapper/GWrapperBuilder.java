/*
 * Collects flags for which Google Play services APIs to add (location, wearable, sign-in), then
 * builds a GoogleApiClient. The client is wrapped either in an observable that disconnects on
 * dispose or in a persistent observable. Each build call creates a new client from the flags as
 * they stand at that moment. The flags default to false, so an unconfigured builder adds no API.
 */
package com.ixmevel.callevel.pro.utils.googleclientwrapper;

import android.content.Context;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.wearable.Wearable;

public class GWrapperBuilder {
    private final Context context;

    private boolean useWearableApi;
    private boolean useLocationApi;
    private boolean useSigninApi;

    public GWrapperBuilder(Context context) {
        this.context = context;
    }

    public GWrapperBuilder setUseWearableApi(boolean useWearableApi) {
        this.useWearableApi = useWearableApi;
        return this;
    }

    public GWrapperBuilder setUseLocationApi(boolean useLocationApi) {
        this.useLocationApi = useLocationApi;
        return this;
    }

    public GWrapperBuilder setUseSigninApi(boolean useSigninApi) {
        this.useSigninApi = useSigninApi;
        return this;
    }

    private GoogleApiClient buildClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        if(useLocationApi) builder.addApi(LocationServices.API);
        if(useWearableApi) builder.addApi(Wearable.API);
        // The sign-in API takes options, which are built from the app's client id resource.
        if(useSigninApi) builder.addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptionsFactory.createSignInOptions(context));
        return builder.build();
    }

    public GoogleApiClientObservable buildDisconnectingObservable() {
        return new GoogleApiClientObservable(buildClient());
    }

    public GoogleApiClientPersistantObservable buildPersistantObservable() {
        return new GoogleApiClientPersistantObservable(buildClient());
    }
}
