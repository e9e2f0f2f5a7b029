/*
 * Holds the rules of one challenge trigger (a date window, distance and duration bounds, allowed
 * activity names and tracking modes, and a cumulative target) and checks trips against them. All
 * rule fields travel through a Parcel inside one serializable map: writeToParcel first rebuilds
 * that map from the fields with populateQualifiers, and the Parcel constructor reads the map back
 * and copies its entries into the fields with parseQualifiers. Only challengeId, triggerId and the
 * trigger type's integer are written outside the map, so reader and writer must keep the same
 * order. satisfiedByTrip, containsDate and getTriggerTarget read the fields directly.
 */
package com.ixmevel.callevel.challenges

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.trips.model.Trip
import java.util.Date

class RKBaseChallengeTrigger() : Parcelable {
    var challengeId: String? = null
    var triggerId: String? = null
    var triggerType: RKTriggerType? = null

    /**
     * Cumulative targets; getTriggerTarget picks one of these by triggerType.
     */
    var cumulativeDistance: Double? = null
    var cumulativeTime: Long? = null
    var activityCount: Int? = null

    /**
     * Distance bounds are compared with trip.distance as is; duration bounds are in milliseconds,
     * compared with elapsedTimeInSeconds * 1000.
     */
    var minDistance: Double? = null
    var maxDistance: Double? = null
    var minDuration: Long? = null
    var maxDuration: Long? = null

    var startDate: Date? = null
    var endDate: Date? = null

    /**
     * These three flags and isRequired start as false in init, not null, so a new trigger rejects
     * GPS, manual and stopwatch trips until a flag is set true.
     */
    var gpsAllowed: Boolean?
    var manualAllowed: Boolean?
    var stopwatchAllowed: Boolean?

    var allowedActivities: List<String>? = null

    var isRequired: Boolean?
    private var qualifiers = HashMap<String, Any>()

    init {
        gpsAllowed = false
        manualAllowed = false
        stopwatchAllowed = false
        isRequired = false

        qualifiers = HashMap()
    }

    /**
     * Reads in the same order writeToParcel writes. If the bundle is missing, the empty map from
     * init is kept. parseQualifiers then only sets fields whose keys are present, so other fields
     * keep their defaults.
     */
    constructor(parcelIn: Parcel) : this() {
        challengeId = parcelIn.readString()
        triggerId = parcelIn.readString()
        triggerType = RKTriggerType.fromValue(parcelIn.readInt())

        val qualifierBundle = parcelIn.readBundle(RKBaseChallengeTrigger::class.java.classLoader)
        if (qualifierBundle != null) {
            @Suppress("UNCHECKED_CAST")
            qualifiers = qualifierBundle.getSerializable("qualifier") as HashMap<String, Any>
        }
        parseQualifiers()
    }

