/*
 * Keeps a draft of the guided workout filter choices for the filter screen, changes it in response
 * to view events, and sends view model events back to the view through one relay. bindToViewEvents
 * starts two subscriptions. The first handles view events on the io scheduler while holding a lock
 * on the view model. The second reads the persisted filters: the first value fills the draft once,
 * and every value becomes the baseline that decides whether Apply is shown. Each edit replaces the
 * draft with a copy and ends by emitting FiltersUpdated; Apply writes the draft to the persistor,
 * and toggles, button presses and the page view are logged as analytics events.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanProgress
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsSubscriptionType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsTrainingType
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.Apply
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.Back
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.Created
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.OptionsMenuCreated
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.Reset
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.SlideTimeFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleActivityTypeFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleDifficultyLevelFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleMyProgressFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleSubscriptionTypeFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewEvent.ToggleTrainingTypeFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewModelEvent.ExpandOrCollapseFilter
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewModelEvent.FiltersUpdated
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewModelEvent.SetupActivityType
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewModelEvent.SubscriptionTypeFilterVisibility
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFiltersViewModelEvent.UpdateTimeFilter
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.trips.extensions.getInternalName
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * filtersPersistor is both where the saved filters are read from and where applied ones are
 * written; goAccessSettings only decides whether the subscription type filter is shown.
 */
