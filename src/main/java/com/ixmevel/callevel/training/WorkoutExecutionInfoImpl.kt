package com.ixmevel.callevel.training

import android.content.Context

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.paceAcademy.PaceAcademyWorkoutCueResourceProvider
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.trips.audiocue.scheduler.AudioCueSchedulerFactory
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.WorkoutCueResourceProvider
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo

/**
 * @param metricUnits - whether metric units are used; defaults to the stats settings preference
 */
internal data class WorkoutExecutionInfoImpl(
    private val trip: Trip,
    override val context: Context,
    override val metricUnits: Boolean = PreferencesModule.statsSettings(context).isMetric,
    override val excludeNewCues: Boolean = !AudioCueSettings.newInstance(context).isDefaultAudioCueVoiceSelected,
    override val audioCueScheduler: AudioCueScheduler = AudioCueSchedulerFactory.getInstance(context),
    override val audioCueTriggersActiveTripStats: AudioCueTriggersActiveTripStats = AudioCueTriggersActiveTripStats(trip),
    override val workoutCueResourceProvider: WorkoutCueResourceProvider =
        PaceAcademyWorkoutCueResourceProvider.newInstance(context, trip),
    override val audioCueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> =
        AudioCueSchedulerRequestMapper.newInstance(context)
) : WorkoutExecutionInfo
