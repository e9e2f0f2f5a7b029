/*
 * Keeps one process-wide registry of connected wearable devices and fans every trip and settings
 * message out to each of them, so callers talk to a single RKWearableInterface. Devices are
 * reference-counted: repeated adds of the same device keep one entry and raise its count, and it
 * leaves the set only when removes bring the count to zero. Navigation events from a device are
 * rebroadcast locally. A trip start with Google Fit authorized also connects a fitness adapter;
 * once that connects, it starts and binds the live trip service, hands the adapter to that service
 * and then unbinds.
 */
package com.ixmevel.callevel.wearables;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.core.intent.CalleVelIntent;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.services.livetrip.ActiveTripProvider;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarter;
import com.ixmevel.callevel.services.livetrip.LiveTripServiceStarterType;
import com.ixmevel.callevel.services.livetrip.TripPropertyHolder;
import com.ixmevel.callevel.wear.NavigationEvent;
import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Set;

public class RKWearableManager implements RKWearableInterface, ServiceConnection,
        GoogleFitConnectionHandler.GoogleFitConnectionResponder {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RKWearableManager instance;
    
    /**
     * Maps each device to how many times it has been added but not yet removed; keys follow the
     * devices' own equals and hashCode.
     */
    private HashMap<RKWearableInterface, Integer> devices;
    private Context context;
    private static final String TAG = RKWearableManager.class.getName();
    
    // Google Fit stuff
    private GoogleFitnessAdapter fitnessAdapter;
    private boolean googleFitConnected = false;

    // The trip that a wear device started on its own, as its start message described it.
    private Trip externalTrip;
    
    private RKWearableManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity or service.
        this.context = context.getApplicationContext();
        devices = new HashMap<>();
    }
    
    /**
     * Synchronized so that two first calls cannot create two instances; the context passed on
     * later calls is ignored.
     */
    public static synchronized RKWearableManager getInstance(Context context) {
        if(instance == null) {
            instance = new RKWearableManager(context);
        }
        return instance;
    }
    
    @Override
    public void setup() {
        for(RKWearableInterface rkwi : devices.keySet()) {
            rkwi.setup();
        }
    }
    
    @Override
    public String getName() {
        // Joins each device name followed by a comma and a space, in the map's unspecified order.
        // For example, two devices give "A, B, ", and with no devices the result is empty.
        StringBuilder sb = new StringBuilder();
        for(RKWearableInterface rkwi : devices.keySet()) {
            sb.append(rkwi.getName());
            sb.append(", ");
        }
        return sb.toString();
    }
    
    /**
     * Returns the map's live key view, so later adds and removes show through it.
     */
    public Set<RKWearableInterface> getDevices() {
        return devices.keySet();
    }
    
    public void addConnectedDevice(RKWearableInterface wearableDevice) {
        // An unknown device starts from 0; for example, adding the same device twice leaves one
        // entry with count 2.
        final int currentRetainCount = devices.containsKey(wearableDevice) ? devices.get(wearableDevice) : 0;
        
        devices.put(wearableDevice, currentRetainCount + 1);
    }
    
    public void removeConnectedDevice(RKWearableInterface wearableDevice) {
        if(devices.containsKey(wearableDevice)) {
            final int currentRetainCount = devices.get(wearableDevice);
            
            // A count of 2 becomes 1 and the device stays, while a count of 1 reaches 0 and the
            // entry is dropped. Removing a device that was never added does nothing.
            if(currentRetainCount - 1 == 0) {
                devices.remove(wearableDevice);
            } else {
                devices.put(wearableDevice, currentRetainCount - 1);
            }
        }
    }
    
    public Trip getExternalTrip() {
        return externalTrip;
    }

    public void setExternalTrip(Trip externalTrip) {
        this.externalTrip = externalTrip;
    }

    // Each message goes to every connected device.
    @Override
    public void sendSettings() {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendSettings();
    }

    @Override
    public void sendTripStart(Trip trip) {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripStart(trip);
    }

    @Override
    public void sendTripPause() {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripPause();
    }

    @Override
    public void sendTripResume() {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripResume();
    }

    @Override
    public void sendTripStop() {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripStop();
    }

    @Override
    public void sendTripUpdate(ActiveTrip activeTrip) {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripUpdate(activeTrip);
    }

    @Override
    public void sendTripSummary(ActiveTrip activeTrip) {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripSummary(activeTrip);
    }

    @Override
    public void sendTripDiscard() {
        for (RKWearableInterface rkwi : devices.keySet()) rkwi.sendTripDiscard();
    }

    public void onNavigationEvent(NavigationEvent event, String source){
        CalleVelIntent run = new CalleVelIntent("callevel.intent.action.navigationEvent", context);
        run.putExtra("callevel.intent.extra.navigationEvent", event.name());
        run.putExtra("callevel.intent.extra.actionSource", source);
        LocalBroadcastManager.getInstance(context).sendBroadcast(run);
        
        // Only a trip start with Google Fit authorized goes on to connect; each such start builds
        // a new adapter that replaces any earlier one.
        if(event == NavigationEvent.START_TRIP &&
                RKPreferenceManager.getInstance(context).isGoogleFitnessAuthorized()) {
            // Connect with Google Fit if the user has authorized it.
            fitnessAdapter = new GoogleFitnessAdapter(context,
                    TripsModule.INSTANCE.getTripsPersister(),
                    TripsModule.INSTANCE.getWeightPersistor());
            
            // The connection result is reported back through the GoogleFitConnectionResponder callbacks.
            fitnessAdapter.connect(this);
        }
    }
    
    // GoogleFitConnectionResponder callback implementation
    @Override
    public void fitConnected() {
        // onServiceConnected reads this flag later; since the disconnect and suspend callbacks do
        // nothing, it stays true once set.
        googleFitConnected = true;
        
        // Start a LiveTripService
        LiveTripServiceStarterType liveTripServiceStarter = LiveTripServiceStarter.newInstance();
        
        final TripPropertyHolder tripPropertyHolder = new TripPropertyHolder.Builder(RKPreferenceManager.getInstance(context))
                .build();
        
        liveTripServiceStarter.startLiveTripService(context, tripPropertyHolder);// bind to trip recording service
        // Passing this as the connection routes the result to onServiceConnected; on failure only
        // a warning is logged and no adapter is handed over.
        final boolean success = liveTripServiceStarter.bindToLiveTripService(context, this);
        
        if(!success) {
            LogUtil.w(TAG, "Could not bind to Live Trip Service!");
        }
    }
    
    // GoogleFitConnectionResponder callback implementation
    @Override
    public void fitDisconnected(ConnectionResult connectionResult) {
        
    }
    
    // GoogleFitConnectionResponder callback implementation
    @Override
    public void fitSuspended() {
        
    }
    
    // ServiceConnection callback implementation
    // Called once the live trip service bound in fitConnected is connected.
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        // Any other binder is ignored without unbinding; for a LiveTripServiceBinder the service
        // is unbound whether or not the adapter was handed over.
        if(service instanceof LiveTripServiceBinder) {
            LiveTripServiceBinder binder = (LiveTripServiceBinder) service;
    
            // Set the GoogleFit adapter here if we're all connected to Google Fit and the
            // service has no adapter yet.
            LiveTripServiceContract.Api.GoogleFitManagement googleFitManagementApi = binder.getGoogleFitManagementApi();
            ActiveTripProvider activeTripProvider = binder.getActivityStateManagementApi();
            if(googleFitConnected &&
                    fitnessAdapter != null &&
                    googleFitManagementApi.getFitnessAdapter() == null) {
        
                // The recording session begins on the service's current active trip before the
                // adapter is installed.
                fitnessAdapter.postBeginRecordingSession(activeTripProvider.getActiveTrip());
                googleFitManagementApi.setFitnessAdapter(fitnessAdapter);
            }
            
            // Unbind right away once the adapter has been handed over.
            context.unbindService(this);
        }
    }
    
    // ServiceConnection callback implementation
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        
    }
}
