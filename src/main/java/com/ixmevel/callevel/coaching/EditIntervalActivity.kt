/*
 * Screen for adding or editing one workout interval, which is either time-based or distance-based
 * and has a pace, and hands the result back to the launching screen as an activity result.
 * onCreate inflates the layout and reads the extras. It then runs setupViewDefaultData, which must
 * come first because it sets every lateinit field and wires the pace and type spinners. Only after
 * that, if a serialized interval was passed and deserializes, does fetchingIntervalInfo overwrite
 * those fields and spinner selections. The spinners and the size dialogs write the shared fields
 * (type, pace, time size, distance size, units), and updateIntervalSize and onSaveButtonClick read
 * them. Save finishes with RESULT_OK and the serialized interval, or RESULT_CANCELED; delete
 * finishes with result code 3.
 */
package com.ixmevel.callevel.coaching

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
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.EditIntervalLayoutBinding
import com.ixmevel.callevel.trips.training.model.DistanceInterval
import com.ixmevel.callevel.trips.training.model.Interval
import com.ixmevel.callevel.trips.training.model.IntervalCreationException
import com.ixmevel.callevel.trips.training.IntervalFactory
import com.ixmevel.callevel.trips.training.model.IntervalPace
import com.ixmevel.callevel.trips.training.model.TimeInterval
import com.ixmevel.callevel.ui.BaseEditText
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity

class EditIntervalActivity : BaseActivity() {

