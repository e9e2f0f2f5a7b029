/*
 * Base for goals measured in distance, holding the target and the progress so far. setJsonData and
 * getJsonData read and write the same keys, with magnitudes in meters. The Parcel constructor
 * reads the two distances after the Goal fields, in the order writeToParcel writes them. Display
 * text shows kilometres or miles, following the user's metric preference.
 */
package com.ixmevel.callevel.goals.type

import android.content.Context
import android.os.Parcel
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.RKFormatNumberUtils
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonObject
import org.json.JSONObject

abstract class DistanceGoal : Goal {
    /**
     * Progress toward distance. It starts at zero meters until JSON or a parcel sets it.
     */
    var progressDistance: Distance = Distance(0.0, Distance.DistanceUnits.METERS)
    var distance: Distance = Distance(0.0, Distance.DistanceUnits.METERS)

    constructor()

    /**
     * The target distance comes before the progress, so changing the order in writeToParcel breaks
     * reading.
     */
    constructor(parcel: Parcel) : super(parcel) {
        distance = Distance(parcel.readDouble(), Distance.DistanceUnits.METERS)
        progressDistance = Distance(parcel.readDouble(), Distance.DistanceUnits.METERS)
    }

    /**
     * Uses the same keys setJsonData reads, so a goal written here reads back with the same
     * target, progress and milestone flag.
     */
    override fun getJsonData(): JSONObject {
        return JSONObject().apply {
            put("ActivityType", activityType?.getName())
            put("Distance", distance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS))
            put("CurrentProgressValue", progressDistance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS))
            put("milestoneReached", milestoneReached)
        }
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        return generatePastGoalSummary(context, activityType?.getActivityUiString(context) ?: "")
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        // Same unit choice as displayUnits: kilometres when metric, else miles.
        val distanceDisplayUnits = if (RKPreferenceManager.getInstance(context).metricUnits) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
        return RkSpannableStringBuilder().apply {
            // Fills the resource with the formatted progress, the target and the unit name, then
            // reads it as HTML, so the highlight variant can style it.
            append(Html.fromHtml(context.getString(
                if (highlight) R.string.goals_distanceDetailsHighlight else R.string.goals_distanceDetails,
                RKFormatNumberUtils.formattedNumber(progressDistance.getDistanceMagnitude(distanceDisplayUnits)),
                RKFormatNumberUtils.formattedNumber(distance.getDistanceMagnitude(distanceDisplayUnits)),
                distanceDisplayUnits.getUiString(context)
            )))
        }
    }

    /**
     * The ring shows the progress over the target in the user's display units, for example "3.2"
     * over "/5 km".
     */
    override fun getRingTitle(context: Context): String =
        progressDistance.getDistanceMagnitude(displayUnits(context)).toStringWithAtMostOneDecimalPlace()

    /**
     * The target in the display units, with at most one decimal place.
     */
    override fun getRingSubTitle(context: Context): String {
        val units = displayUnits(context)
        return "/" + distance.getDistanceMagnitude(units).toStringWithAtMostOneDecimalPlace() + " " + units.getUiString(context)
    }

    protected fun displayUnits(context: Context): Distance.DistanceUnits =
        if (RKPreferenceManager.getInstance(context).metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

    override fun setJsonData(jsonData: JsonObject?) {
        // A null object leaves every field as it was.
        if (jsonData == null) return
        // ActivityType and Distance must be present; only the progress and milestoneReached may be
        // absent.
        activityType = ActivityType.activityTypeFromName(jsonData.get("ActivityType").asString)
        distance = Distance(jsonData.get("Distance").asDouble, DISTANCE_JSON_DATA_UNITS)

        progressDistance = if (jsonData.has("CurrentProgressValue")) {
            Distance(jsonData.get("CurrentProgressValue").asDouble, DISTANCE_JSON_DATA_UNITS)
        } else {
            // without a progress value, derive the progress distance from the completion percent
            Distance(distance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS) * (completionPercent / 100.0), DISTANCE_JSON_DATA_UNITS)
        }

        // A missing flag reads as false rather than keeping the earlier value.
        milestoneReached = if (jsonData.has("milestoneReached")) jsonData.get("milestoneReached").asBoolean else false
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Both values are written in meters, the unit the Parcel constructor assumes when it reads
        // them back.
        dest.writeDouble(distance.getDistanceMagnitude(Distance.DistanceUnits.METERS))
        dest.writeDouble(progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS))
    }

    companion object {
        /**
         * The unit of the Distance and CurrentProgressValue numbers in the goal JSON.
         */
        private val DISTANCE_JSON_DATA_UNITS = Distance.DistanceUnits.METERS
    }
}
