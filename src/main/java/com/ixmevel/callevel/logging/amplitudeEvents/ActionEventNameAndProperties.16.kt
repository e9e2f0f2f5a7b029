package com.ixmevel.callevel.logging.amplitudeEvents

/**
 * Base for user-action events. The spread operator forwards the vararg as separate pairs to
 * EventNameAndProperties. Without it, the whole array would be passed as one argument and would
 * not compile.
 */
open class ActionEventNameAndProperties(
    name: String,
    vararg properties: Pair<String, Any?>
) : EventNameAndProperties(name, *properties) {

    // Guides & Groups
    data class GuidedWorkoutsFilterCellChecked(
        private val buttonType: Any?,
        private val status: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Filter Cell Checked",
            "Button Type" to buttonType, "Status" to status)

    /**
     * Private constructor vals still feed the generated equals, hashCode and toString, so two
     * events with identical values compare equal.
     */
    data class GuidedWorkoutsCoachPageScreenPlanPressed(
        private val planType: Any?,
        private val planName: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Coach Page Screen Plan Pressed",
            "Plan Type" to planType,
            "Plan Name" to planName,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    data class GuidedWorkoutsCoachPageScreenButtonPressed(
        private val buttonType: Any?,
        private val internalCoachName: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Coach Page Screen Button Pressed",
            "Button Type" to buttonType, "Internal Coach Name" to internalCoachName)

    data class GuidedWorkoutsEnrolledPlanScreenButtonPressed(
        private val buttonType: Any?,
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Enrolled Plan Screen Button Pressed",
            "Button Type" to buttonType,
            "Plan Name" to planName,
            "Plan Type" to planType,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    data class GuidedWorkoutsFilterPageButtonPressed(
        private val buttonType: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Filter Page Button Pressed",
            "Button Type" to buttonType)

    /**
     * This event reports the button under the key "Button Pressed", not "Button Type" as the other
     * button events do.
     */
    data class GuidedWorkoutsOverviewScreenButtonPressed(
        private val buttonPressed: Any?,
        private val planName: Any?,
        private val planType: Any?,
        private val internalPlanName: Any?,
        private val planUuid: Any?
    )
        : ActionEventNameAndProperties("Guided Workouts Overview Screen Button Pressed",
            "Button Pressed" to buttonPressed,
            "Plan Name" to planName,
            "Plan Type" to planType,
            "Internal Plan Name" to internalPlanName,
            "Plan UUID" to planUuid)

    /**
     * The event name keeps its lowercase "button pressed". Names and keys are passed as literal
     * strings, so recasing one yields a different event name.
     */
    data class GroupsSubTabButtonPressed(
        private val buttonType: Any?,
        private val groupId: Any?,
        private val groupStatus: Any?
    )
        : ActionEventNameAndProperties("Groups Sub-Tab button pressed",
            "Button Type" to buttonType,
            "Group ID" to groupId,
            "Group Status" to groupStatus)
}
