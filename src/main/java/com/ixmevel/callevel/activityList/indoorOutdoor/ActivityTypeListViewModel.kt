/*
 * Turns a stream of view events from an activity-type picker into a stream of view-model events.
 * bindToViewEvents subscribes to the incoming events and hands each one to processViewEvent. That
 * method either fetches activity-type lists, logs analytics, or reads and writes banner flags in
 * UserSettings, and it pushes any result onto the single PublishRelay returned to the caller.
 * Recent types come asynchronously from TripsPersister and are delivered on the main thread. The
 * remaining types come from ActivityType's sorted indoor or outdoor list, minus the recent ones.
 * One CompositeDisposable holds the view-event subscription and every fetch subscription, and
 * onCleared clears it.
 */
package com.ixmevel.callevel.activityList.indoorOutdoor

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.extensions.internalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.ixmevel.callevel.trips.util.IndoorOutdoorExplanationChecker
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Dependencies come in through the constructor. Promoted-type ordering is read from
 * RemoteValueProvider, and banner state persists as booleans in UserSettings.
 */
class ActivityTypeListViewModel(
    private val tripsPersister: TripsPersister,
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger,
    private val remoteValueProvider: RemoteValueProvider
) : ViewModel() {

    companion object {
        // Names of remote values to specify promoted activity types
        // order within string determines priority of sort within list
        const val PROMOTED_INDOOR_ACTIVITY_TYPES = "promotedIndoorActivityTypes"
        const val PROMOTED_OUTDOOR_ACTIVITY_TYPES = "promotedOutdoorActivityTypes"

        // User settings for tooltips
        val OUTDOOR_TOOLTIP_DISMISSED = "OUTDOOR_TOOLTIP_DISMISSED"
        /**
         * Keys written by onBannerDismissed and read by shouldDisplayIndoorOrOutdoorBanner. Once a
         * key is true, that mode's banner is no longer emitted.
         */
        val INDOOR_TOOLTIP_DISMISSED = "INDOOR_TOOLTIP_DISMISSED"
    }

    /**
     * Shared by bindToViewEvents and both fetch methods, so a single clear ends every pending
     * subscription at once.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Clearing disposes pending persister queries, so their results no longer reach the relay
        // after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Reads up to three recent manual activities, whatever the tracking mode. These are neither
     * filtered by mode nor reordered by promoted types. The second list is the mode's full sorted
     * list with those recent types removed.
     */
    private fun fetchManualActivityTypes(
        trackingMode: TrackingMode,
        eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>
    ) {
        disposables.add(
            tripsPersister.getUpToThreeMostRecentManualActivities()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { activityTypesList ->
                        val activityTypes = getOtherActivityTypes(trackingMode).also { it.removeAll(activityTypesList) }
                        // The first list holds the recent types and the second holds every other
                        // type, so no type appears in both.
                        eventRelay.accept(ActivityTypeListEvent.ViewModel.FetchedRecentAndOtherActivityTypeList(activityTypesList, activityTypes))
                    },
                    { error ->
                        logE("Error fetching activity type list", error)
                    }
                )
        )
    }

    /**
     * Unlike the manual fetch, this filters recent activities to the current mode. It also
     * reorders the remaining types using the remote promoted list.
     */
    private fun fetchRecentActivityTypes(
        trackingMode: TrackingMode,
        eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>
    ) {
        disposables.add(
            tripsPersister.getUpToThreeMostRecentActivities(trackingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // For a mode other than indoor or outdoor the filter rejects everything, so
                    // the recent list is empty.
                    it.filter { activity ->
                        filterIndoorOutdoorActivities(activity, trackingMode)
                    }
                }.subscribe(
                    { activityTypesList ->
                        val activityTypes = getOtherActivityTypes(trackingMode)
                        // Any mode other than outdoor uses the indoor promoted key, matching
                        // getOtherActivityTypes.
                        val promotedActivityTypes: List<String> = when (trackingMode) {
                            TrackingMode.OUTDOOR_TRACKING_MODE -> {
                                // A null remote value becomes an empty string before splitting.
                                // Entries are not trimmed, so "a, b" yields " b", which matches no
                                // internal name "b".
                                remoteValueProvider.getString(PROMOTED_OUTDOOR_ACTIVITY_TYPES).orEmpty().split(',')
                            }
                            else -> {
                                remoteValueProvider.getString(PROMOTED_INDOOR_ACTIVITY_TYPES).orEmpty().split(',')
                            }
                        }
                        // Sorting happens before the recent types are removed. removeAll drops
                        // every occurrence, so the relative order of the rest is kept.
                        val sortedActivityTypes = sortActivityTypes(activityTypes, promotedActivityTypes).also { it.removeAll(activityTypesList) }
                        eventRelay.accept(ActivityTypeListEvent.ViewModel.FetchedRecentAndOtherActivityTypeList(activityTypesList, sortedActivityTypes))
                    },
                    { error ->
                        logE("Error fetching activity type list", error)
                    }
                )
        )
    }

    /**
     * Returns true only when the type is in the list for the given indoor or outdoor mode.
     */
    private fun filterIndoorOutdoorActivities(activityType: ActivityType, trackingMode: TrackingMode): Boolean {
        return when (trackingMode) {
            TrackingMode.OUTDOOR_TRACKING_MODE -> ActivityType.getSortedOutdoorActivityTypes().contains(activityType)
            TrackingMode.INDOOR_TRACKING_MODE -> ActivityType.getSortedIndoorActivityTypes().contains(activityType)
            else -> false
        }
    }

    /**
     * toMutableList gives a fresh copy, so the callers' removeAll never alters the list
     * ActivityType returns.
     */
    private fun getOtherActivityTypes(trackingMode: TrackingMode): MutableList<ActivityType> {
        return when (trackingMode) {
            TrackingMode.OUTDOOR_TRACKING_MODE -> {
                ActivityType.getSortedOutdoorActivityTypes().toMutableList()
            }
            else -> {
                ActivityType.getSortedIndoorActivityTypes().toMutableList()
            }
        }
    }

    private fun logActivityListViewed(origin: ActivityListOrigin) {
        val amplitudeEvent = ViewEventNameAndProperties.EditActivitySummaryActivityTypeSelectionScreenViewed()
        when (origin) {
            // Only the post-activity origin sends a view event here.
            ActivityListOrigin.POST_ACTIVITY -> eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
            ActivityListOrigin.START_SCREEN -> {
            } // TODO Log start screen viewed
        }
    }

    private fun logActivityTypeSelected(activityType: String, originScreen: ActivityListOrigin) {
        val amplitudeEvent = when (originScreen) {
            ActivityListOrigin.POST_ACTIVITY -> ActionEventNameAndProperties.EditActivitySummaryActivityTypeSelectionScreenTypeSelected(activityType)
            // The start-screen event carries a fixed label instead of the selected activity type.
            ActivityListOrigin.START_SCREEN -> ActionEventNameAndProperties.StartScreenActivityTypeScreenButtonPressedAndroid("Activity type")
        }
        // Both branches yield an object exposing name and properties, which is all
        // logEventExternal needs.
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun logBannerDismissed(isOutdoorMode: Boolean) {
        val amplitudeEvent = if (isOutdoorMode) {
            ActionEventNameAndProperties.OutdoorModeAnnouncementBannerDismissed()
        } else {
            ActionEventNameAndProperties.IndoorModeAnnouncementBannerDismissed()
        }
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    private fun logBannerViewed(isOutdoorMode: Boolean) {
        val amplitudeEvent = if (isOutdoorMode) {
            ViewEventNameAndProperties.OutdoorModeAnnouncementBannerViewed()
        } else {
            ViewEventNameAndProperties.IndoorModeAnnouncementBannerViewed()
        }
        eventLogger.logEventExternal(amplitudeEvent.name, amplitudeEvent.properties)
    }

    /**
     * The flag is stored before the relay is notified. Any later banner fetch for this mode
     * therefore sees it as dismissed.
     */
    private fun onBannerDismissed(isOutdoorBanner: Boolean, eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>) {
        if (isOutdoorBanner) {
            userSettings.setBoolean(OUTDOOR_TOOLTIP_DISMISSED, true)
        } else {
            userSettings.setBoolean(INDOOR_TOOLTIP_DISMISSED, true)
        }
        eventRelay.accept(ActivityTypeListEvent.ViewModel.OnBannerDismissed)

        logBannerDismissed(isOutdoorBanner)
    }

    /**
     * Each view event maps to exactly one handler. Handlers that produce output write it to the
     * relay passed in, not to a field.
     */
    private fun processViewEvent(event: ActivityTypeListEvent.View, eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>) {
        when (event) {
            is ActivityTypeListEvent.View.FetchManualActivityTypes -> fetchManualActivityTypes(event.trackingMode, eventRelay)
            is ActivityTypeListEvent.View.LogViewedEvent -> logActivityListViewed(event.originScreen)
            is ActivityTypeListEvent.View.FetchIndoorOrOutdoorActivityTypes -> fetchRecentActivityTypes(event.trackingMode, eventRelay)
            is ActivityTypeListEvent.View.LogActivityTypeSelected -> logActivityTypeSelected(event.activityType, event.originScreen)
            is ActivityTypeListEvent.View.FetchShouldSeeIndoorOutdoorExplanation -> shouldSeeIndoorOutdoorExplanation(eventRelay)
            is ActivityTypeListEvent.View.FetchIsIndoorOrOutDoorBanner -> shouldDisplayIndoorOrOutdoorBanner(event.trackingMode, eventRelay)
            is ActivityTypeListEvent.View.DismissBanner -> onBannerDismissed(event.isOutdoorBanner, eventRelay)
        }
    }

    /**
     * A banner is emitted only if it was not dismissed and either was never viewed or no activity
     * is flagged as tracked. With viewed true and tracked false it is shown again. With both true
     * it stays hidden.
     */
    private fun shouldDisplayIndoorOrOutdoorBanner(trackingMode: TrackingMode, eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>) {
        when (trackingMode) {
            TrackingMode.OUTDOOR_TRACKING_MODE -> {
                val tooltipDismissed = userSettings.getBoolean(OUTDOOR_TOOLTIP_DISMISSED, false)
                val shownBefore = userSettings.getBoolean("OUTDOOR_TOOLTIP_VIEWED", false)
                val hasActivity = userSettings.getBoolean("OUTDOOR_ACTIVITY_TRACKED", false)

                if (!tooltipDismissed) {
                    if (!shownBefore || !hasActivity) {
                        // The viewed flag is set before emitting, so after the first showing, the
                        // tracked flag alone decides whether the banner repeats.
                        userSettings.setBoolean("OUTDOOR_TOOLTIP_VIEWED", true)
                        eventRelay.accept(ActivityTypeListEvent.ViewModel.DisplayOutdoorBanner)

                        logBannerViewed(true)
                    }
                }
            }
            else -> {
                // Modes other than outdoor use the indoor keys and emit DisplayIndoorBanner.
                val tooltipDismissed = userSettings.getBoolean(INDOOR_TOOLTIP_DISMISSED, false)
                val shownBefore = userSettings.getBoolean("INDOOR_TOOLTIP_VIEWED", false)
                val hasActivity = userSettings.getBoolean("INDOOR_ACTIVITY_TRACKED", false)

                if (!tooltipDismissed) {
                    if (!shownBefore || !hasActivity) {
                        userSettings.setBoolean("INDOOR_TOOLTIP_VIEWED", true)
                        eventRelay.accept(ActivityTypeListEvent.ViewModel.DisplayIndoorBanner)

                        logBannerViewed(false)
                    }
                }
            }
        }
    }

    private fun shouldSeeIndoorOutdoorExplanation(eventRelay: PublishRelay<ActivityTypeListEvent.ViewModel>) {
        // The checker reads from the same UserSettings, and nothing is emitted when it reports no
        // explanation is needed.
        val needsExplanation = IndoorOutdoorExplanationChecker(userSettings).needsExplanation
        if (needsExplanation) {
            eventRelay.accept(ActivityTypeListEvent.ViewModel.SetupBanners)
        }
    }

    /**
     * sortedWith is stable. Promoted types come first in their order within the remote list, and
     * all others keep their existing order. For a promoted list naming B then A, the input [A, B,
     * C] becomes [B, A, C].
     */
    private fun sortActivityTypes(otherActivityTypes: List<ActivityType>, promotedActivityTypes: List<String>): MutableList<ActivityType> {
        return otherActivityTypes.sortedWith(
            compareBy {
                val idx = promotedActivityTypes.indexOf(it.internalName)
                // Types not in the promoted list get Int.MAX_VALUE, so they sort after every
                // promoted index and tie with each other.
                if (idx < 0) Int.MAX_VALUE else idx
            }
        ).toMutableList()
    }

    /**
     * Each call makes a new relay but adds its subscription to the same disposables. A
     * PublishRelay does not replay, so output emitted before the caller subscribes is lost.
     */
    fun bindToViewEvents(viewEvents: Observable<ActivityTypeListEvent.View>): Observable<ActivityTypeListEvent.ViewModel> {
        val publishRelay = PublishRelay.create<ActivityTypeListEvent.ViewModel>()

        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it, publishRelay)
                },
                {
                    // The error is logged without its throwable, and the view-event subscription
                    // ends, so later view events go unprocessed.
                    logE("Error in view event")
                }
            )
        )
        // The relay is returned as an Observable, so callers can read results but cannot push into
        // it.
        return publishRelay
    }
}
