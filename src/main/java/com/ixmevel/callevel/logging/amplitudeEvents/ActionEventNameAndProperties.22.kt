package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Action events. Each nested event type passes its event name and its named
 * properties up to the base event type.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {

    /**
     * Equality and hashing come only from the constructor values, so two instances with the same
     * platform compare equal. Anything the base type holds is not part of that comparison.
     */
    data class PermissionButtonPressed(private val platform: Any?) : ActionEventNameAndProperties(
        "Permission Button Pressed",
        "Platform" to platform
    )

    /**
     * The "Button Type" key is a separate literal in each event, so renaming it here changes this
     * event only.
     */
    data class PrivacySettingsButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Privacy Settings Button Pressed",
        "Button Type" to buttonType
    )

    data class ProfileActionMenuButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Profile Action Menu Button Pressed",
        "Button Type" to buttonType
    )

    data class ProgressGraphChanged(
                            private val pageViewedPosition: Any?,
                            private val metricType: Any?,
                            ) : ActionEventNameAndProperties(
        "Progress Graph Changed",
        "Page Viewed Position" to pageViewedPosition,
        "Metric Type" to metricType
    )

    /**
     * A null value is still passed up to the base type paired with its key.
     */
    data class PushNotificationSettingPressed(private val type: Any?,
                                              private val newValue: Any?) : ActionEventNameAndProperties(
        "Push Notification Setting Pressed",
        "Type" to type,
        "New Value" to newValue
    )

    data class PublicRunningGroupEventAttendingList(private val buttonType: Any?) : ActionEventNameAndProperties(
        "Public Running Group Event Attending List",
        "Button Type" to buttonType
    )

    data class PostActivityPersonalRecordCelebrationButtonPressed(private val personalRecordType: Any?,
                                                                  private val personalRecordRank: Any?,
                                                                  private val buttonType: Any?) : ActionEventNameAndProperties(
        "Post-Activity Personal Record Celebration Button Pressed",
        "Personal Record Type" to personalRecordType,
        "Personal Record Rank" to personalRecordRank,
        "Button Type" to buttonType
    )

    /**
     * Every parameter is Any?, so swapping two positional arguments still compiles. Each value is
     * sent under the key in the pair beside it, not by parameter name, so pass these by name.
     */
    data class PostVirtualRaceCelebrationPageCtaPressed(private val raceDistance: Any?,
                                                        private val raceName: Any?,
                                                        private val subEventName: Any?,
                                                        private val eventName: Any?,
                                                        private val eventUuid: Any?,
                                                        private val raceUuid: Any?,
                                                        private val ctaType: Any?): ActionEventNameAndProperties(
        "Post-Virtual Race Celebration Page CTA Pressed",
        "Race Distance" to raceDistance,
        "Race Name" to raceName,
        "Sub Event Name" to subEventName,
        "Event Name" to eventName,
        "Event UUID" to eventUuid,
        "Race UUID" to raceUuid,
        "CTA Type" to ctaType
    )

    /**
     * Both arguments take any type, so reversing buttonType and raceName compiles and sends each
     * value under the other's key.
     */
    data class RaceDiscoveryPageButtonPressed(private val buttonType: Any?, private val raceName: Any?) : ActionEventNameAndProperties(
        "Race Discovery Page Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName
    )
}
