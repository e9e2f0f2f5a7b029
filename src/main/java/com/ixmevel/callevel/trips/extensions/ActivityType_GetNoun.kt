/*
 * Exposes the type's noun value through a getNoun() extension call.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.model.ActivityType

fun ActivityType.getNoun(): Int = noun
