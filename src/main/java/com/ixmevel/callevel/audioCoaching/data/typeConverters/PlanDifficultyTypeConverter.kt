/*
 * Room converter that stores AudioCoachingPlanDifficulty as lowercase text; text it does not
 * recognise reads back as ALL.
 */
package com.ixmevel.callevel.audioCoaching.data.typeConverters

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty
import java.util.Locale

@ProvidedTypeConverter
class PlanDifficultyTypeConverter{

    @TypeConverter
    fun fromString(value: String): AudioCoachingPlanDifficulty {
        // Matching ignores case, so "Beginner" and "BEGINNER" both give BEGINNER, while any other
        // value falls through to ALL.
        return when(value.lowercase(Locale.getDefault())) {
            "beginner" -> AudioCoachingPlanDifficulty.BEGINNER
            "intermediate" -> AudioCoachingPlanDifficulty.INTERMEDIATE
            "advanced" -> AudioCoachingPlanDifficulty.ADVANCED
            else -> AudioCoachingPlanDifficulty.ALL
        }
    }

    @TypeConverter
    fun toString(planDifficulty: AudioCoachingPlanDifficulty): String {
        // Writes the lowercased constant name, so ADVANCED becomes "advanced", which fromString
        // maps back to ADVANCED.
        return planDifficulty.name.lowercase(Locale.US)
    }
}
