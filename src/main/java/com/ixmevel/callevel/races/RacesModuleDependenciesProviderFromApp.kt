/*
 * One object serves all three races interfaces, so the same instance can be passed for each
 * provider that RacesModule.init takes. It maps each request to an app class. Status updates and
 * feed titles go to app managers, and the location prompt goes to the app's modal. Each launch
 * intent targets the matching trip summary, share or lander screen, with extras under fixed keys.
 */
package com.ixmevel.callevel.races

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.google.gson.JsonArray
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer
import com.ixmevel.callevel.database.managers.StatusUpdateManager
import com.ixmevel.callevel.database.managers.StatusUpdateProvider
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory
import com.ixmevel.callevel.modals.location.LocationPermissionModalDisplayer
import com.ixmevel.callevel.races.data.local.RaceTripFeedItemUpdater
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.StatusUpdate
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.trips.share.ShareActivity
import com.ixmevel.callevel.trips.share.ShareOverlayMode
import com.ixmevel.callevel.trips.tripSummary.FriendTripSummaryActivity
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.modals.BaseModalDisplayer
import io.reactivex.Observable

/** The app's parts that the races module uses, as the virtual race screens used them. */
class RacesModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : RacesModuleDependenciesProvider, RacesModuleLaunchIntentsProvider, RacesModuleExternalWorkProvider {

    /**
     * A getter rather than a stored value, so each read asks StatusUpdateManager for its instance.
     */
    override val statusUpdateProvider: StatusUpdateProvider
        get() = StatusUpdateManager.getInstance(applicationContext)

    override val raceTripFeedItemUpdater: RaceTripFeedItemUpdater
        get() {
            // Built again on each read: the app's feed updater is wrapped in an adapter to the
            // races interface.
            val updater = TripFeedItemFactory.updater(applicationContext)
            return object : RaceTripFeedItemUpdater {
                // A null title skips the update and completes at once. Only a real title reaches
                // the feed updater.
                override fun updateFeedItemTitle(tripUuid: java.util.UUID, title: String?) =
                    if (title == null) io.reactivex.Completable.complete() else updater.updateFeedItemTitle(tripUuid, title)
            }
        }

    /**
     * Uses the context passed in, not the one this class holds.
     */
    override fun locationPermissionModalDisplayer(
        applicationContext: Context,
        fragmentManager: FragmentManager,
        lifecycle: Observable<Lifecycle.Event>
    ): BaseModalDisplayer = LocationPermissionModalDisplayer.newInstance(applicationContext, fragmentManager, lifecycle)

    override fun getTripSummaryActivityLaunchIntent(context: Context, tripUuid: String, isMe: Boolean): Intent {
        // isMe picks the personal or friend summary screen. Both receive the UUID under
        // "tripUUID".
        val activity = if (isMe) PersonalTripSummaryActivity::class.java else FriendTripSummaryActivity::class.java
        return Intent(context, activity).putExtra("tripUUID", tripUuid)
    }

    /**
     * Opens sharing in the virtual race overlay mode. statusUpdate may be null.
     */
    override fun getShareActivityLaunchIntent(context: Context, tripId: Long, statusUpdate: StatusUpdate?): Intent =
        ShareActivity.getStartingIntent(context, tripId, statusUpdate, true, ShareOverlayMode.VIRTUAL_RACE)

    /**
     * The lander receives the finished trip object and its id, along with flags marking a manual
     * completion that is linked to a virtual race.
     */
    override fun getTripCelebrationAndSummaryActivityLaunchIntent(context: Context, trip: HistoricalTrip): Intent =
        Intent(context, LiveTripLanderActivity::class.java)
            .putExtra("handle_manual_completion", true)
            .putExtra("completedTripObject", trip)
            .putExtra("tripID", trip.tripId)
            .putExtra("virtualRaceLinkedPastTrip", true)

    /**
     * Delegates to HistoricalTripSerializer, so race code gets the app's own JSON form of a point
     * list.
     */
    override fun serializeHistoricalTripPointList(tripPoints: List<TripPoint>): JsonArray =
        HistoricalTripSerializer.serializePointList(tripPoints)
}
