/*
 * Relays a running trip to connected wearables and turns watch or external events back into trip
 * actions. startTracking stores the trip, registers two local broadcast receivers, connects the
 * Google API client and starts a one-second timer that sends currentTrip. Pause and suspend stop
 * that timer, and resume starts it again. Incoming broadcasts drive the bound LiveTripStateUpdater
 * and the activity saver. googleApiConnected, set by the connection callbacks, gates the data-item
 * stop message and the push after a save, and bindLiveTripStateUpdater must come before any
 * broadcast that reaches the updater.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixmevel.callevel.CalleVelIntentFilter
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.wear.NavigationEvent
import com.ixmevel.callevel.wear.WearClientManager
import com.ixmevel.callevel.wearables.RKWearableManager
import com.ixmevel.callevel.widget.ExternalTripUpdateType
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.Wearable

import java.util.concurrent.TimeUnit

import rx.Completable
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

@Suppress("deprecation")
class LiveTripWearableManager internal constructor(
    private val wearClientManager: WearClientManager,
    private val wearableManager: RKWearableManager,
    private val localBroadcastManager: LocalBroadcastManager,
    internal val activityPusher: ActivityPusher,
    internal val databaseManager: DatabaseManager,
    googleApiClientBuilder: GoogleApiClient.Builder
) : LiveTripWearableManagerType, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * This manager is registered as both the connection and the failure listener, so the callbacks
     * below receive this client's events; the Wearable API is the only API added.
     */
    private val googleApiClient = googleApiClientBuilder.run {
        addConnectionCallbacks(this@LiveTripWearableManager)
        addOnConnectionFailedListener(this@LiveTripWearableManager)
        addApi(Wearable.API)
        build()
    }

    /**
     * Set true in onConnected and false on suspension or in stopTracking; it is read before
     * sending a data-item stop and before pushing a saved trip.
     */
    private var googleApiConnected: Boolean = false
    /**
     * Set by startTracking and not cleared by stopTracking, so later calls such as tripSaved still
     * see the last trip.
     */
    private var currentTrip: ActiveTrip? = null

    private var tripUpdateSubscription: Subscription? = null
    private var liveTripActivitySaver: LiveTripActivitySaverType? = null
    /**
     * Reading this before bindLiveTripStateUpdater throws UninitializedPropertyAccessException,
     * which the IllegalArgumentException catch below does not handle.
     */
    private lateinit var liveTripStateUpdater: LiveTripStateUpdater

    /**
     * Registered in startTracking for the navigation event action; a null intent passes null name
     * and source on to the handler.
     */
    private val externalNavigationEventBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val navigationEventName: String? =
                intent?.getStringExtra("callevel.intent.extra.navigationEvent")
            val actionSource: String? = intent?.getStringExtra("callevel.intent.extra.actionSource")
            handleExternalNavigationEvent(navigationEventName, actionSource)
        }
    }

    /**
     * The as? cast turns an extra of any other type into null, which then falls to the handler's
     * else branch.
     */
    private val tripUpdatedEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val tripUpdateType: ExternalTripUpdateType? = intent?.getSerializableExtra(
                "callevel.intent.extra.tripUpdateType") as? ExternalTripUpdateType
            val updatedTrip: Trip? = intent?.getParcelableExtra("callevel.intent.extra.trip")
            handleTripUpdatedEvent(tripUpdateType, updatedTrip)
        }
    }

    private fun cancelTripUpdateTimer() {
        // Unsubscribes only while the subscription is active, so a second call, such as suspend
        // after pause, does nothing.
        tripUpdateSubscription?.apply {
            if (!isUnsubscribed) {
                tripUpdateSubscription?.unsubscribe()
            }
        }
    }

    // Sends the current trip to the wearables once a second
    private fun createTripUpdateTimer() {
        // The first tick comes 1000 ms after subscribing, on the io scheduler. currentTrip is read
        // at each tick rather than captured once.
        tripUpdateSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribe(object : Action1<Long> {
                override fun call(aLong: Long?) {
                    wearableManager.sendTripUpdate(currentTrip)
                }
            })
    }

    private fun handleExternalNavigationEvent(
        navigationEventName: String?,
        actionSource: String?
    ) {
        try {
            // A name that fromName cannot map to an event returns without action. The catch logs
            // any IllegalArgumentException raised inside this block.
            val navigationEvent = NavigationEvent.fromName(navigationEventName) ?: return
            when (navigationEvent) {
                NavigationEvent.RESUME_TRIP -> liveTripStateUpdater.resumeActivity()
                NavigationEvent.PAUSE_TRIP -> liveTripStateUpdater.pauseActivity()
                // Stops from any other source pass true and do not save here. A watch stop with no
                // current trip does nothing.
                NavigationEvent.STOP_TRIP -> when (actionSource) {
                    // A stop from the watch saves the trip right away
                    "wearSource" -> {
                        val trip = currentTrip ?: return
                        liveTripStateUpdater.suspendActivity(false)
                        liveTripActivitySaver?.saveActivity(trip)
                    }
                    else -> liveTripStateUpdater.suspendActivity(true)
                }
                // A summary request only saves the trip; it does not change the tracking state.
                NavigationEvent.TRIP_SUMMARY -> currentTrip?.let {
                    liveTripActivitySaver?.saveActivity(it)
                }
                else -> return
            }
        } catch (ex: IllegalArgumentException) {
            LogUtil.e("LiveTripWearableManager", "Failed to process navigation event", ex)
        }
    }

    private fun handleTripUpdatedEvent(tripUpdateType: ExternalTripUpdateType?, trip: Trip?) {
        when(tripUpdateType) {
            ExternalTripUpdateType.TRIP_STARTED -> {
                // Trips are matched by uuid; when both sides are null they compare equal, but the
                // safe calls that follow then do nothing.
                val isCurrentTripUpdated: Boolean = currentTrip?.uuid == trip?.uuid
                if (isCurrentTripUpdated) {
                    // Once this flag is set, wearClientSendTripStop no longer sends the data-item
                    // stop for this trip.
                    currentTrip?.externalGpsAssociated = true
                }
            }
            ExternalTripUpdateType.TRIP_STOPPED -> {
                val isCurrentTripUpdated: Boolean = currentTrip?.uuid == trip?.uuid
                if (isCurrentTripUpdated) {
                    currentTrip?.let {
                        // Handled like a stop from the watch: suspend with false, then save at
                        // once.
                        liveTripStateUpdater.suspendActivity(false)
                        liveTripActivitySaver?.saveActivity(it)
                    }
                }

            }
            else -> return
        }
    }

    private fun wearClientSendTripStop() {
        val trip = currentTrip

        // Sends nothing without a trip or a live connection, and nothing for trips tracked by
        // external GPS.
        if (trip != null && googleApiConnected) {
            if (!trip.externalGpsAssociated) {
                wearClientManager.sendDataItemTripStop(trip.uuid)
            }
        }
    }

    override fun bindLiveTripStateUpdater(liveTripStateUpdater: LiveTripStateUpdater) {
        this.liveTripStateUpdater = liveTripStateUpdater
    }

    /**
     * On every connection, the client is handed over, the device is registered and setup runs. The
     * trip start is then sent again, so a trip started before connecting still reaches the watch.
     */
    override fun onConnected(bundle: Bundle?) {
        googleApiConnected = true
        wearClientManager.setGoogleApiClient(googleApiClient)
        wearableManager.addConnectedDevice(wearClientManager)
        wearableManager.setup()
        currentTrip?.let {
            wearableManager.sendTripStart(it)
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        LogUtil.e("LiveTripWearableManager", "Google Play services connection failed with error " + connectionResult.errorMessage)
    }

    /**
     * Only the flag is cleared here; nothing in this class starts a reconnect.
     */
    override fun onConnectionSuspended(i: Int) {
        googleApiConnected = false
        LogUtil.w("LiveTripWearableManager", "Google Play Services connection suspended.")
    }

    /**
     * Resuming restarts the timer that this cancels.
     */
    override fun pauseTracking() {
        wearClientSendTripStop()
        wearableManager.sendTripPause()

        cancelTripUpdateTimer()
    }

    override fun resumeTracking() {
        wearableManager.sendTripResume()

        createTripUpdateTimer()
    }

    /**
     * connect runs only when the client is neither connected nor connecting. The start message is
     * sent right away even while the connection is pending, and onConnected repeats it.
     */
    override fun startTracking(trip: ActiveTrip) {
        currentTrip = trip
        localBroadcastManager.registerReceiver(externalNavigationEventBroadcastReceiver, CalleVelIntentFilter("callevel.intent.action.navigationEvent"))
        localBroadcastManager.registerReceiver(tripUpdatedEventReceiver, CalleVelIntentFilter("callevel.intent.action.externalTripUpdated"))

        if (!googleApiClient.isConnected && !googleApiClient.isConnecting) {
            googleApiClient.connect()
        }

        wearableManager.sendTripStart(trip)

        createTripUpdateTimer()
    }

    /**
     * The receivers registered in startTracking are unregistered here; currentTrip stays set.
     */
    override fun stopTracking() {
        googleApiClient.disconnect()
        googleApiConnected = false
        wearableManager.removeConnectedDevice(wearClientManager)

        cancelTripUpdateTimer()
        localBroadcastManager.unregisterReceiver(externalNavigationEventBroadcastReceiver)
        localBroadcastManager.unregisterReceiver(tripUpdatedEventReceiver)
    }

    /**
     * Differs from pauseTracking by sending a stop instead of a pause.
     */
    override fun suspendTracking() {
        wearableManager.sendTripStop()
        wearClientSendTripStop()

        cancelTripUpdateTimer()
    }

    override fun tripDiscarded() {
        wearableManager.sendTripDiscard()
    }

    /**
     * The summary is always sent when a trip exists. The database lookup and push run on the io
     * scheduler only while connected, and failures are only logged.
     */
    override fun tripSaved() {
        currentTrip?.let { trip ->
            wearableManager.sendTripSummary(trip)

            if (googleApiConnected) {
                Completable.fromCallable {
                    val activity = databaseManager.getTripByInternalId(trip.tripId)

                    activityPusher.pushActivities(listOf(activity))
                }
                    .subscribeOn(Schedulers.io())
                    .subscribe(RxUtils.LogErrorSubscriber<Any>("LiveTripWearableManager", "Error pushing trip"))
            }
        }
    }

    companion object {
        /**
         * Builds every dependency from the given context; LocalBroadcastManager.getInstance
         * returns the process-wide instance.
         */
        fun newInstance(context: Context): LiveTripWearableManagerType {
            val activityPusher = ActivityPushWrapper(context)
            val databaseManager = DatabaseManager.openDatabase(context)
            val wearClientManager = WearClientManager(context)
            val wearableManager = RKWearableManager.getInstance(context)
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            val googleApiClientBuilder = GoogleApiClient.Builder(context)

            return LiveTripWearableManager(
                wearClientManager,
                wearableManager,
                localBroadcastManager,
                activityPusher,
                databaseManager,
                googleApiClientBuilder
            )
        }
    }
}
