/*
 * Room converter that stores an ActivityType as its name string and reads it back, falling back to
 * OTHER when activityTypeFromName finds no match.
 */
package com.ixmevel.callevel.audioCoaching.data.typeConverters

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.ixmevel.callevel.trips.model.ActivityType

@ProvidedTypeConverter
class AudioCoachingActivityTypeConverter {

    @TypeConverter
    fun fromString(value: String): ActivityType {
        return ActivityType.activityTypeFromName(value) ?: ActivityType.OTHER
    }

    @TypeConverter
    fun toString(activityType: ActivityType): String {
        return activityType.getName()
    }
}