    /**
     * The current type picks which size dialog opens, which subtitle is shown and which factory
     * call builds the interval on save.
     */
    private lateinit var intervalType: IntervalType
    private lateinit var intervalPace: IntervalPace
    /**
     * Distance and time sizes are kept side by side, so switching type back and forth keeps the
     * size entered for the other type.
     */
    private lateinit var intervalDistanceSize: Distance
    private lateinit var intervalTimeSize: Time
    /**
     * Assigned only when the distance dialog is built; setDistanceUnits and setDefaultSpinnerUnits
     * read it and need that dialog to exist first.
     */
    private lateinit var selectDistanceUnitsSpinner: Spinner
    /**
     * The slot index the caller passed in, returned unchanged with save and delete results; it
     * stays -1 when the extra is absent.
     */
    private var intervalNumber: Int = 0
    /**
     * Units that distance sizes are entered, shown and saved in; they come from the preference,
     * then from an edited interval, then from the dialog spinner.
     */
    private lateinit var distanceIntervalUnits: Distance.DistanceUnits
    /**
     * These positions must match the order of the list built in setupUnitsSpinner: kilometres
     * first, miles second.
     */
    private val kilometersPosition = 0
    private val milesPosition = 1
    /**
     * Set once in onCreate; other code reaches views through safe calls on it.
     */
    private var binding: EditIntervalLayoutBinding? = null

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = EditIntervalLayoutBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        val serializedInterval = intent.getStringExtra("serializedInterval")
        intervalNumber = intent.getIntExtra("intervalNumber", -1)
        // Must run before fetchingIntervalInfo, because it gives the lateinit fields the defaults
        // that an edited interval then partly overwrites.
        setupViewDefaultData()
        if (serializedInterval != null) {
            val interval = IntervalFactory.deserialize(serializedInterval)
            // If deserializing fails, the screen stays in its add-interval defaults.
            if (interval != null) {
                fetchingIntervalInfo(interval)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        addDeleteButton(menu)
        return true
    }

    /**
     * The item is added without an id and carries its own click listener, which asks for
     * confirmation before deleting.
     */
    private fun addDeleteButton(menu: Menu) {
        val menuItem = menu.add(R.string.global_delete)

        menuItem.setOnMenuItemClickListener {
            val deleteDialogBuilder = RKAlertDialogBuilder(this)
            deleteDialogBuilder
                .setMessage(R.string.workouts_delete_interval_confirmation)
                .setPositiveButton(R.string.global_yes) { _, _ ->
                    onDeleteClick()
                }
                .setNegativeButton(R.string.global_no) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
            // Returning true consumes the click, so onOptionsItemSelected is not called for this
            // item.
            return@setOnMenuItemClickListener true
        }
            .setIcon(R.drawable.ic_trash)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // An item with this id deletes straight away, with no confirmation dialog.
            R.id.deleteMenuItem -> {
                onDeleteClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun onDeleteClick() {
        // Reuses the launching intent, so any extras the caller passed in go back with the result.
        val intent = intent
        intent.putExtra("intervalNumber", intervalNumber)
        // Result code 3 tells the caller to delete this interval
        setResult(3, intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the size subtitle each time the screen comes to the front.
        updateIntervalSize()
    }

    /**
     * Copies a stored interval into the fields and the spinners, and renames the screen from add
     * to edit.
     */
    private fun fetchingIntervalInfo(interval: Interval) {
        title = getString(R.string.workouts_editInterval)
        intervalPace = interval.pace

        binding?.let { thisBinding ->
            thisBinding.intervalPaceCell.spinner.setSelection(intervalPaceValues.indexOf(intervalPace))
            thisBinding.intervalPaceCell.setSubtitle(intervalPace.toString())

            // An interval that is neither subclass keeps the default TIME type and sizes.
            when (interval) {
                is TimeInterval -> {
                    intervalType = IntervalType.TIME
                    intervalTimeSize =
                        Time(interval.length, interval.units as Time.TimeUnits)
                }
                is DistanceInterval -> {
                    intervalType = IntervalType.DISTANCE
                    // The stored interval's units replace the preference-based default, so an
                    // interval saved in miles is edited in miles.
                    distanceIntervalUnits = interval.units as Distance.DistanceUnits
                    intervalDistanceSize =
                        Distance(interval.length, distanceIntervalUnits)
                }
            }

            // Runs after the fields are set, so the subtitle shows the stored size rather than the
            // default.
            updateIntervalSize()

            thisBinding.intervalTypeCell.spinner.setSelection(intervalTypeValues.indexOf(intervalType))
            thisBinding.intervalTypeCell.setSubtitle(intervalType.toString())
        }
    }

    /**
     * Defaults the type to TIME and fills the type spinner with intervalTypeValues in array order.
     */
    private fun setupTypeSection() {
        intervalType = IntervalType.TIME
        val spinnerAdapter = ArrayAdapter<IntervalType>(this, android.R.layout.simple_spinner_item)
        binding?.let { thisBinding ->
            thisBinding.intervalTypeCell?.let { intervalTypeCell ->
                val spinner = intervalTypeCell.spinner
                spinner.adapter = spinnerAdapter
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // A spinner position indexes intervalTypeValues directly, which works
                        // because the adapter was filled in the same order.
                        intervalType = intervalTypeValues[position]
                        updateIntervalSize()
                        intervalTypeCell.setSubtitle(intervalType.toString())
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                // Tapping anywhere on the cell opens the spinner's dropdown.
                intervalTypeCell.setOnClickListener { binding?.intervalTypeCell?.spinner?.performClick() }
            }
        }
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The adapter is filled after it has been attached; adding items notifies the spinner, so
        // the items still appear.
        intervalTypeValues.forEach { intervalType -> spinnerAdapter.add(intervalType) }
    }

    /**
     * Defaults the pace to SLOW and fills the pace spinner in the order of intervalPaceValues, so
     * positions and values line up.
     */
    private fun setupPaceSection() {
        intervalPace = IntervalPace.SLOW
        val spinnerAdapter = ArrayAdapter<IntervalPace>(this, android.R.layout.simple_spinner_item)
        binding?.let { thisBinding ->
            thisBinding.intervalPaceCell?.let { intervalPaceCell ->
                val spinner = intervalPaceCell.spinner
                spinner.adapter = spinnerAdapter
                spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Same mapping as the type spinner: the position indexes the shared pace
                        // array.
                        intervalPace = intervalPaceValues[position]
                        intervalPaceCell.setSubtitle(intervalPaceValues[position].toString())
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                intervalPaceCell.setOnClickListener { binding?.intervalPaceCell?.spinner?.performClick() }
            }
        }
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        intervalPaceValues.forEach { intervalPaceValue -> spinnerAdapter.add(intervalPaceValue) }
    }

    private fun setupViewDefaultData() {
        binding?.let { thisBinding ->
            thisBinding.intervalSizeCell.setOnClickListener { onIntervalSizeClick() }
            thisBinding.saveButton.setOnClickListener { onSaveButtonClick() }
        }
        // Users with metric units start in kilometres, everyone else in DEFAULT_DISPLAY_UNITS
        // (miles).
        distanceIntervalUnits = if (RKPreferenceManager.getInstance(this).metricUnits) Distance.DistanceUnits.KILOMETERS else DEFAULT_DISPLAY_UNITS
        // One unit of distanceIntervalUnits: 1 km for metric users, else 1 mile.
        intervalDistanceSize = Distance(1.0, distanceIntervalUnits)
        // A new interval starts at one minute.
        intervalTimeSize = Time(1.toLong(), Time.TimeUnits.MINUTES)
        title = getString(R.string.workouts_addInterval)
        setupPaceSection()
        setupTypeSection()
    }

    private fun onIntervalSizeClick() {
        when (intervalType) {
            IntervalType.TIME -> displayTimeIntervalSizeDialog()
            IntervalType.DISTANCE -> displayDistanceIntervalSizeDialog()
            else -> {}
        }
    }

    /**
     * Builds the interval from the fields for the current type. Time intervals are always created
     * in minutes; distance intervals are created in whichever units are currently chosen.
     */
    private fun onSaveButtonClick() {
        val resultIntent = intent
        var interval: Interval? = null

        try {
            when (intervalType) {
                IntervalType.TIME -> {
                    val intervalSize =
                        intervalTimeSize.getTimeMagnitude(Time.TimeUnits.MINUTES)

                    interval = IntervalFactory.create(
                        intervalSize,
                        Time.TimeUnits.MINUTES,
                        intervalPace
                    )
                }
                IntervalType.DISTANCE -> {
                    val intervalSize =
                        intervalDistanceSize.getDistanceMagnitude(distanceIntervalUnits)
                    interval = IntervalFactory.create(
                        intervalSize,
                        distanceIntervalUnits,
                        intervalPace
                    )
                }
                else -> {}
            }
        } catch(icEx: IntervalCreationException) {
            // A failed creation is only logged; the interval stays null, so the result below is a
            // cancel.
            LogUtil.w(TAG, "Unable to create interval", icEx)
        }

        if (interval == null) {
            setResult(RESULT_CANCELED, intent)
        } else {
            // The new serialized interval and the slot number overwrite the extras the caller
            // originally passed in.
            resultIntent.putExtra("serializedInterval", interval.serialize())
            resultIntent.putExtra("intervalNumber", intervalNumber)
            setResult(RESULT_OK, resultIntent)
        }

        finish()
    }

    private fun displayTimeIntervalSizeDialog() {
        val inflater = this.layoutInflater
        val alertLayout = inflater.inflate(R.layout.interval_time_size_dialog_layout, null)
        //Open up the keyboard by default and set focus on the first edittext
        val editText = alertLayout.findViewById<BaseEditText>(R.id.editIntervalTimeMinutes)

        val alert = RKAlertDialogBuilder(this)
        alert.setTitle(R.string.workouts_intervalSize)
            .setView(alertLayout)
            .setIcon(R.drawable.ic_intervals)
            .setNegativeButton(
                R.string.global_cancel
            ) { dialog, id -> dialog.cancel() }.setPositiveButton(
                R.string.global_ok
            ) { dialog, id ->
                val thisAlert = dialog as AlertDialog
                val editTextMinutes =
                    thisAlert.findViewById<BaseEditText>(R.id.editIntervalTimeMinutes)
                val editTextSeconds =
                    thisAlert.findViewById<BaseEditText>(R.id.editIntervalTimeSeconds)
                // A blank or non-numeric field counts as 0, so entering "2" and "" gives 2 minutes
                // and 0 seconds.
                val minutes = editTextMinutes?.text?.toString()?.trim()?.toLongOrNull() ?: 0L
                val seconds = editTextSeconds?.text?.toString()?.trim()?.toLongOrNull() ?: 0L

                /* An interval needs at least some minutes or seconds */
                if (minutes <= 0 && seconds <= 0) {
                    // The OK button still closes the dialog, so invalid input just shows this
                    // toast and keeps the previous size.
                    val toast = Toast.makeText(this, R.string.workouts_invalidSeconds, Toast.LENGTH_LONG)
                    toast.show()
                } else {
                    // Minutes form the base Time and seconds are added to it; "2" and "30" gives 2
                    // minutes plus 30 seconds.
                    intervalTimeSize = Time(minutes, Time.TimeUnits.MINUTES)
                    intervalTimeSize.add(Time(seconds, Time.TimeUnits.SECONDS))
                    binding?.intervalSizeCell?.setSubtitle(
                        String.format(
                            getString(R.string.workouts_numberMinutes),
                            intervalTimeSize.toString()
                        )
                    )
                }
            }

        val dialog = alert.create()
        // Asks for the soft keyboard when the dialog opens; the focus listener below asks again
        // whenever focus changes.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        //allows for touch out of dialog to dismiss the dialog
        dialog.setCanceledOnTouchOutside(true)

        editText.setOnFocusChangeListener { _, _ ->
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        dialog.show()
    }

    /**
     * Writes the size subtitle for the current type. Time uses the minutes format string; distance
     * is rendered by Distance in the chosen units.
     */
    private fun updateIntervalSize() {
        when (intervalType) {
            IntervalType.TIME -> binding?.intervalSizeCell?.setSubtitle(
                String.format(
                    getString(R.string.workouts_numberMinutes),
                    intervalTimeSize.toString()
                )
            )
            IntervalType.DISTANCE -> binding?.intervalSizeCell?.setSubtitle(
                intervalDistanceSize.toString(
                    distanceIntervalUnits,
                    this
                )
            )
            else -> {}
        }
    }

    private fun displayDistanceIntervalSizeDialog() {
        val inflater = this.layoutInflater
        val alertLayout = inflater.inflate(R.layout.distance_size_dialog_layout, null)
        //Open up the keyboard by default and set focus on the first edittext
        val editText = alertLayout.findViewById<BaseEditText>(R.id.editDistanceValue)
        // Builds and preselects the units spinner before the dialog is created, so it opens
        // showing the current units.
        setupUnitsSpinner(alertLayout)

        val alert = RKAlertDialogBuilder(this)
        alert.setTitle(R.string.workouts_intervalSize)
            .setView(alertLayout)
            .setIcon(R.drawable.ic_intervals)
            .setNegativeButton(
                R.string.global_cancel
            ) { dialog, id -> dialog.cancel() }.setPositiveButton(
                R.string.global_ok
            ) { dialog, id ->
                val thisAlert = dialog as AlertDialog
                val editText = thisAlert.findViewById<BaseEditText>(R.id.editDistanceValue)
                val distanceString = editText?.text?.toString()

                // Rejects input that is blank after trimming, that holds more than one dot (for
                // "1.2.3", removing dots leaves 3 characters, which is fewer than 5 - 1), or that
                // does not parse as a Double.
                if (distanceString != null && distanceString.trim { it <= ' ' }.isEmpty() || (distanceString != null
                                && distanceString.replace(".", "").length < distanceString.length - 1)
                        || (distanceString != null && distanceString.toDoubleOrNull() == null)
                ) {
                    //if any other symbols such as Arithmetic will display a Toast msg
                    val toast = Toast.makeText(this, R.string.workouts_invalidDistance, Toast.LENGTH_LONG)
                    toast.show()
                } else {
                    val distanceValue = distanceString?.toDouble()
                    // Units are read from the spinner only when OK is pressed, so Cancel keeps
                    // both the old units and the old size.
                    setDistanceUnits()
                    // The number is read in the newly chosen units: "5" with miles selected
                    // becomes 5 miles.
                    intervalDistanceSize = distanceValue?.let { Distance(it, distanceIntervalUnits) }!!

                    binding?.intervalSizeCell?.setSubtitle(intervalDistanceSize.toString(distanceIntervalUnits, this))
                }
            }

        val dialog = alert.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        //allows for touch out of dialog to dismiss the dialog
        dialog.setCanceledOnTouchOutside(true)

        editText.setOnFocusChangeListener { _, _ ->
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        dialog.show()
    }

    private fun setDistanceUnits() {
        // Position 0 means kilometres; any other position means miles.
        distanceIntervalUnits = if (selectDistanceUnitsSpinner.selectedItemPosition == kilometersPosition) {
            Distance.DistanceUnits.KILOMETERS
        } else {
            Distance.DistanceUnits.MILES
        }
    }

    private fun setDefaultSpinnerUnits() {
        // The inverse of setDistanceUnits: kilometres select position 0, anything else selects the
        // miles position.
        if (distanceIntervalUnits == Distance.DistanceUnits.KILOMETERS) {
            selectDistanceUnitsSpinner.setSelection(kilometersPosition)
        } else {
            selectDistanceUnitsSpinner.setSelection(milesPosition)
        }
    }

    private fun setupUnitsSpinner(view: View) {
        selectDistanceUnitsSpinner = view.findViewById(R.id.selectDistanceUnitsSpinner)
        // List order fixes the meaning of kilometersPosition and milesPosition.
        val listOfUnitAbbrevs = listOf(getString(R.string.global_kilometersAbbrev), getString(R.string.global_milesAbbrev))
        val intervalUnitAdapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_item, listOfUnitAbbrevs)

        intervalUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        selectDistanceUnitsSpinner.adapter = intervalUnitAdapter

        setDefaultSpinnerUnits()
    }

    companion object {
        private val TAG: String = EditIntervalActivity::class.java.simpleName
        /**
         * These arrays fix the spinner order; adapters, listeners and indexOf all share the same
         * indices.
         */
        private val intervalPaceValues = IntervalPace.staticPaceValues()
        private val intervalTypeValues = IntervalType.values()
        private val DEFAULT_DISPLAY_UNITS = Distance.DistanceUnits.MILES
    }
}