    /**
     * Each present entry is cast to the field's type, so an entry of another type, such as an Int
     * under minDistance, throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseQualifiers() {
        qualifiers?.apply {
            if (this.containsKey("startDate")) {
                startDate = this["startDate"] as Date
            }
            if (this.containsKey("endDate")) {
                endDate = this["endDate"] as Date
            }
            if (this.containsKey("minDistance")) {
                minDistance = this["minDistance"] as Double
            }
            if (this.containsKey("maxDistance")) {
                maxDistance = this["maxDistance"] as Double
            }
            if (this.containsKey("minDuration")) {
                minDuration = this["minDuration"] as Long
            }
            if (this.containsKey("maxDuration")) {
                maxDuration = this["maxDuration"] as Long
            }
            if (this.containsKey("gpsAllowed")) {
                gpsAllowed = this["gpsAllowed"] as Boolean
            }
            if (this.containsKey("manualAllowed")) {
                manualAllowed = this["manualAllowed"] as Boolean
            }
            if (this.containsKey("stopwatchAllowed")) {
                stopwatchAllowed = this["stopwatchAllowed"] as Boolean
            }
            if (this.containsKey("allowedActivities")) {
                allowedActivities = this["allowedActivities"] as List<String>
            }
            if (this.containsKey("cumulativeDistance")) {
                cumulativeDistance = this["cumulativeDistance"] as Double
            }
            if (this.containsKey("cumulativeTime")) {
                cumulativeTime = this["cumulativeTime"] as Long
            }
            if (this.containsKey("activityCount")) {
                activityCount = this["activityCount"] as Int
            }
            if (this.containsKey("isRequired")) {
                isRequired = this["isRequired"] as Boolean
            }
        }
    }

    /**
     * Null fields are left out of the new map, so they come back as null after unparcelling, or as
     * false for the flags because of init. Replacing the whole map also drops keys whose fields
     * have since been cleared.
     */
    private fun populateQualifiers() {
        val tempQualifiers = HashMap<String, Any>()

        startDate?.let {
            tempQualifiers["startDate"] = it
        }
        endDate?.let {
            tempQualifiers["endDate"] = it
        }
        minDistance?.let {
            tempQualifiers["minDistance"] = it.toDouble()
        }
        maxDistance?.let {
            tempQualifiers["maxDistance"] = it.toDouble()
        }
        minDuration?.let {
            tempQualifiers["minDuration"] = it.toLong()
        }
        maxDuration?.let {
            tempQualifiers["maxDuration"] = it.toLong()
        }
        gpsAllowed?.let {
            tempQualifiers["gpsAllowed"] = it
        }
        manualAllowed?.let {
            tempQualifiers["manualAllowed"] = it
        }
        stopwatchAllowed?.let {
            tempQualifiers["stopwatchAllowed"] = it
        }
        allowedActivities?.let {
            tempQualifiers["allowedActivities"] = it
        }
        cumulativeDistance?.let {
            tempQualifiers["cumulativeDistance"] = it.toDouble()
        }
        cumulativeTime?.let {
            tempQualifiers["cumulativeTime"] = it.toLong()
        }
        activityCount?.let {
            tempQualifiers["activityCount"] = it.toInt()
        }
        isRequired?.let {
            tempQualifiers["isRequired"] = it
        }

        qualifiers = tempQualifiers
    }

