package com.ixmevel.callevel.trips.training.model

import android.content.Context

/**
 * Gives a workout its shown name: the string resource named by resId when there is one, else the
 * stored name (as the older trips.training.Workout.getLocalizedName did).
 */
object WorkoutNameLocalizer {
    @JvmStatic
    fun getLocalizedName(context: Context, name: String?, resId: String?): String {
        if (!resId.isNullOrEmpty()) {
            val id = context.resources.getIdentifier(resId, "string", context.packageName)
            if (id != 0) {
                return context.getString(id)
            }
        }
        return name ?: ""
    }
}
