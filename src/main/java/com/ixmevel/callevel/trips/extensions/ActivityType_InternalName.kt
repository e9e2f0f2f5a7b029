package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

/**
 * The name a type is stored under (the trips table's activity_type column, filters sent to the
 * web): the enum constant name, e.g. "RUN".
 */
@get:JvmName("internalName")
val ActivityType.internalName: String
    get() = name

fun ActivityType.getInternalName(): String = internalName

/**
 * The stored numeric value of the type, e.g. for a stable sort.
 */
val ActivityType.internalValue: Int
    get() = value

/**
 * The type's name as analytics attributes carry it, e.g. "Running".
 */
@get:JvmName("loggingAttribute")
val ActivityType.loggingAttribute: String
    get() = getName()

fun ActivityType.getLoggingAttribute(): String = loggingAttribute
