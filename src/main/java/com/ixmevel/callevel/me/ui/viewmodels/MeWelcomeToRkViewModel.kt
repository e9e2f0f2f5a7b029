/*
 * Drives the welcome card on the me tab by turning view events into ViewModel events pushed out
 * through a relay. bindToViewEvents subscribes to the view's events, and processViewEvent sends
 * each one to showing the card, logging the bottom sheet view, or checking for new completed
 * milestones. Showing the card has to happen first, because it loads the A/B assignment and
 * milestones into welcomeToRkInfo, isCardBig and assignmentGroup, which the other paths read.
 * Until that load finishes, assignmentGroup is NONE and the other paths return early. Confetti is
 * emitted only while the repository says it has not yet been shown after completion, and that flag
 * is set right after emitting.
 */
package com.ixmevel.callevel.me.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.abtest.ABTest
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
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * Holds every subscription made in this class so that onCleared can dispose of pending
     * repository work together.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no past events, so anything accepted before the view subscribes to the
     * returned observable is dropped.
     */
    private val eventRelay: PublishRelay<MeTabEvent.WelcomeToRk.ViewModel> = PublishRelay.create()

    /**
     * True only for the EXPERIMENT group; any other group that is not NONE gets the small card.
     */
    private var isCardBig: Boolean = false

    /**
     * Assigned only when the group is not NONE, so reading it before a successful load throws;
     * every reader first checks that assignmentGroup is not NONE.
     */
    private lateinit var welcomeToRkInfo: WelcomeToRkInfo
    
    /**
     * Starts as NONE, so every guard treats the feature as off until initializeWelcomeToRkInfo has
     * completed.
     */
    private var assignmentGroup: ABTest.AssignmentGroupInfo = ABTest.AssignmentGroupInfo.NONE

    /**
     * Initialize welcome to rk test data from repository, compute card size, and assign the assignment group
     * Loads no milestones if the assignment group is none
     */
    private fun initializeWelcomeToRkInfo(): Completable {
        // doOnEvent runs on both success and error, so exposure is logged even when the assignment
        // lookup fails.
        return welcomeToRkTest.assignmentGroupInfo
            .doOnEvent { _, _ ->
                welcomeToRkTest.logExposure()
            }
            .flatMapCompletable { assignment ->
                if (assignment == ABTest.AssignmentGroupInfo.NONE) {
                    // No milestones are loaded for NONE, so welcomeToRkInfo stays uninitialized on
                    // this path.
                    assignmentGroup = assignment
                    Completable.complete()
                } else {
                    welcomeToRkRepository.getMilestones()
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess { milestones ->
                            val numberOfCompletedMilestones = milestones.count { it.isCompleted }
                            // The step number is the count of completed milestones, e.g. 5
                            // milestones with 3 completed gives step 3 of 5.
                            welcomeToRkInfo = WelcomeToRkInfo(
                                milestones = milestones,
                                currentStepNumber = numberOfCompletedMilestones,
                                totalStepsNumber = milestones.size
                            )
                            isCardBig = assignment == ABTest.AssignmentGroupInfo.EXPERIMENT
                            // Set after welcomeToRkInfo and isCardBig, so a group other than NONE
                            // means both are already written.
                            assignmentGroup = assignment
                        }
                        .ignoreElement()
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Check if all milestones are completed and if so, show confetti if not shown before
     * Returns true if the confetti was shown
     */
    private fun checkAndShowConfettiIfNeeded(): Single<Boolean> {
        // Emits true only when all milestones are complete and confetti has not been shown yet;
        // every other case emits false.
        return welcomeToRkRepository.areAllMilestonesCompleted()
            .flatMap { areAllCompleted ->
                if (areAllCompleted) {
                    welcomeToRkRepository.hasShownConfettiAfterCompletion()
                        .flatMap { hasShownConfetti ->
                            if (!hasShownConfetti) {
                                // The event is sent before the shown flag is saved, and it reaches
                                // observers on the thread that runs this chain.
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
            }.subscribeOn(Schedulers.io())
    }

    /**
     * Check for new completed milestones and play confetti if all milestones are now completed
     */
    private fun checkForNewCompletedMilestones() {
        // Besides honouring the test, this guard stops welcomeToRkInfo from being read before it
        // has been initialized.
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) return

        welcomeToRkRepository.getNumberOfCompletedMilestones()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { numberOfCompletedMilestones ->
                val currentStepNumber = welcomeToRkInfo.currentStepNumber
                
                // A count that differs from the cached step triggers a full reload; for example, a
                // cached 2 against a stored 3 reloads the milestones.
                if (numberOfCompletedMilestones.toInt() != currentStepNumber) {
                    welcomeToRkRepository.getMilestones()
                } else {
                    // An empty list signals no change to the next step, so a reload that actually
                    // returns no milestones is also treated as no change.
                    Single.just(emptyList<WelcomeToRkMilestone>())
                }
            }.flatMapCompletable { updatedMilestones ->
                if (updatedMilestones.isNotEmpty()) {
                    val numberOfCompletedMilestones = updatedMilestones.count { it.isCompleted }
                    welcomeToRkInfo = WelcomeToRkInfo(
                        milestones = updatedMilestones,
                        currentStepNumber = numberOfCompletedMilestones,
                        totalStepsNumber = updatedMilestones.size
                    )

                    // The card is re-emitted with the refreshed progress before the confetti
                    // check, so it updates even when no confetti is due.
                    eventRelay.accept(MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(isCardBig, welcomeToRkInfo))
                    
                    // This check reads the welcomeToRkInfo just assigned, so the confetti sheet
                    // shows the updated milestones.
                    checkAndShowConfettiIfNeeded()
                        .ignoreElement()
                } else {
                    Completable.complete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                logD(this, "Successfully checked for new completed milestones and handled confetti logic")
            }, { error ->
                logE(this, "Error checking for new completed milestones", error)
            })
            .let { disposables.add(it) }
    }

    /**
     * Open the welcome to rk bottom sheet on the first visit to the me tab, otherwise check for confetti
     * Does nothing if the assignment group is none
     */
    private fun checkIfFirstVisitToMeTab(): Completable {
        // NONE here means either the test is off or showWelcomeToRkCard has not yet finished
        // loading.
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) {
            return Completable.complete()
        }
        
        return welcomeToRkRepository.isFirstVisit()
            .flatMapCompletable { isFirstVisit ->
                if (isFirstVisit) {
                    // On the first visit the sheet opens and the visit is recorded, and the
                    // confetti check is skipped until a later visit.
                    eventRelay.accept(MeTabEvent.WelcomeToRk.ViewModel.OpenWelcomeToRkBottomSheet(welcomeToRkInfo))
                    welcomeToRkRepository.setFirstVisitCompleted()
                } else {
                    // On later visits, completing every milestone can trigger the one-time
                    // confetti sheet.
                    checkAndShowConfettiIfNeeded()
                        .ignoreElement()
                }
            }
    }

    /**
     * Log bottomsheet was viewed
     * Only logs if assignment mode is not none
     */
    private fun logBottomSheetViewed() {
        if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) return

        // The completion result picks the logged status: true gives "Completed" and false gives
        // "In-Progress".
        welcomeToRkRepository.areAllMilestonesCompleted()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ areAllCompleted ->
                val status = if (areAllCompleted) "Completed" else "In-Progress"
                ViewEventNameAndProperties.WelcomeToCallevelBottomSheetViewed(status).let {
                    eventLogger.logEventExternal(it.name, it.properties)
                }
            }, { error ->
                logE(this, "Error getting milestones completion status", error)
            }).let {
                disposables.add(it)
            }
    }

    /**
     * Display the welcome to rk card and attempt to show confetti on app launch after all milestones are completes
     * Skips if assignment mode is none
     */
    private fun showWelcomeToRkCard() {
        // Completable.defer reads assignmentGroup only after initialization completes; without it
        // the check would run when the chain is built and always see the starting NONE.
        initializeWelcomeToRkInfo()
            .andThen(Completable.defer {
                if (assignmentGroup == ABTest.AssignmentGroupInfo.NONE) {
                    Completable.complete()
                } else {
                    // The card is emitted before the first-visit check, so the bottom sheet or
                    // confetti always follows the card.
                    eventRelay.accept(MeTabEvent.WelcomeToRk.ViewModel.ShowWelcomeToRkCard(isCardBig, welcomeToRkInfo))
                    checkIfFirstVisitToMeTab()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {},
                { error ->
                    logE(this, "Error in showWelcomeToRkCard operation", error)
                }
            )
            .let { disposables.add(it) }
    }

    /**
     * Process welcome to rk view events from the me tab
     */
    private fun processViewEvent(event: MeTabEvent.WelcomeToRk.View) {
        // Each view event starts its own asynchronous chain, so repeated events can run
        // overlapping repository calls.
        when (event) {
            is MeTabEvent.WelcomeToRk.View.ShowWelcomeToRkCard -> showWelcomeToRkCard()
            is MeTabEvent.WelcomeToRk.View.BottomSheetOpened -> logBottomSheetViewed()
            is MeTabEvent.WelcomeToRk.View.CheckForUpdates -> checkForNewCompletedMilestones()
        }
    }

    /**
     * Bind to the welcome to rk view event relay
     *
     * This function is responsible to both binding welcome to rk view events to the view model and
     * propagating welcomeToRk view models back to the view
     */
    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.WelcomeToRk.View>): Observable<MeTabEvent.WelcomeToRk.ViewModel> {
        // Each call adds another subscription, and every bound stream feeds and receives the same
        // shared relay.
        viewEvents.subscribe(
            { event ->
                processViewEvent(event)
            },
            { error ->
                logE(this, "Error in me tab welcome to rk view event subscription", error)
            }
        ).let {
            disposables.add(it)
        }

        // Returned as an Observable, so the view can only listen and cannot push events into the
        // relay.
        return eventRelay
    }
    
    override fun onCleared() {
        super.onCleared()
        // Disposing here stops subscriptions still in flight from emitting into the relay after
        // the view model is gone.
        disposables.clear()
    }
}
