/*
 * Loads one cached challenge by id, fetches progress for each of its weeks that has started, and
 * publishes the rows as a single DataLoaded event for the progress screen. The view drives
 * everything through bindToViewEvents. A Created event calls loadData, which logs the screen view
 * and then picks one of three pipelines by challenge type (activity count, cumulative time or
 * cumulative distance). Each pipeline fetches every started trigger in parallel, maps the results
 * to list rows with the newest week first, and pushes them to eventRelay. A Back event only logs
 * analytics, using the challenge that logScreenViewedEvent stored. All subscriptions live in one
 * CompositeDisposable that onCleared empties.
 */
package com.ixmevel.callevel.challenges.ui.detail.progressDetails

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengeProgressProvider
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.activeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.ui.detail.progressDetails.viewholder.ChallengeDetailAllWeeksListComponents
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Takes the challenge source, the per-trigger progress source and the analytics logger; it keeps
 * no other state beyond the fields below.
 */
class ChallengeDetailAllWeeksProgressViewModel(
    private val challengesProvider: ChallengesProvider,
    private val challengeProgressProvider: ChallengeProgressProvider,
    private val eventLogger: EventLogger
): ViewModel() {

    /**
     * Holds the view-event subscription and every load subscription, so onCleared stops all
     * pending fetches at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay replays nothing, so a DataLoaded emitted before the view subscribes to the
     * returned Observable is lost. It also never sends an error, so the view's stream is not ended
     * by a failed load.
     */
    private val eventRelay: PublishRelay<ChallengeDetailAllWeeksProgressEvent.ViewModel> = PublishRelay.create()

    //Analytics variables
    private var analyticsChallengeObject: Challenge? = null

    //region Private Helpers
    private fun filterAndSortTriggers(challenge: Challenge): List<ChallengeTrigger> =
        challenge.triggers
            .filter {
                // Keeps only triggers whose startDate is now or earlier. A null startDate makes
                // both comparisons null, which is not true, so such triggers and future weeks are
                // dropped. Sorting by start date puts the earliest week at index 0, which later
                // becomes week 1.
                val date = Date()
                (it.startDate?.before(date) == true || it.startDate?.equals(date) == true)
            }.sortedBy { it.startDate }

    /**
     * The branches are checked in the same order as in loadData, so a challenge that matched
     * several predicates gets the label of the first one.
     */
    private fun getFreqChallengeTypeForAnalytics(challenge: Challenge): String =
        when {
            challenge.isWeeklyActivityCountChallenge() -> "Activity Count"
            challenge.isWeeklyCumulativeTimeChallenge() -> "Time"
            challenge.isWeeklyCumulativeDistanceChallenge() -> "Distance"
            else -> "Unsupported Type"
        }

    /**
     * When activeTrigger is null the left side is null, so the mappers also check activeTrigger !=
     * null before building CurrentProgressWeek.
     */
    private fun isCurrentWeekTrigger(activeTrigger: ChallengeTrigger?, otherTrigger: ChallengeTrigger) : Boolean =
        activeTrigger?.triggerId == otherTrigger.triggerId

    /**
     * The challenge is read from the cache on the io scheduler. If it is an unsupported type, or
     * the fetch fails, only an error is logged and the view receives no event.
     */
    private fun loadData(challengeId: String) {
        disposables.add(challengesProvider.fetchCachedChallenge(challengeId)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { challenge ->
                    logScreenViewedEvent(challenge)
                    when {
                        challenge.isWeeklyActivityCountChallenge() -> loadWeeklySegmentProgress(challenge)
                        challenge.isWeeklyCumulativeTimeChallenge() -> loadWeeklyCumulativeTimeProgress(challenge)
                        challenge.isWeeklyCumulativeDistanceChallenge() -> loadWeeklyCumulativeDistanceProgress(challenge)
                        else -> logE(this, "Unsupported Challenge Trigger Progress Type")
                    }
                }, {
                    logE(this, "error in loadData() subscription", it)
                }
            ))
    }

    /**
     * flatMapSingle runs the per-trigger fetches concurrently and emits them in completion order,
     * not week order. The IndexedValue keeps each week's index, and the mapper's sort restores the
     * order. If any single fetch fails, the whole chain fails and no rows are emitted.
     */
    private fun loadWeeklyCumulativeDistanceProgress(challenge: Challenge) {
        disposables.add(Observable.fromIterable(filterAndSortTriggers(challenge).withIndex())
            .flatMapSingle { trigger ->
                challengeProgressProvider.getFrequencyCumulativeDistanceChallengeCompletedDistance(challenge, trigger.value, null)
                    .map {
                        // Percentage of the weekly distance goal, truncated by toInt: 100 * 2500.0
                        // / 5000.0 = 50.0 gives 50, and 49.9 gives 49. Going over the goal gives
                        // more than 100. With no goal the divisor is 1.0, so the value is 100
                        // times the raw distance.
                        val progressDouble = 100 * it/(trigger.value.cumulativeDistance ?: 1.0)
                        val progress = progressDouble.toInt()

                        return@map FetchTriggerProgress.CumulativeDistanceProgressResult(
                            trigger = trigger,
                            progress = progress,
                            accumulatedDistance = it
                        )
                    }.subscribeOn(Schedulers.io())
            }
            .toList()
            .flatMap { Single.just(mapToWeeklyCumulativeDistanceProgresses(it, challenge)) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // If no trigger has started yet, the list is empty and nothing is emitted, so
                    // the view keeps whatever it showed before.
                    if (it.isNotEmpty()) eventRelay.accept(ChallengeDetailAllWeeksProgressEvent.ViewModel.DataLoaded(challenge, it))
                }, {
                    logE(this, "error in loadWeeklyCumulativeDistanceProgress() subscription", it)
                }
            ))
    }

    private fun loadWeeklyCumulativeTimeProgress(challenge: Challenge) {
        disposables.add(Observable.fromIterable(filterAndSortTriggers(challenge).withIndex())
            .flatMapSingle { trigger ->
                challengeProgressProvider.getFrequencyCumulativeTimeChallengeCompletedTime(challenge, trigger.value, null)
                    .map {
                        // This is Long arithmetic, and the multiply happens before the divide: 100
                        // * 1800 / 3600 = 50, and 100 * 1799 / 3600 = 49. A goal of 0 throws
                        // ArithmeticException, which fails the chain and is logged below. A null
                        // goal divides by 1.
                        val progressDouble = 100 * it/(trigger.value.cumulativeTime ?: 1L)
                        val progress = progressDouble.toInt()

                        return@map FetchTriggerProgress.CumulativeTimeProgressResult(
                            trigger = trigger,
                            progress = progress,
                            accumulatedTime = it
                        )
                    }.subscribeOn(Schedulers.io())
            }
            .toList()
            .flatMap { Single.just(mapToWeeklyCumulativeTimeProgresses(it, challenge)) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isNotEmpty()) eventRelay.accept(ChallengeDetailAllWeeksProgressEvent.ViewModel.DataLoaded(challenge, it))
                }, {
                    logE(this, "error in loadWeeklyCumulativeTimeProgress() subscription", it)
                }
            ))
    }

    /**
     * The provider already returns an Int progress for activity-count weeks, so no percentage is
     * computed here.
     */
    private fun loadWeeklySegmentProgress(challenge: Challenge) {
        disposables.add(Observable.fromIterable(filterAndSortTriggers(challenge).withIndex())
            .flatMapSingle { trigger ->
                challengeProgressProvider.getFrequencyActivityCountTriggerProgress(challenge, trigger.value, null)
                    .map {
                        FetchTriggerProgress.SegmentProgressResult(
                            trigger = trigger,
                            progress = it
                        )
                    }.subscribeOn(Schedulers.io())
            }
            .toList()
            .flatMap { Single.just(mapToWeeklySegmentProgresses(it, challenge)) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (it.isNotEmpty()) eventRelay.accept(ChallengeDetailAllWeeksProgressEvent.ViewModel.DataLoaded(challenge, it))
                }, {
                    logE(this, "error in loadWeeklySegmentProgress() subscription", it)
                }
            ))
    }

    private fun logBackBtnPressedEvent() {
        // If Back arrives before loadData has succeeded (for example, while the fetch is still
        // running or after it failed), no event is logged.
        val challenge = analyticsChallengeObject ?: return
        with(challenge) {
            // Inside with(challenge), name refers to the challenge's name.
            ActionEventNameAndProperties.FrequencyChallengeProgressScreenButtonPressed(
                challengeName = name,
                challengeType = getFreqChallengeTypeForAnalytics(this),
                buttonType = AnalyticsCta.BACK.buttonType
            ).also {
                eventLogger.logEventExternal(it.name, it.properties)
            }
        }
    }

    private fun logScreenViewedEvent(challenge: Challenge) {
        // Stores the challenge so that logBackBtnPressedEvent can label the Back press later.
        analyticsChallengeObject = challenge
        ViewEventNameAndProperties.FrequencyChallengeProgressScreenViewed(
            name = challenge.name,
            challengeType = getFreqChallengeTypeForAnalytics(challenge)
        ).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Turns the fetched results into screen rows. Each row's week number is its index + 1. Only
     * the active trigger gets a CurrentProgressWeek. The rows come back newest week first.
     */
    private fun mapToWeeklyCumulativeDistanceProgresses(
        triggerProgressResults: List<FetchTriggerProgress.CumulativeDistanceProgressResult>,
        challenge: Challenge
    ): List<ChallengeDetailAllWeeksListComponents.WeeklyCumulativeDistanceProgress> {
        return triggerProgressResults
            .map {
                val activeTrigger = challenge.activeTrigger
                val isCurrentTrigger = isCurrentWeekTrigger(activeTrigger, it.trigger.value)

                ChallengeDetailAllWeeksListComponents.WeeklyCumulativeDistanceProgress(
                    trigger = it.trigger.value,
                    week = it.trigger.index + 1,
                    currentProgressWeek =
                    if (isCurrentTrigger && activeTrigger != null)
                        ChallengeDetailAllWeeksListComponents.CurrentProgressWeek(
                            DateTimeUtils.daysBetweenDates(activeTrigger.startDate, Date()) + 1,
                            DateTimeUtils.daysBetweenDates(activeTrigger.startDate, activeTrigger.endDate)
                        )
                    else null,
                    progress = it.progress,
                    accumulatedDistanceMeters = it.accumulatedDistance,
                )
            }.sortedByDescending { it.week }
    }

    /**
     * Works the same way as the distance mapping, but carries the accumulated time instead of the
     * distance.
     */
    private fun mapToWeeklyCumulativeTimeProgresses(
        triggerProgressResults: List<FetchTriggerProgress.CumulativeTimeProgressResult>,
        challenge: Challenge
    ): List<ChallengeDetailAllWeeksListComponents.WeeklyCumulativeTimeProgress> {
        return triggerProgressResults
            .map {
                val activeTrigger = challenge.activeTrigger
                val isCurrentTrigger = isCurrentWeekTrigger(activeTrigger, it.trigger.value)

                ChallengeDetailAllWeeksListComponents.WeeklyCumulativeTimeProgress(
                    trigger = it.trigger.value,
                    week = it.trigger.index + 1,
                    currentProgressWeek =
                    if (isCurrentTrigger && activeTrigger != null)
                        ChallengeDetailAllWeeksListComponents.CurrentProgressWeek(
                            DateTimeUtils.daysBetweenDates(activeTrigger.startDate, Date()) + 1,
                            DateTimeUtils.daysBetweenDates(activeTrigger.startDate, activeTrigger.endDate)
                        )
                    else null,
                    progress = it.progress,
                    accumulatedTime = it.accumulatedTime,
                )
            }.sortedByDescending { it.week }
    }

    /**
     * Works the same way as the other mappers, except there is no accumulated amount, only the
     * provider's progress value.
     */
    private fun mapToWeeklySegmentProgresses(
        triggerProgressResults: List<FetchTriggerProgress.SegmentProgressResult>,
        challenge: Challenge
    ): List<ChallengeDetailAllWeeksListComponents.WeeklySegmentProgress> {
        return triggerProgressResults
            .map {
                val activeTrigger = challenge.activeTrigger
                val isCurrentTrigger = isCurrentWeekTrigger(activeTrigger, it.trigger.value)

                ChallengeDetailAllWeeksListComponents.WeeklySegmentProgress(
                    trigger = it.trigger.value,
                    week = it.trigger.index + 1,
                    currentProgressWeek =
                        if (isCurrentTrigger && activeTrigger != null)
                            ChallengeDetailAllWeeksListComponents.CurrentProgressWeek(
                                DateTimeUtils.daysBetweenDates(activeTrigger.startDate, Date()) + 1,
                                DateTimeUtils.daysBetweenDates(activeTrigger.startDate, activeTrigger.endDate)
                            )
                        else null,
                    progress = it.progress
                )
            }.sortedByDescending { it.week }
    }

    private fun processViewEvent(event: ChallengeDetailAllWeeksProgressEvent.View) {
        // Every Created event starts a new load and adds a new subscription, so repeated Created
        // events lead to another DataLoaded.
        when (event) {
            is ChallengeDetailAllWeeksProgressEvent.View.Created -> loadData(event.challengeId)
            is ChallengeDetailAllWeeksProgressEvent.View.Back -> logBackBtnPressedEvent()
        }
    }

    //endregion

    // region Entry Point
    fun bindToViewEvents(viewEvents: Observable<ChallengeDetailAllWeeksProgressEvent.View>): Observable<ChallengeDetailAllWeeksProgressEvent.ViewModel> {

        // No scheduler is set, so events are handled on the thread where viewEvents emits. Each
        // call adds another subscription, so binding twice would handle each event twice.
        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it)
            }, {
                logE(this, "Error in view event subscription", it)
            }
        ))

        // Returned as an Observable, so callers can only observe it and cannot push events into
        // it.
        return eventRelay
    }
    // endregion

    // region Clean up
    override fun onCleared() {
        super.onCleared()
        // clear() disposes every held subscription, so no fetch started earlier can emit after the
        // ViewModel is cleared.
        disposables.clear()
    }
    //endregion

    /**
     * Supported Analytics CTAs
     */
    enum class AnalyticsCta(val buttonType: String){
        /**
         * The buttonType string is sent as the button property of the back-press analytics event.
         */
        BACK("Back")
    }

    /**
     * The result for one trigger, kept between the parallel fetch and the mapping to rows. It
     * carries the IndexedValue so the week number survives the unordered fetch. The subtypes add
     * the accumulated time or distance.
     */
    private sealed class FetchTriggerProgress(open val trigger: IndexedValue<ChallengeTrigger>, open val progress: Int) {
        data class CumulativeTimeProgressResult(
            override val trigger: IndexedValue<ChallengeTrigger>,
            override val progress: Int,
            val accumulatedTime: Long
        ): FetchTriggerProgress(trigger, progress)
        data class CumulativeDistanceProgressResult(
            override val trigger: IndexedValue<ChallengeTrigger>,
            override val progress: Int,
            val accumulatedDistance: Double
        ): FetchTriggerProgress(trigger, progress)
        data class SegmentProgressResult(
            override val trigger: IndexedValue<ChallengeTrigger>,
            override val progress: Int
        ): FetchTriggerProgress(trigger, progress)
    }
}
