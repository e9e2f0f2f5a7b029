package com.ixmevel.callevel.logging.amplitudeEvents

// Action events. Each nested event type passes its event name and properties up to the base.
open class ActionEventNameAndProperties(
        eventName: String,
        vararg properties: Pair<String, Any?>
): EventNameAndProperties(eventName, *properties){
    /**
     * Every value is Any? and is passed on as is, so a null value still travels up with its key.
     * Pairs keep the order they are listed in.
     */
    data class RunningGroupAnnouncementSentButtonPressed(private val groupName: Any?,
                                                         private val groupUuid: Any?,
                                                         private val buttonType: Any?,
                                                         private val content: Any?): ActionEventNameAndProperties(eventName = "Running Group Announcement Sent Button Pressed",
            properties = arrayOf("Group Name" to groupName,
                "Group UUID" to groupUuid,
                "Button Type" to buttonType,
                "Content" to content))

    /**
     * This differs from RunningGroupCellPressed only in its event name and the "Card Type" key.
     */
    data class RunningGroupCardPressed(private val cardType: Any?,
                                       private val challengeName: Any?,
                                               private val groupName: Any?): ActionEventNameAndProperties(eventName = "Running Group Card Pressed",
            properties = arrayOf("Card Type" to cardType,
                "Challenge Name" to challengeName,
                "Group Name" to groupName))

    data class RunningGroupCellPressed(private val cellType: Any?, private val challengeName: Any?,
                                               private val groupName: Any?): ActionEventNameAndProperties(eventName = "Running Group Cell Pressed",
            properties = arrayOf("Cell Type" to cellType,
                "Challenge Name" to challengeName,
                "Group Name" to groupName))

    data class RunningGroupChallengeLeaderboardButtonPressed(private val challengeName: Any?,
                                                             private val groupName: Any?,
                                                             private val buttonType: Any?): ActionEventNameAndProperties(eventName = "Running Group Challenge Leaderboard Button Pressed",
            properties = arrayOf("Challenge Name" to challengeName,
                    "Group Name" to groupName,
                    "Button Type" to buttonType))

    /**
     * This has the same keys as RunningGroupChallengeLeaderboardButtonPressed, so only the event
     * name tells the two apart.
     */
    data class RunningGroupChallengeSummaryLeaderboardButtonPressed(private val challengeName: Any?,
                                                             private val groupName: Any?,
                                                             private val buttonType: Any?): ActionEventNameAndProperties(eventName = "Running Group Challenge Summary Leaderboard Button Pressed",
            properties = arrayOf("Challenge Name" to challengeName,
                "Group Name" to groupName,
                "Button Type" to buttonType))

    /**
     * Being a data class, two events with equal group name and UUID compare equal.
     */
    data class RunningGroupCustomWorkoutCreated(private val groupName: Any?, private val groupUuid: Any?): ActionEventNameAndProperties(eventName = "Running Group Custom Workout Created",
            properties = arrayOf("Group Name" to groupName,
                "Group UUID" to groupUuid))

    /**
     * The named argument eventName goes to the base constructor and sets the event name, while the
     * "Event Name" property takes this class's own eventName value, which shadows the base
     * parameter name inside the pair list.
     */
    data class RunningGroupEventPageShareButtonPressed(private val eventId: Any?, private val eventName: Any?):
        ActionEventNameAndProperties(
        eventName = "Running Group Event Page Share Button Pressed",
        properties = arrayOf("Event ID" to eventId, "Event Name" to eventName))
}
