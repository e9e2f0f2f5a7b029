/*
 * Describes one condition of a challenge: its type, a date window, distance and duration bounds,
 * the allowed recording modes and activities, and cumulative targets. Gson fills the dates as
 * epoch-millisecond Longs from the startDate and endDate keys, and the class exposes them as Date
 * values. Parceling goes through the populateParcel and mapParcelToChallengeTrigger extensions,
 * which must write and read the fields in the same order.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.challenges.data.model.extensions.mapParcelToChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.populateParcel
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ChallengeTrigger (
        val triggerType: ChallengeTriggerType? = null,
        var challengeId: String? = null,
        val triggerId: String? = null,
        @SerializedName(value = "startDate") var _startDate: Long? = null,
        @SerializedName(value = "endDate") var _endDate: Long? = null,
        val minDistance: Double? = null,
        val maxDistance: Double? = null,
        val minDuration: Long? = null,
        val maxDuration: Long? = null,
        val gpsAllowed: Boolean = false,
        val manualAllowed: Boolean = false,
        val stopwatchAllowed: Boolean = false,
        val allowedActivities: List<String>? = null,
        val cumulativeDistance: Double? = null,
        val cumulativeTime: Long? = null,
        val activityCount: Int? = null,
        val isRequired: Boolean = false
) : Parcelable {
    /**
     * Builds a new Date from the stored millis on every access, or returns null if none was
     * parsed. Changing the returned Date leaves _startDate as it was.
     */
    val startDate: Date?
        get() = _startDate?.let { Date(it) }

    val endDate: Date?
        get() = _endDate?.let { Date(it) }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) = populateParcel(out)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ChallengeTrigger> {
            override fun createFromParcel(parcel: Parcel) = parcel.mapParcelToChallengeTrigger()
            override fun newArray(size: Int): Array<ChallengeTrigger?> = arrayOfNulls(size)
        }
    }
}
