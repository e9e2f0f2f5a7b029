package com.ixmevel.callevel.trips.audiocue

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.UriAudioCue
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.LinkedList
import java.util.Queue

/**
 * Distance trigger of an [AudioCueWithTriggersManager].
 *
 * @param context: The context associated with all AudioCues this Trigger creates.
 * @param configs: The configs used to create distance-based AudioCues. Every config
 * provides the distance in meters at which its AudioCue should be played.
 * @param trip: The trip to listen for distance updates.
 * @param language: The Language we want to use.
 */
class DistanceTriggerWithAudioCueEvents(
    context: Context,
    configs: List<LocalDistanceConfig>,
    private val trip: Trip,
    private val language: Language
) : TriggerWithAudioCueEvents(context) {
    /**
     * Kept sorted ascending by distance so the scan below can treat the last reached index as the
     * newest cue. Polling removes each config, so it plays at most once.
     */
    private val configQueue: Queue<LocalDistanceConfig> = LinkedList<LocalDistanceConfig>(configs.sortedBy { it.distanceMeters })

    override fun getTriggerType(): AbstractTrigger.TriggerType {
        return AbstractTrigger.TriggerType.DISTANCE
    }

    override fun getEvents(): Observable<AbstractAudioCue> {
        // Each distance update yields zero or one cue. onBackpressureLatest drops stale distances,
        // and the next larger distance still reaches any config they would have reached.
        return trip.distanceUpdatesInMeters
            .onBackpressureLatest()
            .flatMap { distanceMeters -> getTriggerUriForDistanceUpdate(distanceMeters) }
            .map { uri -> UriAudioCue(
                uri = uri,
                context = context,
                interruptPolicy = AudioCueInterruptPolicy.WAIT,
                interruptedPolicy = AudioCueInterruptedPolicy.STASH_AND_RESUME,
                language = language
                )
            }
            .toObservable()
            .map { it as AbstractAudioCue }
    }

    /**
     * Scan and poll must run as one step, or a concurrent update could pop configs between them.
     */
    @Synchronized
    private fun getTriggerUriForDistanceUpdate(distanceMeters: Double): Flowable<String> {

        // Iterate over our list of configs to find the last one whose trigger distance has been reached.
        // We don't pull from the queue here because the trip distance might have jumped ahead and
        // we don't want to play audio cues from the past.
        var latestValidTriggerIndex = -1
        var index = 0
        configQueue.asIterable().forEach {
            if (distanceMeters >= it.distanceMeters) {
                latestValidTriggerIndex = index
            }

            index++
        }
        if (latestValidTriggerIndex > -1) {
            if (latestValidTriggerIndex > 0) {
                LogUtil.i(TAG, "Last valid trigger index is not the first. We're gonna be skipping some cues")
            }
            // Drop audio cues from the past (configs in the queue which occur before the latest valid trigger).
            (0 until latestValidTriggerIndex).forEach {
                // Example: queue 400, 800, 1200 and distance 900 gives index 1. The loop drops
                // 400, 800 plays, and 1200 stays queued.
                val audioCue = configQueue.peek()
                if (audioCue != null) {
                    LogUtil.i(TAG, "Skipping over ${audioCue.audioUri} with trigger distance ${audioCue.distanceMeters} because elapsed distance is $distanceMeters")
                }
                configQueue.poll()
            }
            val config = configQueue.poll()
            if (config != null) {
                return Flowable.just(config.audioUri)
            }
        }
        // Empty when no config is reached yet or the queue is used up. Configs with equal
        // distances are reached together, so only the last one plays.
        return Flowable.empty()
    }


    companion object {
        private const val TAG = "DistanceTriggerWithAudioCueEvents"
    }
}
