/*
 * Holds the settings a new trip starts with (session, guided workout, route, activity, tracking
 * mode, pace, workout ids, virtual race and live-tracking ids) and carries them through Android
 * parcels. The Builder seeds most fields from RKPreferenceManager, and its with-methods then
 * override them. Several with-methods clear other fields, so call order matters. For example,
 * withTrainingSessionId after withActiveGuidedWorkout restores a session id, while a later
 * withVirtualRace with a non-null uuid sets it back to -1. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.ixmevel.callevel.services.livetrip

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout
import com.ixmevel.callevel.trips.logging.TripWorkoutAnalyticsProvider
import com.ixmevel.callevel.trips.model.ActivityType

data class TripPropertyHolder(
    val trainingSessionId: Long,
    val activeGuidedWorkout: ActiveGuidedWorkout?, // optional: load an active guided workout
    val routeId: Long, // optional: load a route
    val activityType: String,
    val trackingMode: Int,
    val targetPace: Time?,
    val loadWorkoutProperties: Boolean,
    val workoutId: Long,
    val rxWorkoutSelectedWorkoutId: String,
    val virtualEventUUID: String?,
    val virtualRaceUUID: String?,
    val liveTrackingTripUuid: String?,
    val liveTrackingTripId: Long,
    val virtualRaceSupportsRaceMode: Boolean,
    val tripWorkoutAnalyticsProvider: TripWorkoutAnalyticsProvider? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value. A null activity type falls back to the RUN name, and a null
     * selected workout id falls back to "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(ActiveGuidedWorkout::class.java.classLoader),
        parcel.readLong(),
        parcel.readString() ?: ActivityType.RUN.name,
        parcel.readInt(),
        parcel.readParcelable(Time::class.java.classLoader),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(TripWorkoutAnalyticsProvider::class.java.classLoader)
    )

    /**
     * Each Boolean is written as a single byte, 1 or 0, and the reader treats any nonzero byte as
     * true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(trainingSessionId)
        parcel.writeParcelable(activeGuidedWorkout, flags)
        parcel.writeLong(routeId)
        parcel.writeString(activityType)
        parcel.writeInt(trackingMode)
        parcel.writeParcelable(targetPace, flags)
        parcel.writeByte(if (loadWorkoutProperties) 1 else 0)
        parcel.writeLong(workoutId)
        parcel.writeString(rxWorkoutSelectedWorkoutId)
        parcel.writeString(virtualEventUUID)
        parcel.writeString(virtualRaceUUID)
        parcel.writeString(liveTrackingTripUuid)
        parcel.writeLong(liveTrackingTripId)
        parcel.writeByte(if (virtualRaceSupportsRaceMode) 1 else 0)
        parcel.writeParcelable(tripWorkoutAnalyticsProvider, flags)
    }

    /**
     * Returns 0 because none of the written fields is flagged as holding a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Here -1 marks an unset session, route or workout id, and every field keeps its value until a
     * with-method or build reads it.
     */
    class Builder {
        private var trainingSessionId: Long = -1
        private var activeGuidedWorkouts: ActiveGuidedWorkout? = null
        private var routeId: Long = -1
        private var activityType: String
        /**
         * trackingMode and liveTrackingTripId are val and are set once from preferences, so no
         * with-method can change them.
         */
        private val trackingMode: Int
        private var targetPace: Time?
        private var loadWorkoutProperties: Boolean
        private var workoutId: Long
        private var rxWorkoutSelectedWorkoutId: String
        private var virtualEventUUID: String? = null
        private var virtualRaceUUID: String? = null
        private var virtualRaceSupportsRaceMode: Boolean = false
        private var liveTrackingTripUUID: String?
        private val liveTrackingTripId: Long
        private var tripWorkoutAnalyticsProvider: TripWorkoutAnalyticsProvider? = null

        constructor(
            rkPreferenceManager: RKPreferenceManager,
        ) {
            activityType = rkPreferenceManager.activityType
            trackingMode = rkPreferenceManager.trackingMode.value
            targetPace = rkPreferenceManager.targetPace
            loadWorkoutProperties = true
            // A missing stored workout id becomes -1, matching the other unset ids.
            workoutId = rkPreferenceManager.workoutId ?: -1
            rxWorkoutSelectedWorkoutId =
                rkPreferenceManager.rxWorkoutSelectedWorkoutId?.toString() ?: ""

            liveTrackingTripUUID = rkPreferenceManager.liveTrackingTripUuid
            liveTrackingTripId = rkPreferenceManager.liveTrackingTripId
        }

        /**
         * Reads the current builder state without resetting it, so calling build twice with no
         * changes in between yields equal holders.
         */
        fun build(): TripPropertyHolder {
            return TripPropertyHolder(
                trainingSessionId,
                activeGuidedWorkouts,
                routeId,
                activityType,
                trackingMode,
                targetPace,
                loadWorkoutProperties,
                workoutId,
                rxWorkoutSelectedWorkoutId,
                virtualEventUUID,
                virtualRaceUUID,
                liveTrackingTripUUID,
                liveTrackingTripId,
                virtualRaceSupportsRaceMode,
                tripWorkoutAnalyticsProvider
            )
        }

        /**
         * The uuid that the new trip is created with (as a live-tracked trip's is); null keeps the
         * stored one.
         */
        fun withTripUuid(tripUuid: String?): Builder {
            // With a null argument, the uuid read from preferences in the constructor stays in
            // place.
            if (tripUuid != null) {
                liveTrackingTripUUID = tripUuid
            }
            return this
        }

        fun withActivityType(activityType: String): Builder {
            this.activityType = activityType
            return this
        }

        fun withLoadWorkoutProperties(loadWorkoutProperties: Boolean): Builder {
            this.loadWorkoutProperties = loadWorkoutProperties
            return this
        }

        fun withTripWorkoutAnalyticsProvider(tripWorkoutAnalyticsProvider: TripWorkoutAnalyticsProvider?): Builder {
            this.tripWorkoutAnalyticsProvider = tripWorkoutAnalyticsProvider
            return this
        }

        /**
         * Without a target pace the stored one is dropped.
         */
        fun withUseTargetPace(useTargetPace: Boolean): Builder {
            // Passing true leaves the preference pace in place, since this method never restores a
            // pace that was already cleared.
            if (!useTargetPace) {
                targetPace = null
            }
            return this
        }

        /**
         * Takes the activity type from the workout, overriding any earlier withActivityType. The
         * stored workoutId and rxWorkoutSelectedWorkoutId are left as they are.
         */
        fun withActiveGuidedWorkout(workout: ActiveGuidedWorkout): Builder {
            activityType = workout.activityType.getName()
            activeGuidedWorkouts = workout
            trainingSessionId = -1

            // A guided workout replaces pace, route and stored workout properties
            targetPace = null
            routeId = -1
            loadWorkoutProperties = false
            return this
        }

        fun withRouteId(routeId: Long): Builder {
            this.routeId = routeId
            return this
        }

        fun withTrainingSessionId(trainingSessionId: Long): Builder {
            this.trainingSessionId = trainingSessionId
            // A training session drops the target pace but keeps the route and the workout ids.
            targetPace = null
            return this
        }

        fun withVirtualRace(virtualEventUUID: String?, virtualRaceUUID: String?, virtualRaceSupportsRaceMode: Boolean): Builder {
            // When both uuids are null, the call changes nothing, so withVirtualRace(null, null,
            // true) leaves virtualRaceSupportsRaceMode false.
            if (virtualEventUUID == null && virtualRaceUUID == null) {
                return this
            } else {
                this.virtualEventUUID = virtualEventUUID
                this.virtualRaceUUID = virtualRaceUUID

                this.virtualRaceSupportsRaceMode = virtualRaceSupportsRaceMode

                // A virtual race clears the session, pace, workout loading and both workout ids.
                // The route and the guided workout are left untouched.
                trainingSessionId = -1
                targetPace = null
                loadWorkoutProperties = false
                rxWorkoutSelectedWorkoutId = ""
                workoutId = -1
            }

            return this
        }
    }

    /**
     * Android's Parcelable framework looks up a static field named CREATOR, which this named
     * companion object provides. newArray returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<TripPropertyHolder> {
        override fun createFromParcel(parcel: Parcel): TripPropertyHolder {
            return TripPropertyHolder(parcel)
        }

        override fun newArray(size: Int): Array<TripPropertyHolder?> {
            return arrayOfNulls(size)
        }
    }
}
