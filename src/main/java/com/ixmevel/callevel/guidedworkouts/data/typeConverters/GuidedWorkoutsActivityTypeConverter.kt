/*
 * Converts between stored activity-type names and ActivityType values, reading any unrecognized
 * name back as OTHER.
 */
package com.ixmevel.callevel.guidedWorkouts.data.typeConverters

import com.ixmevel.callevel.trips.model.ActivityType

class GuidedWorkoutsActivityTypeConverter {

    fun fromString(value: String) = ActivityType.activityTypeFromName(value) ?: ActivityType.OTHER

    fun toString(activityType: ActivityType): String = activityType.getName()
}
