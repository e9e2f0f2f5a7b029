/*
 * Shows one selected day's weight and how it compares with the day before, with the week before
 * and with the month before, and lets the user step back through the last 60 days and enter a
 * weight. The selected day lives in `calendar`, and `distanceFromToday` counts whole days back
 * from today; the previous/next buttons and the date picker keep the two in step. `weightHistory`
 * is reloaded in `onResume` and again whenever a `WeightSyncTask` completion broadcast arrives.
 * `updateText` redraws the screen from those two pieces of state alone. Entering a weight saves
 * it, appends it locally, updates goals and marks the screen to sync in `onPause`.
 */
package com.ixmevel.callevel.weight

import android.app.DatePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.WeightManager
import com.ixmevel.callevel.dialog.InvalidDateDialogFragment
import com.ixmevel.callevel.dialog.WeightEntryDialogFragment
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.io.sync.WeightSyncTask
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.profile.stats.ProfileStatsRepositoryImpl
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.ActivityEnterWeightBinding
import com.ixmevel.callevel.settings.data.api.UserSettingsSyncerImpl
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.model.WeightMeasurement
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR
import java.util.Date

/**
 * Activity that allows the user to enter weight measurements based on the date.
 */
class EnterWeightActivity : BaseActivity(), WeightEntryDialogFragment.WeightSetListener {
    private lateinit var binding: ActivityEnterWeightBinding
    /**
     * The selected day, created in `onCreate`; later changes only move the date, so it keeps the
     * clock time it had when the activity was created.
     */
    private lateinit var calendar: Calendar

    /**
     * Whole days between now and the selected day, where 0 means today; `updateText` uses it to
     * hide the next button at 0 and the previous button at `MAX_DISTANCE_FROM_TODAY`.
     */
    private var distanceFromToday = 0

    private lateinit var localBroadcastManager: LocalBroadcastManager
    private lateinit var weightsChangedBroadcastReceiver: WeightsChangedBroadcastReceiver
    private lateinit var eventBus: EventBus
    /**
     * In-memory copy of the stored measurements, read by `updateText` and `onEnterWeightClick`;
     * loads replace it and `onWeightSet` appends to it.
     */
    private val weightHistory: MutableList<WeightMeasurement> = ArrayList()

    // 61 days and one second before now
    private var minDate = Date(Date().time - 5270401000L)
    /**
     * Both bounds are recomputed in `onResume`, so the allowed range moves with the clock while
     * the activity stays alive.
     */
    private var maxDate = Date()

    /**
     * Set once a weight has been entered, so that `onPause` starts another sync of the new
     * measurement.
     */
    private var shouldSyncWeight = false

    companion object {
        const val EXTRA_WEIGHT_GOAL = "weight_goal"
        private val TAG = EnterWeightActivity::class.java.getName()
        private const val pageName = "app.weight.summary"
        /**
         * The previous-day button disappears once the selection is this many days back.
         */
        private const val MAX_DISTANCE_FROM_TODAY = 60
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val MS_PER_DAY = (24 * 60 * 60 * 1000).toLong()
    }

    private val goalsWeightUpdateHandler = GoalsModule.getGoalsWeightUpdateHandler()

    /**
     * Difference between the current weight and the average of the given weights
     */
    private fun calculateAverageChange(
        weights: List<Weight>,
        currentWeight: Weight
    ) : Weight? {
        // An empty window returns null so the row shows the placeholder; calling average() on an
        // empty list would give NaN.
        if (weights.isEmpty()) {
            return null
        }

        // All magnitudes are read in the user's current units, so mixed-unit history is compared
        // on one scale.
        val units = RKPreferenceManager.getInstance(this).weightUnits
        // The magnitudes are averaged as they are, and the result is current minus that average.
        val average = weights
            .map { it.getWeightMagnitude(units).toDouble() }
            .average()

        // Example: week entries of 80 and 82 average to 81, and a current weight of 79 is compared
        // against 81.
        return Weight.getDifference(
            currentWeight,
            Weight(average, units)
        )
    }

