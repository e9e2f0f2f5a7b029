/*
 * Maps workflow steps to integer codes 0 through 3 and back.
 */
package com.ixmevel.callevel.guidedWorkouts.data.typeConverters

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep

internal class WorkflowStepTypeConverter {

    fun fromInt(value: Int) = when (value) {
        0 -> GuidedWorkoutsWorkflowStep.DRAFT
        1 -> GuidedWorkoutsWorkflowStep.INTERNAL
        2 -> GuidedWorkoutsWorkflowStep.PRODUCTION
        else -> GuidedWorkoutsWorkflowStep.RETIRED
    }

    /**
     * Encodes by the step's string rather than the constant: any string besides "draft",
     * "internal" or "prod" stores as 3, and fromInt reads 3 back as RETIRED.
     */
    fun toInt(workflowStep: GuidedWorkoutsWorkflowStep) = when (workflowStep.step) {
        "draft" -> 0
        "internal" -> 1
        "prod" -> 2
        else -> 3
    }
}
