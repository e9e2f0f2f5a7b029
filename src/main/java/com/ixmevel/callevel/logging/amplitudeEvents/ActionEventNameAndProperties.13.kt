package com.ixmevel.callevel.logging.amplitudeEvents

open class ActionEventNameAndProperties(override val name: String, override val properties: Map<String, Any?> = mapOf()) : EventNameAndProperties(name, properties) {
    /**
     * Passing the array as the named argument `pairs = pairs` hands it to mapOfNotNull without the
     * spread operator.
     */
    constructor(name: String, vararg pairs: Pair<String, Any?>) : this(name, mapOfNotNull(pairs = pairs))

    /**
     * Equality and hashCode come only from the constructor fields, so two events built from equal
     * arguments compare equal.
     */
    data class FeedManuallyRefreshed(private val buttonType: Any?) : ActionEventNameAndProperties("Feed manually refreshed", "Button Type" to buttonType)

    /**
     * A data class needs at least one primary-constructor parameter. `data` fills that role and is
     * never sent, so this event carries no properties.
     */
    data class FriendsSearchBarPressed(private val data: String = "Friends Search Bar Pressed") : ActionEventNameAndProperties("Friends Search Bar Pressed")

    data class FrequencyChallengeProgressScreenButtonPressed(private val challengeName: Any?, private val challengeType: Any?, private val buttonType: Any?) : ActionEventNameAndProperties("Frequency Challenge Progress Screen Button Pressed", "Challenge Name" to challengeName, "Challenge Type" to challengeType, "Button Type" to buttonType)

    data class FrequencyGoalSet(private val goalId: Any?, private val targetFrequency: Any?, private val activityType: Any?, private val targetDate: Any?, private val timeFrame: Any?, private val createdInOnboardingFlow: Any?) : ActionEventNameAndProperties("Frequency Goal Set", "Goal ID" to goalId, "Target Frequency" to targetFrequency, "Activity Type" to activityType, "Target Date" to targetDate, "Time Frame" to timeFrame, "Created in Onboarding Flow" to createdInOnboardingFlow)

    data class FriendEmailFound(private val suggestedOnRk: Any?) : ActionEventNameAndProperties("Friend Email Found", "Suggested on RK" to suggestedOnRk)

    data class FollowButtonPressed(private val rkId: Any?, private val suggestedOnRk: Any?, private val location: Any?) : ActionEventNameAndProperties("Follow Button Pressed", "RK ID" to rkId, "Suggested on RK" to suggestedOnRk, "Location" to location)

    data class FollowingButtonPressed(private val rkId: Any?, private val location: Any?) : ActionEventNameAndProperties("Following Button Pressed", "RK ID" to rkId, "Location" to location)

    data class FollowRequestDenied(private val senderRkId: Any?, private val source: Any?) : ActionEventNameAndProperties("Follow Request Denied", "Sender RK ID" to senderRkId, "Source" to source)

    /**
     * Like FriendsSearchBarPressed, `data` only satisfies the data-class rule, and the event
     * carries no properties.
     */
    data class FreeCallevelGoRaceRosterOfferRedeemed(private val data: String = "Free Callevel Go Race Roster Offer Redeemed") : ActionEventNameAndProperties("Free Callevel Go Race Roster Offer Redeemed")

}