class GuidedWorkoutsFiltersViewModel(
    private val filtersPersistor: GuidedWorkoutsFilterPersistor,
    private val eventLogger: EventLogger,
    private val goAccessSettings: GoAccessSettings
): ViewModel() {

    /**
     * Holds every subscription this class starts, so onCleared can dispose them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay keeps no past values, so the view only sees events emitted after it
     * subscribes to the Observable that bindToViewEvents returns.
     */
    private val eventRelay: PublishRelay<GuidedWorkoutsFiltersViewModelEvent> = PublishRelay.create()

    /**
     * Becomes true once the first persisted value has filled the draft, so later persisted values
     * cannot overwrite edits the user has not applied yet.
     */
    @Volatile
    private var hasFiltersSet = false
    @Volatile
    private var filters = GuidedWorkoutsFilterDataModel.defaultSettings()
    /**
     * The last value read from the persistor. Until the first read it is null, so any
     * FiltersUpdated sent before then shows the Apply button, because filters never equals null.
     */
    @Volatile
    private var persistedFilter: GuidedWorkoutsFilterDataModel? = null

    /**
     * The sorted list of activity types set by setupActivityList; toggleActivityTypeFilter uses it
     * to give every type an entry in the map.
     */
    @Volatile
    private var allActivityTypes = listOf<ActivityType>()

    /**
     * Upper bound for the time filter, taken from the Created event; it stays 0 until that event
     * arrives.
     */
    @Volatile
    private var maxOneOffTime = 0

    /**
     * The write runs on the io scheduler and its result is ignored apart from logging an error.
     * The Apply button event is logged right away, whether or not the write succeeds.
     */
    private fun applyFilter() {
        filtersPersistor.setFilters(filters)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { logE(this, "Error applying filters")}
            )
            .also { disposables.add(it) }

        logButtonPressEvent(CTA.APPLY)
    }

    /**
     * Sends true when the user has no GO subscription, so the subscription type filter is shown
     * only to users without one.
     */
    private fun checkUserSubscription() {
        eventRelay.accept(SubscriptionTypeFilterVisibility(!goAccessSettings.hasGoSubscription))
    }

    /**
     * Uses the activity type's internal name as the checkbox label in the analytics event.
     */
    private fun logActivityTypeToggleEvent(activityType: ActivityType, status: Boolean) =
        logCellCheckedEvent(activityType.getInternalName(), status)

    private fun logButtonPressEvent(cta: CTA) {
        val buttonPressed = ActionEventNameAndProperties.GuidedWorkoutsFilterPageButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(buttonPressed.name, buttonPressed.properties)
    }

    private fun logCellCheckedEvent(checkbox: CheckboxEvent, status: Boolean) =
        logCellCheckedEvent(checkbox.checkboxType, status)

    /**
     * Sends the checkbox label together with "On" or "Off" to match the new checked state.
     */
    private fun logCellCheckedEvent(checkboxType: String, status: Boolean) {
        val cellChecked = ActionEventNameAndProperties.GuidedWorkoutsFilterCellChecked(
            checkboxType,
            (if (status) CheckboxEventStatus.ON else CheckboxEventStatus.OFF).status
        )
        eventLogger.logEventExternal(cellChecked.name, cellChecked.properties)
    }

    /**
     * These mapping functions are expression-bodied, so each when must cover every enum value;
     * adding a value to one of the enums means adding a branch here.
     */
    private fun logDifficultyLevelToggleEvent(difficultyLevel: GuidedWorkoutsPlanDifficulty, status: Boolean) =
        when(difficultyLevel) {
            GuidedWorkoutsPlanDifficulty.BEGINNER -> logCellCheckedEvent(CheckboxEvent.BEGINNER, status)
            GuidedWorkoutsPlanDifficulty.INTERMEDIATE -> logCellCheckedEvent(CheckboxEvent.INTERMEDIATE, status)
            GuidedWorkoutsPlanDifficulty.ADVANCED -> logCellCheckedEvent(CheckboxEvent.ADVANCED, status)
            GuidedWorkoutsPlanDifficulty.ALL -> logCellCheckedEvent(CheckboxEvent.ALL, status)
        }

    private fun logFilterToggleEvent(filterType: FilterType, status: Boolean) =
        when(filterType) {
            FilterType.ACTIVITY_TYPE -> logCellCheckedEvent(CheckboxEvent.ACTIVITY_TYPE, status)
            FilterType.DIFFICULTY -> logCellCheckedEvent(CheckboxEvent.DIFFICULTY_LEVEL, status)
            FilterType.SUBSCRIPTION_TYPE -> logCellCheckedEvent(CheckboxEvent.SUBSCRIPTION_TYPE, status)
            FilterType.MY_PROGRESS -> logCellCheckedEvent(CheckboxEvent.MY_PROGRESS, status)
            FilterType.TRAINING_TYPE -> logCellCheckedEvent(CheckboxEvent.TRAINING_TYPE, status)
            FilterType.TIME -> logCellCheckedEvent(CheckboxEvent.TIME, status)
        }

    private fun logMyProgressToggleEvent(myProgress: GuidedWorkoutsPlanProgress, status: Boolean) =
        when(myProgress) {
            GuidedWorkoutsPlanProgress.Completed -> logCellCheckedEvent(CheckboxEvent.COMPLETE, status)
            GuidedWorkoutsPlanProgress.NotStarted -> logCellCheckedEvent(CheckboxEvent.INCOMPLETE, status)
        }

    private fun logSubscriptionTypeToggleEvent(subscriptionType: GuidedWorkoutsSubscriptionType, status: Boolean) =
        when (subscriptionType) {
            GuidedWorkoutsSubscriptionType.FREE -> logCellCheckedEvent(CheckboxEvent.FREE, status)
            GuidedWorkoutsSubscriptionType.FREE_TRIAL -> logCellCheckedEvent(CheckboxEvent.FREE_TRIAL, status)
            GuidedWorkoutsSubscriptionType.CALLEVEL_GO -> logCellCheckedEvent(CheckboxEvent.CALLEVEL_GO, status)
        }

    private fun logTrainingTypeToggleEvent(trainingType: GuidedWorkoutsTrainingType, status: Boolean) =
        when(trainingType) {
            GuidedWorkoutsTrainingType.SINGLE_WORKOUT -> logCellCheckedEvent(CheckboxEvent.SINGLE_WORKOUT, status)
            GuidedWorkoutsTrainingType.TRAINING_PLAN -> logCellCheckedEvent(CheckboxEvent.TRAINING_PLAN, status)
        }

    private fun logViewEvent() {
        val viewed = ViewEventNameAndProperties.GuidedWorkoutsFilterPageViewed()
        eventLogger.logEventExternal(viewed.name, viewed.properties)
    }

    /**
     * The Apply button is shown whenever the draft differs from the persisted baseline. For
     * example, if the persisted value has BEGINNER set to true and the user clears it, the button
     * appears; setting it back to true makes the two equal again and hides the button.
     */
    private fun onFiltersUpdated() {
        eventRelay.accept(
            FiltersUpdated(
                filters = filters,
                shouldDisplayApplyBtn = filters != persistedFilter
            )
        )
    }

    /**
     * Always called while holding the view model's lock, so a handler's steps cannot interleave
     * with the persisted-filter callback. The event is written to the debug log after it has been
     * handled.
     */
    private fun processViewEvent(viewEvent: GuidedWorkoutsFiltersViewEvent) {
        when(viewEvent) {
            is OptionsMenuCreated -> onFiltersUpdated()
            is Created -> viewCreated(viewEvent.maxOneOffTime, viewEvent.allActivityTypes)
            is Back -> logButtonPressEvent(CTA.BACK)
            is ToggleFilter -> toggleFilter(viewEvent.filterType)
            is Apply -> applyFilter()
            is Reset -> resetFilter()
            is ToggleActivityTypeFilter -> toggleActivityTypeFilter(viewEvent.activityType)
            is ToggleDifficultyLevelFilter -> toggleDifficultyLevelFilter(viewEvent.difficultyLevel)
            is ToggleSubscriptionTypeFilter -> toggleSubscriptionTypeFilter(viewEvent.subscriptionType)
            is ToggleMyProgressFilter -> toggleMyProgressFilter(viewEvent.myProgress)
            is ToggleTrainingTypeFilter -> toggleTrainingTypeFilter(viewEvent.trainingType)
            is SlideTimeFilter -> slideTimeFilter(viewEvent.minValue, viewEvent.maxValue)
        }
        logD(this, viewEvent.toString())
    }

    /**
     * Resets only the draft to its defaults; nothing is saved until Apply. The Apply button
     * appears if the defaults differ from what is persisted.
     */
    private fun resetFilter() {
        filters = GuidedWorkoutsFilterDataModel.defaultSettings()
        onFiltersUpdated()

        logButtonPressEvent(CTA.RESET)
    }

    /**
     * Keeps the global sort order but includes only the types that were passed in. If the sorted
     * list is [A, B, C] and [C, A] is passed, the result is [A, C]. An empty result hides the
     * activity section.
     */
    private fun setupActivityList(allActivityTypes: List<ActivityType>) {
        this.allActivityTypes = ActivityType.getSortedActivityTypes().filter { allActivityTypes.contains(it) }
        eventRelay.accept(SetupActivityType(shouldBeVisible = this.allActivityTypes.isNotEmpty(), allActivityTypes = this.allActivityTypes))
    }

    /**
     * Stores the slider values exactly as given, with no clamping. UpdateTimeFilter is sent before
     * the general FiltersUpdated.
     */
    private fun slideTimeFilter(minValue:Int, maxValue: Int) {
        filters = filters.copy(time = filters.time.copy(selectedMinTime = minValue, selectedMaxTime = maxValue))
        eventRelay.accept(
            UpdateTimeFilter(
                timeFilterDataModel = filters.time
            )
        )
        onFiltersUpdated()
    }

    /**
     * Every value read updates the baseline, but only the first one fills the draft and triggers
     * FiltersUpdated. After that a new baseline sends nothing, and the Apply button state is only
     * recalculated at the next edit.
     */
    private fun subscribeToFilterChanges() {
        filtersPersistor.getFilters()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Inside the lambda, this refers to the view model, so this is the same lock
                    // the view event handler takes.
                    synchronized(this) {
                        persistedFilter = it
                        if (!hasFiltersSet) {
                            filters = it
                            hasFiltersSet = true
                            onFiltersUpdated()
                        }
                    }
                },
                { logE(this, "Error in filters subscription", it)}
            )
            .also { disposables.add(it) }
    }

    /**
     * Events are handled on the io scheduler, one at a time under the lock. In Rx an error ends
     * the subscription, so after an error no further view events are handled.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<GuidedWorkoutsFiltersViewEvent>) {
        viewEvents.observeOn(Schedulers.io())
            .subscribe(
                { synchronized(this) { processViewEvent(it) } },
                { logE(this, "Error in view event subscription", it) }
            )
            .also { disposables.add(it) }
    }

    private fun toggleActivityTypeFilter(activityType: ActivityType) {
        val newActivityType = filters.activityType.toMutableMap()

        // Every available activity type gets an entry; existing selections are kept.
        allActivityTypes.map { newActivityType[it] = false }
        // Writes the existing values back over the false defaults, so earlier selections survive;
        // keys that are not in allActivityTypes stay as well.
        filters.activityType.keys.map { newActivityType[it] = filters.activityType[it] ?: false }

        // A type with no entry counts as false, so the first toggle turns it on. The analytics
        // event logs the new value.
        newActivityType[activityType] = !filters.activityType.getOrDefault(activityType, false)
        logActivityTypeToggleEvent(activityType, newActivityType[activityType] == true)
        filters = filters.copy(activityType =  newActivityType)
        onFiltersUpdated()
    }

    /**
     * Flips one difficulty level, counting a missing entry as false, then logs the new value and
     * publishes the draft.
     */
    private fun toggleDifficultyLevelFilter(difficultyLevel: GuidedWorkoutsPlanDifficulty) {
        val newDifficultyLevel = filters.difficultyLevel.toMutableMap()

        newDifficultyLevel[difficultyLevel] = !filters.difficultyLevel.getOrDefault(difficultyLevel, false)
        logDifficultyLevelToggleEvent(difficultyLevel, newDifficultyLevel[difficultyLevel] == true)
        filters = filters.copy(difficultyLevel =  newDifficultyLevel)
        onFiltersUpdated()
    }

    /**
     * Handles a tap on a section header. The new state is the opposite of the section's current
     * "selected" flag, and it either selects or clears every option in that section. Each branch
     * asks the view to expand or collapse that section, and then one FiltersUpdated is sent for
     * all branches.
     */
    private fun toggleFilter(filterType: FilterType) {
        when(filterType) {
            FilterType.ACTIVITY_TYPE -> {
                val status = !filters.isActivityTypeSelected
                val newActivityTypes =
                    if (status) GuidedWorkoutsFilterDataModel.activityTypeSelectAll()
                    else GuidedWorkoutsFilterDataModel.activityTypeUnselectAll()
                filters = filters.copy(activityType = newActivityTypes)
                eventRelay.accept(ExpandOrCollapseFilter(FilterType.ACTIVITY_TYPE))
                logFilterToggleEvent(filterType, status)
            }
            FilterType.DIFFICULTY -> {
                val status = !filters.isDifficultyLevelSelected
                val newDifficultyLevel =
                    if (status) GuidedWorkoutsFilterDataModel.difficultyLevelSelectAll()
                    else GuidedWorkoutsFilterDataModel.difficultyLevelUnselectAll()
                filters = filters.copy(difficultyLevel = newDifficultyLevel)
                eventRelay.accept(ExpandOrCollapseFilter(FilterType.DIFFICULTY))
                logFilterToggleEvent(filterType, status)
            }
            FilterType.SUBSCRIPTION_TYPE -> {
                val status = !filters.isSubscriptionTypeSelected
                val newSubscriptionType =
                    if (status) GuidedWorkoutsFilterDataModel.subscriptionTypeSelectAll()
                    else GuidedWorkoutsFilterDataModel.subscriptionTypeUnselectAll()
                filters = filters.copy(subscriptionType = newSubscriptionType)
                eventRelay.accept(ExpandOrCollapseFilter(FilterType.SUBSCRIPTION_TYPE))
                logFilterToggleEvent(filterType, status)
            }
            FilterType.MY_PROGRESS -> {
                val status = !filters.isMyProgressSelected
                val newMyProgress =
                    if (status) GuidedWorkoutsFilterDataModel.myProgressSelectAll()
                    else GuidedWorkoutsFilterDataModel.myProgressUnselectAll()
                filters = filters.copy(myProgress = newMyProgress)
                eventRelay.accept(ExpandOrCollapseFilter(FilterType.MY_PROGRESS))
                logFilterToggleEvent(filterType, status)
            }
            FilterType.TRAINING_TYPE -> {
                val status = !filters.isTrainingTypeSelected
                val newTrainingType =
                    if (status) GuidedWorkoutsFilterDataModel.trainingTypeSelectAll()
                    else GuidedWorkoutsFilterDataModel.trainingTypeUnselectAll()
                filters = filters.copy(trainingType = newTrainingType)
                eventRelay.accept(ExpandOrCollapseFilter(FilterType.TRAINING_TYPE))
                logFilterToggleEvent(filterType, status)
            }
            FilterType.TIME -> {
                val status = !filters.isTimeSelected
                // Enabling keeps the current minimum; disabling clears both bounds.
                val newMinTime = if (status) filters.time.selectedMinTime else 0
                // Keeps the current maximum when it is positive and below maxOneOffTime, otherwise
                // uses maxOneOffTime. With maxOneOffTime 60: a maximum of 30 stays 30, 0 becomes
                // 60, and 90 becomes 60. Before Created arrives, maxOneOffTime is 0, so the result
                // is 0.
                val newMaxTime =
                    if (status) {
                        with(filters.time.selectedMaxTime) {
                            if (this < maxOneOffTime && this != 0) this
                            else maxOneOffTime
                        }
                    } else {
                        0
                    }
                val newTime = filters.time.copy(selectedMinTime = newMinTime, selectedMaxTime = newMaxTime)
                filters = filters.copy(time = newTime)

                eventRelay.accept(ExpandOrCollapseFilter(FilterType.TIME))
                logFilterToggleEvent(filterType, status)
            }
        }
        // Runs after every branch, so the view always gets the new draft and the Apply button
        // state.
        onFiltersUpdated()
    }

    /**
     * Flips one progress option, counting a missing entry as false, and logs it as Completed or
     * Not started.
     */
    private fun toggleMyProgressFilter(myProgress: GuidedWorkoutsPlanProgress) {
        val newMyProgress = filters.myProgress.toMutableMap()
        newMyProgress[myProgress] = !filters.myProgress.getOrDefault(myProgress, false)
        logMyProgressToggleEvent(myProgress, newMyProgress[myProgress] == true)
        filters = filters.copy(myProgress = newMyProgress)
        onFiltersUpdated()
    }

    /**
     * Flips one subscription type, counting a missing entry as false, then logs the new value and
     * publishes the draft.
     */
    private fun toggleSubscriptionTypeFilter(subscriptionType: GuidedWorkoutsSubscriptionType) {
        val newSubscriptionType = filters.subscriptionType.toMutableMap()
        newSubscriptionType[subscriptionType] = !filters.subscriptionType.getOrDefault(subscriptionType, false)
        logSubscriptionTypeToggleEvent(subscriptionType, newSubscriptionType[subscriptionType] == true)
        filters = filters.copy(subscriptionType = newSubscriptionType)
        onFiltersUpdated()
    }

    /**
     * Flips one training type, counting a missing entry as false, then logs the new value and
     * publishes the draft.
     */
    private fun toggleTrainingTypeFilter(trainingType: GuidedWorkoutsTrainingType) {
        val newTrainingType = filters.trainingType.toMutableMap()
        newTrainingType[trainingType] = !filters.trainingType.getOrDefault(trainingType, false)
        logTrainingTypeToggleEvent(trainingType, newTrainingType[trainingType] == true)
        filters = filters.copy(trainingType = newTrainingType)
        onFiltersUpdated()
    }

    /**
     * Stores the time bound first, then emits SetupActivityType followed by
     * SubscriptionTypeFilterVisibility, and finally logs the page view.
     */
    private fun viewCreated(maxOneOffTime: Int, allActivityTypes: List<ActivityType>) {
        this.maxOneOffTime = maxOneOffTime
        setupActivityList(allActivityTypes)
        checkUserSubscription()
        logViewEvent()
    }

    /**
     * Starts both subscriptions before returning the relay, so a persisted value that arrives
     * before the view subscribes is not delivered. The view's OptionsMenuCreated event sends the
     * current state again. Each call adds two more subscriptions.
     */
    fun bindToViewEvents(viewEvents: Observable<GuidedWorkoutsFiltersViewEvent>): Observable<GuidedWorkoutsFiltersViewModelEvent> {
        subscribeToViewEvents(viewEvents)
        subscribeToFilterChanges()
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription this class has started, which stops both handling view
        // events and reading persisted values.
        disposables.clear()
    }

    /**
     * These strings are the checkbox labels sent with analytics events, so renaming one changes
     * the logged value.
     */
    enum class CheckboxEvent(val checkboxType: String) {
        ACTIVITY_TYPE("Activity type"),
        DIFFICULTY_LEVEL("Difficulty"),
        BEGINNER("Beginner"),
        INTERMEDIATE("Intermediate"),
        ADVANCED("Advanced"),
        ALL("All"),
        MY_PROGRESS("My progress"),
        INCOMPLETE("Not started"),
        COMPLETE("Completed"),
        SUBSCRIPTION_TYPE("Subscription type"),
        FREE("Free"),
        FREE_TRIAL("Free trial"),
        CALLEVEL_GO("Callevel GO"),
        TRAINING_TYPE("Training type"),
        SINGLE_WORKOUT("Single workout"),
        TRAINING_PLAN("Training plan"),
        TIME("Time")
    }
    enum class CheckboxEventStatus(val status: String) {
        ON("On"),
        OFF("Off")
    }
    /**
     * Button labels sent with the analytics event for each button press.
     */
    enum class CTA(val buttonType: String) {
        APPLY("Apply"),
        RESET("Reset"),
        BACK("Back")
    }
}
