/*
 * Walks a list of workout intervals in order and publishes each one as it becomes current. A
 * "seconds" interval ends after a one-shot Timer set to its target value. A "meters" interval ends
 * when the reported trip distance reaches its target past the distance recorded at its start.
 * Either way the head of the list is dropped and the next interval is set. Emissions go to a
 * PublishRelay, so getIntervalUpdates prepends the current interval for late subscribers; once the
 * list runs out, nothing more is emitted.
 */
package com.ixmevel.callevel.guidedworkouts.audioCues

import com.ixmevel.callevel.guidedworkouts.domain.IntervalTriggers
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.util.Timer
import java.util.TimerTask

class GuidedWorkoutsIntervalScheduler(
    intervalTriggers: List<IntervalTriggers>,
    private val audioCueTriggersActiveTripStats: AudioCueTriggersActiveTripStats
) {

    private val tagLog = GuidedWorkoutsIntervalScheduler::class.java.simpleName

    private val localIntervalTriggers = mutableListOf<IntervalTriggers>()
    /**
     * Null once every interval has been consumed or when the list was empty; both end checks then
     * do nothing.
     */
    private var currentInterval: IntervalTriggers? = null
    private val intervalRelay = PublishRelay.create<IntervalTriggers>()

    /**
     * Trip distance at the start of the current meters interval. With a target of 400 and 1,000 m
     * stored here, the interval ends at 1,400 m.
     */
    private var initialDistance = 0.0

    init {
        // Subscribed before currentInterval is set, so distance updates arriving earlier see null
        // and are ignored.
        subscribeToDistanceUpdates()
        localIntervalTriggers.addAll(intervalTriggers)
        currentInterval = localIntervalTriggers.firstOrNull()
        // The relay has no subscribers yet, so this first emission is lost; getIntervalUpdates
        // makes up for it with startWith.
        setCurrentInterval(currentInterval)
    }

    /**
     * Runs on the Timer thread or the distance-update thread. removeAt(0) is only reached while
     * currentInterval, the head of the list, is non-null.
     */
    private fun nextInterval() {
        localIntervalTriggers.removeAt(0)
        currentInterval = localIntervalTriggers.firstOrNull()
        setCurrentInterval(currentInterval)
    }

    private fun scheduleTimeIntervalEnd() {
        if (currentInterval?.intervalTargetUnit == "seconds") {
            // A new Timer is made per seconds interval, and cancel inside run ends its thread
            // after the single task. The delay is in milliseconds, so a 90 s interval waits 90,000
            // ms.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    nextInterval()
                }
            }, currentInterval!!.intervalTargetValue.toLong() * 1000L)
        }
    }

    private fun setCurrentInterval(value: IntervalTriggers?) {
        currentInterval = value

        if (value != null) {
            LogUtil.d(
                tagLog,
                "Interval Changed!\nUnit: ${value.intervalTargetUnit}" +
                        "\nValue: ${value.intervalTargetValue}\n" +
                        "Repetition Index: ${value.intervalRepetitionIndex}\n"
            )
            when (value.intervalTargetUnit) {
                "seconds" -> {
                    scheduleTimeIntervalEnd()
                }
                "meters" -> {
                    initialDistance = audioCueTriggersActiveTripStats.getDistance()
                }
            }
            intervalRelay.accept(value)
        }
    }

    private fun subscribeToDistanceUpdates() {
        audioCueTriggersActiveTripStats.distanceUpdatesInMeters
            .subscribe { stats ->
                if (currentInterval?.intervalTargetUnit == "meters"
                    && stats >= currentInterval!!.intervalTargetValue + initialDistance
                ) {
                    nextInterval()
                }
            }
    }

    /**
     * Snapshots currentInterval at call time. BUFFER keeps every later interval for a slow
     * subscriber.
     */
    fun getIntervalUpdates(): Flowable<IntervalTriggers> {
        return if (currentInterval != null) {
            intervalRelay.toFlowable(BackpressureStrategy.BUFFER)
                .startWith(currentInterval!!)
        } else {
            intervalRelay.toFlowable(BackpressureStrategy.BUFFER)
        }
    }
}
