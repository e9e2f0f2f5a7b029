/*
 * Gives the trips module the app's database, its managers, its heart rate source and its activity
 * classes. Every getter builds its result or looks up its manager from the held context at the
 * moment it is called, so nothing is cached between calls. The persistor external work object
 * forwards trip side effects, such as user settings, workout links, status updates, shoes and pace
 * academy records, to the app managers that own that data. No state is shared except the context
 * and the log tag.
 */
package com.ixmevel.callevel.trips

import android.app.Activity
import android.content.Context
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.database.managers.shoes.ShoesManager
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.services.livetrip.AudioCueManagerCreator
import com.ixmevel.callevel.services.livetrip.AudioCueManagerCreatorType
import com.ixmevel.callevel.training.data.database.managers.RXWorkoutsManager
import com.ixmevel.callevel.training.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.trips.bluetooth.TripsBluetoothWrapper
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProvider
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandlerProviderType
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProvider
import com.ixmevel.callevel.trips.completetrip.tasks.PostTripSyncTaskProviderType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersistorExternalWork
import com.google.gson.JsonObject
import io.reactivex.Flowable
import java.util.UUID

/**
 * The app's side of the trips module: its database, the managers that own the data a trip is
 * linked to, the heart rate sensor, and the activities the module opens.
 */
class TripsModuleDependenciesProviderFromApp(private val context: Context) : TripsModuleDependenciesProvider {

    /**
     * Each call goes through openDatabase(context) again, so callers that need one manager should
     * keep the result.
     */
    override fun getDb(): DatabaseManager = DatabaseManager.openDatabase(context)

    /**
     * A new object on every call, and each of its methods fetches its manager through
     * getInstance(context) only when it runs.
     */
    override fun getTripsPersistorExternalWork(): TripsPersistorExternalWork = object : TripsPersistorExternalWork {

        override fun saveUserSettings(userSettings: JsonObject?, tripId: Long) {
            DatabaseManager.openDatabase(context).saveUserSettings(userSettings, tripId)
        }

        override fun removeWorkoutAssociationForTrip(tripUuid: UUID?) {
            // A null UUID is skipped, so no workout association is removed for it.
            if (tripUuid != null) {
                RXWorkoutsManager.getInstance(context).removeWorkoutAssociationForTrip(tripUuid)
            }
        }

        override fun deleteStatusUpdatesForTrip(trip: Trip) {
            StatusUpdateManager.getInstance(context).deleteStatusUpdatesForTrip(trip)
        }

        override fun deleteShoeTrip(tripUuid: String) {
            ShoesManager.getInstance(context).deleteShoeTripForHistoricalTripId(tripUuid)
        }

        override fun linkShoeToTrip(shoeId: String, tripUuid: String) {
            // The stream is subscribed here and the call returns at once. Success does nothing and
            // an error is only logged with the shoe and trip ids, so the caller never learns the
            // outcome.
            ShoesManager.getInstance(context).associateTripWithShoe(shoeId, tripUuid)
                .subscribe({}, { logE(TAG, "Could not link shoe $shoeId to trip $tripUuid", it) })
        }

        override fun savePaceAcademyWorkoutRecord(trip: Trip) {
            PaceAcademyManager.getInstance(context).saveWorkoutRecord(trip)
        }
    }

    override fun getTripsBluetoothWrapper(): TripsBluetoothWrapper = object : TripsBluetoothWrapper {
        // Both methods go to the device manager at call time, so they always reflect its current
        // sensor state.
        override fun heartRateFlowable(): Flowable<Int> = BluetoothDeviceManager.getInstance(context).heartRateFlowable

        override fun lastReadBpm(): Int = BluetoothDeviceManager.getInstance(context).getLastReadBpm()
    }

    override fun getAudioCueManagerCreator(): AudioCueManagerCreatorType = AudioCueManagerCreator(context)

    override fun getPostTripSyncTaskProvider(): PostTripSyncTaskProviderType = PostTripSyncTaskProvider.newInstance(context)

    /**
     * The active guided workout tracker is read when this is called, so each provider gets the
     * tracker current at that moment.
     */
    override fun getPostTripModalHandlerProvider(): PostTripModalHandlerProviderType =
        PostTripModalHandlerProvider(context, GuidedWorkoutsModule.getActiveGuidedWorkoutTracker(context))

    override fun getIntentClass(): Class<out Activity> = CalleVelActivity::class.java

    override fun getLiveTripActivityIntentClass(): Class<out Activity> = LiveTripActivity::class.java

    /**
     * The same class that getIntentClass returns, while getLiveTripActivityIntentClass returns
     * LiveTripActivity.
     */
    override fun getSplashActivityIntentClass(): Class<out Activity> = CalleVelActivity::class.java

    override fun showUpsellPaywall(activity: Activity, purchaseChannel: PurchaseChannel?) {
        // A null channel becomes UNTRACKED, so the launcher always receives a channel. A new
        // launcher is made per call.
        PaywallLauncher.newInstance().launchCorePaywallForResult(activity, purchaseChannel ?: PurchaseChannel.UNTRACKED)
    }

    companion object {
        /**
         * Used only by the log line in linkShoeToTrip.
         */
        private const val TAG = "TripsModuleDependenciesProviderFromApp"
    }
}
