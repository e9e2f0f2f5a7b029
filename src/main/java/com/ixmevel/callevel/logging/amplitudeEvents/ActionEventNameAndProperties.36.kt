package com.ixmevel.callevel.logging.amplitudeEvents

// Action events: each nested class passes a fixed event name and its properties to the base class.
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>,
) : EventNameAndProperties(name, *properties) {

    /**
     * Values are typed Any? and forwarded unchanged, so a null becomes a pair with a null value
     * rather than being dropped here.
     */
    data class WtlrJoined(
        private val baseline5kTime: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Joined",
            "Baseline 5k Time" to baseline5kTime,
        )


    /**
     * As data classes, two events with equal constructor values compare equal and share a
     * hashCode, even though those values are private.
     */
    data class WtlrEnrolledOverviewScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutDetailsPressed: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Enrolled Overview Screen Button Pressed",
            "Button Type" to buttonType,
            "Workout Details Pressed" to workoutDetailsPressed,
        )


    /**
     * Pairs reach the base class in the listed order: Button Type, then Workout UUID, then Workout
     * Name.
     */
    data class WtlrEnrolledWorkoutDetailsScreenButtonPressed(
        private val buttonType: Any?,
        private val workoutUuid: Any?,
        private val workoutName: Any?,
    ) :
        ActionEventNameAndProperties(
            "WTLR Enrolled Workout Details Screen Button Pressed",
            "Button Type" to buttonType,
            "Workout UUID" to workoutUuid,
            "Workout Name" to workoutName,
        )

    data class WorkoutReminderPromptButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Workout Reminder Prompt Button Pressed",
            "Button Type" to buttonType,
        )

    data class YouMightAlsoLikeRaceListButtonPressed(
        private val buttonType: Any?,
        private val raceName: Any?,
    ) :
        ActionEventNameAndProperties(
            "You might also like Race List Button Pressed",
            "Button Type" to buttonType,
            "Race Name" to raceName,
        )

    data class WelcomeToCallevelBottomButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Welcome to Callevel Bottom Button Pressed",
            "Button Type" to buttonType,
        )

    /**
     * Name capitalisation differs between entries ("Welcome To" here, "Welcome to" above), so each
     * literal must be kept exactly; editing one yields a different event name.
     */
    data class WelcomeToCallevelTaskCompletion(
        private val task: Any?,
    ) :
        ActionEventNameAndProperties(
            "Welcome To Callevel Task Completion",
            "Task" to task,
        )

    data class WeeklyRecapPushNotificationToggled(
        private val toggled: Any?,
    ) :
        ActionEventNameAndProperties(
            "Weekly Recap Push Notification Toggled",
            "Toggled" to toggled,
        )

    data class WorkoutReminderButtonPressed(
        private val buttonType: Any?,
    ) :
        ActionEventNameAndProperties(
            "Workout Reminder Button Pressed",
            "Button Type" to buttonType,
        )
}
