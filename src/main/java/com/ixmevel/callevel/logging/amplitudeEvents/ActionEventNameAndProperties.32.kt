package com.ixmevel.callevel.logging.amplitudeEvents

// Action event types, each a data class that passes its event name and properties up
// to the base class.
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {
    /**
     * Logged when a user presses a training plan redirect CTA.
     * @param ctaType The CTA type for this event.
     */
    data class TrainingPlanRedirectCtaPressed(
        private val ctaType: Any?
    ) : ActionEventNameAndProperties(
        "Training Plan Redirect CTA Pressed",
        "CTA Type" to ctaType
    )

    /**
     * Logged when a user presses a button for unblocking a profile.
     * @param rkId The RK id of the user associated with this event
     * @param buttonType The type of button pressed
     */
    data class UnblockProfileButtonPressed(
        private val rkId: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Unblock Profile Button Pressed",
        "RK ID" to rkId,
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the unfollow modal.
     * @param rkId The RK id of the user associated with this event
     * @param type The type for this event
     * @param accountPrivacy The privacy setting for the account
     */
    data class UnfollowModalButtonPressed(
        private val rkId: Any?,
        private val type: Any?,
        private val accountPrivacy: Any?
    ) : ActionEventNameAndProperties(
        "Unfollow Modal Button Pressed",
        "RK ID" to rkId,
        "Type" to type,
        "Account Privacy" to accountPrivacy
    )

    /**
     * Logged when a user presses a button on the Upload Event header image page.
     * @param buttonType The type of button on the Upload header image page
     */
    data class UploadEventHeaderImagePageButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Upload Event Header Image Page Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Logged when a user logs in to their account.
     * @param authenticationMethod The authentication method used
     */
    data class UserLoggedIn(
        private val authenticationMethod: Any?
    ) : ActionEventNameAndProperties(
        "User Logged In",
        "Authentication Method" to authenticationMethod
    )

    /**
     * Logged when a user registers for an account.
     * @param authenticationMethod The authentication method used
     * @param newCallevelSignup Whether this is a new Callevel sign up
     */
    data class UserRegistered(
        private val authenticationMethod: Any?,
        private val newCallevelSignup: Any?
    ) : ActionEventNameAndProperties(
        "User Registered",
        "Authentication Method" to authenticationMethod,
        "New Callevel Signup" to newCallevelSignup
    )

    /**
     * Logged when a user presses a button on the Running Group activity selection screen.
     * @param groupType The group type
     * @param buttonType The type of button pressed
     */
    data class UserRunningGroupActivitySelectionScreenButtonPressed(
        private val groupType: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Activity Selection Screen Button Pressed",
        "Group Type" to groupType,
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the Running Group challenge type screen.
     * @param buttonType The type of button pressed
     */
    data class UserRunningGroupChallengeTypeScreenButtonPressed(
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Challenge Type Screen Button Pressed",
        "Button Type" to buttonType
    )

    /**
     * Logged when a user presses a button on the Running Group duration input screen.
     * @param groupType The group type
     * @param buttonType The type of button pressed
     * @param duration The selected duration
     */
    data class UserRunningGroupDurationInputScreenButtonPressed(
        private val groupType: Any?,
        private val buttonType: Any?,
        private val duration: Any?
    ) : ActionEventNameAndProperties(
        "User Running Group Duration Input Screen Button Pressed",
        "Group Type" to groupType,
        "Button Type" to buttonType,
        "Duration" to duration
    )

}
