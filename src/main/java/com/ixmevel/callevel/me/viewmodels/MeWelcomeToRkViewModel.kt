package com.ixmevel.callevel.me.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.ABTest.AssignmentGroupInfo
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.repository.WelcomeToRkRepository
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for managing Welcome to CalleVel functionality in the Me tab.
 *
 * Follows UDF pattern:
 * - View dispatches MeTabEvent.WelcomeToRk.View events to the view model
 * - ViewModel processes events and dispatches MeTabEvent.WelcomeToRk.ViewModel events to the view
 */
class MeWelcomeToRkViewModel(
    private val welcomeToRkTest: ABTest,
    private val welcomeToRkRepository: WelcomeToRkRepository,
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * Assigned only when the group is not NONE, so every read sits behind a NONE check; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var welcomeToRkInfo: WelcomeToRkInfo
    private var isCardBig: Boolean = false
    private val disposables = CompositeDisposable()
    private val eventRelay = PublishRelay.create<MeTabEvent.WelcomeToRk.ViewModel>()
    private var assignmentGroup: AssignmentGroupInfo = AssignmentGroupInfo.NONE

    /**
     * Check if all milestones are completed and show confetti if needed.
     * Returns true if confetti was shown, false otherwise.
     */
    private fun checkAndShowConfettiIfNeeded(): Single<Boolean> {
        return welcomeToRkRepository.areAllMilestonesCompleted()
            .flatMap { areAllCompleted ->
                if (areAllCompleted) {
                    welcomeToRkRepository.hasShownConfettiAfterCompletion()
                        .flatMap { hasShownConfetti ->
                            if (!hasShownConfetti) {
                                // The sheet event is emitted before the flag is stored, so a
                                // failed write leaves the flag unset and the sheet can be shown
                                // again on a later check.
                                eventRelay.accept(MeTabEvent.WelcomeToRk.ViewModel.ShowBottomSheetWithConfetti(welcomeToRkInfo))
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
     * Checks for new completed milestones and updates the UI if needed.
     */
    private fun checkForNewCompletedMilestones() {
        // Don't execute if no assignment group is set
        if (assignmentGroup == AssignmentGroupInfo.NONE) {
            return
        }

        val disposable = welcomeToRkRepository.getNumberOfCompletedMilestones()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // A refetch happens only when the stored completed count differs from the cached
                // step number; an unchanged count leads to no UI event.
                if (it != welcomeToRkInfo.currentStepNumber) {
                    welcomeToRkRepository.getMilestones()
                } else {
                    // An empty list means "no change" and is skipped below, as is an empty list
                    // from the repository.
                    Single.just(emptyList())
                }
            }
            .flatMapCompletable { milestones ->
                if (milestones.isNotEmpty()) {
                    // The step number is the count of completed milestones, e.g. 3 of 5 done gives
                    // WelcomeToRkInfo(milestones, 3, 5).
                    val currentStepNumber = milestones.count { it.isCompleted }
                    welcomeToRkInfo =
                        WelcomeToRkInfo(milestones, currentStepNumber, milestones.size)
                    eventRelay.accept(
                        MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(
                            isBig = isCardBig,
                            welcomeToRkInfo = welcomeToRkInfo
                        )
                    )
                    // The true/false result is dropped; only completion or error matters here.
                    checkAndShowConfettiIfNeeded().ignoreElement()
                } else {
                    Completable.complete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logD("Successfully checked for new completed milestones and handled confetti logic")
            }, { error ->
                logE("Error checking for new completed milestones", error)
            })

        disposables.add(disposable)
    }

    /**
     * On the first visit, open the welcome to rk bottom sheet and mark the visit as completed.
     * Otherwise, show the confetti bottom sheet if needed.
     */
    private fun checkIfFirstVisitToMeTab(): Completable {
        // Don't execute if no assignment group is set
        if (assignmentGroup == AssignmentGroupInfo.NONE) {
            return Completable.complete()
        }

        return welcomeToRkRepository.isFirstVisit()
            .flatMapCompletable { isFirstVisit ->
                if (isFirstVisit) {
                    // On a first visit the welcome sheet takes the place of the confetti check;
                    // confetti is only considered on later visits.
                    eventRelay.accept(MeTabEvent.WelcomeToRk.ViewModel.OpenWelcomeToRkBottomSheet(welcomeToRkInfo))
                    welcomeToRkRepository.setFirstVisitCompleted()
                } else {
                    checkAndShowConfettiIfNeeded().ignoreElement()
                }
            }
    }

    private fun initializeWelcomeToRkInfo(): Completable {
        // doOnEvent runs on both success and error, so exposure is logged even when the assignment
        // lookup fails.
        return welcomeToRkTest.assignmentGroupInfo
            .doOnEvent { _, _ ->
                welcomeToRkTest.logExposure()
            }
            .flatMapCompletable { group ->
                // A non-NONE group is stored only once its milestones are loaded, so the NONE
                // guards in the other methods keep them from reading welcomeToRkInfo before that.
                if (group == AssignmentGroupInfo.NONE) {
                    assignmentGroup = group
                    Completable.complete()
                } else {
                    welcomeToRkRepository.getMilestones()
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess {
                            val currentStepNumber = it.count { item -> item.isCompleted }
                            welcomeToRkInfo = WelcomeToRkInfo(it, currentStepNumber, it.size)
                            // Only the EXPERIMENT group gets the big card; any other non-NONE
                            // group gets the small one.
                            isCardBig = group == AssignmentGroupInfo.EXPERIMENT
                            assignmentGroup = group
                        }
                        .ignoreElement()
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Logs the WelcomeToCallevelBottomSheetViewed event with the milestone completion status.
     * Nothing is logged when no assignment group is set.
     */
    private fun logBottomSheetViewed() {
        // Don't log if no assignment group is set
        if (assignmentGroup == AssignmentGroupInfo.NONE) {
            return
        }

        val disposable = welcomeToRkRepository.areAllMilestonesCompleted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ areAllCompleted ->
                // Determine completion status for the event
                val completedStatus = when (areAllCompleted) {
                    // Any result other than true, including false, is reported as "In-Progress".
                    true -> "Completed"
                    else -> "In-Progress"
                }
                val eventInfo: EventNameAndProperties =
                    ViewEventNameAndProperties.WelcomeToCallevelBottomSheetViewed(completedStatus)
                eventLogger.logEventExternal(eventInfo.name, eventInfo.properties)
            }, { error ->
                logE("Error getting milestones completion status", error)
            })

        disposables.add(disposable)
    }

    /**
     * Process events from the view.
     */
    private fun processViewEvent(event: MeTabEvent.WelcomeToRk.View) {
        when (event) {
            is MeTabEvent.WelcomeToRk.View.ShowWelcomeToRkCard -> showWelcomeToRkCard()
            is MeTabEvent.WelcomeToRk.View.BottomSheetOpened -> logBottomSheetViewed()
            is MeTabEvent.WelcomeToRk.View.CheckForUpdates -> checkForNewCompletedMilestones()
        }
    }

    private fun showWelcomeToRkCard() {
        val disposable = initializeWelcomeToRkInfo()
            .andThen(Completable.defer {
                if (assignmentGroup == AssignmentGroupInfo.NONE) {
                    Completable.complete()
                } else {
                    eventRelay.accept(
                        MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(
                            isBig = isCardBig,
                            welcomeToRkInfo = welcomeToRkInfo
                        )
                    )
                    checkIfFirstVisitToMeTab()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success - actions have been performed based on the result
            }, { error ->
                logE("Error in showWelcomeToRkCard operation", error)
            })

        disposables.add(disposable)
    }

    /**
     * Binds the view model to view events and returns the relay of view model events.
     * This method should be called from the View to establish the UDF communication channel.
     *
     * @param viewEvents Observable stream of events coming from the view
     * @return Observable stream of events to send back to the view
     */
    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.WelcomeToRk.View>): Observable<MeTabEvent.WelcomeToRk.ViewModel> {
        // An error from the view stream ends this subscription, and later view events are not
        // processed.
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                { error ->
                    logE("Error in me tab welcome to rk view event subscription", error)
                }
            )
        )

        // PublishRelay does not replay, so events emitted before the view subscribes are lost; the
        // relay never terminates.
        return eventRelay
    }

    /**
     * Clean up resources when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // clear() disposes every subscription but leaves the container usable, unlike dispose().
        disposables.clear()
    }
}
