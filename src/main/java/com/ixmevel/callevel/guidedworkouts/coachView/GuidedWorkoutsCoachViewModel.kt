/*
 * Backs a coach page: it takes view events, loads one coach and that coach's plans, maps them to
 * view data and sends results back as events on a relay. bindToViewEvents feeds each view event to
 * processViewEvent, which dispatches it to the handlers. ViewCreated starts loadCoachData, which
 * chains getCoach, getSortedPlansWithCoach and mapToViewData, then stores the coach names, logs a
 * page view and emits the data. Share needs the names stored by a successful load, and click
 * analytics carry the internal name, which is null until then. All subscriptions live in one
 * CompositeDisposable that is cleared in onCleared.
 */
package com.ixmevel.callevel.guidedworkouts.coachView

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsNavigationPlanInfo
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class GuidedWorkoutsCoachViewModel(
    private val eventLogger: EventLogger,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val preferenceManager: RKPreferenceManager
): ViewModel() {

    companion object {
        private val tagLog = GuidedWorkoutsCoachViewModel::class.java.simpleName
    }

    /**
     * Holds both the view-event subscription and every load started by ViewCreated, so clearing it
     * stops all of them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set only by a successful load and read by share and button logging; both stay null if the
     * load fails or has not finished.
     */
    private var coachInternalName: String? = null
    private var coachName: String? = null

    /**
     * A PublishRelay delivers only to current subscribers, so events sent before anyone subscribes
     * to events are lost; it never terminates, so failures are sent as error events instead.
     */
    private val viewModelEventRelay: PublishRelay<GuidedWorkoutsCoachViewModelEvent> = PublishRelay.create()

    /**
     * Exposed as a plain Observable so callers can observe but cannot push events.
     */
    val events: Observable<GuidedWorkoutsCoachViewModelEvent> = viewModelEventRelay

    // Plans of the same type are ordered by name; one-off workouts come before other plan types
    private val gwPlanComparator = Comparator<GuidedWorkoutsPlan> { plan1, plan2 ->
        if (plan1.content.planType.analyticsName == plan2.content.planType.analyticsName) {
            // Same type sorts by String.compareTo, which is case-sensitive: "Zone" sorts before
            // "apex" because uppercase code points are lower.
            plan1.content.name.compareTo(plan2.content.name)
        } else if (plan1.content.planType is GuidedWorkoutsPlanType.OneOffWorkout) {
            -1
        } else {
            1
        }
    }

    private fun backButtonClicked() {
        // The click is logged before BackClicked is emitted.
        logButtonClicked(ButtonType.BACK.buttonType)
        viewModelEventRelay.accept(GuidedWorkoutsCoachViewModelEvent.BackClicked)
    }

    private fun getCoach(coachId: String): Observable<GuidedWorkoutsPlanCoach> {
        // first throws NoSuchElementException when no coach has this uuid; loadCoachData's error
        // handler turns that into FetchedCoachContentDataError.
        return gwDomainProvider.getCoaches()
            .subscribeOn(Schedulers.io())
            .map { coaches ->
                coaches.first {
                    it.uuid == coachId
                }
            }
    }

    private fun getSortedPlansWithCoach(coach: GuidedWorkoutsPlanCoach): Observable<CoachPlansPair> {
        // Keeps a plan if any of its workouts has this coach, so a plan with no workouts is
        // dropped; then only plans navHelper deems viewable remain. An empty result is still
        // emitted and gives view data with no plans.
        return gwDomainProvider.getPlans()
            .subscribeOn(Schedulers.io())
            .map { plans ->
                plans.filter { plan ->
                    plan.workouts.any { it.content.coach.uuid == coach.uuid }
                }.filter {
                    navHelper.isPlanViewable(it)
                }.sortedWith(gwPlanComparator)
            }
            .map {
                // Pairs the coach with its plans so mapToViewData gets both from one emission.
                CoachPlansPair(coach, it)
            }
    }

    private fun loadCoachData(coachId: String) {
        // There is no observeOn, so the success and error callbacks run on an io thread and relay
        // events are emitted from it.
        disposables.add(getCoach(coachId)
            .flatMap { getSortedPlansWithCoach(it) }
            .map(::mapToViewData)
            .subscribe( {
                // Kept so later share and button events can use them.
                coachInternalName = it.coachInternalName
                coachName = it.coachName

                logPageView(it.coachName, it.coachId)

                viewModelEventRelay.accept(GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentData(it))
            }, {
                // Any failure in the chain, whether from the coach fetch, the plan fetch or the
                // mapping, ends this load with a single error event.
                viewModelEventRelay.accept(GuidedWorkoutsCoachViewModelEvent.FetchedCoachContentDataError)

                LogUtil.e(tagLog, "Error fetching plan/workout data", it)
            })
        )
    }

    private fun logButtonClicked(buttonType: String) {
        // coachInternalName is null here if the button is pressed before a load succeeds.
        val eventNameAndProperties = ActionEventNameAndProperties.GuidedWorkoutsCoachPageScreenButtonPressed(buttonType, coachInternalName)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logPageView(coachName: String, coachId: String) {
        val eventNameAndProperties = ViewEventNameAndProperties.GuidedWorkoutsCoachPageViewed(coachId, coachName)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun logPlanClicked(planState: GuidedWorkoutsCoachPlanState) {
        val eventNameAndProperties = ActionEventNameAndProperties.GuidedWorkoutsCoachPageScreenPlanPressed(planState.planType.analyticsName, planState.name, planState.internalName, planState.uuid)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    private fun mapPlanState(plan: GuidedWorkoutsPlan): GuidedWorkoutsCoachPlanState {
        // The amount depends on the plan type: the workout count for Phases, and the workout
        // length for a one-off.
        val amount = when (val planType = plan.content.planType) {
            is GuidedWorkoutsPlanType.Phases -> {
                plan.workouts.size.toDouble()
            }
            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                // Time is whole minutes by integer division, e.g. 150 s gives 2 and then 2.0.
                // Distance is meters converted to the user's preferred unit. Any other length
                // gives 0.0.
                when(val workoutLength = planType.workout.length) {
                    is GuidedWorkoutLength.Time -> {
                        (workoutLength.seconds / 60L).toDouble()
                    }
                    is GuidedWorkoutLength.Distance -> {
                        Distance(workoutLength.meters.toDouble(), Distance.DistanceUnits.METERS)
                            .getDistanceMagnitude(preferenceManager.getDistanceUnits())
                    }
                    else -> 0.0
                }
            }
        }

        // Reset counts as enrolled just as Enrolled does.
        val isEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset

        return GuidedWorkoutsCoachPlanState(plan.content.uuid, plan.content.name, plan.content.internalName, amount, plan.content.difficulty, plan.content.planType, isEnrolled)
    }

    private fun mapToViewData(coachPlansPair: CoachPlansPair): GuidedWorkoutsCoachViewData {
        val coach = coachPlansPair.coach

        // Mapping keeps the order set by gwPlanComparator.
        val planStates = coachPlansPair.plans.map(::mapPlanState)

        return GuidedWorkoutsCoachViewData(coach.uuid, coach.name, coach.internalName, coach.imageUrl, coach.description, planStates)
    }

    private fun planClicked(plan: GuidedWorkoutsCoachPlanState) {
        logPlanClicked(plan)

        // The enrolled flag computed in mapPlanState is passed on as hasEnrolled.
        val navInfo = GuidedWorkoutsNavigationPlanInfo(plan.uuid, plan.planType, plan.name, plan.internalName, plan.hasEnrolled)

        viewModelEventRelay.accept(GuidedWorkoutsCoachViewModelEvent.PlanSelected(navInfo))
    }

    private fun processViewEvent(event: GuidedWorkoutsCoachViewEvent) {
        // Each ViewCreated starts a new load and adds another subscription.
        when (event) {
            is GuidedWorkoutsCoachViewEvent.BackButtonClicked -> {
                backButtonClicked()
            }
            is GuidedWorkoutsCoachViewEvent.ShareButtonClicked -> {
                shareButtonClicked()
            }
            is GuidedWorkoutsCoachViewEvent.ViewCreated -> {
                loadCoachData(event.coachUUID)
            }
            is GuidedWorkoutsCoachViewEvent.PlanClicked -> {
                planClicked(event.planState)
            }
        }
    }

    private fun shareButtonClicked() {
        logButtonClicked(ButtonType.SHARE.buttonType)

        // Local copies allow smart casts of the mutable fields and keep a single read of each.
        val coachInternalName = coachInternalName
        val coachName = coachName

        // Both names are set only after a successful load, so sharing before then logs an error
        // instead.
        if (coachInternalName != null && coachName != null) {
            viewModelEventRelay.accept(GuidedWorkoutsCoachViewModelEvent.ShareCoach(coachInternalName, coachName))
        } else {
            LogUtil.e(tagLog, "Error sharing coach")
        }
    }

    /**
     * View events are handled on an io thread, so relay events may be emitted off the main thread.
     * An upstream error ends the subscription, and later view events are ignored. The subscription
     * itself is made at once on the caller's thread: the view's ON_CREATE is not replayed to a late
     * subscriber.
     */
    fun bindToViewEvents(viewEvents: Observable<GuidedWorkoutsCoachViewEvent>) {
        disposables.add(viewEvents
            .observeOn(Schedulers.io())
            .subscribe({
                processViewEvent(it)
            }, {
                LogUtil.e(tagLog, "Error in view event subscription")
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes every subscription, so a load still in flight emits nothing.
        disposables.clear()
    }

    /**
     * Carries the coach through the plan fetch within this class only.
     */
    private data class CoachPlansPair(
        val coach: GuidedWorkoutsPlanCoach,
        val plans: List<GuidedWorkoutsPlan>
    )
}
