/*
 * Builds the filter screen and sends user actions as GuidedWorkoutsFiltersViewEvent values into
 * one PublishSubject. The view model receives that stream merged with a Created event mapped from
 * ON_CREATE. Its events come back on the main thread to processViewModelEvent, which redraws the
 * header and option checkboxes, the activity type list, the time slider and the Apply button.
 * setUpSubCells must run before setUpClicks, because the option-cell maps read the sub-cell
 * bindings that setUpSubCells assigns. The activity never decides a filter's state itself: it only
 * reports clicks and draws what the view model sends back.
 */
package com.ixmevel.callevel.guidedworkouts.filters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterActivityTypeBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterActivityTypeItemBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterDifficultyLevelBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterListBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterMyProgressBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterSubscriptionTypeBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterTimeBinding
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsFilterTrainingTypeBinding
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanProgress
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsSubscriptionType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsTrainingType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The guided workouts filter screen: one group cell per filter with its options under it, a time
 * range slider and an Apply button. The view model keeps the working selection; Apply stores it and
 * the main view reads it back.
 */
class GuidedWorkoutsFiltersActivity : BaseActivity() {

    /**
     * Intent extra keys, the Reset menu item id and the log tag, shared by newIntent, onCreate and
     * the menu callbacks.
     */
    companion object {
        private const val EXTRA_MAX_ONE_OFF_TIME = "gw_filters_max_one_off_time"
        private const val EXTRA_ALL_ACTIVITY_TYPES = "gw_filters_all_activity_types"
        /**
         * Reset item id; onCreateOptionsMenu adds the item with it, and onOptionsItemSelected
         * matches on it.
         */
        private const val MENU_RESET = 1
        private val tagLog = GuidedWorkoutsFiltersActivity::class.java.simpleName

        /**
         * The list is copied into an ArrayList so that putExtra's Serializable overload applies;
         * onCreate reads it back with getSerializableExtra under the same key.
         */
        fun newIntent(context: Context, maxOneOffTime: Int, allActivityTypes: List<ActivityType>): Intent =
            Intent(context, GuidedWorkoutsFiltersActivity::class.java)
                .putExtra(EXTRA_MAX_ONE_OFF_TIME, maxOneOffTime)
                .putExtra(EXTRA_ALL_ACTIVITY_TYPES, ArrayList(allActivityTypes))
    }

    /**
     * Built through viewModelBuilder with a persistor over the user settings store, the event
     * logger and goAccessSettings.
     */
    private val viewModel: GuidedWorkoutsFiltersViewModel by viewModelBuilder {
        GuidedWorkoutsFiltersViewModel(
            GuidedWorkoutsFilterPersistorImpl(UserSettingsFactory.getInstance(applicationContext)),
            EventLoggerFactory.getEventLogger(),
            goAccessSettings
        )
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GuidedWorkoutsFilterListBinding
    /**
     * The five option-group bindings are assigned in setUpSubCells and read by the *Cells() maps,
     * so those maps work only after setUpSubCells.
     */
    private lateinit var difficultyBinding: GuidedWorkoutsFilterDifficultyLevelBinding
    private lateinit var myProgressBinding: GuidedWorkoutsFilterMyProgressBinding
    private lateinit var subscriptionBinding: GuidedWorkoutsFilterSubscriptionTypeBinding
    private lateinit var trainingTypeBinding: GuidedWorkoutsFilterTrainingTypeBinding
    private lateinit var timeBinding: GuidedWorkoutsFilterTimeBinding
    /**
     * The single source of view events for clicks, slider moves, menu actions and back. A
     * PublishSubject does not replay, so anything pushed before the subscription in onCreate is
     * dropped.
     */
    private val viewEvents: PublishSubject<GuidedWorkoutsFiltersViewEvent> = PublishSubject.create()
    /**
     * A row click turns into ToggleActivityTypeFilter for that row's type; the adapter never
     * changes its own check state.
     */
    private val activityTypeAdapter = ActivityTypeAdapter { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleActivityTypeFilter(it)) }
    /**
     * Set from the intent in onCreate before setUpSubCells, which uses it for the slider bounds.
     */
    private var maxOneOffTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GuidedWorkoutsFilterListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // A missing extra gives 0, which the slider later widens to a range of 0..1.
        maxOneOffTime = intent.getIntExtra(EXTRA_MAX_ONE_OFF_TIME, 0)
        // The as? cast yields null when the extra is absent or not an ArrayList, and orEmpty turns
        // that into an empty list. The element type is not checked.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val allActivityTypes = (intent.getSerializableExtra(EXTRA_ALL_ACTIVITY_TYPES) as? ArrayList<ActivityType>).orEmpty()

