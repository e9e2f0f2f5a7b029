/*
 * Drives the welcome checklist card on the Me tab: view events come in through bindToViewEvents,
 * and view-model events go out on a relay. A card request reads the A/B test group and loads the
 * milestones into shared state. It then posts the card and, depending on whether this is the first
 * visit, either opens the bottom sheet or runs the confetti check. The group, card size and info
 * fields are written during that card setup. Every other handler returns early while the group is
 * still NONE, which holds until a card request has run and found a non-NONE group.
 */
package com.ixmevel.callevel.me.profile.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MeWelcomeToRkViewModel(
    private val welcomeToRkTest: ABTest,
    private val welcomeToRkRepository: WelcomeToRkRepository,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Holds every subscription made here so that onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never terminates and does not replay, so events accepted before the view
     * subscribes are lost.
     */
    private val eventRelay = PublishRelay.create<MeTabEvent.WelcomeToRk.ViewModel>()

    /**
     * Starts as NONE and doubles as the guard that keeps welcomeToRkInfo from being read before it
     * is assigned.
     */
    private var assignmentGroup: ABTest.AssignmentGroupInfo = ABTest.AssignmentGroupInfo.NONE
    private var isCardBig = false
    /**
     * Reading this before assignment throws, so every read sits behind a non-NONE assignmentGroup.
     */
    private lateinit var welcomeToRkInfo: WelcomeToRkInfo

    /**
     * Emits true only when all milestones are complete and confetti has not been shown yet. It
     * posts the confetti event before saving the flag, so if the save fails the event has already
     * gone out and the error propagates.
     */
    private fun checkAndShowConfettiIfNeeded(): Single<Boolean> {
        return welcomeToRkRepository.areAllMilestonesCompleted()
            .flatMap { allCompleted ->
                if (allCompleted) {
                    welcomeToRkRepository.hasShownConfettiAfterCompletion()
                        .flatMap { hasShown ->
                            if (!hasShown) {
                                // Post event to show bottom sheet with confetti
                                eventRelay.accept(
                                    MeTabEvent.WelcomeToRk.ViewModel.ShowBottomSheetWithConfetti(
                                        welcomeToRkInfo
                                    )
                                )
                                // Mark confetti as shown
                                welcomeToRkRepository.setConfettiShownAfterCompletion()
                                    .andThen(Single.just(true))
                            } else {
                                Single.just(false)
                            }
                        }
                } else {
                    Single.just(false)
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reloads milestones only when the stored count differs from
     * welcomeToRkInfo.currentStepNumber. For example, with a stored step of 2 and a repository
     * count of 3, it reloads, rebuilds the info, re-posts the card and runs the confetti check.
     * With 3 and 3, nothing is posted.
     */
    private fun checkForNewCompletedMilestones() {
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) return
        welcomeToRkRepository.getNumberOfCompletedMilestones()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { completedCount ->
                val previousCount = welcomeToRkInfo.currentStepNumber
                if (completedCount != previousCount) {
                    // Milestone count changed, refresh and check for new changes
                    welcomeToRkRepository.getMilestones()
                } else {
                    // No change in state, return empty list
                    Single.just(emptyList<WelcomeToRkMilestone>())
                }
            }
            .flatMapCompletable { updatedMilestones ->
                if (updatedMilestones.isNotEmpty()) {
                    val completedCount = updatedMilestones.count { it.isCompleted }
                    welcomeToRkInfo = WelcomeToRkInfo(
                        updatedMilestones,
                        completedCount,
                        updatedMilestones.size
                    )
                    eventRelay.accept(
                        MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(
                            isCardBig,
                            welcomeToRkInfo
                        )
                    )
                    // The true/false result is dropped; only completion or error matters here.
                    checkAndShowConfettiIfNeeded().ignoreElement()
                } else {
                    Completable.complete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { logD("Successfully checked for new completed milestones and handled confetti logic") },
                { error -> logE("Error checking for new completed milestones", error) }
            )
            .also { disposables.add(it) }
    }

    /**
     * On a first visit it opens the bottom sheet and stores the visited flag, so the confetti
     * check is skipped on that pass. Later visits run the confetti check instead.
     */
    private fun checkIfFirstVisitToMeTab(): Completable {
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) return Completable.complete()

        // First check if this is the first visit
        return welcomeToRkRepository.isFirstVisit()
            .flatMapCompletable { isFirst ->
                if (isFirst) {
                    eventRelay.accept(
                        MeTabEvent.WelcomeToRk.ViewModel.OpenWelcomeToRkBottomSheet(
                            welcomeToRkInfo
                        )
                    )
                    welcomeToRkRepository.setFirstVisitCompleted()
                } else {
                    // Not first visit, check for confetti
                    checkAndShowConfettiIfNeeded().ignoreElement()
                }
            }
    }

    /**
     * doOnEvent fires on both success and error, so exposure is logged even when the group lookup
     * fails. For NONE, only the group is stored. Otherwise the milestones are loaded and the info
     * is built from their completed count and total.
     */
    private fun initializeWelcomeToRkInfo(): Completable {
        return welcomeToRkTest.assignmentGroupInfo
            .doOnEvent { _, _ ->
                welcomeToRkTest.logExposure()
            }
            .flatMapCompletable { assignmentGroup ->
                if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) {
                    this@MeWelcomeToRkViewModel.assignmentGroup = assignmentGroup
                    Completable.complete()
                } else {
                    welcomeToRkRepository.getMilestones()
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess { milestones ->
                            val completedCount = milestones.count { it.isCompleted }
                            // Assigned before assignmentGroup, so any guard that sees a non-NONE
                            // group also finds the info initialized.
                            welcomeToRkInfo = WelcomeToRkInfo(
                                milestones,
                                completedCount,
                                milestones.size
                            )
                            // Only the EXPERIMENT group gets the big card; every other non-NONE
                            // group gets the small one.
                            isCardBig = assignmentGroup == ABTest.AssignmentGroupInfo.EXPERIMENT
                            this@MeWelcomeToRkViewModel.assignmentGroup = assignmentGroup
                        }
                        .ignoreElement()
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Sends an external view event tagged "Completed" or "In-Progress", depending on whether all
     * milestones are done. It does nothing for NONE.
     */
    private fun logBottomSheetViewed() {
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) return
        welcomeToRkRepository.areAllMilestonesCompleted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { completed ->
                    val completedValue = if (completed) "Completed" else "In-Progress"
                    val eventName: EventNameAndProperties =
                        ViewEventNameAndProperties.WelcomeToCallevelBottomSheetViewed(completedValue)
                    eventLogger.logEventExternal(eventName.name, eventName.properties)
                },
                { error -> logE("Error getting milestones completion status", error) }
            )
            .also { disposables.add(it) }
    }

    /**
     * Each view event starts its own independent subscription, so overlapping requests can run
     * concurrently and write the same fields.
     */
    private fun processViewEvent(viewEvent: MeTabEvent.WelcomeToRk.View) {
        when (viewEvent) {
            is MeTabEvent.WelcomeToRk.View.ShowWelcomeToRkCard -> {
                showWelcomeToRkCard()
            }

            is MeTabEvent.WelcomeToRk.View.BottomSheetOpened -> {
                logBottomSheetViewed()
            }

            is MeTabEvent.WelcomeToRk.View.CheckForUpdates -> checkForNewCompletedMilestones()
        }
    }

    private fun showWelcomeToRkCard() {
        initializeWelcomeToRkInfo()
            .andThen(
                Completable.defer {
                    if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) {
                        Completable.complete()
                    } else {
                        // Post show card event
                        eventRelay.accept(
                            MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(
                                isCardBig,
                                welcomeToRkInfo
                            )
                        )
                        // First check if it's first visit
                        checkIfFirstVisitToMeTab()
                    }
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { /* Success handled by event posting */ },
                { error -> logE("Error in showWelcomeToRkCard operation", error) }
            )
            .also { disposables.add(it) }
    }

    /**
     * Subscribes to the view events and returns the relay for the caller to observe. Calling this
     * twice adds a second subscription, and each event is then handled twice. An error in
     * viewEvents ends that subscription after logging.
     */
    fun bindToViewEvents(
        viewEvents: Observable<MeTabEvent.WelcomeToRk.View>
    ): Observable<MeTabEvent.WelcomeToRk.ViewModel> {
        viewEvents.subscribe(
            { viewEvent -> processViewEvent(viewEvent) },
            { error -> logE("Error in me tab welcome to rk view event subscription", error) }
        ).also { disposables.add(it) }

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes all current subscriptions but leaves the container usable.
        disposables.clear()
    }
}
