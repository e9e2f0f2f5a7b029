/*
 * Gives ActivityType's getIsDistanceBased() Kotlin property syntax under a fixed JVM getter name,
 * plus a plain function form for callers.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

@get:JvmName("activityIsDistanceBased")
val ActivityType.activityIsDistanceBased: Boolean
    get() = getIsDistanceBased()

fun getActivityIsDistanceBased(activityType: ActivityType): Boolean = activityType.activityIsDistanceBased
