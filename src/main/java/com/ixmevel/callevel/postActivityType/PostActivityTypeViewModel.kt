/*
 * Builds the sectioned list for the activity type selection screen. init subscribes to the view's
 * events. A FetchActivityTypes event logs a screen view, records the tracking mode and observes
 * the user's activity types from the database off the main thread. Each list that arrives is
 * filtered by mode, and generateActivityListToDisplay emits a header, up to five user types, a
 * second header and the remaining types through the events relay. activityTypeMode is the state
 * these steps share, and onCleared disposes every subscription.
 */
package com.ixmevel.callevel.postActivityType

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.trips.extensions.japaneseSorting
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class PostActivityTypeViewModel(
    private val databaseManager: DatabaseManager,
    private val activityTypeUiStringPresenter: ActivityTypeUiStringPresenter,
    private val provider: LocaleProvider,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay does not replay, so a list emitted before the view subscribes to events is
     * lost.
     */
    private val viewModelEventRelay = PublishRelay.create<PostActivityTypeViewModelEvent>()
    val events: Observable<PostActivityTypeViewModelEvent> = viewModelEventRelay

    /**
     * Defaults to GPS; each fetch overwrites it and generateActivityListToDisplay reads it again.
     */
    private var activityTypeMode = TrackingMode.GPS_TRACKING_MODE

    private fun fetchActivityTypes(
        topActivitiesHeader: String,
        restOfActivitiesHeader: String,
        context: Context,
        activityTypeTrackingMode: TrackingMode
    ) {
        logPostActivityTypeViewed()
        activityTypeMode = activityTypeTrackingMode
        // Each fetch adds another subscription, and activityTypeMode is read when each list
        // arrives, so every active subscription uses the latest fetch's mode.
        disposables.add(
            databaseManager
                .getUserActivityTypesObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        val activityTypeList = when (activityTypeMode) {
                            // Keeps the database order of the user's types, and that order decides
                            // which five form the top section.
                            TrackingMode.GPS_TRACKING_MODE -> list.filter {
                                ActivityType.getSortedLiveTrackableActivityTypes().contains(it)
                            }

                            // Any mode other than these two yields an empty list here and an empty
                            // master list below, so only the two headers are emitted.
                            TrackingMode.STOPWATCH_TRACKING_MODE -> list.filter {
                                ActivityType.getSortedActivityTypes().contains(it)
                            }

                            else -> emptyList()
                        }

                        generateActivityListToDisplay(
                            activityTypeList,
                            topActivitiesHeader,
                            restOfActivitiesHeader,
                            context
                        )
                    },
                    { e: Throwable -> LogUtil.e(tagLog, "error fetching activity type list", e) }
                )
        )
    }

    private fun generateActivityListToDisplay(
        activityTypeList: List<ActivityType>,
        topActivitiesHeader: String,
        restOfActivitiesHeader: String,
        context: Context
    ) {
        val newList = mutableListOf<ActivityTypeElements>()

        // Add the top activities header first
        newList.add(ActivityTypeElements.HeaderActivityTypeData(topActivitiesHeader))

        // Keep at most the first 5 of the user's activity types
        var topActivityList = activityTypeList
        // Example: seven user types keep only the first five; five or fewer are used unchanged.
        if (activityTypeList.size > 5) {
            topActivityList = activityTypeList.take(5)
        }

        // Checked before sortList drops OTHER, so the non-Japanese branch can re-append it last.
        val containsOther = topActivityList.contains(ActivityType.OTHER)

        // Only the language code is compared, so every Japanese locale uses the japaneseSorting
        // key, which leaves OTHER in its sorted place instead of moving it to the end.
        if (provider.appLocale.language != Locale.JAPANESE.language) {

            sortList(topActivityList, context).map {
                newList.add(ActivityTypeElements.ActivityTypeData(it))
            }

            if (containsOther) {
                newList.add(ActivityTypeElements.ActivityTypeData(ActivityType.OTHER))
            }

        } else {
            sortJapaneseList(topActivityList).map {
                newList.add(ActivityTypeElements.ActivityTypeData(it))
            }
        }

        // Add the regular headings
        newList.add(ActivityTypeElements.HeaderActivityTypeData(restOfActivitiesHeader))

        // Add the rest of the available activities without the top activities
        val masterList = mutableListOf<ActivityType>()
        when (activityTypeMode) {
            TrackingMode.GPS_TRACKING_MODE -> masterList.addAll(ActivityType.getSortedLiveTrackableActivityTypes())
            TrackingMode.STOPWATCH_TRACKING_MODE -> masterList.addAll(ActivityType.getSortedActivityTypes())
            else -> { }
        }

        // Removes every top type from the mode's full set so none appears twice; if OTHER is among
        // the top types, containsRestOfOther is false and OTHER shows only under the first header.
        val lastActivityTypeListOtherRemoved = masterList.minus(topActivityList)
        val containsRestOfOther = lastActivityTypeListOtherRemoved.contains(ActivityType.OTHER)

        if (provider.appLocale.language != Locale.JAPANESE.language) {
            sortList(lastActivityTypeListOtherRemoved, context).map {
                newList.add(ActivityTypeElements.ActivityTypeData(it))
            }
            if (containsRestOfOther) {
                newList.add(ActivityTypeElements.ActivityTypeData(ActivityType.OTHER))
            }

        } else {
            sortJapaneseList(lastActivityTypeListOtherRemoved).map {
                newList.add(ActivityTypeElements.ActivityTypeData(it))
            }
        }

        // Runs on the main thread because the database result is observed there.
        viewModelEventRelay.accept(PostActivityTypeViewModelEvent.FetchedActivityTypeList(newList))
    }

    private fun logPostActivityTypeSelected(activityType: String) {
        ActionEventNameAndProperties.EditActivitySummaryActivityTypeSelectionScreenTypeSelected(activityType).run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logPostActivityTypeViewed() {
        ViewEventNameAndProperties.EditActivitySummaryActivityTypeSelectionScreenViewed().run {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * Only these two view events are handled.
     */
    private fun processViewEvent(event: PostActivityTypeViewEvent) {
        when (event) {
            is PostActivityTypeViewEvent.FetchActivityTypes -> fetchActivityTypes(
                event.topActivitiesHeader,
                event.restOfActivitiesHeader,
                event.context,
                event.activityTypeTrackingMode
            )

            is PostActivityTypeViewEvent.LogActivityTypeSelected -> logPostActivityTypeSelected(event.activityType)


        }
    }

    /**
     * Unlike sortList, this keeps OTHER in the list.
     */
    private fun sortJapaneseList(list: List<ActivityType>) =
        list.sortedBy { it.japaneseSorting }

    // sort the list by activity type UI string, leaving out OTHER
    private fun sortList(list: List<ActivityType>, context: Context) =
        list.filter { it != ActivityType.OTHER }
            .sortedBy { activityTypeUiStringPresenter.activityTypeGetUiString(it, context) }

    /**
     * Must be called before the view emits events; an error ends this subscription after logging,
     * so later view events are ignored.
     */
    fun init(viewEvents: Observable<PostActivityTypeViewEvent>) {
        disposables.add(viewEvents.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { processViewEvent(it) },
                { LogUtil.e(tagLog, "Error in view event subscription") }
            )
        )
    }

    override fun onCleared() {
        // Stops both the view-event and database subscriptions.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Tag used by both error handlers.
         */
        internal val tagLog: String = PostActivityTypeViewModel::class.java.simpleName
    }
}
