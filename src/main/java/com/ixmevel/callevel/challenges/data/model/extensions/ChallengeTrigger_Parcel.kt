/*
 * Converts a ChallengeTrigger to and from a Parcel with a pair of extension functions, one writing
 * and one reading. The two must stay in step field for field. Adding, removing or reordering one
 * write without the matching read shifts every later value and makes the casts fail or read the
 * wrong field.
 */
package com.ixmevel.callevel.challenges.data.model.extensions

import android.os.Parcel
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.ChallengeTriggerType

/**
 * Writes every field in constructor order. Nullable values go through writeValue, so a null comes
 * back as null; a missing trigger type is written as -1. mapParcelToChallengeTrigger reads them back
 * in the same order.
 */
fun ChallengeTrigger.populateParcel(out: Parcel) {
    out.writeInt(triggerType?.value ?: -1)
    out.writeString(challengeId)
    out.writeString(triggerId)
    out.writeValue(_startDate)
    out.writeValue(_endDate)
    out.writeValue(minDistance)
    out.writeValue(maxDistance)
    out.writeValue(minDuration)
    out.writeValue(maxDuration)
    // Each boolean goes out as 1 or 0 and is read back with == 1, so any other int reads as false.
    out.writeInt(if (gpsAllowed) 1 else 0)
    out.writeInt(if (manualAllowed) 1 else 0)
    out.writeInt(if (stopwatchAllowed) 1 else 0)
    // writeValue puts a type tag before the value, which lets readValue return the boxed number,
    // the list, or null.
    out.writeValue(allowedActivities)
    out.writeValue(cumulativeDistance)
    out.writeValue(cumulativeTime)
    out.writeValue(activityCount)
    out.writeInt(if (isRequired) 1 else 0)
}

/**
 * The cast to List<String>? cannot check the element types, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
fun Parcel.mapParcelToChallengeTrigger(): ChallengeTrigger {
    // readValue takes a class loader for the values it rebuilds; the trigger class's own loader is
    // used.
    val loader = ChallengeTrigger::class.java.classLoader
    return ChallengeTrigger(
        triggerType = ChallengeTriggerType.fromValue(readInt()),
        challengeId = readString(),
        triggerId = readString(),
        _startDate = readValue(loader) as Long?,
        _endDate = readValue(loader) as Long?,
        minDistance = readValue(loader) as Double?,
        maxDistance = readValue(loader) as Double?,
        minDuration = readValue(loader) as Long?,
        maxDuration = readValue(loader) as Long?,
        gpsAllowed = readInt() == 1,
        manualAllowed = readInt() == 1,
        stopwatchAllowed = readInt() == 1,
        allowedActivities = readValue(loader) as List<String>?,
        cumulativeDistance = readValue(loader) as Double?,
        cumulativeTime = readValue(loader) as Long?,
        activityCount = readValue(loader) as Int?,
        isRequired = readInt() == 1
    )
}
