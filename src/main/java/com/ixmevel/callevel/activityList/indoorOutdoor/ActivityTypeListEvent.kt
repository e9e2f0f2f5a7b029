/*
 * Defines the messages passed between the activity type list screen and its view model. View
 * events are requests and logging calls from the screen, and ViewModel events are results and
 * banner commands sent back.
 */
package com.ixmevel.callevel.activityList.indoorOutdoor

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.model.ActivityType

/** Events between the activity type list and [ActivityTypeListViewModel]. */
sealed class ActivityTypeListEvent {

    sealed class View : ActivityTypeListEvent() {
        data class FetchManualActivityTypes(val trackingMode: TrackingMode) : View()
        /**
         * Asks for the types of one tab's tracking mode. ActivityTypeListFragment sends it once,
         * right after its view is created.
         */
        data class FetchIndoorOrOutdoorActivityTypes(val trackingMode: TrackingMode) : View()
        data class LogViewedEvent(val originScreen: ActivityListOrigin) : View()
        data class LogActivityTypeSelected(val activityType: String, val originScreen: ActivityListOrigin) : View()
        object FetchShouldSeeIndoorOutdoorExplanation : View()
        data class FetchIsIndoorOrOutDoorBanner(val trackingMode: TrackingMode) : View()
        /**
         * Says which of the two banners the user closed: true for the outdoor banner, false for
         * the indoor one.
         */
        data class DismissBanner(val isOutdoorBanner: Boolean) : View()
    }

    sealed class ViewModel : ActivityTypeListEvent() {
        /** The recently used types first, then the others. */
        data class FetchedRecentAndOtherActivityTypeList(
            val recentActivityTypes: List<ActivityType>,
            val otherActivityTypes: List<ActivityType>
        ) : ViewModel()
        object SetupBanners : ViewModel()
        object DisplayOutdoorBanner : ViewModel()
        object DisplayIndoorBanner : ViewModel()
        object OnBannerDismissed : ViewModel()
    }
}
