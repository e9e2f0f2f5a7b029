/*
 * Lets the user create or edit one workout interval, made of a pace, a time-or-distance type and a
 * size, and hands the result back to the launching screen. onCreate reads the launch extras and
 * fills in defaults and spinners. When a serialized interval was passed in, it then overwrites
 * those defaults with that interval's values. The spinner listeners, the two size dialogs and the
 * save and delete handlers all read and write the same mutable fields for pace, type, time,
 * distance and units. Save returns RESULT_OK with the serialized interval, or RESULT_CANCELED if
 * it could not be built, and delete returns result code 3.
 */
package com.ixmevel.callevel.training

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ixmevel.callevel.coaching.IntervalType
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.EditIntervalLayoutBinding
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.IntervalCreationException
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.Interval_Old
import com.ixmevel.callevel.trips.training.model.TimeInterval
import com.ixmevel.callevel.ui.BaseEditText
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity

class EditIntervalActivity : BaseActivity() {

    /**
     * Set in onCreate; every later access goes through ?. so the handlers tolerate a null binding
     * instead of throwing.
     */
    private var binding: EditIntervalLayoutBinding? = null

    /**
     * Set from launch extras; when both flags are true, isWarmUp wins in every title `when`,
     * because it is checked first.
     */
    private var isWarmUp = false
    private var isCoolDown = false

    /**
     * These two positions match the order of the list built in setupUnitsSpinner, where kilometres
     * come first (index 0) and miles second (index 1).
     */
    private val milesPosition = 1
    private var kilometersPosition = 0

    /**
     * These lateinit fields are first assigned in setupViewDefaultData and its setup calls, so
     * that call must run before any handler reads them.
     */
    private lateinit var intervalPace: IntervalPace
    private lateinit var intervalType: IntervalType
    private lateinit var intervalTime: Time
    private lateinit var intervalDistance: Distance
    private lateinit var distanceIntervalUnits: Distance.DistanceUnits

    /**
     * Assigned only when the distance dialog is built, so setDistanceUnits and
     * setDefaultSpinnerUnits are safe only after displayDistanceIntervalDialog has run.
     */
    private lateinit var selectDistanceUnitsSpinner: Spinner

    /**
     * Passed in by the caller and echoed back unchanged on save and delete, so the caller knows
     * which interval the result refers to; it is -1 when no number was supplied.
     */
    private var intervalNumber: Int = 0

    /**
     * Overwrites the defaults from setupViewDefaultData with the values of an existing interval
     * and switches the title to its edit form. For a TimeInterval, distanceIntervalUnits keeps the
     * default from the preference.
     */
    private fun fetchingIntervalInfo(interval: Interval_Old) {
        title = when {
            isWarmUp -> getString(R.string.edit_warmup)
            isCoolDown -> getString(R.string.edit_cooldown)
            else -> getString(R.string.workouts_editInterval)
        }

        intervalPace = interval.pace

        binding?.apply {
            // The spinner position is the index of the pace in intervalPaceValues, the same array
            // that filled the adapter, so each index maps to the same pace.
            intervalPaceCell.spinner.setSelection(
                Companion.intervalPaceValues.indexOf(intervalPace)
            )
            intervalPaceCell.subtitle = intervalPace.toString()

            when (interval) {
                is TimeInterval -> {
                    intervalType = IntervalType.TIME
                    // The unit cast follows the subclass: a TimeInterval is read as carrying time
                    // units, and a DistanceInterval as carrying distance units.
                    intervalTime = Time(interval.length, interval.units as Time.TimeUnits)
                }
                is DistanceInterval -> {
                    intervalType = IntervalType.DISTANCE
                    distanceIntervalUnits = interval.units as Distance.DistanceUnits
                    intervalDistance = Distance(interval.length, distanceIntervalUnits)
                }
            }
            // Refreshes the size cell now that the type and size are known, before the type
            // spinner is moved to match.
            updateIntervalSize()

            intervalTypeCell.spinner.setSelection(
                Companion.intervalTypeValues.indexOf(intervalType)
            )
            intervalTypeCell.subtitle = intervalType.toString()
        }
    }

