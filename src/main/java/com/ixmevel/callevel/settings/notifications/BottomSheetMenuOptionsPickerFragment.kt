/*
 * A bottom sheet that lets the user pick a day and a time from two wheel pickers and reports the
 * chosen indices as a WorkoutReminderTime. newInstance stores the string entries and the default
 * indices in the arguments bundle. onViewCreated reads them back, configures both pickers and
 * tracks each change in local variables captured by listeners. Pressing done pushes the index pair
 * onto a subject exposed by optionsPickerEvent and dismisses the sheet.
 */
package com.ixmevel.callevel.settings.notifications

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.ui.databinding.FragmentBottomSheetOptionsPickerBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class BottomSheetMenuOptionsPickerFragment : BottomSheetDialogFragment() {
    /**
     * Set from arguments in setupPickersListeners. Reading it before then, or when the bundle
     * lacks the array, throws UninitializedPropertyAccessException.
     */
    private lateinit var timeEntries: Array<String>
    private lateinit var dayEntries: Array<String>

    /**
     * A PublishSubject replays nothing, so only subscribers attached before done is pressed
     * receive the selection.
     */
    private val events = PublishSubject.create<WorkoutReminderTime>()

    private var _binding: FragmentBottomSheetOptionsPickerBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; using it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomSheetOptionsPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy while the fragment instance itself may
        // live on.
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPickersListeners()
    }

    private fun setupPickersListeners() {
        // Captured by the listener lambdas below, these hold the live selection that done reports.
        var selectedDayIndex = 0
        var selectedTimeIndex = 0

        arguments?.let {
            it.getStringArray(DAY_STRING_ENTRIES_EXTRA)?.let { stringArray ->
                dayEntries = stringArray
            }
            it.getStringArray(TIME_STRING_ENTRIES_EXTRA)?.let { stringArray ->
                timeEntries = stringArray
            }
            // getInt returns 0 for an absent key, so missing defaults select the first entry.
            selectedDayIndex = it.getInt(DEFAULT_DAY_INDEX_EXTRA)
            selectedTimeIndex = it.getInt(DEFAULT_TIME_INDEX_EXTRA)
        }

        binding.dayOptionPicker.apply {
            // Picker values run from 0 to size-1, one per string; for example, seven day entries
            // give values 0 to 6.
            maxValue = dayEntries.size - 1
            minValue = 0
            displayedValues = dayEntries
            value = selectedDayIndex
            wrapSelectorWheel = false
        }

        binding.timeOptionPicker.apply {
            maxValue = timeEntries.size - 1
            minValue = 0
            displayedValues = timeEntries
            value = selectedTimeIndex
            wrapSelectorWheel = false
        }

        binding.dayOptionPicker.setOnValueChangedListener { _, _, newVal ->
            selectedDayIndex = newVal
        }

        binding.timeOptionPicker.setOnValueChangedListener { _, _, newVal ->
            selectedTimeIndex = newVal
        }

        // Emits indices, not strings, so the caller maps them back onto its own arrays.
        binding.doneBt.setOnClickListener {
            events.onNext(
                WorkoutReminderTime(selectedDayIndex, selectedTimeIndex)
            )
            dismiss()
        }
    }

    data class WorkoutReminderTime(val selectedDayIndex: Int, val selectedTimeIndex: Int)

    fun optionsPickerEvent(): Observable<WorkoutReminderTime> {
        return events
    }

    companion object {
        private const val DAY_STRING_ENTRIES_EXTRA = "DAY_STRING_ENTRIES"
        private const val TIME_STRING_ENTRIES_EXTRA = "TIME_STRING_ENTRIES"
        private const val DEFAULT_DAY_INDEX_EXTRA = "DEFAULT_SELECTED_DAY"
        private const val DEFAULT_TIME_INDEX_EXTRA = "DEFAULT_SELECTED_TIME"

        /**
         * Storing the inputs in the arguments Bundle lets a fragment recreated by the system
         * rebuild the same pickers and defaults.
         */
        fun newInstance(
            dayStringEntries: Array<String>,
            timeStringEntries: Array<String>,
            defaultDayIndex: Int,
            defaultTimeIndex: Int
        ): BottomSheetMenuOptionsPickerFragment {
            val fragment = BottomSheetMenuOptionsPickerFragment()
            val args = Bundle()
            args.putStringArray(DAY_STRING_ENTRIES_EXTRA, dayStringEntries)
            args.putStringArray(TIME_STRING_ENTRIES_EXTRA, timeStringEntries)
            args.putInt(DEFAULT_DAY_INDEX_EXTRA, defaultDayIndex)
            args.putInt(DEFAULT_TIME_INDEX_EXTRA, defaultTimeIndex)

            fragment.arguments = args
            return fragment
        }
    }
}
