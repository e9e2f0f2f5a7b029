/*
 * Bundles what running a workout on one trip needs: context, unit preference, audio cue scheduler,
 * live trip stats, cue resources and a mapper from audio cues to scheduler requests. Each default
 * is computed once at construction from the trip or context, so later preference or trip changes
 * are not seen, and callers can pass just those two while tests override any dependency. Equality
 * and copy cover all fields, including the private trip.
 */
package com.ixmevel.callevel.coaching

import android.content.Context
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutCueResourceProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.trips.audiocue.scheduler.AudioCueSchedulerFactory
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.WorkoutCueResourceProvider
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo
import kotlin.Unit

data class WorkoutExecutionInfoImpl(
    private val trip: Trip,
    override val context: Context,
    override val metricUnits: Boolean = RKPreferenceManager.getInstance(context).metricUnits,
    override val audioCueScheduler: AudioCueScheduler = AudioCueSchedulerFactory.getInstance(context),
    override val allowFunCues: Boolean = trip.isAllowFunCues,
    override val activeTripStatsProvider: ActiveTripStatsProvider = ActiveTripStatsProvider(trip),
    override val workoutCueResourceProvider: WorkoutCueResourceProvider = PaceAcademyWorkoutCueResourceProvider.newInstance(context, trip),
    override val audioCueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> = AudioCueSchedulerRequestMapper.newInstance(),
) : WorkoutExecutionInfo