        // Order matters: setUpClicks reads the sub-cell bindings that setUpSubCells assigns.
        setUpSubCells()
        setUpClicks()

        // The Created event carries the time bound and the activity types that were read above.
        // View model output is observed on the main thread because every handler touches views.
        // Stream errors are only logged, and the subscription goes into autoDisposable.
        autoDisposable.add(
            viewModel.bindToViewEvents(
                viewEvents.mergeWith(
                    lifecycle().filter { it == Lifecycle.Event.ON_CREATE }
                        .map<GuidedWorkoutsFiltersViewEvent> { GuidedWorkoutsFiltersViewEvent.Created(maxOneOffTime, allActivityTypes) }
                )
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { processViewModelEvent(it) },
                { LogUtil.e(tagLog, "Error in filters view model event subscription", it) }
            )
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The Reset item always shows as an action instead of sitting in the overflow menu.
        menu.add(Menu.NONE, MENU_RESET, Menu.NONE, R.string.guided_workouts_filter_reset)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Tells the view model the menu exists; returning true lets the menu be shown.
        viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.OptionsMenuCreated)
        return true
    }

    /**
     * Only the Reset item is handled here; any other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == MENU_RESET) {
            viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.Reset)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onBackPressed() {
        // Back is pushed before the default handling runs, so the view model sees it while the
        // subscription is still active.
        viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.Back)
        super.onBackPressed()
    }

    /**
     * Inflates each option group and attaches it under its header cell. The activity type binding
     * stays local because only its adapter is needed later.
     */
    private fun setUpSubCells() {
        val activityTypeBinding = GuidedWorkoutsFilterActivityTypeBinding.inflate(layoutInflater)
        activityTypeBinding.activityTypeRecyclerView.layoutManager = LinearLayoutManager(this)
        activityTypeBinding.activityTypeRecyclerView.adapter = activityTypeAdapter
        binding.activityTypeCheckbox.addSubCell(activityTypeBinding.root)

        difficultyBinding = GuidedWorkoutsFilterDifficultyLevelBinding.inflate(layoutInflater)
        binding.difficultyLevelCheckbox.addSubCell(difficultyBinding.root)
        myProgressBinding = GuidedWorkoutsFilterMyProgressBinding.inflate(layoutInflater)
        binding.myProgressCheckbox.addSubCell(myProgressBinding.root)
        subscriptionBinding = GuidedWorkoutsFilterSubscriptionTypeBinding.inflate(layoutInflater)
        binding.subscriptionCheckbox.addSubCell(subscriptionBinding.root)
        trainingTypeBinding = GuidedWorkoutsFilterTrainingTypeBinding.inflate(layoutInflater)
        binding.trainingTypeCheckbox.addSubCell(trainingTypeBinding.root)
        timeBinding = GuidedWorkoutsFilterTimeBinding.inflate(layoutInflater)
        binding.timeCheckbox.addSubCell(timeBinding.root)

        timeBinding.timeRangeSlider.valueFrom = 0f
        // maxOf keeps the range from collapsing to 0..0. For example, maxOneOffTime 0 gives 0..1,
        // and 45 gives 0..45.
        timeBinding.timeRangeSlider.valueTo = maxOf(maxOneOffTime, 1).toFloat()
        // Both thumbs start at the ends, meaning no time limit.
        timeBinding.timeRangeSlider.setValues(0f, maxOf(maxOneOffTime, 1).toFloat())
        // Only drags made by the user emit SlideTimeFilter, so setValues calls from showTime do
        // not echo back to the view model. Values are truncated, so a thumb at 12.7 reports 12.
        timeBinding.timeRangeSlider.addOnChangeListener { slider, _, fromUser ->
            if (fromUser) {
                viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.SlideTimeFilter(slider.values[0].toInt(), slider.values[1].toInt()))
            }
        }
    }

    /**
     * Header cells report ToggleFilter with their FilterType, and option cells report the toggle
     * event for their own domain value. This map is the inverse of cellFor.
     */
    private fun setUpClicks() {
        mapOf(
            binding.activityTypeCheckbox to FilterType.ACTIVITY_TYPE,
            binding.difficultyLevelCheckbox to FilterType.DIFFICULTY,
            binding.subscriptionCheckbox to FilterType.SUBSCRIPTION_TYPE,
            binding.myProgressCheckbox to FilterType.MY_PROGRESS,
            binding.trainingTypeCheckbox to FilterType.TRAINING_TYPE,
            binding.timeCheckbox to FilterType.TIME
        ).forEach { (cell, filterType) ->
            cell.setOnClickListener { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleFilter(filterType)) }
        }
        difficultyCells().forEach { (difficulty, cell) ->
            cell.setOnClickListener { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleDifficultyLevelFilter(difficulty)) }
        }
        myProgressCells().forEach { (progress, cell) ->
            cell.setOnClickListener { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleMyProgressFilter(progress)) }
        }
        subscriptionCells().forEach { (subscriptionType, cell) ->
            cell.setOnClickListener { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleSubscriptionTypeFilter(subscriptionType)) }
        }
        trainingTypeCells().forEach { (trainingType, cell) ->
            cell.setOnClickListener { viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.ToggleTrainingTypeFilter(trainingType)) }
        }
        // Apply is pushed before finish(), so it reaches the subject while the subscription is
        // still alive. The screen closes without waiting for any answer.
        binding.btnApply.setOnClickListener {
            viewEvents.onNext(GuidedWorkoutsFiltersViewEvent.Apply)
            finish()
        }
    }

    /**
     * Domain value to option cell. Both setUpClicks and showFilters use it, so click handling and
     * check state follow the same pairs. ALL has its own cell next to the three levels.
     */
    private fun difficultyCells() = mapOf(
        GuidedWorkoutsPlanDifficulty.BEGINNER to difficultyBinding.beginner,
        GuidedWorkoutsPlanDifficulty.INTERMEDIATE to difficultyBinding.intermediate,
        GuidedWorkoutsPlanDifficulty.ADVANCED to difficultyBinding.advanced,
        GuidedWorkoutsPlanDifficulty.ALL to difficultyBinding.allLevels
    )

    /**
     * Only NotStarted and Completed have cells; any other progress value is neither clickable nor
     * shown.
     */
    private fun myProgressCells() = mapOf(
        GuidedWorkoutsPlanProgress.NotStarted to myProgressBinding.incomplete,
        GuidedWorkoutsPlanProgress.Completed to myProgressBinding.completed
    )

    private fun subscriptionCells() = mapOf(
        GuidedWorkoutsSubscriptionType.FREE to subscriptionBinding.free,
        GuidedWorkoutsSubscriptionType.FREE_TRIAL to subscriptionBinding.freeTrial,
        GuidedWorkoutsSubscriptionType.CALLEVEL_GO to subscriptionBinding.callevelGo
    )

    private fun trainingTypeCells() = mapOf(
        GuidedWorkoutsTrainingType.SINGLE_WORKOUT to trainingTypeBinding.singleWorkout,
        GuidedWorkoutsTrainingType.TRAINING_PLAN to trainingTypeBinding.multiWorkouts
    )

    /**
     * Exhaustive over the view model's events. Each branch only updates views and sends nothing
     * back.
     */
    private fun processViewModelEvent(event: GuidedWorkoutsFiltersViewModelEvent) {
        when (event) {
            is GuidedWorkoutsFiltersViewModelEvent.FiltersUpdated -> showFilters(event.filters, event.shouldDisplayApplyBtn)
            is GuidedWorkoutsFiltersViewModelEvent.UpdateTimeFilter -> showTime(event.timeFilterDataModel)
            is GuidedWorkoutsFiltersViewModelEvent.ExpandOrCollapseFilter -> cellFor(event.filterType).let { it.isExpanded = !it.isExpanded }
            is GuidedWorkoutsFiltersViewModelEvent.SetupActivityType -> {
                // The cell and its divider are hidden together so no stray divider is left. The
                // type list is handed to the adapter even when the cell is hidden.
                val visibility = if (event.shouldBeVisible) View.VISIBLE else View.GONE
                binding.activityTypeCheckbox.visibility = visibility
                binding.activityTypeBottomDivider.visibility = visibility
                activityTypeAdapter.setActivityTypes(event.allActivityTypes)
            }
            is GuidedWorkoutsFiltersViewModelEvent.SubscriptionTypeFilterVisibility -> {
                // The subscription cell and its divider are shown or hidden together.
                val visibility = if (event.shouldBeVisible) View.VISIBLE else View.GONE
                binding.subscriptionCheckbox.visibility = visibility
                binding.subscriptionBottomDivider.visibility = visibility
            }
        }
    }

    /**
     * Exhaustive when: adding a FilterType fails to compile until it gets a cell here.
     */
    private fun cellFor(filterType: FilterType): MultipleSelectionCheckboxCell = when (filterType) {
        FilterType.ACTIVITY_TYPE -> binding.activityTypeCheckbox
        FilterType.DIFFICULTY -> binding.difficultyLevelCheckbox
        FilterType.SUBSCRIPTION_TYPE -> binding.subscriptionCheckbox
        FilterType.MY_PROGRESS -> binding.myProgressCheckbox
        FilterType.TRAINING_TYPE -> binding.trainingTypeCheckbox
        FilterType.TIME -> binding.timeCheckbox
    }

    /**
     * Redraws the whole selection from the data model on each update instead of applying
     * differences. The == true test treats a key missing from a map (null) as unchecked.
     */
    private fun showFilters(filters: GuidedWorkoutsFilterDataModel, shouldDisplayApplyBtn: Boolean) {
        binding.activityTypeCheckbox.isChecked = filters.isActivityTypeSelected
        binding.difficultyLevelCheckbox.isChecked = filters.isDifficultyLevelSelected
        binding.subscriptionCheckbox.isChecked = filters.isSubscriptionTypeSelected
        binding.myProgressCheckbox.isChecked = filters.isMyProgressSelected
        binding.trainingTypeCheckbox.isChecked = filters.isTrainingTypeSelected
        binding.timeCheckbox.isChecked = filters.isTimeSelected
        difficultyCells().forEach { (key, cell) -> cell.isChecked = filters.difficultyLevel[key] == true }
        myProgressCells().forEach { (key, cell) -> cell.isChecked = filters.myProgress[key] == true }
        subscriptionCells().forEach { (key, cell) -> cell.isChecked = filters.subscriptionType[key] == true }
        trainingTypeCells().forEach { (key, cell) -> cell.isChecked = filters.trainingType[key] == true }
        // Hands over the activity type selection, which rebinds every row.
        activityTypeAdapter.setSelection(filters.activityType)
        showTime(filters.time)
        // The Apply button is removed from layout (GONE) when the view model says there is nothing
        // to apply.
        binding.btnApply.visibility = if (shouldDisplayApplyBtn) View.VISIBLE else View.GONE
    }

    /**
     * Places the slider thumbs without emitting events, because the change listener skips changes
     * not made by the user.
     */
    private fun showTime(time: GuidedWorkoutsTimeFilterDataModel) {
        val slider = timeBinding.timeRangeSlider
        // selectedMaxTime 0 means no upper limit, so the top thumb goes to valueTo; any other
        // value is capped at valueTo. For example, with valueTo 45, a stored 60 becomes 45.
        val max = if (time.selectedMaxTime == 0) slider.valueTo else time.selectedMaxTime.toFloat().coerceAtMost(slider.valueTo)
        // The minimum is clamped into valueFrom..max so the thumbs never cross. With max 45, a
        // stored minimum of 50 becomes 45, and -3 becomes 0.
        slider.setValues(time.selectedMinTime.toFloat().coerceIn(slider.valueFrom, max), max)
    }

    /**
     * One checkbox cell per activity type that the plans use.
     */
    private class ActivityTypeAdapter(private val onToggle: (ActivityType) -> Unit) :
        RecyclerView.Adapter<ActivityTypeAdapter.ViewHolder>() {

        /**
         * The list sets row order and count, while selection only sets check state. A type missing
         * from selection shows as unchecked.
         */
        private var activityTypes: List<ActivityType> = emptyList()
        private var selection: Map<ActivityType, Boolean> = emptyMap()

        /**
         * Each setter rebinds every row with notifyDataSetChanged, since rows are few.
         */
        fun setActivityTypes(activityTypes: List<ActivityType>) {
            this.activityTypes = activityTypes
            notifyDataSetChanged()
        }

        fun setSelection(selection: Map<ActivityType, Boolean>) {
            this.selection = selection
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(GuidedWorkoutsFilterActivityTypeItemBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = activityTypes.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The label is set only if the cell contains a labelTitle TextView.
            val activityType = activityTypes[position]
            val cell = holder.binding.activityTypeItem
            cell.findViewById<TextView>(com.ixmevel.callevel.ui.R.id.labelTitle)?.text = activityType.getActivityUiString(cell.context)
            cell.isChecked = selection[activityType] == true
            // The listener is set again on each bind, so a recycled holder toggles its current
            // row's type and not an earlier one.
            cell.setOnClickListener { onToggle(activityType) }
        }

        class ViewHolder(val binding: GuidedWorkoutsFilterActivityTypeItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
