package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Sealed class defining event name and properties objects for action events.
 */
sealed class ActionEventNameAndProperties(name: String, vararg props: Pair<String, Any?>) : EventNameAndProperties(name, *props) {

    /**
     * Values are typed Any? and go into the pairs as given, so a null reaches the event as a null
     * property value.
     */
    data class RacePostActivityModalButtonPressed(private val buttonType: Any?, private val raceName: Any?): ActionEventNameAndProperties(
        "Race Post Activity Modal Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * A data class needs at least one constructor property, and data is only there to meet that
     * rule. It is never passed to the parent, so this event carries a name and no properties.
     */
    data class RaceRegistrationsHistoryBannerPressed(private val data:String = "Race Registrations/History Banner Pressed"): ActionEventNameAndProperties("Race Registrations/History Banner Pressed")

    data class RaceRegistrationsListButtonPressed(private val buttonType: Any?, private val raceName: Any?): ActionEventNameAndProperties(
        "Race Registrations List Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
    )

    /**
     * Race name comes before button type here, unlike the sibling events, so positional callers
     * must keep this order.
     */
    data class RaceReminderStartScreenBannerButtonPressed(private val raceName: Any?, private val buttonType: Any?): ActionEventNameAndProperties(
        "Race Reminder Start Screen Banner Button Pressed",
        "Race Name" to raceName,
        "Button Type" to buttonType
    )

    data class RaceSearchPageButtonPressed(private val buttonType: Any?,
                                           private val raceName: Any?,
                                           private val searchTerm: Any?) : ActionEventNameAndProperties(
        "Race Search Page Button Pressed",
        "Button Type" to buttonType,
        "Race Name" to raceName,
        "Search Term" to searchTerm)

    data class RaceStartScreenBannerButtonPressed(private val buttonType: Any?, private val raceName: Any?) :
        ActionEventNameAndProperties(
            "Race Start Screen Banner Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName
        )

    /**
     * As above, data is never sent; the event has no properties.
     */
    data class RacesSubTabPressed(private val data: String = "Races Sub-Tab Pressed") : ActionEventNameAndProperties("Races Sub-Tab Pressed")

    data class RemoveFollowerButtonPressed(private val rkId: Any?, private val buttonType: Any?): ActionEventNameAndProperties(
        "Remove Follower Button Pressed",
        "RK ID" to rkId,
        "Button Type" to buttonType
    )

    data class RequestedButtonPressed(private val rkId: Any?, private val location: Any?): ActionEventNameAndProperties(
        "Requested Button Pressed",
        "RK ID" to rkId,
        "Location" to location
    )

    /**
     * As above, data is never sent; the event has no properties.
     */
    data class RetiredShoeCellPressed(private val data: String = "Retired Shoe Cell Pressed"): ActionEventNameAndProperties("Retired Shoe Cell Pressed")

}
