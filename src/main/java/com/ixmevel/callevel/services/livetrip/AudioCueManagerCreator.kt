/*
 * Builds the audio cue manager for a trip, choosing its kind from what the trip property holder
 * carries. create checks guided workout content first, then race mode, and otherwise falls back to
 * the base manager. The interval and race mode managers each wrap a fresh base manager from
 * createBaseAudioCueManager. That base manager reads heart rate availability and Final 5k status
 * from their singletons at the moment it is built. No manager is kept in this class, so every call
 * returns new instances.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.audiocue.ActiveTripStatsProviderImpl
import com.ixmevel.callevel.audiocue.BluetoothDeviceManagerHeartRateAvailabilityProvider
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager
import com.ixmevel.callevel.training.WorkoutExecutionInfoImpl
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsAudioCueManager
import com.ixmevel.callevel.guidedworkouts.audioCues.GuidedWorkoutsIntervalAudioCueWithTriggersManager
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager
import com.ixmevel.callevel.audiocue.AudioCueManager
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.trips.GuidedWorkoutPlayableContent
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueWithTriggersManager

/**
 * Provides injectables to a class of type [IAudioCueManager]
 */
class AudioCueManagerCreator(private val context: Context) : AudioCueManagerCreatorType {

    /**
     * hasHR and isFinal5k are read once here, so they reflect device and Pace Academy state at the
     * time of this call.
     */
    fun createBaseAudioCueManager(trip: Trip): IAudioCueManager {
        // Null when the trip has no workout or its unique id is null; isFinal5k then becomes false
        // without asking PaceAcademyManager.
        val workoutUniqueId = trip.workout?.uniqueId
        return AudioCueManager(
            context = context,
            activeTrip = trip,
            hasHR = BluetoothDeviceManager.getInstance(context).hasHeartRateData(),
            isFinal5k = workoutUniqueId?.let { PaceAcademyManager.getInstance(context).isFinal5k(it) }
                ?: false,
            workoutExecutionInfo = WorkoutExecutionInfoImpl(trip, context),
            hrProvider = BluetoothDeviceManagerHeartRateAvailabilityProvider(context),
            statsProvider = ActiveTripStatsProviderImpl(trip)
        )
    }

    /**
     * Precedence: a guided workout's playable content wins (its one audio file, or the triggers of
     * each interval over the base manager), then race mode, then the base manager. Race mode needs
     * both the support flag and both UUIDs non-null.
     */
    override fun create(tripPropertyHolder: TripPropertyHolder, trip: Trip): IAudioCueManager {
        // Null when there is no active guided workout or it has no playable content; an `is` check
        // on null is false, so both guided branches are skipped and the choice moves on to race
        // mode.
        val playableContent = tripPropertyHolder.activeGuidedWorkout?.playableContent
        return if (playableContent is GuidedWorkoutPlayableContent.SingleFile) {
            GuidedWorkoutsAudioCueManager.newInstance(context, playableContent.path)
        } else if (playableContent is GuidedWorkoutPlayableContent.Intervals) {
            GuidedWorkoutsIntervalAudioCueWithTriggersManager.newInstance(context, trip, createBaseAudioCueManager(trip), playableContent.intervals)
        } else if (tripPropertyHolder.virtualRaceSupportsRaceMode && tripPropertyHolder.virtualEventUUID != null && tripPropertyHolder.virtualRaceUUID != null) {
            // The `!!` reads are covered by the null checks in the condition just above, on the
            // same holder.
            RaceModeAudioCueWithTriggersManager.newInstance(context, tripPropertyHolder.virtualEventUUID!!, tripPropertyHolder.virtualRaceUUID!!, trip, createBaseAudioCueManager(trip))
        } else {
            createBaseAudioCueManager(trip)
        }
    }
}
