/*
 * Sends the app's fused-location calls to the platform LocationManager: each app listener gets a
 * wrapping GPS listener, kept in a map keyed by that app listener, so a repeat request replaces
 * the old registration; mock locations bypass GPS and are posted to each listener's handler.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzcr;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the entry point of play-services-location (served, but its fused location provider runs
 * inside Google Play services, which is not here, so a GoogleApiClient that adds the served API never
 * connects). This class takes the served one's place and does what the host does: {@link #API} connects
 * at once, and {@link #FusedLocationApi} hands each listener the fixes that the device's GPS provider
 * (android.location.LocationManager) reports, on the looper it was registered on; in mock mode it hands
 * on the mock locations instead. The rest of play-services-location (LocationRequest, LocationListener,
 * ...) is the served one; {@link #GeofencingApi} and {@link #getFusedLocationProviderClient}, which
 * other built code calls, are the served implementations. Only the members the app calls.
 */
public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("LocationServices.API", new DeviceClientBuilder(), new Api.ClientKey<>());

    public static final FusedLocationProviderApi FusedLocationApi = new DeviceFusedLocationApi();

    public static final GeofencingApi GeofencingApi = new zzcr();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new zzbi(context);
    }

    /** The fused provider over the device's GPS provider: one registration a listener. */
    private static final class DeviceFusedLocationApi implements FusedLocationProviderApi {
        private final Map<LocationListener, Registration> registrations = new ConcurrentHashMap<>();
        private volatile boolean mockMode;

        private static final class Registration {
            final LocationManager manager;
            final android.location.LocationListener deviceListener;
            final Handler handler;

            Registration(LocationManager manager, android.location.LocationListener deviceListener, Handler handler) {
                this.manager = manager;
                this.deviceListener = deviceListener;
                this.handler = handler;
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            // Reads only the GPS provider's last fix, unlike the fused provider in Play services,
            // which draws on all of its location sources.
            return manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            return requestLocationUpdates(client, request, listener, Looper.myLooper());
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener,
                                                           Looper looper) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener deviceListener = location -> {
                if (!mockMode) {
                    listener.onLocationChanged(location);
                }
            };
            LocationManager manager = manager(client);
            registrations.put(listener, new Registration(manager, deviceListener, new Handler(looper)));
            // Only the GPS provider is asked, with the request's minimum update interval and no
            // distance threshold; the request's priority and other settings go unused, unlike Play
            // services, which picks and fuses sources by them.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getMinUpdateIntervalMillis(), 0f, deviceListener, looper);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Registration registration = registrations.remove(listener);
            if (registration != null) {
                registration.manager.removeUpdates(registration.deviceListener);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> setMockMode(GoogleApiClient client, boolean isMockMode) {
            mockMode = isMockMode;
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> setMockLocation(GoogleApiClient client, Location mockLocation) {
            if (mockMode) {
                for (Map.Entry<LocationListener, Registration> entry : registrations.entrySet()) {
                    entry.getValue().handler.post(() -> entry.getKey().onLocationChanged(mockLocation));
                }
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public LocationAvailability getLocationAvailability(GoogleApiClient client) {
            // Each method here that throws works in Play services; in this stub it fails with
            // UnsupportedOperationException.
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback,
                                                           Looper looper) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, PendingIntent intent) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, PendingIntent intent) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> flushLocations(GoogleApiClient client) {
            throw notInStandIn();
        }
    }

    private static UnsupportedOperationException notInStandIn() {
        return new UnsupportedOperationException("not in the stand-in");
    }

    /** The location client inside a GoogleApiClient: it connects at once, on the client's looper. */
    private static final class DeviceClientBuilder extends Api.AbstractClientBuilder<DeviceClient, Api.ApiOptions.NoOptions> {
        @Override
        public DeviceClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new DeviceClient(looper, callbacks);
        }
    }

    private static final class DeviceClient implements Api.Client {
        private final Looper looper;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        DeviceClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.looper = looper;
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            Handler handler = new Handler(looper);
            handler.post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                // Connected once every client of the GoogleApiClient has reported its binding.
                handler.post(() -> connectionCallbacks.onConnected(null));
            });
        }

        @Override
        public void disconnect(String reason) {
            connected = false;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Always false, even between connect and its posted callback, whereas a Play services
            // client reports true while it connects.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }
    }
}
