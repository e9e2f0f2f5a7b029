/*
 * Turns the provider's stream of audio coaching plans into events for the view to render. When the
 * view reports MainViewCreated, the plans are fetched on the io scheduler. Updates that arrive
 * while the user is logged out are dropped. The remaining plans are narrowed to viewable ones and
 * published through one relay as a category map, then active plans, then featured plans. The
 * view-event subscription and every plan subscription share one CompositeDisposable, which is
 * disposed in onCleared.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.audioCoaching.AudioCoachingNavHelper
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanModelProvider
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCategory
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanContent
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanFeaturedInfo
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for the Audio Coaching Main View.
 */
class AudioCoachingMainViewModel(private val acProvider: AudioCoachingPlanModelProvider,
                                 private val navHelper: AudioCoachingNavHelper,
                                 private val rkPreferenceManager: RKPreferenceManager): ViewModel() {
    /**
     * A PublishRelay keeps no history, so any event accepted before the view subscribes to events
     * is never seen by it. A relay cannot be terminated by an error.
     */
    private val viewModelEventRelay: PublishRelay<AudioCoachingMainViewModelEvent> = PublishRelay.create()
    val events: Observable<AudioCoachingMainViewModelEvent> = viewModelEventRelay

    private val disposables = CompositeDisposable()

    fun init(viewEvents: Observable<AudioCoachingMainViewEvent>) {
        // Each call adds another subscription. If init is called twice and MainViewCreated arrives
        // on both streams, two independent plan loads are started.
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { LogUtil.e(TAG, "Error in view event subscription") }
            ))
    }

    override fun onCleared() {
        // This ends the view-event stream and any plan subscription. A CompositeDisposable that
        // has been disposed also disposes anything added to it later.
        disposables.dispose()
        super.onCleared()
    }

    /*
    Private Functions
     */

    private fun doesPlanRequireGo(content: AudioCoachingPlanContent): Boolean {
        // The when has no else, so it must cover every subtype of the plan type.
        return when (val planType = content.planType) {
            is AudioCoachingPlanType.OneOffWorkout -> {
                planType.workout.requiresGo
            }
            is AudioCoachingPlanType.Phases -> {
                // The check is over workouts from all phases. all returns true on an empty list,
                // so a Phases plan with no workouts counts as requiring Go.
                planType.phases.flatMap { it.workouts }.all { it.requiresGo }
            }
        }
    }

    /**
     * Ensures the user is logged in before attempting any API requests.
     * If the user is not logged in then nothing will be accepted from the upstream observable
     */
    private fun ensureLoggedIn(): Boolean {
        // Used as a per-emission gate, not a one-time check. Each update is re-evaluated against
        // the current login state.
        return !rkPreferenceManager.isLoggedOut()
    }

    private fun failedToLoadData(){
        viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.FetchedPlansError)
    }

    /**
     * The cast in the sort cannot fail because the filter keeps only Enrolled plans. For example,
     * plans enrolled on days 3, 9 and 5 come out in the order 9, 5, 3.
     */
    private fun getActivePlans(list: List<AudioCoachingPlan>): List<AcActivePlanState> {
        return list.filter { it.actionStatus is AudioCoachingPlanActionStatus.Enrolled } // active plans are the ones with enrolled status
            .sortedByDescending { (it.actionStatus as AudioCoachingPlanActionStatus.Enrolled).enrolledDate } // sort in descending order of enrolled date
            .map { acPlan ->
                AcActivePlanState(
                    uuid = acPlan.content.uuid,
                    planName = acPlan.content.name,
                    heroImage = acPlan.content.heroImage,
                    planArt = acPlan.content.planArt,
                    difficulty = acPlan.content.difficulty,
                    numTotalWorkouts = acPlan.workouts.count(),
                    numCompletedWorkouts = acPlan.workouts.count { it.completedStatus is AudioCoachingWorkoutCompletedStatus.Completed },
                    requiresGo = doesPlanRequireGo(acPlan.content))
            }
    }

    /**
     * toSortedMap keeps keys ordered by position and then by categoryName. Two categories that
     * match on both fields compare as equal, so only one entry remains and the later value
     * replaces the earlier one.
     */
    private fun getCategoryMap(list: List<AudioCoachingPlan>): Map<AudioCoachingPlanCategory, List<AudioCoachingPlan>> {
        // Group by category
        val groupByCategoryName = list.groupBy { it.content.category }

        // Sort by position, then alphabetically by name
        return groupByCategoryName.mapValues { (_, acPlans) ->
            acPlans.sortedWith(compareBy({ it.content.position }, { it.content.name }))
        }.toSortedMap(compareBy({ it.position }, { it.categoryName }))
    }

    private fun getFeaturedPlans(list: List<AudioCoachingPlan>): List<AudioCoachingFeaturedPlanItem> {
        // take(3) runs before the sort. The three plans chosen are the first featured ones in
        // input order, not the three lowest positions. For example, featured positions 5, 1, 4, 2
        // keep 5, 1, 4 and then order them 1, 4, 5.
        return list.filter { it.content.featuredInfo is AudioCoachingPlanFeaturedInfo.Featured }
            .take(3) // only the first three plans with the featured flag are considered as featured plans
            .sortedWith(compareBy({ (it.content.featuredInfo as AudioCoachingPlanFeaturedInfo.Featured).position }, { it.content.name}))
            .map { acPlan ->
                AudioCoachingFeaturedPlanItem(
                    id = acPlan.content.uuid,
                    name = acPlan.content.name,
                    tagLine = acPlan.content.tagLine,
                    heroImage= acPlan.content.heroImage,
                    planArt = acPlan.content.planArt,
                    planType = acPlan.content.planType,
                    internalName = acPlan.content.internalName,
                    isEnrolled = acPlan.actionStatus is AudioCoachingPlanActionStatus.Enrolled,
                    requiresGo = doesPlanRequireGo(acPlan.content)
                )
            }
    }

    private fun loadedData(list: List<AudioCoachingPlan>) {
        // An empty update is reported as a fetch error rather than as NoPlansViewable.
        if (list.isNotEmpty()){
            //filter out the plans that user should not be able to view
            val viewablePlans = list.filter { navHelper.isPlanViewable(it) }
            if (viewablePlans.isNotEmpty()){
                val categoryMap = getCategoryMap(viewablePlans)
                // The three results are emitted in this fixed order for each update, and all are
                // computed from the same viewable list.
                viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.FetchedAllPlans(categoryMap))

                // filter the enrolled plans and send it to view to render it in the active plans view
                val activePlans = getActivePlans(viewablePlans)
                viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.FetchedActivePlans(activePlans))

                // filter the plans with featured flag on and send it to view to render it in the featured plans view
                val featuredPlanItems = getFeaturedPlans(viewablePlans)
                viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.FetchedFeaturedPlansContent(featuredPlanItems))
            } else {
                viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.NoPlansViewable)
            }

        } else {
            failedToLoadData()
        }
    }

    private fun processViewEvent(viewEvent: AudioCoachingMainViewEvent) {
        // Only MainViewCreated triggers work. Every other view event is ignored.
        when (viewEvent) {
            is AudioCoachingMainViewEvent.MainViewCreated -> startLoadingData()
            else -> {
                // do-nothing
            }
        }
    }

    private fun startLoadingData() {
        disposables.add(
             acProvider.getPlans()
                .doOnNext {
                    // This logs before the login filter, so updates later dropped for a logged-out
                    // user are still counted here.
                    LogUtil.d(TAG, "Received plan update with ${it.count()} plans")
                }
                 .filter { ensureLoggedIn() }
                 .doOnSubscribe { viewModelEventRelay.accept(AudioCoachingMainViewModelEvent.FetchingPlans) }
                 .subscribeOn(Schedulers.io())
                 .subscribe( { loadedData(it) }, { failedToLoadData() }
        ))
    }

    companion object {
        const val TAG = "AudioCoachingMainViewModel"
    }
}
