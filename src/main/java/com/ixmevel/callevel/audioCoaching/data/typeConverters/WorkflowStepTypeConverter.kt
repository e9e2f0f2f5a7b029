/*
 * Room converter that stores AudioCoachingWorkflowStep as an integer code from 0 to 3.
 */
package com.ixmevel.callevel.audioCoaching.data.typeConverters

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep

@ProvidedTypeConverter
class WorkflowStepTypeConverter {
    @TypeConverter
    fun fromInt(i: Int): AudioCoachingWorkflowStep {
        // Codes 0, 1 and 2 give DRAFT, INTERNAL and PRODUCTION; any other integer, such as 3 or
        // -1, gives RETIRED.
        return when (i) {
            0 -> {
                AudioCoachingWorkflowStep.DRAFT
            }
            1 -> {
                AudioCoachingWorkflowStep.INTERNAL
            }
            2 -> {
                AudioCoachingWorkflowStep.PRODUCTION
            }
            else -> AudioCoachingWorkflowStep.RETIRED
        }
    }

    @TypeConverter
    fun toInt(workflowStep: AudioCoachingWorkflowStep): Int {
        // The code comes from the step string, not the constant: "draft" is 0, "internal" 1 and
        // "prod" 2, and any other string is 3.
        return when (workflowStep.step) {
            "internal" -> 1
            "draft" -> 0
            "prod" -> 2
            else -> 3
        }
    }
}
