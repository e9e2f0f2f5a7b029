package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersistor
import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.api.serialization.HistoricalTripSerializer
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.PersonalStatsManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.ActiveTrip
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Manages information sent to live tracking server.
 */
class LiveTripLiveTrackingManager(private val activitiesWebClient: ActivitiesWebClientType,
                                       private val rkPreferenceManager: RKPreferenceManager,
                                       private val databaseManager: TripsPersistor,
                                       private val personalStatsManager: PersonalStatsManager,
                                       private val tripManager: TripManager,
                                       private val goalPullSyncStarter: GoalPullSyncStarterType,
                                       private val raceRecordsUpdater: RaceRecordsUpdaterType,
                                       private val recurringFlowableProvider: RxUtils.RecurringFlowableProvider):LiveTripLiveTrackingManagerType {

    private val compositeDisposable = CompositeDisposable()
    private var liveTrackingTripId: Long? = null
    private var liveTrackingExtTripId: Long? = null
    /**
     * Read once at construction. Later preference changes do not affect this instance.
     */
    val liveTracking = rkPreferenceManager.getRKLiveTracking()


    private fun resetState() {
        // -1 and empty strings mean there is no live trip. startTracking tests the id against -1.
        rkPreferenceManager.setLiveTrackingTripId(-1)
        rkPreferenceManager.setLiveTrackingTripUuid("")
        rkPreferenceManager.setLiveTrackingTimestamp(-1)
        rkPreferenceManager.setLiveTrackingUrl("")
    }

    private fun sendUnsyncedLiveTripPoints() {
        // With no known live trip id, no points are loaded and nothing is sent.
        val liveTripId = this@LiveTripLiveTrackingManager.liveTrackingTripId ?: -1L
        val unSentPoints = if (liveTripId > -1) {
            databaseManager.getUnsentTripPointsForTripID(liveTripId)
        } else null

        if (unSentPoints == null || unSentPoints.isEmpty()) return

        // Only the ids captured here are marked sent, so points stored during the upload stay
        // unsent.
        val tripPointsSent = arrayListOf<Long>()
        for (point in unSentPoints) {
            tripPointsSent.add(point.pointID)
        }

        // Until the server has assigned an external id, nothing is uploaded and the points wait
        // for a later tick.
        liveTrackingExtTripId?.let { extTripId ->
            try {
                val pointListJson = HistoricalTripSerializer.serializePointList(unSentPoints).toString()
                activitiesWebClient.addPointsToLiveTrip(extTripId, pointListJson)
                // Points are marked sent only after the upload returns without throwing. On an
                // exception they remain unsent and go out on the next tick.
                databaseManager.setPointsSentForTripId(tripPointsSent)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Exception adding points to live trip", e)
            }
        }
    }

    private fun startReportingLiveTripPoints(delay: Int, trip: ActiveTrip) {
        liveTrackingTripId = trip.tripId
        liveTrackingExtTripId = trip.extTripId

        // updateInterval is in seconds. For example, 10 becomes 10000 ms.
        val sendPointsDisposable = recurringFlowableProvider.getIntervalFlowable(delay * 1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .onBackpressureLatest()
                .subscribe {
                    sendUnsyncedLiveTripPoints()
                }

        compositeDisposable.add(sendPointsDisposable)
    }

    override fun onTripDeleted(trip: Trip){
        if(liveTracking) {
            // Race records, stats and goals are refreshed only when the server accepts the
            // deletion. The boolean result is ignored by Completable.
            Completable.fromCallable {
                val resp = activitiesWebClient.pushDeletedActivitiesList(listOf(trip.uuid))
                return@fromCallable if (resp.webServiceResult == WebServiceResult.Success) {
                    raceRecordsUpdater.update()
                    personalStatsManager.compileAllTheStats()
                    goalPullSyncStarter.start()
                    true
                } else false
            }.subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver(TAG, "Error pushing activity list on delete"))
        }
    }

    override fun startTracking(trip: ActiveTrip) {

        if(!liveTracking) return

        if (rkPreferenceManager.getLiveTrackingTripId() > -1) {
            resetState()
        }

        // On success, the server's trip id becomes extTripId, reporting starts at the server-given
        // interval, and the trip is saved with the new id.
        val liveTrackingInfoDisposable = tripManager.startNewLiveTrip(trip)
                .flatMap (WebServiceUtil.webResultValidationSingle())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ newTrip ->
                    trip.extTripId = newTrip.tripID.toLong()
                    startReportingLiveTripPoints(newTrip.updateInterval, trip)
                    databaseManager.saveTrip(trip)
                }, { throwable -> LogUtil.e(TAG, "Error starting new live trip", throwable)})

        compositeDisposable.add(liveTrackingInfoDisposable)
    }

    override fun stopTracking(){
        if(compositeDisposable.size() > 0)
        {
            // clear disposes both the startup and the reporting subscriptions, and the container
            // stays usable for the next startTracking.
            compositeDisposable.clear()
        }

        if(liveTracking) {
            Completable.fromCallable {
                // Final flush of points recorded since the last tick, done before the ids are
                // cleared, which would stop any further sends.
                sendUnsyncedLiveTripPoints()
                liveTrackingTripId = null
                liveTrackingExtTripId = null
                true //Needed to return *something*
            }.subscribeOn(Schedulers.io()).subscribe()
        }
    }

    companion object {
        private const val TAG = "LiveTripLiveTrackingManager"

        fun newInstance(context: Context): LiveTripLiveTrackingManagerType {
            val rkPreferenceManager = RKPreferenceManager.getInstance(context)
            val webClientWrapper = RKWebClientWrapper(context)
            val databaseManager = TripsModule.getTripsPersistor()
            val tripManager = TripManager.getInstance(context)
            val personalStatsManager = PersonalStatsManager.getInstance(context)
            val goalPullSyncStarter = GoalPullSyncStarter(context)
            val raceRecordsUpdater = RaceRecordsUpdater(context)
            val recurringFlowableWrapper = RxUtils.FlowableIntervalWrapper()

            return LiveTripLiveTrackingManager(webClientWrapper, rkPreferenceManager, databaseManager, personalStatsManager, tripManager, goalPullSyncStarter, raceRecordsUpdater, recurringFlowableWrapper)

        }
    }
}
