/*
 * Holds cardio activity UUIDs; toString renders them as a JSON array of strings.
 */
package com.ixmevel.callevel.trips.api.param

import com.google.gson.Gson
import java.util.UUID
import kotlin.jvm.JvmField

class ActivitiesIds(@JvmField val cardioActivities: List<UUID>) {
    override fun toString(): String {
        return Gson().toJson(cardioActivities)
    }
}