    /**
     * Applies the picked date, but restores the old selection and shows an error dialog when the
     * date falls outside `minDate`..`maxDate`.
     */
    private val onDateSetListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
        val current = Date().time
        // Saved so that a rejected pick can restore the selection exactly as it was.
        val previousSelection = calendar.timeInMillis
        // Sets the year, month and day of month only; the time of day stays as it was.
        calendar[year, month] = day
        val selected = Date(calendar.timeInMillis)
        if (selected.before(minDate) || selected.after(maxDate)) {
            calendar.timeInMillis = previousSelection
            InvalidDateDialogFragment.newInstance(minDate, maxDate)
                .show(supportFragmentManager, InvalidDateDialogFragment::class.java.simpleName)
        } else {
            val selectedDate = calendar.timeInMillis
            // Integer division truncates toward zero. Example: a day exactly one day and a few
            // hours back gives 1.
            distanceFromToday = ((current - selectedDate) / MS_PER_DAY).toInt()
            updateText()
        }
    }

    /**
     * The new measurement keeps the selected day but takes the current clock time, so same-day
     * entries are ordered by when they were typed.
     */
    private fun dateForNewWeightMeasurement(): Date {
        // Cloned so that the screen's `calendar` is left untouched.
        val selectedDate = calendar.clone() as Calendar
        val nowDate = Calendar.getInstance()
        selectedDate[HOUR_OF_DAY] = nowDate[HOUR_OF_DAY]
        selectedDate[MINUTE] = nowDate[MINUTE]
        selectedDate[SECOND] = nowDate[SECOND]
        selectedDate[MILLISECOND] = nowDate[MILLISECOND]
        return selectedDate.time
    }

    /**
     * Opens the picker on the current selection, limited to the same bounds that
     * `onDateSetListener` checks again.
     */
    private fun onDateClicked() {
        val year = calendar[YEAR]
        val month = calendar[MONTH]
        val day = calendar[DAY_OF_MONTH]
        val datePickerDialog = com.ixmevel.callevel.ui.DatePickerDialog(this, onDateSetListener, year, month, day)
        datePickerDialog.datePicker.minDate = minDate.time
        datePickerDialog.datePicker.maxDate = maxDate.time
        datePickerDialog.show()
    }

    private fun onEnterWeightClick() {
        // Pre-fills the dialog with the selected day's weight, which `updateText` and
        // `onWeightSet` store as the view tag. If there is none, it uses the latest measurement in
        // the whole history.
        val weight = (binding.enterWeight.getTag() as? Weight).let {
            var currentWeight = it
            if (it == null) {
                var mostRecentWeightMeasurement: WeightMeasurement? = null
                // The first entry seeds the search, and later entries replace it only when
                // strictly newer, so on a tie the earlier entry in list order wins.
                for (wm in weightHistory) {
                    if (mostRecentWeightMeasurement == null) {
                        mostRecentWeightMeasurement = wm
                        currentWeight = wm.weight
                    } else if (wm.date.after(mostRecentWeightMeasurement.date)) {
                        mostRecentWeightMeasurement = wm
                        currentWeight = wm.weight
                    }
                }
            }
            currentWeight
        }

        if (weight == null) {
            // With no history at all, the dialog opens without a starting weight.
            WeightEntryDialogFragment.newInstance(true).show(supportFragmentManager)
        } else {
            WeightEntryDialogFragment.newInstance(weight, true).show(supportFragmentManager)
        }
    }

    /**
     * There is no bounds check here; `updateText` hides this button when `distanceFromToday`
     * reaches 0.
     */
    private fun onNextDateClick() {
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        distanceFromToday--
        updateText()
    }

    /**
     * There is no bounds check here either; `updateText` hides this button at 60 days back.
     */
    private fun onPreviousDateClick() {
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        distanceFromToday++
        updateText()
    }

    private fun setupUI() {
        // Each click stream is handled on the main thread and stored in `autoDisposable` along
        // with the other subscriptions.
        autoDisposable.add(RxView.clicks(binding.previousDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onPreviousDateClick() }) { e ->
                LogUtil.e(TAG, "Error in previous button click", e)
            })
        autoDisposable.add(RxView.clicks(binding.nextDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNextDateClick() }) { e ->
                LogUtil.e(TAG, "Error in next button click", e)
            })
        autoDisposable.add(RxView.clicks(binding.dateText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDateClicked() }) { e ->
                LogUtil.e(TAG, "Error in date text click", e)
            })
        autoDisposable.add(RxView.clicks(binding.enterWeight)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onEnterWeightClick() }) { e ->
                LogUtil.e(TAG, "Error in date text click", e)
            })
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(pageName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnterWeightBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Starts on today; this instant's time of day stays in `calendar` for every later
        // selection.
        calendar = Calendar.getInstance()
        distanceFromToday = 0

        // Assigned here because `syncWeightToUserSettings` uses it.
        preferenceManager = RKPreferenceManager.getInstance(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        weightsChangedBroadcastReceiver = WeightsChangedBroadcastReceiver()
        eventBus = EventBus.getInstance()

        setupUI()

        // The callback is created disabled and enabled right after registering, so back and up
        // always go through `handleOnBackPressed`.
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
        onBackPressedCallback.isEnabled = true
    }

    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Returns `RESULT_OK` with `reload` set to true before finishing, so the caller can
            // refresh.
            val intent = Intent()
            intent.putExtra("reload", true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback.remove()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through the dispatcher, so it returns the same result as
        // the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Runs only after a weight has been entered; `onResume` already started a sync on entry.
        if (shouldSyncWeight) {
            WeightManager.getInstance(this).syncWeight(true)
        }

        // Pairs with the registrations in `onResume`, so the receiver and the event bus are active
        // only while the screen is resumed.
        localBroadcastManager.unregisterReceiver(weightsChangedBroadcastReceiver)
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Recomputed here so the 61-day window is measured from this resume, not from creation.
        minDate = Date(Date().time - 5270401000L)
        maxDate = Date()
        // This replaces the in-memory history and redraws the screen once it is loaded.
        val disp = TripsModule.getWeightPersistor().getWeightHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ weightHistory ->
                this.weightHistory.clear()
                this.weightHistory.addAll(weightHistory)
                updateText()
     }) { e ->
       logE(this, "error in getWeightHistory subscription", e)
     }

        autoDisposable.add(disp)
        // Listens for the `WeightSyncTask` completion action; `WeightsChangedBroadcastReceiver`
        // then reloads the history.
        localBroadcastManager.registerReceiver(
            weightsChangedBroadcastReceiver, CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(WeightSyncTask::class.java))
        )

        eventBus.register(this)

        // Starts a sync on every resume, and its completion broadcast triggers a second reload.
        WeightManager.getInstance(this).syncWeight(true)

        // Draws at once with whatever history is in memory; the load above redraws when it
        // finishes.
        updateText()
    }

    private inner class WeightsChangedBroadcastReceiver : BroadcastReceiver() {
        /**
         * Reloads only when the `completedStatus` extra equals "COMPLETED"; other statuses and
         * intents without extras are ignored.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle?.getString("completedStatus") == "COMPLETED") {
                autoDisposable.add(TripsModule.getWeightPersistor()
                    .getWeightHistory()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ weightHistory ->
                        this@EnterWeightActivity.weightHistory.clear()
                        this@EnterWeightActivity.weightHistory.addAll(weightHistory)
                        updateText()
                    }) { e ->
                        logE(this, "error in getWeightHistory subscription", e)
                    })
            }
        }
    }

    /**
     * Recomputes the date label, the selected day's weight, the three change rows and button
     * visibility from `calendar` and `weightHistory` alone.
     */
    private fun updateText() {
        binding.dateText.text = DateFormat.getMediumDateFormat(this).format(calendar.time)
        var currentWeight: Weight? = null
        var previousWeight: Weight? = null
        val weightsPastWeek = ArrayList<Weight>()
        val weightsPastMonth = ArrayList<Weight>()
        // Reference days are built by setting `DAY_OF_YEAR` to `now` minus N in the same year. A
        // lenient `Calendar` rolls values below 1 into the previous year. Example: day 3 minus 7
        // is -4, which normalises to 27 December of the prior non-leap year. These calendars also
        // keep the current clock time.
        val now = calendar[Calendar.DAY_OF_YEAR]
        val year = calendar[YEAR]
        val yesterdayCal = Calendar.getInstance()
        yesterdayCal[YEAR] = year
        yesterdayCal[Calendar.DAY_OF_YEAR] = now - 1
        val lastWeekCal = Calendar.getInstance()
        lastWeekCal[YEAR] = year
        lastWeekCal[Calendar.DAY_OF_YEAR] = now - 7
        val twoWeeksAgoCal = Calendar.getInstance()
        twoWeeksAgoCal[YEAR] = year
        twoWeeksAgoCal[Calendar.DAY_OF_YEAR] = now - 14
        val lastMonthCal = Calendar.getInstance()
        lastMonthCal[YEAR] = year
        lastMonthCal[Calendar.DAY_OF_YEAR] = now - 30
        val twoMonthsAgoCal = Calendar.getInstance()
        twoMonthsAgoCal[YEAR] = year
        twoMonthsAgoCal[Calendar.DAY_OF_YEAR] = now - 60

        // If several measurements share a day, the one last in list order becomes that day's
        // current or previous weight.
        for (wm in weightHistory) {
            val wmCal = Calendar.getInstance()
            wmCal.time = wm.date
            val wmDay = wmCal[Calendar.DAY_OF_YEAR]
            val wmYear = wmCal[YEAR]
            if (now == wmDay && year == wmYear) {
                currentWeight = wm.weight
            }
            if (yesterdayCal[Calendar.DAY_OF_YEAR] == wmDay && yesterdayCal[YEAR] == wmYear) {
                previousWeight = wm.weight
            }
            // Strict bounds at the current clock time. Example: with the selected day at 100,
            // entries count when after day 86 and before day 93 at that time.
            if (wmCal.after(twoWeeksAgoCal) && wmCal.before(lastWeekCal)) {
                weightsPastWeek.add(wm.weight)
            }
            // Same rule for the month window, between 60 and 30 days before the selected day.
            if (wmCal.after(twoMonthsAgoCal) && wmCal.before(lastMonthCal)) {
                weightsPastMonth.add(wm.weight)
            }
        }

        // Resets all three rows to the neutral colour before the checks below may recolour them.
        binding.weightChange.setRightTextColor(com.ixmevel.callevel.api.R.color.foundationDarkest)
        binding.weightChangeWeek.setRightTextColor(com.ixmevel.callevel.api.R.color.foundationDarkest)
        binding.weightChangeMonth.setRightTextColor(com.ixmevel.callevel.api.R.color.foundationDarkest)

        val weightUnits = RKPreferenceManager.getInstance(this).weightUnits
        binding.enterWeight.setLeftText(if (currentWeight == null) "" else currentWeight.toString(weightUnits, 1,1, this))
        // The tag carries the displayed weight, or null, to `onEnterWeightClick`.
        binding.enterWeight.setTag(currentWeight)
        // Without a weight on the selected day, none of the three comparisons can be made.
        if (currentWeight == null) {
            binding.weightChange.setRightText(getString(R.string.weight_placeholder))
            binding.weightChangeWeek.setRightText(getString(R.string.weight_placeholder))
            binding.weightChangeMonth.setRightText(getString(R.string.weight_placeholder))
        } else {
            if (previousWeight != null) {
                val difference = Weight.getDifference(currentWeight, previousWeight)
                val diffMag = difference!!.getWeightMagnitude(weightUnits)
                // A difference of exactly 0 falls into the else branch and is shown like a loss.
                if (diffMag > 0) {
                    binding.weightChange.setRightText(getString(
                        R.string.weight_positiveChange,
                        difference.toString(weightUnits, this)
                    ))
                    binding.weightChange.setRightTextColor(R.color.urgentBright)
                } else {
                    binding.weightChange.setRightText(difference.toString(weightUnits, this))
                    binding.weightChange.setRightTextColor(R.color.successDarkest)
                }
            } else {
                binding.weightChange.setRightText(getString(R.string.weight_placeholder))
            }

            val weekDiff = calculateAverageChange(weightsPastWeek, currentWeight)
            val monthDiff = calculateAverageChange(weightsPastMonth, currentWeight)

            if (weekDiff != null) {
                val weight = weekDiff.getWeightMagnitude(weightUnits)
                if (weight > 0) {
                    binding.weightChangeWeek
                        .setRightText(getString(
                            R.string.weight_positiveChange,
                            weekDiff.toString(weightUnits, this)
                        ))
                    binding.weightChangeWeek.setRightTextColor(R.color.urgentBright)
                } else {
                    binding.weightChangeWeek.setRightText(weekDiff.toString(weightUnits, this))
                    // A week or month loss uses `successBright`, while the day row uses
                    // `successDarkest`.
                    binding.weightChangeWeek.setRightTextColor(R.color.successBright)
                }
            } else {
                binding.weightChangeWeek.setRightText(getString(R.string.weight_placeholder))
            }

            if (monthDiff != null) {
                val weight = monthDiff.getWeightMagnitude(weightUnits)
                if (weight > 0) {
                    binding.weightChangeMonth.setRightText(getString(
                            R.string.weight_positiveChange,
                            monthDiff.toString(weightUnits, this)
                        ))
                    binding.weightChangeMonth.setRightTextColor(R.color.urgentBright)
                } else {
                    binding.weightChangeMonth.setRightText(monthDiff.toString(weightUnits, this))
                    binding.weightChangeMonth.setRightTextColor(R.color.successBright)
                }
            } else {
                binding.weightChangeMonth.setRightText(getString(R.string.weight_placeholder))
            }
        }

        // `INVISIBLE` rather than `GONE` keeps the buttons' space, so the date label does not
        // move.
        binding.nextDate.visibility =
            if (distanceFromToday > 0) View.VISIBLE else View.INVISIBLE
        binding.previousDate.visibility =
            if (distanceFromToday < MAX_DISTANCE_FROM_TODAY) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Called by the entry dialog. It shows the weight at once, saves it and then clears the
     * profile stats cache, updates the local history and goals, and flags a sync for `onPause`.
     */
    override fun onWeightSet(context: Context, weight: Weight, units: Weight.WeightUnits) {
        binding.enterWeight.setLeftText(weight.toString(units, 1, 1, context))
        binding.enterWeight.setTag(weight)

        val measurement = WeightMeasurement()
        measurement.setWeight(weight)
        measurement.setDate(dateForNewWeightMeasurement())
        measurement.setLastUpdated(Date())
        measurement.setIsSynced(false)
        val weightSaved = WeightManager.getInstance(this).saveOrUpdateWeight(measurement)
            .doOnError { e: Throwable? ->
                logE(
                    this,
                    "Error saving weight measurement",
                    e
                )
            }
        val stats = ProfileStatsRepositoryImpl.getInstance(this).clearMemoryCache()
            .doOnError { e: Throwable? ->
                logE(
                    this,
                    "Error clearing profile stats cache after saving weight",
                    e
                )
            }
        // `andThen` clears the cache only after the save completes; each stage logs its own error,
        // and the observer logs the combined failure.
        weightSaved.andThen(stats)
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    TAG,
                    "Error saving weight or clearing profile stats cache"
                )
            )

        // Appended locally so that `updateText` shows the entry without waiting for a reload.
        weightHistory.add(measurement)
        // Only a weight entered for today updates the stored user weight and the settings; entries
        // for past days skip this.
        val updatedWeightToday = DateUtils.isToday(calendar.timeInMillis)
        if (updatedWeightToday) {
            syncWeightToUserSettings(weight, units)
        }

        // A goal passed in the intent is updated directly; otherwise the handler searches for
        // weight-loss goals itself.
        val goal = if (intent.hasExtra(EXTRA_WEIGHT_GOAL)) {
            intent.getParcelableExtra<WeightLossGoal>(EXTRA_WEIGHT_GOAL)
        } else {
            null
        }
        if (goal != null) {
            goalsWeightUpdateHandler.updateWeightGoalWithWeight(goal, weight)
        } else {
            goalsWeightUpdateHandler.findWeightLossGoalsAndUpdateWithWeight(weight, applicationContext)
        }

        shouldSyncWeight = true
        updateText()
    }

    // Stores the weight locally and syncs the selected weight units to the user settings
    private fun syncWeightToUserSettings(weight: Weight, units: Weight.WeightUnits) {
        preferenceManager.setUserWeight(weight)

        // Only the weight units are sent to the server settings, under the `weightUnits` key.
        val diffs = mapOf("weightUnits" to units.serialize())

        val userSettingsSyncerImpl = UserSettingsSyncerImpl.newInstance(applicationContext)
        autoDisposable.add(userSettingsSyncerImpl.setUserSettings(diffs)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // no-op
            }) { e ->
                logE(
                    this@EnterWeightActivity,
                    e
                )
            })
    }
}
