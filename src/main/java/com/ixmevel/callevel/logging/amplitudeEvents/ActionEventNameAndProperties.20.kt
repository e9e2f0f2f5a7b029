package com.ixmevel.callevel.logging.amplitudeEvents

// Nested action event types, each naming one event and carrying its properties.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) : EventNameAndProperties(name, properties)
{
    /**
     * A data class needs at least one constructor property; the defaulted one lets callers build
     * this with no arguments, and it is not sent as an event property.
     */
    data class OpenAlarmSettings internal constructor(private val data: String = "Open Alarm Settings") : ActionEventNameAndProperties("Open Alarm Settings")

    /**
     * Data class equality uses only the constructor values, not the event name or property keys.
     */
    data class NotificationPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("Notification Pressed","Button Type" to buttonType)

    data class MyStatsPageChanged internal constructor(
        private val pageViewedPosition: Any?
    ) : ActionEventNameAndProperties("My Stats Page Changed","Page Viewed Position" to pageViewedPosition)

    data class OneasicsBenefitsScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Benefits Screen Button Pressed","Button Type" to buttonType)

    data class OneasicsEarnPointsScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Earn Points Screen Button Pressed","Button Type" to buttonType)

    data class OneasicsStreakInformationScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Streak Information Screen Button Pressed", "Button Type" to buttonType)
    data class OneAsicsMembershipScreenButtonPressed internal constructor(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties("OneASICS Membership Screen Button Pressed", "Button Type" to buttonType)

    /**
     * Properties are passed in order, Button Type then Purchase Channel, and either value may be
     * null.
     */
    data class OneasicsGoTrialRedemptionScreenButtonPressed internal constructor(
        private val buttonType: Any?,
        private val purchaseChannel: Any?
    ) : ActionEventNameAndProperties("OneASICS Go Trial Redemption Screen Button Pressed", "Button Type" to buttonType, "Purchase Channel" to purchaseChannel)

}
