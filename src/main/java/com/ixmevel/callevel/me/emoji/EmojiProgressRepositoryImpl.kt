/*
 * Computes the header totals from the trips persister and keeps each one in a process-wide memory
 * cache once it has loaded. Trip saves, pull-sync completion and changes to the units setting
 * clear the cache and then emit on the invalidation subject, so view models refetch. Logout clears
 * the cache without emitting. getInstance lazily builds one shared instance from the app modules,
 * and the constructor starts all three listening subscriptions straight away.
 */
package com.ixmevel.callevel.me.emoji

import android.content.Context
import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.ui.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Provides the emoji progress totals, computed from the user's saved trips
 * and cached in memory until invalidated.
 */
class EmojiProgressRepositoryImpl(
    private val userSettings: UserSettings,
    private val tripsPersistor: TripsPersister,
    private val statsSettings: StatsSettings,
    logoutEvents: Observable<Unit>
) : EmojiProgressRepository {

    companion object {
        /**
         * Built on the first getInstance call and reused afterwards, so the Context matters only
         * on that first call.
         */
        private var instance: EmojiProgressRepositoryImpl? = null

        private val TAG = EmojiProgressRepositoryImpl::class.java.simpleName

        @Volatile
        private var totalDistanceMemory: Double? = null

        @Volatile
        private var totalTimeMemory: Long? = null

        @Volatile
        private var totalActivitiesMemory: Int? = null

        @JvmStatic
        fun getInstance(context: Context): EmojiProgressRepository {
            if (instance == null) {
                val tripsPersistor: TripsPersister = TripsModule.getTripsPersister()
                // Only logged-out auth events are passed on, and each one is mapped to Unit.
                val logoutEvents = UserAuthEvents.getInstance().getEventsRx()
                    .ofType(UserAuthEvent.UserLoggedOut::class.java)
                    .map { Unit }
                val userSettings = UserSettingsFactory.getInstance(context)
                val statsSettings = PreferencesModule.statsSettings(context)
                instance = EmojiProgressRepositoryImpl(
                    userSettings,
                    tripsPersistor,
                    statsSettings,
                    logoutEvents
                )
            }

            return instance!!
        }
    }

    private val _cacheInvalidatedSubject = PublishSubject.create<Unit>()
    /**
     * Exposed as a plain Observable so outside code can listen but cannot emit.
     */
    private val cacheInvalidatedObservable: Observable<Unit> = _cacheInvalidatedSubject

    init {
        subscribeToTripSyncEvents()
        subscribeToMetricUnitUpdates()
        observeLogoutEvents(logoutEvents)
    }

    /**
     * switchMapCompletable drops a clear that is still pending when a new logout arrives and
     * starts a fresh one; errors go to the logging observer.
     */
    private fun observeLogoutEvents(logoutEvents: Observable<Unit>) {
        logoutEvents
            .switchMapCompletable { clearMemoryCache() }
            .subscribe(RxUtils.LogErrorObserver<Any>(this::class.java.simpleName, "Error receiving logout event"))
    }

    override fun fetchTotalTime(): Single<EmojiProgressHeaderViewModel.TimeDisplay> {
        // The field is copied to a local so a concurrent clear between the null check and the read
        // cannot change the value used.
        val cachedTime = totalTimeMemory
        return if (cachedTime != null) {
            // Only raw seconds are cached, so the display unit and label are worked out again on
            // every call.
            Single.fromCallable { getDisplayTime(Time(cachedTime, Time.TimeUnits.SECONDS)) }
        } else {
            tripsPersistor.tripsTotalTime()
                .map { rawTotalTime ->
                    val time = Time(rawTotalTime, Time.TimeUnits.SECONDS)
                    totalTimeMemory = rawTotalTime
                    getDisplayTime(time)
                }
        }
    }

    /**
     * The preferred unit comes from DateTimeUtils. Seconds, minutes and hours round up: 90 s in
     * minutes is 1.5, which gives 2. Any other unit falls through to days rounded to the nearest
     * whole number: 30 h is 1.25 days, which gives 1.
     */
    private fun getDisplayTime(time: Time): EmojiProgressHeaderViewModel.TimeDisplay {
        return when (DateTimeUtils.getPreferredTimeUnitForProgressBar(time)) {
            Time.TimeUnits.SECONDS -> EmojiProgressHeaderViewModel.TimeDisplay(
                Math.ceil(time.getTimeMagnitude(Time.TimeUnits.SECONDS)).toLong(),
                R.plurals.me_seconds_label
            )
            Time.TimeUnits.MINUTES -> EmojiProgressHeaderViewModel.TimeDisplay(
                Math.ceil(time.getTimeMagnitude(Time.TimeUnits.MINUTES)).toLong(),
                R.plurals.me_minutes_label
            )
            Time.TimeUnits.HOURS -> EmojiProgressHeaderViewModel.TimeDisplay(
                Math.ceil(time.getTimeMagnitude(Time.TimeUnits.HOURS)).toLong(),
                R.plurals.me_hours_label
            )
            else -> EmojiProgressHeaderViewModel.TimeDisplay(
                Math.round(time.getTimeMagnitude(Time.TimeUnits.DAYS)),
                R.plurals.me_days_label
            )
        }
    }

    override fun fetchTotalDistance(): Single<Double> {
        val cachedDistance = totalDistanceMemory
        return if (cachedDistance != null) {
            // The cached value is in the unit that was active when it was stored; the units
            // listener clears it when that setting changes.
            Single.fromCallable { cachedDistance }
        } else {
            tripsPersistor.tripsTotalDistance()
                .map { rawDistance ->
                    val unit =
                        if (statsSettings.isMetric()) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
                    // Storage totals are treated as meters. For example, 5000 becomes 5.0 when
                    // metric is set and about 3.11 (miles) otherwise.
                    val distance = Distance(rawDistance.toDouble(), Distance.DistanceUnits.METERS)
                    val inMiles = distance.getDistanceMagnitude(unit)
                    totalDistanceMemory = inMiles
                    inMiles
                }
        }
    }

    override fun fetchTotalActivities(): Single<Int> {
        return if (totalActivitiesMemory != null) {
            Single.fromCallable { totalActivitiesMemory!! }
        } else {
            // The count is cached only on success. A failed query leaves the cache empty, so the
            // next call queries storage again.
            tripsPersistor.tripCount()
                .doOnSuccess { totalTripCount -> totalActivitiesMemory = totalTripCount }
        }
    }

    override fun clearMemoryCache(): Completable {
        // Nothing is cleared until the Completable is subscribed. Every caller here subscribes
        // through its stream operator.
        return Completable.fromAction {
            totalDistanceMemory = null
            totalTimeMemory = null
            totalActivitiesMemory = null
        }
    }

    private fun subscribeToTripSyncEvents() {
        // A save and a pull-sync completion both mean the stored trips changed. throttleLatest
        // passes the first event at once and then at most the latest one every 2.5 s, so a burst
        // of syncs causes only a few clears.
        TripsModule.getActivitySavedObservable()
            .mergeWith(TripsModule.getActivityPullSyncComplete())
            .throttleLatest(2500L, TimeUnit.MILLISECONDS)
            .flatMapCompletable {
                // The clear finishes before the invalidation is emitted, so a listener that
                // refetches at once does not read the old cached values.
                clearMemoryCache()
                    .doOnComplete { _cacheInvalidatedSubject.onNext(Unit) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error in subscribe to trip sync update events"))
    }

    private fun subscribeToMetricUnitUpdates() {
        // Any change to the units boolean invalidates the cache, because the cached distance was
        // converted into the old unit.
        userSettings.getBooleanObservableForKey("units")
            .skip(1) //skip the first update that happens upon subscription to prevent clearing the cache unnecessarily
            .flatMapCompletable {
                clearMemoryCache()
                    .doOnComplete { _cacheInvalidatedSubject.onNext(Unit) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error clearing memory"))
    }

    override fun getCacheInvalidatedObservable(): Observable<Unit> {
        return cacheInvalidatedObservable
    }
}