    /**
     * Both bounds are inclusive: with startDate and endDate both equal to selectedDate the result
     * is true. If either bound is null the result is false.
     */
    fun containsDate(selectedDate: Date): Boolean {
        return if (startDate != null && endDate != null) {
            selectedDate.time >= startDate!!.time && selectedDate.time <= endDate!!.time
        } else {
            false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getPeriodDescriptionString(): String {
        return DateTimeUtils.formatDateMediumWithFuzzyYear(this.startDate) + " - " + DateTimeUtils.formatDateMediumWithFuzzyYear(this.endDate)
    }

    /**
     * CUMULATIVE_DISTANCE returns cumulativeDistance and CUMULATIVE_TIME returns cumulativeTime as
     * a Double. Every other type, and a null type, returns activityCount. A null chosen field
     * gives 0.0; for example CUMULATIVE_TIME with cumulativeTime 3600 gives 3600.0.
     */
    fun getTriggerTarget(): Double {
        var toReturn = 0.0
        when (this.triggerType) {
            RKTriggerType.CUMULATIVE_DISTANCE -> {
                cumulativeDistance?.let {
                    toReturn = cumulativeDistance!!
                }
            }
            RKTriggerType.CUMULATIVE_TIME -> {
                cumulativeTime?.let {
                    toReturn = cumulativeTime!!.toDouble()
                }
            }
            else -> {
                activityCount?.let {
                    toReturn = activityCount!!.toDouble()
                }
            }
        }

        return toReturn
    }

    /**
     * Rules are checked in order and the first failing one returns false. Each rule whose field is
     * null is skipped, so a trigger with no rules set accepts any non-null trip.
     */
    fun satisfiedByTrip(trip: Trip?): Boolean {
        if (trip == null) return false

        // The trip start is shifted back by the value from getCurrentUtcOffsetInMillis before it
        // is compared with the date window. For example, a start of 1,000,000,000 ms with a
        // returned 7,200,000 is compared as 992,800,000.
        val startdate = trip.startDate - DateTimeUtils.getCurrentUtcOffsetInMillis()

        if (this@RKBaseChallengeTrigger.startDate != null && startdate < this.startDate!!.time) {
            return false
        }
        if (this@RKBaseChallengeTrigger.endDate != null && startdate > this.endDate!!.time) {
            return false
        }
        // The list is matched against the activity type's name. A trip with no activity type
        // passes contains(null), which is false unless the list holds null, so that trip is
        // rejected.
        if (this@RKBaseChallengeTrigger.allowedActivities != null &&
            !this.allowedActivities!!.contains(trip.activityType?.name)) {
            return false
        }
        if (this@RKBaseChallengeTrigger.gpsAllowed != null) {
            // Only trips that are both non-manual and in GPS mode are rejected here; manual trips
            // are handled by the next rule.
            if (!this.gpsAllowed!! && !trip.isManual && trip.trackingMode == TrackingMode.GPS_TRACKING_MODE) {
                return false
            }
        }
        if (this@RKBaseChallengeTrigger.manualAllowed != null) {
            if (!this.manualAllowed!! && trip.isManual) {
                return false
            }
        }
        if (this@RKBaseChallengeTrigger.stopwatchAllowed != null) {
            if (!this.stopwatchAllowed!! && trip.trackingMode == TrackingMode.STOPWATCH_TRACKING_MODE) {
                return false
            }
        }
        if (this@RKBaseChallengeTrigger.minDistance != null && trip.distance < this.minDistance!!) {
            return false
        }
        if (this@RKBaseChallengeTrigger.maxDistance != null && trip.distance > this.maxDistance!!) {
            return false
        }
        // Example: minDuration 600000 and a 540-second trip give 540000, which is less, so the
        // trip fails.
        if (this@RKBaseChallengeTrigger.minDuration != null && trip.elapsedTimeInSeconds * 1000L < this.minDuration!!) {
            return false
        }
        return if (this@RKBaseChallengeTrigger.maxDuration != null && trip.elapsedTimeInSeconds * 1000L > this.maxDuration!!) {
            false
        } else true

    }

    /**
     * The qualifier map is rebuilt first, so the written bundle matches the current fields rather
     * than whatever was last parsed.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        populateQualifiers()

        out.writeString(challengeId)
        out.writeString(triggerId)
        // The reader always expects an int here; -1 maps back to no trigger type
        out.writeInt(triggerType?.value ?: -1)
        val qualifierBundle = Bundle()
        qualifierBundle.putSerializable("qualifier", qualifiers)
        out.writeBundle(qualifierBundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RKBaseChallengeTrigger> = object : Parcelable.Creator<RKBaseChallengeTrigger> {
            override fun createFromParcel(`in`: Parcel) = RKBaseChallengeTrigger(`in`)

            override fun newArray(size: Int) = arrayOfNulls<RKBaseChallengeTrigger?>(size)
        }
    }

    /**
     * Each value is the integer written to the Parcel, so changing a number breaks reading of data
     * written with the old number.
     */
    enum class RKTriggerType(val value: Int) {
        NONE(0),
        DISTANCE(1),
        PRODUCT_INTEGRATION(2),
        TIME(3),
        CUMULATIVE_DISTANCE(4),
        ACTIVITY_COUNT(5),
        CUMULATIVE_TIME(6);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): RKTriggerType? {
                var retVal: RKTriggerType? = null
                for (type in values()) {
                    if (value == type.value) {
                        retVal = type
                    }
                }
                return retVal
            }
        }
    }
}
