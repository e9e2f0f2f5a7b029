/*
 * Drives a challenge detail screen. It turns view events into loads, progress requests,
 * enrollment, analytics and navigation, and sends the results back through one relay. The view
 * must call bindToViewEvents and send Created before anything else can happen. Created loads the
 * challenge, logs a page view and stores it in the challenge field. It then picks one progress
 * request from the challenge's kind. Every click handler reads that field and does nothing while
 * it is null. All Rx work is subscribed on the io scheduler with no observeOn, and each
 * subscription goes into one CompositeDisposable that onCleared clears.
 */
package com.ixmevel.callevel.challenges.ui.detail

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.challenges.data.ChallengeDetailsSyncer
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.ChallengeProgressProvider
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.activeTrigger
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isDailyCumulativeTimeChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyActivityCountChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeDistanceChallenge
import com.ixmevel.callevel.challenges.data.model.extensions.isWeeklyCumulativeTimeChallenge
import com.ixmevel.callevel.core.extensions.idToUUID
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logI
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap
import java.util.Objects
import kotlin.math.roundToInt

/**
 * userId is passed only to the stats request, narrowed with toInt, which keeps just the low 32
 * bits of a Long beyond the Int range.
 */
class ChallengeDetailViewModel(
    private val analyticsTrackerDelegate: AnalyticsTrackerDelegate,
    private val challengesProvider: ChallengesProvider,
    private val challengeProgressProvider: ChallengeProgressProvider,
    private val challengeDetailsSyncer: ChallengeDetailsSyncer,
    private val challengeEnroller: ChallengeEnroller,
    private val eventLogger: EventLogger,
    private val userId: Long
) : ViewModel() {

    /**
     * The last loaded challenge. It is null until a fetch or refresh succeeds, and a Refresh
     * replaces it. Handlers, analytics maps and the state property all read it.
     */
    private var challenge: Challenge? = null

    /**
     * A PublishRelay keeps no earlier values, so a subscriber sees only events sent after it
     * subscribes. It also cannot carry an error, so failures upstream never end the stream the
     * view observes.
     */
    private val eventRelay = PublishRelay.create<ChallengeDetailEvent.ViewModel>()
    /**
     * Holds every subscription this class makes, including the one on the view events, so that
     * onCleared can drop them together.
     */
    private val disposables = CompositeDisposable()
    companion object {
        // Join status values that logPageViewed sends with the page-view event.
        private const val JOINED = "Joined"
        private const val NOT_JOINED ="Not Joined"
    }

    /**
     * Stores the challenge before emitting, so any handler that runs after ChallengeLoaded finds
     * it set. It then starts the progress request, so each successful load or refresh also
     * refreshes progress.
     */
    private fun challengeLoaded(challenge: Challenge) {
        this.challenge = challenge
        eventRelay.accept(ChallengeDetailEvent.ViewModel.ChallengeLoaded(challenge))
        fetchProgress(challenge)
    }

    /**
     * Returns the 1-based position of the active trigger among all triggers ordered by startDate.
     * For three triggers where the active one starts second, withIndex gives index 1 and the
     * result is 2. It returns null for an inactive challenge. first throws if no trigger equals
     * activeWeekTrigger.
     */
    private fun currentWeekOfWeeklyFrequencyChallenge(challenge: Challenge, activeWeekTrigger: ChallengeTrigger): Int? {
        if (!challenge.isActiveChallenge()) {
            return null
        }
        return challenge.triggers
            .sortedBy { it.startDate }
            .withIndex()
            .first { trigger -> trigger.value == activeWeekTrigger }.index + 1
    }

    /**
     * Errors are only logged, with no event emitted, so the view never gets ChallengeLoaded for a
     * failed id.
     */
    private fun fetchChallenge(challengeId: String) {
        val disposable =
            challengesProvider.fetchChallenge(challengeId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { challenge ->
                        logPageViewed(challenge)
                        // The page view is logged from the fetched value before challengeLoaded
                        // stores it, which is why logPageViewed takes the challenge as a
                        // parameter.
                        challengeLoaded(challenge)
                    }, { e ->
                        logE(this, "Error fetching challenge with id $challengeId", e)
                    })

        disposables.add(disposable)
    }

    /**
     * The target here is one activity per trigger, so the trigger count is the total.
     */
    private fun fetchDailyActivityCountChallengeProgress(challenge: Challenge) {
        val disposable =
            challengeProgressProvider
                .getFreqActivityCountChallengeProgress(challenge)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { activityCount ->
                        val totalActivities = challenge.triggers.size
                        // For example, 3 activities over 7 triggers gives 0.4286 × 100 = 42.86,
                        // which rounds to 43.
                        val percentageComplete = ((activityCount.toDouble() / totalActivities)*100).roundToInt()
                        eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.DailyActivityCountChallengeProgress(percentageComplete, activityCount, totalActivities, challenge))
                    },
                    { e ->
                        logE(this, "error in getDailyFreqActivityCountChallengeProgress subscription", e)
                    })

        disposables.add(disposable)
    }

    /**
     * Used for challenges that match none of the frequency kinds. The provider's result is passed
     * on unchanged, together with the challenge.
     */
    private fun fetchGenericChallengeProgress(challenge: Challenge) {
        val disposable =
            challengeProgressProvider
                .getGenericProgress(challenge)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.GenericChallengeProgress(challenge, it))
                    },
                    { e ->
                        logE(this, "error in getGenericProgress subscription", e)
                    }
                )
        disposables.add(disposable)
    }


    /**
     * Only enrolled users of a challenge with progress events get a progress request. Every other
     * case gets NoProgressToShow at once. Branches are tested in order and the first match wins,
     * so a challenge matching several predicates takes the earliest one.
     */
    private fun fetchProgress(challenge: Challenge) {
        // Local helper so each no-progress path emits the same object.
        fun noProgress() = ChallengeDetailEvent.ViewModel.ProgressData.NoProgressToShow
        if (!challenge.hasProgressEvents() || !challenge.isUserEnrolledInChallenge) {
            eventRelay.accept(noProgress())
            return
        }

        when {
            challenge.isWeeklyActivityCountChallenge() -> {
                logI(this, "Weekly-Activity Count Challenge")
                fetchWeeklyActivityCountChallengeProgress(challenge)
            }
            challenge.isWeeklyCumulativeTimeChallenge() -> {
                logI(this, "Weekly-Cumulative Time Challenge")
                fetchWeeklyCumulativeTimeChallengeProgress(challenge)
            }
            challenge.isWeeklyCumulativeDistanceChallenge() -> {
                logI(this, "Weekly-Cumulative Distance Challenge")
                fetchWeeklyCumulativeDistanceChallengeProgress(challenge)
            }
            challenge.isDailyActivityCountChallenge() -> {
                logI(this, "Daily - Activity Count Challenge")
                fetchDailyActivityCountChallengeProgress(challenge)
            }
            challenge.isDailyCumulativeTimeChallenge() -> {
                logI(this, "Daily - Cumulative Time Challenge progress is not supported.")
                eventRelay.accept(noProgress())
            }
            challenge.isDailyCumulativeDistanceChallenge() -> {
                logI(this, "Daily - Cumulative Distance Challenge progress is not supported.")
                eventRelay.accept(noProgress())
            }
            else -> {
                logI(this, "None - Generic Progress Challenge")
                fetchGenericChallengeProgress(challenge)
                fetchStats(challenge.challengeId)
            }
        }
    }

    /**
     * The challenge id is converted to a UUID and the user id narrowed to Int before the request.
     */
    private fun fetchStats(challengeId: String) {
        val disposable =
            challengesProvider.fetchChallengeTripStats(challengeId.idToUUID(), userId.toInt())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { stats ->
                        eventRelay.accept(ChallengeDetailEvent.ViewModel.StatsLoaded(Objects.requireNonNull(stats)))
                    }, { e ->
                        logE(this, "Error fetching challenge stats with id $challengeId", e)
                    })

        disposables.add(disposable)
    }


    /**
     * Needs an active trigger that has an activityCount target. Without one, NoProgressToShow is
     * emitted and nothing is requested.
     */
    private fun fetchWeeklyActivityCountChallengeProgress(challenge: Challenge) {
        val activeWeekTrigger = challenge.activeTrigger
        if (activeWeekTrigger?.activityCount == null) {
            eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.NoProgressToShow)
            return
        }

        val disposable =
            challengeProgressProvider
                .getFrequencyActivityCountTriggerProgress(challenge, activeWeekTrigger)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { activityCount ->
                        val daysIntoWeekElapsed = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, Date()) + 1
                        val daysIntoWeekTotal = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, activeWeekTrigger.endDate)
                        eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.WeeklyActivityCountChallengeProgress(activityCount, activeWeekTrigger.activityCount, daysIntoWeekElapsed, daysIntoWeekTotal, currentWeekOfWeeklyFrequencyChallenge(challenge, activeWeekTrigger)))
                    },
                    { e -> logE(this, "error in getFrequencyActivityCountChallengeProgress subscription", e) }
                )

        disposables.add(disposable)
    }

    /**
     * Same flow as the activity-count version, but the target is the trigger's cumulativeDistance.
     */
    private fun fetchWeeklyCumulativeDistanceChallengeProgress(challenge: Challenge) {
        val activeWeekTrigger = challenge.activeTrigger
        if (activeWeekTrigger?.cumulativeDistance == null) {
            eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.NoProgressToShow)
            return
        }

        val disposable =
            challengeProgressProvider
                .getFrequencyCumulativeDistanceChallengeCompletedDistance(challenge, activeWeekTrigger)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { progress ->
                        val percentageProgress = (progress.times(100) / activeWeekTrigger.cumulativeDistance).toInt()
                        val daysIntoWeekElapsed = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, Date()) + 1
                        val daysIntoWeekTotal = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, activeWeekTrigger.endDate)
                        eventRelay.accept(
                            ChallengeDetailEvent.ViewModel.ProgressData.WeeklyCumulativeDistanceChallengeProgress(
                                progress = percentageProgress,
                                accumulatedDistance = progress,
                                cumulativeDistanceInTrigger = activeWeekTrigger.cumulativeDistance,
                                currentDayOfTrigger = daysIntoWeekElapsed,
                                totalDaysInTrigger = daysIntoWeekTotal,
                                currentWeekOfChallenge = currentWeekOfWeeklyFrequencyChallenge(challenge, activeWeekTrigger)
                            )
                        )
                    },
                    { e -> logE(this, "error in getFrequencyCumulativeDistanceChallengeCompletedDistance subscription", e) }
                )
        disposables.add(disposable)
    }

    /**
     * Same flow as the distance version, with cumulativeTime as the target. The emitted event
     * carries no target value, only the percentage and the accumulated time.
     */
    private fun fetchWeeklyCumulativeTimeChallengeProgress(challenge: Challenge) {
        val activeWeekTrigger = challenge.activeTrigger
        if (activeWeekTrigger?.cumulativeTime == null) {
            eventRelay.accept(ChallengeDetailEvent.ViewModel.ProgressData.NoProgressToShow)
            return
        }

        val disposable =
            challengeProgressProvider
                .getFrequencyCumulativeTimeChallengeCompletedTime(challenge, activeWeekTrigger)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { progress ->
                        val percentageProgress = (progress.times(100) / activeWeekTrigger.cumulativeTime).toInt()
                        val daysIntoWeekElapsed = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, Date()) + 1
                        val daysIntoWeekTotal = DateTimeUtils.daysBetweenDates(activeWeekTrigger.startDate, activeWeekTrigger.endDate)
                        eventRelay.accept(
                            ChallengeDetailEvent.ViewModel.ProgressData.WeeklyCumulativeTimeChallengeProgress(
                                progress = percentageProgress,
                                accumulatedTime = progress,
                                currentDayOfTrigger = daysIntoWeekElapsed,
                                totalDaysInTrigger = daysIntoWeekTotal,
                                currentWeekOfChallenge = currentWeekOfWeeklyFrequencyChallenge(challenge, activeWeekTrigger)
                            )
                        )
                    },
                    { e -> logE(this, "error in getFrequencyCumulativeTimeChallengeCompletedTime subscription", e) }
                )
        disposables.add(disposable)
    }

    /**
     * Keys come from Analytics.State. With no challenge loaded, id and name are empty strings and
     * state is "expired".
     */
    private fun getDefaultUnstructuredAnalytics(): Map<String, String> {
        val results = HashMap<String, String>()
        results[Analytics.State.CHALLENGE_ID.type] = challenge?.challengeId ?: ""
        results[Analytics.State.CHALLENGE_NAME.type] = challenge?.name ?: ""
        results[Analytics.State.STATE.type] = state
        return results
    }

    /**
     * Completion is tested first, then activity, and anything else is "expired". A null challenge
     * also falls through to "expired", because both nullable comparisons with true are false.
     * Among active challenges, enrollment wins, and only an explicit false for canJoinChallenge
     * gives "closed".
     */
    private val state: String
        get() {
            return if (challenge?.isCompleted() == true) {
                "complete"
            } else if (challenge?.isActiveChallenge() == true) {
                if (challenge?.isUserEnrolledInChallenge == true) {
                    "in-progress"
                } else if (challenge?.canJoinChallenge == false) {
                    "closed"
                } else {
                    "available-to-join"
                }
            } else {
                "expired"
            }
        }

    /**
     * Does nothing, not even logging, unless the loaded challenge has a nativeVideoUrl.
     */
    private fun handleBannerVideoClick() {
        fun goToVideoPlayer(url: String) = ChallengeDetailEvent.ViewModel.NavigationData.GoToVideoPlayer(url)
        challenge?.nativeVideoUrl?.let { videoUrl ->
            logVideoClicked()
            eventRelay.accept(goToVideoPlayer(videoUrl))
        }
    }

    /**
     * Completed challenges are ignored. Enrollment is not checked here; the enroller reports
     * AlreadyEnrolled instead.
     */
    private fun handleJoinClick() {
        val currentChallenge = challenge
        if (currentChallenge != null && !currentChallenge.isCompleted()) {
            logJoinClicked()
            joinChallenge()
        }
    }

    /**
     * A missing localizedData gives empty title and content rather than skipping navigation.
     */
    private fun handleMoreDetailsClick() {
        fun goToMoreDetails(
            challengeName: String,
            longerDescriptionTitle: String,
            longerDescriptionContent: String
        ) = ChallengeDetailEvent.ViewModel.NavigationData.GoToMoreDetails(
            challengeName,
            longerDescriptionTitle,
            longerDescriptionContent
        )

        challenge?.let { challenge ->
            logMoreDetailsClicked()
            eventRelay.accept(goToMoreDetails(challenge.name, challenge.localizedData?.longerDescriptionTitle ?: "", challenge.localizedData?.longerDescriptionContent ?: ""))
        }
    }

    /**
     * Needs only a loaded challenge. The localized share text falls back to an empty string.
     */
    private fun handleShareClick() {
        fun showShareSheet(url: String, message: String) = ChallengeDetailEvent.ViewModel.NavigationData.ShowShareSheet(url, message)

        challenge?.let { challenge ->
            logShareButtonClicked()
            eventRelay.accept(showShareSheet(challenge.localizedData?.socialShareComponent ?: "", challenge.shareUrl))
        }
    }

    /**
     * With no challengeShortUrl, neither the click nor the navigation is logged or emitted.
     */
    private fun handleTermsAndConditionsClick() {
        fun goToTermsAndConditions(url: String) = ChallengeDetailEvent.ViewModel.NavigationData.GoToTermsAndConditions(url)
        challenge?.let {
            challenge -> challenge.challengeShortUrl?.let { url ->
                logTermsAndConditionClicked()
                eventRelay.accept(goToTermsAndConditions(url))
            }
        }
    }

    /**
     * Leads to the same navigation event as View All Weeks; the two differ only in the CTA type
     * they log.
     */
    private fun handleThisWeekProgressClick() {
        challenge?.let {
            challenge ->
            logThisWeekProgressClicked()
            eventRelay.accept(ChallengeDetailEvent.ViewModel.NavigationData.GoToViewAllWeeksProgress(challenge.challengeId))
        }
    }

    private fun handleViewAllWeeksProgressClick() {
        challenge?.let { challenge ->
            logViewAllWeeksProgressClicked()
            eventRelay.accept(ChallengeDetailEvent.ViewModel.NavigationData.GoToViewAllWeeksProgress(challenge.challengeId))
        }
    }

    /**
     * The whole challenge object is handed to navigation rather than just its id.
     */
    private fun handleWorkoutDetailsClick() {
        challenge?.let {
            challenge ->
            logWorkoutDetailsClicked()
            eventRelay.accept(ChallengeDetailEvent.ViewModel.NavigationData.GoToWorkoutDetails(challenge))
        }
    }

    /**
     * The source label sent to the enroller is fixed to this screen.
     */
    private fun joinChallenge() {
        challenge?.let { challenge ->
                val disposable =
                    challengeEnroller.joinChallenge(challenge, analyticsSource = "RK Challenge Details")
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->
                        when (result) {
                            // Nothing is emitted here, so the view gets no JoinedChallenge for a
                            // repeat join.
                            ChallengeEnroller.Result.AlreadyEnrolled -> {
                                logD(this, "Already enrolled in this challenge.")
                            }
                            is ChallengeEnroller.Result.JoinedAndSyncingToServer -> {
                                // Emits the challenge as it was before joining; the stored field
                                // is not refreshed until a later load or Refresh.
                                eventRelay.accept(ChallengeDetailEvent.ViewModel.JoinedChallenge(challenge))
                            }
                        }
                    }, { e ->
                        logE(this, "Error joining challenge with id ${challenge.challengeId}", e)
                    })
                disposables.add(disposable)
        }
    }

    private fun logBackClick() {
        logButtonPressed(Analytics.CTA.BACK.type)
    }

    /**
     * Sends the external button-pressed event. The challenge name may be null before load, and
     * challengeUrl is set only by the View Badge path.
     */
    private fun logButtonPressed(buttonType: String, challengeUrl: String? = null) {
        val event =
            ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed(
                buttonType,
                challenge?.name,
                challengeUrl
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The event name is the screen prefix plus a dot plus eventName, for example
     * "app.challenge.summary.share-clicked". The loggable id is the challenge id or "". Both maps
     * are non-null, so fromNullable always yields present Optionals.
     */
    private fun logClickInternal(eventName: String, clickedThing: String, clickIntent: String) {
        val challengeData: MutableMap<EventProperty, String> = java.util.HashMap()
        challengeData[EventProperty.LOGGABLE_ID] = challenge?.challengeId ?: ""
        challengeData[EventProperty.CLICKED_THING] = clickedThing
        challengeData[EventProperty.CLICK_INTENT] = clickIntent
        eventLogger.logClickEvent(
            java.lang.String.format("%s.%s", "app.challenge.summary", eventName),
            "app.challenge.summary",
            Analytics.getLoggableType(),
            com.google.common.base.Optional.fromNullable(getDefaultUnstructuredAnalytics()),
            com.google.common.base.Optional.fromNullable(challengeData)
        )
    }

    /**
     * Logs to three sinks. The state attribute is read at click time, before the join finishes, so
     * it holds the state as it was before joining.
     */
    private fun logJoinClicked() {
        logButtonPressed(Analytics.CTA.JOIN.type)
        logClickInternal("join-challenge-clicked", "join-button", "join-challenge")
        analyticsTrackerDelegate.putAnalyticsAttribute(Analytics.State.STATE.type, state)
    }

    private fun logMoreDetailsClicked() {
        logButtonPressed(Analytics.CTA.MORE_DETAILS.type)
        logClickInternal("more-details-clicked", "more-details-cell", "view-more-details")
    }

    /**
     * Uses the parameter, not the field, since the field is still unset or old at this point.
     */
    private fun logPageViewed(challenge: Challenge) {
        val joinStatus = if (challenge.isUserEnrolledInChallenge) JOINED else NOT_JOINED
        val event = ViewEventNameAndProperties.ChallengeDetailsPageViewed(
            challenge.name,
            joinStatus
        )

        eventLogger.logEventExternal(
            event.name,
            event.properties
        )
    }

    private fun logShareButtonClicked() {
        logButtonPressed(Analytics.CTA.SHARE.type)
        logClickInternal("share-clicked", "share-button", "share-challenge")
    }

    /**
     * One click produces three records: the button press, a terms page view and the internal click
     * event.
     */
    private fun logTermsAndConditionClicked() {
        logButtonPressed(Analytics.CTA.TERMS_AND_CONDITIONS.type)
        logTermsAndConditionsPageViewed()
        logClickInternal("tos-clicked", "tos-cell", "view-tos")
    }

    private fun logTermsAndConditionsPageViewed() {
        val event = ViewEventNameAndProperties.ChallengeTermsAndConditionsPageViewed(challengeName = challenge?.name)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logThisWeekProgressClicked() {
        logButtonPressed(Analytics.CTA.THIS_WEEK_PROGRESS.type)
    }

    /**
     * The URL comes from the view event, so this logs even before a challenge loads; the challenge
     * name is then null.
     */
    private fun logUrlLinkClick(url: String) {
        val event = ActionEventNameAndProperties.ChallengeDetailsPageButtonPressed(
            Analytics.CTA.LINK.type,
            challenge?.name,
            url
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logVideoClicked() {
        logClickInternal("video-clicked", "video-play-button", "play-challenge-video")
    }

    private fun logViewAllWeeksProgressClicked() {
        logButtonPressed(Analytics.CTA.VIEW_ALL_WEEKS_PROGRESS.type)
    }

    /**
     * The share URL is sent as the event's URL property.
     */
    private fun logViewBadgeCTAClicked() {
        logButtonPressed(Analytics.CTA.VIEW_BADGE.type, challenge?.shareUrl)
    }

    /**
     * Runs on every Resumed event. If that comes before the load finishes, defaults are set from
     * empty strings and the state "expired". The id attribute is put only when a challenge with a
     * non-null id is present.
     */
    private fun logViewResumed() {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(getDefaultUnstructuredAnalytics())
        challenge?.let {
                challenge ->
            challenge.challengeId?.let { analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, it) }
        }

        analyticsTrackerDelegate.putAnalyticsAttribute("Challenge Name", challenge?.name ?: "")
        analyticsTrackerDelegate.putAnalyticsAttribute(Analytics.State.STATE.type, state)
    }

    private fun logWorkoutDetailsClicked() {
        logClickInternal("workout-details-clicked", "workout-details-cell", "view-workout-details")
    }

    /**
     * Created starts a new fetch each time it arrives, and every other branch works on whatever
     * challenge is stored.
     */
    private fun processViewEvent(viewEvent: ChallengeDetailEvent.View) {
        when (viewEvent) {
            is ChallengeDetailEvent.View.Created -> {
                fetchChallenge(viewEvent.challengeId)
            }
            is ChallengeDetailEvent.View.Resumed -> {
                logViewResumed()
            }
            is ChallengeDetailEvent.View.CTA -> {
                when (viewEvent) {
                    is ChallengeDetailEvent.View.CTA.BannerVideo -> handleBannerVideoClick()
                    is ChallengeDetailEvent.View.CTA.Join -> {
                        handleJoinClick()
                    }
                    is ChallengeDetailEvent.View.CTA.MoreDetails -> {
                        handleMoreDetailsClick()
                    }
                    is ChallengeDetailEvent.View.CTA.Refresh -> {
                        syncChallengeDetails()
                    }
                    is ChallengeDetailEvent.View.CTA.Share -> {
                        handleShareClick()
                    }
                    is ChallengeDetailEvent.View.CTA.TermsAndCondition -> {
                        handleTermsAndConditionsClick()
                    }
                    is ChallengeDetailEvent.View.CTA.ThisWeekProgress -> {
                        handleThisWeekProgressClick()
                    }
                    is ChallengeDetailEvent.View.CTA.ViewAllWeeksProgress -> {
                        handleViewAllWeeksProgressClick()
                    }
                    is ChallengeDetailEvent.View.CTA.Back -> {
                        logBackClick()
                    }
                    is ChallengeDetailEvent.View.CTA.WorkoutDetails -> {
                        handleWorkoutDetailsClick()
                    }
                    is ChallengeDetailEvent.View.CTA.UrlLink -> {
                        logUrlLinkClick(viewEvent.url)
                    }
                    is ChallengeDetailEvent.View.CTA.ViewBadge -> {
                        logViewBadgeCTAClicked()
                    }

                }
            }
        }
    }

    /**
     * A Refresh with no loaded challenge does nothing. The second argument to the syncer is true.
     * ShowLoading is sent on subscribe, and HideLoading after success and after error alike. A
     * successful result goes through challengeLoaded, so progress is requested again.
     */
    private fun syncChallengeDetails() {
        challenge?.let { challenge ->
            val disposable =
                challengeDetailsSyncer.fetchChallengeDetails(challenge.challengeId, true)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { eventRelay.accept(ChallengeDetailEvent.ViewModel.ShowLoading) }
                    .doAfterTerminate { eventRelay.accept(ChallengeDetailEvent.ViewModel.HideLoading) }
                    .subscribe({ challenge ->
                        challengeLoaded(challenge)
                    }, { e ->
                         logE(this, "Exception in syncChallenge subscription", e)
                    })
            disposables.add(disposable)
        }

    }

    /**
     * Each call adds one more subscription to the given stream and returns the same relay. The
     * caller should subscribe to the returned relay at once, because events sent before that are
     * lost. An error ends the view-event subscription and is only logged.
     */
    fun bindToViewEvents(viewEvents: Observable<ChallengeDetailEvent.View>): Observable<ChallengeDetailEvent.ViewModel> {
        disposables.add(viewEvents
            .subscribe({
                processViewEvent(it)
            },
            { e ->
                 logE(this, "Error in view event subscription", e)
            }))
        return eventRelay
    }

    /**
     * clear disposes every held subscription, so results that arrive afterwards no longer reach
     * the relay.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Constants shared by the logging methods. CTA values are the button labels sent in
     * button-pressed events, and State values are the keys of the default analytics map.
     */
    object Analytics {
        /**
         * Always present and always CHALLENGE, since every click this class logs concerns a
         * challenge.
         */
        fun getLoggableType(): com.google.common.base.Optional<LoggableType> {
            return com.google.common.base.Optional.of(LoggableType.CHALLENGE)
        }

        enum class CTA(val type: String) {
            JOIN("Join"),
            MORE_DETAILS("More Details"),
            TERMS_AND_CONDITIONS("Terms & Conditions"),
            SHARE("Share"),
            LINK("Hyperlink"),
            BACK("Back"),
            THIS_WEEK_PROGRESS("This Week"),
            VIEW_ALL_WEEKS_PROGRESS("View Progress"),
            VIEW_BADGE("View Badge")
        }

        enum class State(val type: String) {
            STATE("state"),
            CHALLENGE_NAME("challenge_name"),
            CHALLENGE_ID("challenge-id")
        }
    }
}
