/*
 * Drives the personal records list screen. It takes view events, loads overall activity records
 * and, when asked, one record trip per running record type, and turns clicks on a running record's
 * train item into navigation requests. All results and requests leave through events. One
 * initialize overload must run before any view event arrives, because it sets the lateinit
 * providers and settings the handlers read; onCleared disposes every subscription the class
 * opened.
 */
package com.ixmevel.callevel.me.profile.prlist

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.profile.ui.MeNavItem
import com.ixmevel.callevel.raceRecords.ClimbRecord
import com.ixmevel.callevel.raceRecords.DistanceRecord
import com.ixmevel.callevel.raceRecords.RaceLengthRecord
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.raceRecords.RaceType
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.training.TrainingPlanUserSettings
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.personalrecords.PersonalStatsManager
import com.ixmevel.callevel.database.managers.PersonalStatsProvider
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PersonalRecordListViewModel : ViewModel() {
    /**
     * Clicks are pushed from whatever thread delivers view events, and loaded data from io
     * scheduler threads, since no observeOn is applied.
     */
    private val viewModelEventRelay = PublishRelay.create<PersonalRecordListViewModelEvent>()
    private val disposables = CompositeDisposable()
    private lateinit var personalStatsProvider: PersonalStatsProvider
    private lateinit var raceRecordsTripsProvider: RaceRecordTripsProvider
    private lateinit var trainingPlanUserSettings: TrainingPlanUserSettings
    /**
     * When false, trips are never loaded and SkippedPersonalRunningRecords is sent instead.
     */
    private var fetchPersonalRunningRecords: Boolean = false
    /**
     * When non-null, replaces the async personal records query.
     */
    private var prefetchedStats: List<PersonalRecordStat>? = null
    /**
     * The first trip of each record is looked up, but emitted order comes from uiCompare, not from
     * this list.
     */
    private val recordValues: List<RaceRecord> = listOf(
        DistanceRecord(),
        ClimbRecord(),
        RaceLengthRecord(RaceType.FIVE_K),
        RaceLengthRecord(RaceType.TEN_K),
        RaceLengthRecord(RaceType.HALF_MARATHON),
        RaceLengthRecord(RaceType.MARATHON)
    )

    val events: Observable<PersonalRecordListViewModelEvent> = viewModelEventRelay

    /**
     * The fetch flag defaults to false, also when args is null; the built providers go to the
     * other overload, which also accepts them directly.
     */
    internal fun initialize(
        viewEvents: Observable<PersonalRecordListViewEvent>,
        args: Bundle?,
        context: Context
    ) {
        val shouldRunningRecordsBeFetched =
            args?.getBoolean("fetch_personal_records", false) ?: false
        val prefetchedStats =
            args?.getParcelableArrayList<PersonalRecordStat>("statList")
        val personalStatsProvider = PersonalStatsManager.getInstance(context)
        val trainingPlanSettings =
            TrainingModule.getTrainingPlanSettings(context.applicationContext)
        val raceRecordsTripsProvider = RaceRecordTripProviderContextWrapper(context)

        initialize(
            viewEvents,
            shouldRunningRecordsBeFetched,
            prefetchedStats,
            personalStatsProvider,
            trainingPlanSettings,
            raceRecordsTripsProvider
        )
    }

    internal fun initialize(
        viewEvents: Observable<PersonalRecordListViewEvent>,
        fetchPersonalRunningRecords: Boolean,
        prefetchedStats: List<PersonalRecordStat>?,
        personalStatsProvider: PersonalStatsProvider,
        trainingPlanUserSettings: TrainingPlanUserSettings,
        raceRecordsTripsProvider: RaceRecordTripsProvider
    ) {
        // Fields are set before subscribing, so a view event delivered during subscribe already
        // finds the lateinit values.
        this.fetchPersonalRunningRecords = fetchPersonalRunningRecords
        this.prefetchedStats = prefetchedStats
        this.personalStatsProvider = personalStatsProvider
        this.trainingPlanUserSettings = trainingPlanUserSettings
        this.raceRecordsTripsProvider = raceRecordsTripsProvider

        // A view event error is logged and ends this subscription, so later view events are
        // ignored.
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { LogUtil.e(TAG, "Error in view event subscription") }
            )
        )
    }

    /**
     * The when is the function body's expression, so it must cover every view event type; a new
     * one needs a branch here.
     */
    private fun processViewEvent(viewEvent: PersonalRecordListViewEvent) = when (viewEvent) {
        is PersonalRecordListViewCreated -> startLoadingData()
        is RunningPersonalRecordTrainItemClicked -> handleTrainItemClicked(viewEvent.raceRecordType)
    }

    /**
     * Enrollment in either plan wins over the record type: enrolled users go to the training nav
     * item from the Me item whatever was clicked.
     */
    private fun handleTrainItemClicked(raceRecordType: RaceRecordType) {
        if (trainingPlanUserSettings.enrolledInAdaptivePlan || trainingPlanUserSettings.enrolledInRxPlan) {
            // User is already enrolled, so redirect them to training screen
            viewModelEventRelay.accept(
                OnNavItemUpdateRequested(
                    TrainingModule.trainingNavItem.internalName,
                    MeNavItem.internalName
                )
            )
        } else {
            // User is not enrolled, so start adaptive training flow
            requestNavigationToAdaptiveTrainingOnboarding(raceRecordType)
        }
    }

    /**
     * Types without a race distance send nothing. For example, TEN_K with needsEducation false
     * sends OnAdaptivePlanOnboardingRequested(gender, TEN_K).
     */
    private fun requestNavigationToAdaptiveTrainingOnboarding(raceRecordType: RaceRecordType) {
        getRaceDistanceFromRaceRecordType(raceRecordType)?.also {
            if (trainingPlanUserSettings.needsEducation) {
                // Start training education
                viewModelEventRelay.accept(
                    OnAdaptivePlanEducationRequested(
                        PurchaseChannel.PERSONAL_RECORDS,
                        it
                    )
                )
            } else {
                // Go right to training onboarding
                viewModelEventRelay.accept(
                    OnAdaptivePlanOnboardingRequested(
                        trainingPlanUserSettings.gender,
                        it
                    )
                )
            }
        }
    }

    /**
     * Any record type other than the four race lengths maps to null.
     */
    private fun getRaceDistanceFromRaceRecordType(raceRecordType: RaceRecordType) = when (raceRecordType) {
        RaceRecordType.FIVE_K -> AdaptiveTrainingRaceDistanceAnswer.FIVE_K
        RaceRecordType.TEN_K -> AdaptiveTrainingRaceDistanceAnswer.TEN_K
        RaceRecordType.HALF_MARATHON -> AdaptiveTrainingRaceDistanceAnswer.HALF_MARATHON
        RaceRecordType.MARATHON -> AdaptiveTrainingRaceDistanceAnswer.MARATHON
        else -> null
    }

    private fun startLoadingData() {
        // Use the prefetched stats when present, otherwise load the records
        val prefetchedMapSingle = prefetchedStats?.let {
            personalStatsProvider.convertStatListToMap(it)
        }

        // Both sources give the same reactive type, so the chain below works the same for either.
        val personalRecordMapSingle = prefetchedMapSingle ?: personalStatsProvider.personalRecordsAsync

        // The relay itself is the success consumer, so each mapped event goes straight to events
        // subscribers.
        disposables.add(
            personalRecordMapSingle
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Runs at subscription, before the records arrive, so the skip notice comes
                    // before FetchedActivityTypeRecords.
                    if (!fetchPersonalRunningRecords) {
                        viewModelEventRelay.accept(SkippedPersonalRunningRecords)
                    }
                }
                .doOnSuccess {
                    // Trips load only after the activity records succeed, on the io thread that
                    // delivered them; a failed load starts neither.
                    if (fetchPersonalRunningRecords) {
                        loadPersonalRunningRecords()
                    }
                }
                .map { FetchedActivityTypeRecords(it) }
                .subscribe(
                    viewModelEventRelay,
                    { LogUtil.e(TAG, "Error fetching best activity records", it) }
                )
        )
    }

    /**
     * Each record gets its own getTrips query on io, all running in parallel, paired with its
     * first trip or null when the list is empty.
     */
    private fun loadPersonalRunningRecords() {
        // Merge emits in completion order; sorted buffers every pair until all six finish, so no
        // record event appears before the slowest query ends. If any query fails, merge fails and
        // no record event is sent.
        disposables.add(
            recordValues
                .map { recordValue ->
                    raceRecordsTripsProvider.getTrips(recordValue)
                        .doOnError { LogUtil.e(TAG, "Error fetching trips for ${recordValue.recordType.name}", it) }
                        .subscribeOn(Schedulers.io())
                        .map { tripList -> recordValue to tripList.firstOrNull() }
                }
                .let { Single.merge(it) }
                .doOnSubscribe { viewModelEventRelay.accept(StartedFetchingPersonalRunningRecords) }
                .sorted { (l, _), (r, _) -> l.recordType.uiCompare(r.recordType) }
                .map { pair -> FetchedPersonalRunningRaceRecord(pair.first, pair.second) }
                .subscribe(
                    viewModelEventRelay,
                    { LogUtil.e(TAG, "Error fetching race records with trips", it) }
                )
        )
    }

    /**
     * Disposing here stops running loads, so results arriving later are never sent.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * Log tag for every error this view model logs.
         */
        private const val TAG = "PersonalRecordListViewModel"
    }
}
