package com.ixmevel.callevel.trips

import android.app.Activity
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.services.livetrip.AudioCueManagerCreatorType
import com.ixmevel.callevel.trips.bluetooth.TripsBluetoothWrapper
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProviderType
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProviderType
import com.ixmevel.callevel.trips.persistence.TripsPersistorExternalWork

/**
 * What the trips module takes from the app (see TripsModule.init).
 */
interface TripsModuleDependenciesProvider {

    fun getDb(): DatabaseManager

    fun getTripsPersistorExternalWork(): TripsPersistorExternalWork

    fun getTripsBluetoothWrapper(): TripsBluetoothWrapper

    fun getAudioCueManagerCreator(): AudioCueManagerCreatorType

    fun getPostTripSyncTaskProvider(): PostTripSyncTaskProviderType

    fun getPostTripModalHandlerProvider(): PostTripModalHandlerProviderType

    /**
     * The activity that hosts a live trip; the notification and widget open it.
     */
    fun getIntentClass(): Class<out Activity>

    fun getLiveTripActivityIntentClass(): Class<out Activity>

    /**
     * The activity that starts the app; the widget's start button opens it.
     */
    fun getSplashActivityIntentClass(): Class<out Activity>

    /**
     * Opens the paywall for the upsells of the trips screens; a null channel is untracked.
     */
    fun showUpsellPaywall(activity: Activity, purchaseChannel: PurchaseChannel? = null)
}
