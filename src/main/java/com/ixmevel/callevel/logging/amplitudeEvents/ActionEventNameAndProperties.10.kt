package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Nested action event types for the contact support, contacts tab, countdown timer, event
 * creation, creator landing, creator training and CSAT modal screens, each passing its event
 * name and properties to the superclass.
 */
open class ActionEventNameAndProperties(eventName: String, vararg eventProperties: Pair<String, Any?>) :
    EventNameAndProperties(eventName, *eventProperties) {

    /**
     * Equality and toString come from buttonType alone, so two presses with the same button type
     * compare equal.
     */
    data class ContactSupportPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Contact Support Page Button Pressed",
            "Button Type" to buttonType
        )

    // The event name is fixed; data is only kept for equality and toString.
    data class ContactsTabPressed(private val data: String = "Contacts Tab Pressed") :
        ActionEventNameAndProperties("Contacts Tab Pressed")

    data class CountdownTimerDurationSelected(private val durationSelected: Any?) :
        ActionEventNameAndProperties(
            "Countdown Timer Duration Selected",
            "Duration Selected" to durationSelected
        )

    data class CreateAnEventPageButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "Create an Event Page Button Pressed",
            "Button Type" to buttonType
        )

    /**
     * The three pairs reach the superclass in this order. Each value is Any?, so a null is passed
     * on here, not dropped.
     */
    data class CreatorLandingScreenButtonPressed(
        private val buttonType: Any?,
        private val style: Any?,
        private val channelType: Any?
    ) : ActionEventNameAndProperties(
        "Creator Landing Screen Button Pressed",
        "Button Type" to buttonType,
        "Style" to style,
        "Channel Type" to channelType
    )

    /**
     * All creator training events share the "Creator Uuid" key. Renaming it in one event would
     * split that property across events.
     */
    data class CreatorTrainingButtonPressed(
        private val creatorUuid: Any?,
        private val buttonType: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Button Pressed",
        "Creator Uuid" to creatorUuid,
        "Button Type" to buttonType
    )

    data class CreatorTrainingPhaseSelected(
        private val creatorUuid: Any?,
        private val phaseUuid: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Phase Selected",
        "Creator Uuid" to creatorUuid,
        "Phase Uuid" to phaseUuid
    )

    /**
     * Naming eventName works only because it stays in the first position; the pairs after it still
     * fill the vararg in order.
     */
    data class CreatorTrainingSeriesVideoClicked(
        private val creatorUuid: Any?,
        private val linkType: Any?,
        private val linkUrl: Any?
    ) : ActionEventNameAndProperties(
        eventName = "Creator Training Series Video Clicked",
        "Creator Uuid" to creatorUuid,
        "Link Type" to linkType,
        "Link Url" to linkUrl
    )

    data class CreatorTrainingWorkoutSelected(
        private val creatorUuid: Any?,
        private val workoutType: Any?,
        private val workoutUuid: Any?
    ) : ActionEventNameAndProperties(
        "Creator Training Workout Selected",
        "Creator Uuid" to creatorUuid,
        "Workout Type" to workoutType,
        "Workout Uuid" to workoutUuid
    )

    data class CsatModalButtonPressed(private val buttonType: Any?) :
        ActionEventNameAndProperties(
            "CSAT Modal Button Pressed",
            "Button Type" to buttonType
        )

}
