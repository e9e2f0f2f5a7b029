/*
 * Schedules one delayed background job that cleans up race mode audio cues for the given events.
 * Each event is flattened into "raceUUID,segmentUUID" strings passed as input data to
 * RaceModeAudioCueCleanupWorker, which runs 30 seconds later. The unique name with REPLACE means a
 * later call before the job runs cancels the pending request, so only the latest list is
 * processed.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder

import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent

import java.util.concurrent.TimeUnit

class RaceModeAudioCueCleanupScheduleWorkManager(private val context: Context) : RaceModeAudioCueCleanupScheduler {

    override fun scheduleCleanup(events: List<RegisteredEvent>) {
        LogUtil.d(
            "RaceModeAudioCueCleanupScheduleWorkManager",
            "Scheduling cleanup for ${events.size} expired or completed events"
        )
        val inputList = generateInputData(events)
        LogUtil.d(
            "RaceModeAudioCueCleanupScheduleWorkManager",
            "Generated input data of race segment pairs: $inputList"
        )
        val inputData = Data.Builder().putStringArray("input_data", inputList.toTypedArray()).build()

        val request =
            OneTimeWorkRequestBuilder<RaceModeAudioCueCleanupWorker>()
                .setInitialDelay(30L, TimeUnit.SECONDS)
                .setInputData(inputData)
                .build()
        WorkManagerWrapper(context).enqueueUniqueWork("race_mode_audio_cleanup", ExistingWorkPolicy.REPLACE, request)
    }

    /**
     * A relay event with segmentUUID "s1" and races r1, r2 gives ["r1,s1", "r2,s1"]. A non-relay
     * event gives "r1," with an empty segment part. An empty list gives an empty array.
     */
    private fun generateInputData(list: List<RegisteredEvent>): List<String> {
        return list.map { event ->
            event.races.map { race ->
                val segmentUUID = (event as? RelayRegisteredEvent)?.segmentUUID ?: ""
                "${race.uuid},$segmentUUID"
            }
        }.flatten()
    }
}
