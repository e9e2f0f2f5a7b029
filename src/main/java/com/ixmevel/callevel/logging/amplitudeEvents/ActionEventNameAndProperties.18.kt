package com.ixmevel.callevel.logging.amplitudeEvents

// Action events; most of them pass their fields to the base event as named properties.
open class ActionEventNameAndProperties(
    eventName: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(eventName, *properties) {
    /**
     * Each field goes out under the key paired with it. Fields are Any?, so a null value is handed
     * to the base event unchanged.
     */
    data class HcTripSaved(
        private val hcDistance: Any?,
        private val activityType: Any?,
        private val isGpsDistanceActivity: Any?,
        private val gpsDistance: Any?,
        private val gpsPointCount: Any?,
        private val hcGpsDistanceIncrease: Any?,
        private val hcGpsDistancePercentIncrease: Any?,
        private val hcDuration: Any?,
        private val hcCadence: Any?,
        private val hcCalories: Any?
    ) : ActionEventNameAndProperties(
        eventName = "HC Trip Saved",
        "HC Distance" to hcDistance,
        "Activity Type" to activityType,
        "Is Gps Distance Activity" to isGpsDistanceActivity,
        "GPS Distance" to gpsDistance,
        "GPS Point Count" to gpsPointCount,
        "HC-GPS Distance Increase" to hcGpsDistanceIncrease,
        "HC-GPS Distance Percent Increase" to hcGpsDistancePercentIncrease,
        "HC Duration" to hcDuration,
        "HC Cadence" to hcCadence,
        "HC Calories" to hcCalories
    )

    data class HomeScreenWidgetAdded(
        private val widgetTypeAdded: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Home Screen Widget Added",
        "Widget Type Added" to widgetTypeAdded
    )

    data class HomeScreenWidgetPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Home Screen Widget Pressed",
        "Button Type" to buttonType
    )

    /**
     * The event name passed to the base is the fixed string. The eventName field is sent as the
     * "Event Name" property, so the two must not be swapped.
     */
    data class IncompleteDistanceWarningModalCtaPressed(
        private val ctaType: Any?,
        private val raceDistance: Any?,
        private val raceName: Any?,
        private val subEventName: Any?,
        private val eventName: Any?,
        private val eventUuid: Any?,
        private val raceUuid: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Incomplete Distance Warning Modal CTA Pressed",
        "CTA Type" to ctaType,
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid
    )

    /**
     * Data classes need at least one constructor property. The data field is never sent, so this
     * event carries only its name and no properties.
     */
    data class IndoorModeAnnouncementBannerDismissed(private val data: String = "Indoor Mode Announcement Banner Dismissed") : ActionEventNameAndProperties("Indoor Mode Announcement Banner Dismissed")

    /**
     * Uses the same "Button Type" key as HomeScreenWidgetPressed; the event name is what tells
     * them apart.
     */
    data class InsightsScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Insights Screen Button Pressed",
        "Button Type" to buttonType
    )
}
