package com.ixmevel.callevel.logging.amplitudeEvents

// Nested action event types. Each one passes its event name and properties to the parent constructor.
open class ActionEventNameAndProperties(name: String, vararg params: Pair<String?, Any?>): EventNameAndProperties(
    name,
    *params
) {
    // A property key is left null when its value is null.
    data class AdaptiveTrainingPlanChanged(private val targetFinishTimeChanged: Any?,
                                           private val workoutsPerWeekChanged: Any?,
                                           private val raceDateChanged: Any?,
                                           private val raceTypeChanged: Any?,
                                           private val workoutDaysChanged: Any?): ActionEventNameAndProperties(
        "Adaptive Training Plan Changed",
        (if (targetFinishTimeChanged == null) null else "Target Finish Time Changed") to targetFinishTimeChanged,
        (if (workoutsPerWeekChanged == null) null else "Workouts Per Week Changed") to workoutsPerWeekChanged,
        (if (raceDateChanged == null) null else "Race Date Changed") to raceDateChanged,
        (if (raceTypeChanged == null) null else "Race Type Changed") to raceTypeChanged,
        (if (workoutDaysChanged == null) null else "Workout Days Changed") to workoutDaysChanged
    )
    /**
     * Unlike AdaptiveTrainingPlanChanged, every key is always set here, even when its value is
     * null.
     */
    data class AdaptiveTrainingSquishPlanPromptButtonPressed(private val buttonType: Any?,
                                                               private val percentProgress: Any?,
                                                               private val planWeek: Any?,
                                                               private val planLength: Any?,
                                                               private val raceDistance: Any?): ActionEventNameAndProperties(
        "Adaptive Training Squish Plan Prompt Button Pressed",
        "Button Type" to buttonType,
        "Percent Progress" to percentProgress,
        "Plan Week" to planWeek,
        "Plan Length" to planLength,
        "Race Distance" to raceDistance
    )
    /**
     * All five keys are always present, whether or not their values are null, in the order listed.
     */
    data class AdaptiveWorkoutsJoined(private val raceType: Any?,
                                      private val planId: Any?,
                                      private val targetFinishTime: Any?,
                                      private val workoutsPerWeek: Any?,
                                      private val workoutDays: Any?): ActionEventNameAndProperties(
        "Adaptive Workouts Joined",
        "Race Type" to raceType,
        "Plan ID" to planId,
        "Target Finish Time" to targetFinishTime,
        "Workouts Per Week" to workoutsPerWeek,
        "Workout Days" to workoutDays
    )
    /**
     * The single "Button Type" key is always sent, even when buttonType is null.
     */
    data class AddShoesSetUpButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties(
        "Add Shoes Set Up Button Pressed",
        "Button Type" to buttonType
    )
    data class AndroidGoalProgressPostActivityModuleButtonPressed(private val buttonType: Any?): ActionEventNameAndProperties(
        "Android Goal Progress Post-Activity Module Button Pressed",
        "Button Type" to buttonType
    )
    /**
     * The "Status" key is always paired with status, including when status is null.
     */
    data class AndroidHealthConnected(private val status: Any?): ActionEventNameAndProperties(
        "Android Health Connected",
        "Status" to status
    )
    /**
     * A data class needs at least one constructor parameter, so this defaulted property exists
     * only for that. It is never passed to the parent, so the event carries no properties. Every
     * instance built with the default compares equal.
     */
    data class AndroidPostActivityModularScreenDoneButtonPressed(private val `data`: String = "Android Post-Activity Modular Screen Done Button Pressed"): ActionEventNameAndProperties(
        "Android Post-Activity Modular Screen Done Button Pressed"
    )
}