    /**
     * Shows a dialog for the distance value and unit; on OK, the shared distance and units are
     * replaced only if the text passes validation.
     */
    private fun displayDistanceIntervalDialog() {
        val dialogLayout = layoutInflater.inflate(R.layout.distance_size_dialog_layout, null)
        val editIntervalDistance = dialogLayout.findViewById<BaseEditText>(R.id.editDistanceValue)

        // Must run before the dialog is shown, because it assigns selectDistanceUnitsSpinner and
        // preselects the current unit.
        setupUnitsSpinner(dialogLayout)

        RKAlertDialogBuilder(this)
                .setTitle(R.string.workouts_intervalDistance)
                .setView(dialogLayout)
                .setIcon(R.drawable.ic_intervals)
                .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .setPositiveButton(R.string.global_ok) { dialog, _ ->
                    val alertDialog = dialog as AlertDialog
                    val value = alertDialog.findViewById<BaseEditText>(R.id.editDistanceValue)?.text?.toString()
                    // Rejects blank text, text with more than one dot and text that is not a
                    // number. For "1.2.3", the length is 5 and the length without dots is 3, which
                    // is below 4, so it is rejected; "2.5" gives 2, which is not below 2, and
                    // parses.
                    if (value != null && (value.trim { it <= ' ' }.isEmpty() || value.replace(".", "").length < value.length - 1 || value.toDoubleOrNull() == null)) {
                        Toast.makeText(this@EditIntervalActivity, R.string.workouts_invalidDistance,
                                Toast.LENGTH_LONG).show()
                    } else {
                        // A null value, where the field was not found, reaches this branch and
                        // becomes 0.0.
                        val distanceValue = value?.toDouble() ?: 0.0
                        // The unit is read from the spinner before the Distance is built. Entering
                        // 5 with "mi" selected gives Distance(5.0, MILES).
                        setDistanceUnits()
                        intervalDistance = Distance(distanceValue, distanceIntervalUnits)
                        binding?.intervalDistanceTimeCell?.title = resources.getString(R.string.workouts_intervalDistance)
                        binding?.intervalDistanceTimeCell?.subtitle = intervalDistance.toString(distanceIntervalUnits, 2, 2, this)
                    }
                }
                .create()
                .apply {
                    // Asks for the keyboard when the dialog opens; the focus listener below
                    // switches to ALWAYS_VISIBLE so the keyboard stays up as the field gains or
                    // loses focus.
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    setCanceledOnTouchOutside(true)
                    editIntervalDistance.setOnFocusChangeListener { _, _ ->
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
                }
                .show()

    }

    /**
     * Shows a minutes-and-seconds dialog; on OK, intervalTime is rebuilt from the two fields as
     * long as the combined input is not empty.
     */
    private fun displayTimeIntervalDialog() {
        val dialogLayout = layoutInflater.inflate(R.layout.interval_time_size_dialog_layout, null)
        val editIntervalTimeMinutes = dialogLayout.findViewById<BaseEditText>(R.id.editIntervalTimeMinutes)

        RKAlertDialogBuilder(this)
                .setTitle(R.string.workouts_intervalTime)
                .setView(dialogLayout)
                .setIcon(R.drawable.ic_intervals)
                .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                    dialog.cancel()
                }
                .setPositiveButton(R.string.global_ok) { dialog, _ ->
                    val dialogFragment = dialog as AlertDialog
                    val valueMinutes = dialogFragment.findViewById<BaseEditText>(R.id.editIntervalTimeMinutes)?.text?.toString()?.trim()
                    val valueSeconds = dialogFragment.findViewById<BaseEditText>(R.id.editIntervalTimeSeconds)?.text?.toString()?.trim()

                    // Blank or non-numeric fields count as 0, so entering only seconds still
                    // works.
                    val minutes = valueMinutes?.toLongOrNull() ?: 0L
                    val seconds = valueSeconds?.toLongOrNull() ?: 0L
                    // Rejected only when both parts are zero or below. For example, 0 min and 30 s
                    // passes and builds a 30-second interval.
                    if (minutes <= 0 && seconds <= 0) {
                        Toast.makeText(this@EditIntervalActivity,
                                R.string.workouts_invalidSeconds, Toast.LENGTH_LONG).show()
                    } else {
                        // Builds the time in minutes and then adds the seconds to that same Time
                        // object. For example, 2 min and 15 s gives 2 minutes plus 15 seconds.
                        intervalTime = Time(minutes, Time.TimeUnits.MINUTES)
                        intervalTime.add(Time(seconds, Time.TimeUnits.SECONDS))

                        binding?.intervalDistanceTimeCell?.title = resources.getString(R.string.workouts_intervalTime)
                        binding?.intervalDistanceTimeCell?.subtitle = java.lang.String.format(getString(R.string.workouts_numberMinutes), intervalTime.toString())
                    }
                }
                .create()
                .apply {
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    setCanceledOnTouchOutside(true)
                    editIntervalTimeMinutes.setOnFocusChangeListener { _, _ ->
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
                }
                .show()
    }


    /**
     * Records a "Delete" button press with the external analytics logger.
     */
    private fun logDeleteEvent() {
        val analyticsLogger = EventLoggerFactory.getEventLogger()
        val event = ActionEventNameAndProperties.CustomWorkoutAddEditIntervalScreenButtonPressed("Delete")
        analyticsLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Returns the launch intent with the interval number added under custom result code 3, so the
     * caller can tell a delete apart from RESULT_OK and RESULT_CANCELED.
     */
    private fun onDeleteClick() {
        logDeleteEvent()
        val intent = intent
        intent.putExtra(INTERVAL_NUMBER_INTENT_KEY, intervalNumber)
        setResult(3, intent)
        finish()
    }

    /**
     * Opens the dialog that matches the current type, so changing the type spinner changes which
     * size editor appears.
     */
    private fun onIntervalSizeClick() {
        when (intervalType) {
            IntervalType.TIME -> displayTimeIntervalDialog()
            IntervalType.DISTANCE -> displayDistanceIntervalDialog()
        }
    }

    /**
     * Reports the saved interval to analytics. The size is always sent in metres or seconds,
     * whatever unit is on screen.
     */
    private fun logSaveEvent() {
        val analyticsLogger = EventLoggerFactory.getEventLogger()

        val intervalTypeString = if (intervalType == IntervalType.DISTANCE) "Distance" else "Time"
        val customInterval = ActionEventNameAndProperties.CustomWorkoutAddEditIntervalScreenButtonPressed(
            "Save",
            intervalPace.serialize(),
            intervalTypeString,
            if (intervalType == IntervalType.DISTANCE) {
                intervalDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
            } else {
                intervalTime.getTimeMagnitude(Time.TimeUnits.SECONDS)
            })

        analyticsLogger.logEventExternal(customInterval.name, customInterval.properties)
    }

    /**
     * Logs the save first, so a "Save" event is recorded even when the interval cannot be built.
     */
    private fun onSaveButtonClick() {
        logSaveEvent()
        // Reuses the launch intent as the result, so the original extras travel back too; putExtra
        // replaces the serialized interval with the new one.
        val intent = intent
        var intervalItem: Interval_Old? = null

        try {
            intervalItem = when (intervalType) {
                IntervalType.TIME -> {
                    // The time is passed to the factory in minutes, so a time built from seconds
                    // arrives as its equivalent in minutes.
                    val intervalTime = intervalTime.getTimeMagnitude(Time.TimeUnits.MINUTES)
                    IntervalFactory.create(intervalTime, Time.TimeUnits.MINUTES, intervalPace)
                }
                IntervalType.DISTANCE -> {
                    val intervalDistance = intervalDistance.getDistanceMagnitude(distanceIntervalUnits)
                    IntervalFactory.create(intervalDistance, distanceIntervalUnits, intervalPace)
                }
            }
        } catch (e: IntervalCreationException) {
            LogUtil.w(TAG, "Unable to create interval", e)
        }

        if (intervalItem == null) {
            setResult(RESULT_CANCELED, intent)
        } else {
            intent.putExtra(SERIALIZED_INTERVAL_INTENT_KEY, intervalItem.serialize())
            intent.putExtra(INTERVAL_NUMBER_INTENT_KEY, intervalNumber)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Points the units spinner at kilometres when the current unit is kilometres; any other unit
     * selects miles.
     */
    private fun setDefaultSpinnerUnits() {
        if (distanceIntervalUnits === Distance.DistanceUnits.KILOMETERS) {
            selectDistanceUnitsSpinner.setSelection(kilometersPosition)
        } else {
            selectDistanceUnitsSpinner.setSelection(milesPosition)
        }
    }

    /**
     * Maps the spinner position back to a unit, so any position other than kilometersPosition
     * means miles.
     */
    private fun setDistanceUnits() {
        distanceIntervalUnits = if (selectDistanceUnitsSpinner.selectedItemPosition == kilometersPosition) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
    }

    /**
     * Fills the pace spinner with display strings in intervalPaceValues order and keeps
     * intervalPace in step with the selection. SLOW is the default until the spinner reports a
     * selection.
     */
    private fun setupPaceSection() {
        intervalPace = IntervalPace.SLOW
        val paceSpinnerAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item)
        binding?.apply {
            intervalPaceCell?.spinner?.apply {
                adapter = paceSpinnerAdapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Reads the pace from the same array used to fill the adapter, so the
                        // position indexes the matching value.
                        intervalPace = intervalPaceValues[position]
                        intervalPaceCell.subtitle = intervalPaceValues[position].getUiString(this@EditIntervalActivity)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
            // Tapping anywhere on the cell opens the spinner's drop-down.
            intervalPaceCell?.setOnClickListener {
                intervalPaceCell?.spinner?.performClick()
            }
        }
        paceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        for (pace in intervalPaceValues) {
            paceSpinnerAdapter.add(pace.getUiString(this))
        }
    }

    /**
     * Fills the type spinner from intervalTypeValues. Each reported selection updates intervalType
     * and redraws the size cell, so switching between time and distance also changes which stored
     * size is shown.
     */
    private fun setupTypeSection() {
        intervalType = IntervalType.TIME
        val typeSpinnerAdapter = ArrayAdapter<IntervalType>(this, android.R.layout.simple_spinner_item)
        binding?.apply {
            intervalTypeCell?.spinner?.apply {
                adapter = typeSpinnerAdapter
                onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        intervalType = intervalTypeValues[position]
                        updateIntervalSize()
                        intervalTypeCell.subtitle = intervalType.toString()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
            intervalTypeCell?.setOnClickListener {
                intervalTypeCell?.spinner?.performClick()
            }
        }

        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        for (type in intervalTypeValues) {
            typeSpinnerAdapter.add(type)
        }
    }

    /**
     * Binds the units spinner inside the distance dialog's own layout, so it is rebuilt each time
     * the dialog opens.
     */
    private fun setupUnitsSpinner(view: View) {
        selectDistanceUnitsSpinner = view.findViewById(R.id.selectDistanceUnitsSpinner)
        val distanceUnits = listOf(getString(R.string.global_kilometersAbbrev), getString(R.string.global_milesAbbrev))

        val distanceUnitAdapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, distanceUnits)
        distanceUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        selectDistanceUnitsSpinner.adapter = distanceUnitAdapter

        setDefaultSpinnerUnits()

    }

    /**
     * Wires the click handlers, sets the cell titles for warm-up, cool-down or a normal interval,
     * and seeds default sizes before the spinners are built.
     */
    private fun setupViewDefaultData() {
        binding?.apply {
            intervalDistanceTimeCell.setOnClickListener { onIntervalSizeClick() }
            saveButton.setOnClickListener { onSaveButtonClick() }
            intervalPaceCell.title = when {
                isWarmUp -> getString(R.string.workouts_warmup_intervalPace)
                isCoolDown -> getString(R.string.workouts_cooldown_intervalPace)
                else -> getString(R.string.workouts_intervalPace)
            }
            intervalTypeCell.title = when {
                isWarmUp -> getString(R.string.workouts_warmup_intervalType)
                isCoolDown -> getString(R.string.workouts_cooldown_intervalType)
                else -> getString(R.string.workouts_intervalType)
            }
            when {
                isWarmUp -> getString(R.string.workouts_warmup_intervalSize)
                isCoolDown -> getString(R.string.workouts_cooldown_intervalSize)
                else -> getString(R.string.workouts_intervalSize)
            }
        }

        // The metric preference picks kilometres; otherwise the default is DEFAULT_DISPLAY_UNITS.
        distanceIntervalUnits = if (RKPreferenceManager.getInstance(this).metricUnits) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            DEFAULT_DISPLAY_UNITS
        }
        // The defaults are 1 of the chosen distance unit and DEFAULT_INTERVAL_LENGTH minutes, and
        // they stay in place unless an existing interval overwrites them.
        intervalDistance = Distance(1.0, distanceIntervalUnits)
        intervalTime = Time(DEFAULT_INTERVAL_LENGTH, Time.TimeUnits.MINUTES)

        title = when {
            isWarmUp -> getString(R.string.warmup)
            isCoolDown -> getString(R.string.cooldown)
            else -> getString(R.string.workouts_addInterval)
        }
        setupPaceSection()
        setupTypeSection()
    }

    /**
     * Sets the size cell's title and subtitle from whichever of intervalTime or intervalDistance
     * matches intervalType; the other value is kept but not shown.
     */
    private fun updateIntervalSize() {
        when (intervalType) {
            IntervalType.TIME -> {
                binding?.intervalDistanceTimeCell?.title = getResources().getString(R.string.workouts_intervalTime)
                binding?.intervalDistanceTimeCell?.subtitle = java.lang.String.format(getString(R.string.workouts_numberMinutes), intervalTime.toString())
            }
            IntervalType.DISTANCE -> {
                binding?.intervalDistanceTimeCell?.title = getResources().getString(R.string.workouts_intervalDistance)
                binding?.intervalDistanceTimeCell?.subtitle = intervalDistance.toString(distanceIntervalUnits, this)
            }
        }
    }

    /**
     * The defaults must be set up before the optional existing interval is applied, because
     * fetchingIntervalInfo expects the spinners and fields to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EditIntervalLayoutBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val intervalSerialized = intent.getStringExtra(SERIALIZED_INTERVAL_INTENT_KEY)
        intervalNumber = intent.getIntExtra(INTERVAL_NUMBER_INTENT_KEY, -1)
        isWarmUp = intent.getBooleanExtra(IS_WARM_UP, false)
        isCoolDown = intent.getBooleanExtra(IS_COOL_DOWN, false)

        setupViewDefaultData()

        if (intervalSerialized != null) {
            // If the string cannot be deserialized and null comes back, the screen stays in its
            // new-interval defaults.
            val isEditInterval = IntervalFactory.deserialize(intervalSerialized)
            if (isEditInterval != null) {
                fetchingIntervalInfo(isEditInterval)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        addDeleteButton(menu)

        return true
    }

    /**
     * The R.id.deleteMenuItem branch calls onDeleteClick directly, without the confirmation
     * dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.deleteMenuItem -> {
                onDeleteClick()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Redraws the size cell each time the screen comes back to the foreground.
        updateIntervalSize()
    }

    /**
     * Adds an always-visible trash action that asks for confirmation before deleting; returning
     * true marks the click as handled.
     */
    private fun addDeleteButton(menu: Menu) {
        menu.add(R.string.global_delete).setOnMenuItemClickListener {
            RKAlertDialogBuilder(this)
                    .setMessage(R.string.workouts_delete_interval_confirmation)
                    .setPositiveButton(R.string.global_yes) { _, _ -> onDeleteClick() }
                    .setNegativeButton(R.string.global_no) { dialog, _ -> dialog.cancel() }
                    .show()
            true
        }
                .setIcon(R.drawable.ic_trash)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    companion object {
        private val TAG = EditIntervalActivity::class.java.simpleName

        const val DEFAULT_INTERVAL_LENGTH = 1L

        /**
         * The array order fixes the spinner positions for both the adapter contents and the
         * selection listeners.
         */
        private val intervalPaceValues = IntervalPace.staticPaceValues()
        private val intervalTypeValues = IntervalType.entries.toTypedArray()

        const val INTERVAL_NUMBER_INTENT_KEY = "intervalNumber"
        const val SERIALIZED_INTERVAL_INTENT_KEY = "serializedInterval"

        private const val IS_WARM_UP = "IS_WARM_UP"
        private const val IS_COOL_DOWN = "IS_COOL_DOWN"

        /**
         * Create an Intent to launch the EditIntervalActivity, specifically for editing warmup intervals.
         *
         * @param context Context
         * @param serializedInterval The interval to edit serialized from Interval_Old.serialize()
         * @return An intent to launch the activity with the given params
         */
        fun newWarmupIntent(
            context: Context,
            serializedInterval: String? = null
        ): Intent {
            // Builds on newIntent so the serialized-interval extra is handled the same way; the
            // flag only changes titles.
            val intent = newIntent(context, serializedInterval)
            intent.putExtra(IS_WARM_UP, true)

            return intent
        }

        /**
         * Create an Intent to launch the EditIntervalActivity, specifically for editing cooldown intervals.
         *
         * @param context Context
         * @param serializedInterval The interval to edit serialized from Interval_Old.serialize()
         * @return An intent to launch the activity with the given params
         */
        fun newCooldownIntent(
            context: Context,
            serializedInterval: String? = null
        ): Intent {
            // Like the warm-up variant, this sets only its own flag on top of newIntent.
            val intent = newIntent(context, serializedInterval)
            intent.putExtra(IS_COOL_DOWN, true)

            return intent
        }

        /**
         * Create an Intent to launch the EditIntervalActivity.
         *
         * @param context Context
         * @param serializedInterval The interval to edit serialized from Interval_Old.serialize(),
         * or null when creating an entirely new interval
         * @return An intent to launch the activity with the given params
         */
        fun newIntent(
            context: Context,
            serializedInterval: String? = null
        ): Intent {
            val intent = Intent(context, EditIntervalActivity::class.java)
            // Leaving the extra out signals a brand-new interval, which onCreate handles by
            // keeping the defaults.
            if (serializedInterval != null) {
                intent.putExtra(SERIALIZED_INTERVAL_INTENT_KEY, serializedInterval)
            }
            return intent
        }

        /**
         * Used when the metric-units preference is off.
         */
        val DEFAULT_DISPLAY_UNITS = Distance.DistanceUnits.MILES

    }
}
