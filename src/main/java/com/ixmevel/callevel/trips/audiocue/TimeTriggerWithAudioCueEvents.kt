package com.ixmevel.callevel.trips.audiocue

import android.content.Context
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.UriAudioCue
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

/**
 * Time trigger of an [AudioCueWithTriggersManager].
 *
 * @param context: The context associated with all AudioCues this Trigger creates.
 * @param configs: The configs used to create time-based AudioCues. Every config
 * must provide the elapsedSeconds since recording started
 * @param trip: The trip to listen for time updates.
 * @param recurringFlowableProvider: An RxUtils.RecurringFlowableProvider used for calls to
 * Flowable.interval. Default value is FlowableIntervalWrapper.
 * @param language: The Language we want to use.
 */
class TimeTriggerWithAudioCueEvents(
    context: Context,
    configs: List<LocalTimeConfig>,
    private val trip: Trip,
    private val recurringFlowableProvider: RxUtils.RecurringFlowableProvider = RxUtils.FlowableIntervalWrapper(),
    private val language: Language
) : TriggerWithAudioCueEvents(context) {
    /**
     * Sorted ascending by valueSeconds. The scan depends on this order, and polling makes each
     * config play at most once.
     */
    private val configQueue: Queue<LocalTimeConfig> = LinkedList<LocalTimeConfig>(configs.sortedBy { it.valueSeconds })

    override fun getTriggerType(): AbstractTrigger.TriggerType {
        return AbstractTrigger.TriggerType.TIME
    }

    /**
     * Ticks only drive polling, and the trip's elapsed time is read fresh on each one. Ticks while
     * inactive are filtered out, so the queue is left alone. A late config is still reached on the
     * next active tick.
     */
    override fun getEvents(): Observable<AbstractAudioCue> {
        // Every 1 second, while the trigger is active, this checks the trip's elapsed time.
        // It finds the appropriate config -- based on its valueSeconds -- and emits a cue for its
        // audio URI. The interval runs on a new thread from Schedulers.newThread().
        return recurringFlowableProvider.getIntervalFlowable(1, TimeUnit.SECONDS, Schedulers.newThread())
            .onBackpressureLatest()
            .filter { active }
            .flatMap { getTriggerUriForTimeUpdate(trip.elapsedTimeInSeconds) }
            .toObservable()
            .map { uri ->
                UriAudioCue(
                    uri = uri,
                    context = context,
                    language = language,
                    interruptPolicy = AudioCueInterruptPolicy.WAIT,
                    interruptedPolicy = AudioCueInterruptedPolicy.STASH_AND_RESUME
                )
            }
    }

    /**
     * Synchronized so the scan and the polls act on the same queue state.
     */
    @Synchronized
    private fun getTriggerUriForTimeUpdate(elapsedTimeInSeconds: Long): Flowable<String> {

        // Iterate over our list of configs to find the last one whose trigger time has been reached.
        // We don't pull from the queue here because the trip elapsed time might have jumped ahead and
        // we don't want to play audio cues from the past.
        var latestValidTriggerIndex = -1
        var index = 0
        configQueue.asIterable().forEach {
            val trigger = it.valueSeconds
            // Using >= means a config fires on the tick where elapsed time equals its
            // valueSeconds.
            if (elapsedTimeInSeconds >= trigger) {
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
                // Example: queue 60, 120, 300 and elapsed 130 gives index 1. The loop drops 60,
                // 120 plays, and 300 stays queued.
                val audioCue = configQueue.peek()
                if (audioCue != null) {
                    LogUtil.i(TAG, "Skipping over ${audioCue.audioUri} with trigger time ${audioCue.valueSeconds} because elapsed time is $elapsedTimeInSeconds")
                }
                configQueue.poll()
            }
            // After the drops, the head is the latest reached config.
            val config = configQueue.poll()
            if (config != null) {
                return Flowable.just(config.audioUri)
            }
        }
        // Empty before the first valueSeconds, once the queue is empty, or when no config is
        // reached.
        return Flowable.empty()
    }

    companion object {
        private const val TAG = "TimeTriggerWithAudioCueEvents"
    }
}
