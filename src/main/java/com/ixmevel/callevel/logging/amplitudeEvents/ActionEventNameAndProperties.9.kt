package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Base for action events: each nested data class fixes an event name and property keys, and the
 * spread operator forwards the caller's pairs to EventNameAndProperties in the order given. Values
 * are Any?, so null passes through as a pair value unchanged. Renaming a constructor parameter
 * does not alter what is passed on, but editing a quoted name or key does. Equality and hashCode
 * come from the private constructor parameters, so two ChallengesSubTabButtonPressed("Join", "5K")
 * instances are equal. ChallengesSubTabPressed carries a defaulted data parameter because a data
 * class needs at least one primary constructor parameter; every instance built with the default
 * compares equal.
 */
open class ActionEventNameAndProperties(eventName: String, vararg properties: Pair<String, Any?>) :
    EventNameAndProperties(eventName, *properties) {

    /**
     * AmplitudeEvent to represent a 'Challenges Sub-Tab Pressed' event.
     */
    data class ChallengesSubTabPressed(private val data: String = "Challenges Sub-Tab Pressed"): ActionEventNameAndProperties(eventName = "Challenges Sub-Tab Pressed")

    /**
     * AmplitudeEvent to represent a 'Challenges Sub-Tab Button Pressed' event.
     */
    data class ChallengesSubTabButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?) :
        ActionEventNameAndProperties(
            eventName = "Challenges Sub-Tab Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName
        )

    /**
     * AmplitudeEvent to represent a 'Challenge Start Screen Interstitial Button Pressed' event.
     */
    data class ChallengeStartScreenInterstitialButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?):
        ActionEventNameAndProperties(
            eventName = "Challenge Start Screen Interstitial Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName
        )

    /**
     * AmplitudeEvent to represent a 'Challenge Details Page Button Pressed' event.
     */
    data class ChallengeDetailsPageButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?,
        private val challengeHyperlinkUrl: Any?):
        ActionEventNameAndProperties(
            eventName = "Challenge Details Page Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName,
            "Challenge Hyperlink URL" to challengeHyperlinkUrl
        )

    /**
     * AmplitudeEvent to represent a 'Challenge More Details Page Button Pressed' event.
     */
    data class ChallengeMoreDetailsPageButtonPressed(
        private val buttonType: Any?,
        private val challengeName: Any?,
        private val challengeHyperlinkUrl: Any?):
        ActionEventNameAndProperties(
            eventName = "Challenge More Details Page Button Pressed",
            "Button Type" to buttonType,
            "Challenge Name" to challengeName,
            "Challenge Hyperlink URL" to challengeHyperlinkUrl
        )

    /**
     * AmplitudeEvent to represent a 'Confirm Delete Event Modal Button Pressed' event.
     */
    data class ConfirmDeleteEventModalButtonPressed(
        private val buttonType: Any?) :
        ActionEventNameAndProperties(
            eventName = "Confirm Delete Event Modal Button Pressed",
            "Button Type" to buttonType
        )



    /**
     * AmplitudeEvent to represent a 'Closest to you Race List Button Pressed' event.
     */
    data class ClosestToYouRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?
    ) :
        ActionEventNameAndProperties(
            eventName = "Closest to you Race List Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName
        )

    /**
     * AmplitudeEvent to represent a 'Connections Screen Pressed' event.
     */
    data class ConnectionsScreenPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
            eventName = "Connections Screen Pressed",
            "Button Type" to buttonType
        )

    /**
     * AmplitudeEvent to represent a 'Collection Pressed' event.
     */
    data class CollectionPressed(
        private val badgeName: Any?
    ) : ActionEventNameAndProperties(
            eventName = "Collection Pressed",
            "Badge Name" to badgeName
        )

}
