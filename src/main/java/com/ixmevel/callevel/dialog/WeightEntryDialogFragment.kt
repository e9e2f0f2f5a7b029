/*
 * Shows a modal dialog where the user types a weight and picks kilograms or pounds, then hands a
 * checked Weight back to the host through WeightSetListener. The host listener is resolved in
 * onAttach, and the view, spinner and input filter are built in onCreateDialog. The OK button
 * parses the text and passes it to returnFormattedWeightValue, which either warns with a toast or
 * calls the listener. weightUnits is shared state: it is seeded from preferences, overwritten by
 * spinner selections, and used both to convert the initial weight for display and to tag the
 * entered value.
 */
package com.ixmevel.callevel.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.FragmentUtils
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.WeightSizeDialogLayoutBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.modals.BaseDialogFragment
import java.text.NumberFormat
import java.text.ParseException

/**
 * Dialog fragment for weight entry.
 *
 * Activities and Fragments that want to use this must implement [WeightSetListener].
 */
class WeightEntryDialogFragment : BaseDialogFragment(), OnItemSelectedListener {
    /**
     * Set in onAttach; the OK handler reaches it through returnFormattedWeightValue, so attach
     * must have run before any button is pressed.
     */
    private lateinit var weightSetListener: WeightSetListener
    /**
     * True when the spinner choice differs from the stored preference; it is written only by
     * onItemSelected.
     */
    private var shouldUpdateWeightUnits = false

    /**
     * Lazy because requireContext only succeeds once the fragment is attached; onAttach touches it
     * first and fixes it to exactly one fraction digit.
     */
    private val numberFormat: NumberFormat by lazy {
        val localeProvider = LocaleFactory.provider(requireContext())
        NumberFormat.getInstance(localeProvider.systemLocale)
    }

    private lateinit var weightUnits: Weight.WeightUnits

    /**
     * These positions must match the order of unitsList in onCreateDialog, with kilograms first
     * and pounds second.
     */
    private val poundsPosition = 1
    private val kilogramsPosition = 0

    private val weightInputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        // Check here that they're only inputting one decimal point!
        var iDotIndex = -1
        // Only the first comma or period counts, and either one is treated as the decimal
        // separator whatever the locale.
        for (i in 0 until dest.length) {
            if (dest[i] == ',' || dest[i] == '.') {
                iDotIndex = i
                break
            }
        }
        // Once a separator exists, reject another separator and any further
        // digit after it once MAX_DECIMALS (1) decimal digit is present.
        if (iDotIndex >= 0 && (source == "." || source == "," || (dend > iDotIndex && dest.length - iDotIndex > 1))) {
            // An empty result drops the typed text; with dest "72.5" and the cursor at the end,
            // dend 4 > iDotIndex 2 and 4 - 2 = 2 > 1, so another digit is refused, while typing at
            // the front (dend 0) is still allowed.
            return@InputFilter ""
        }
        // Returning null keeps the source text unchanged.
        null
    }

    private var binding: WeightSizeDialogLayoutBinding? = null

    private fun returnFormattedWeightValue(weightValue: Double): Double {
        // -1.0 is the sentinel the OK handler uses for unparseable text, which has already shown
        // its own toast.
        if (weightValue == -1.0) {
            return weightValue
        }

        // The limit is held in pounds and converted into the selected unit, so it is the same
        // physical weight whichever unit is chosen; a value equal to the limit is rejected too.
        if (weightValue >= MAX_WEIGHT.getWeightMagnitude(weightUnits)) {
            Toast.makeText(
                context,
                getString(
                    com.ixmevel.callevel.ui.R.string.weight_invalidWeightValue,
                    MAX_WEIGHT.getWeightMagnitude(weightUnits),
                    weightUnits.getUiString(context)
                ),
                Toast.LENGTH_LONG
            ).show()
            return weightValue
        }

        // The listener is called only on this path, and the unit is passed twice, once inside the
        // Weight and once on its own.
        weightSetListener.onWeightSet(
            requireContext(),
            Weight(weightValue, weightUnits),
            weightUnits
        )

        return weightValue
    }

    private fun setDefaultSpinnerUnits() {
        // Any preference other than kilograms, pounds included, falls to the pounds position.
        val preferredUnits = RKPreferenceManager.getInstance(context).weightUnits

        binding?.selectWeightUnitsSpinner?.setSelection(
            if (preferredUnits === Weight.WeightUnits.KILOGRAMS) {
                kilogramsPosition
            } else {
                poundsPosition
            }
        )
        weightUnits =
            if (preferredUnits === Weight.WeightUnits.KILOGRAMS) {
                Weight.WeightUnits.KILOGRAMS
            } else {
                Weight.WeightUnits.POUNDS
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With both set to 1, formatting 72 gives "72.0" (separator per locale), matching the
        // single decimal the input filter allows.
        numberFormat.maximumFractionDigits = MAX_DECIMALS
        numberFormat.minimumFractionDigits = MAX_DECIMALS

        // Resolved here so it exists before any dialog button can fire.
        weightSetListener = FragmentUtils.getParent(this, WeightSetListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = WeightSizeDialogLayoutBinding.inflate(layoutInflater)

        // Provisional: setDefaultSpinnerUnits assigns it again below, and the spinner callback may
        // overwrite it once the selection is delivered.
        weightUnits = RKPreferenceManager.getInstance(activity).weightUnits

        // Filters already on the field are kept and this one is appended, so all of them apply.
        val inputFilters = binding?.editWeightValue?.filters?.toMutableList() ?: mutableListOf()
        inputFilters.add(weightInputFilter)
        binding?.editWeightValue?.filters = inputFilters.toTypedArray()

        binding?.selectWeightUnitsSpinner?.let {
            // Attached before the adapter is set so the initial selection reaches onItemSelected
            // and syncs weightUnits.
            it.onItemSelectedListener = this

            val unitsList = listOf(
                DisplayableWeightUnit(requireContext(), Weight.WeightUnits.KILOGRAMS),
                DisplayableWeightUnit(requireContext(), Weight.WeightUnits.POUNDS),
            )

            context?.let { ctx ->
                val adapter = ArrayAdapter(ctx, R.layout.spinner_left_justified, unitsList)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                it.adapter = adapter
            }
        }

        // Must run before the initial weight is formatted, because that conversion reads
        // weightUnits.
        setDefaultSpinnerUnits()
        arguments?.getParcelable<Weight>(ARG_INITIAL_WEIGHT)?.let {
            // The stored weight is converted into the selected unit, so a weight saved in pounds
            // is shown in kilograms when the preference is kilograms.
            binding?.editWeightValue?.setText(numberFormat.format(it.getWeightMagnitude(weightUnits)))
        }

        // Puts the cursor after the prefilled text so that typing appends to it.
        binding?.editWeightValue?.setSelection(binding?.editWeightValue?.editableText?.length ?: 0)
        binding?.editWeightValue?.requestFocus()

        return RKAlertDialogBuilder(requireContext())
                .setView(binding?.root)
                .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel) {
                    _, _ -> dismiss()
                }
                .setTitle(com.ixmevel.callevel.ui.R.string.weight_enterWeight)
                .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok) {
                    dialogInterface, _ ->
                    val alertDialog = dialogInterface as? AlertDialog ?: return@setPositiveButton

                    // Read back through the dialog's own view lookup rather than through binding.
                    val dialogWeight: String = alertDialog.findViewById<EditText>(R.id.editWeightValue)?.text.toString()
                    if (dialogWeight.trim().isEmpty()) {
                        Toast.makeText(
                                context,
                                com.ixmevel.callevel.ui.R.string.goals_invalidWeightMessage,
                                Toast.LENGTH_LONG).show()
                        return@setPositiveButton
                    }
                    var parsedNumber: Double = -1.0
                    try {
                        parsedNumber = dialogWeight.toDouble()
                    } catch (e: NumberFormatException) {
                        try {
                            // NumberFormat.parse reads the longest leading number and may return
                            // null; both that case and a ParseException end as the -1.0 sentinel.
                            parsedNumber = numberFormat.parse(dialogWeight)?.toDouble() ?: -1.0
                        } catch (parseException: ParseException) {
                            // Logs the first NumberFormatException, not the ParseException.
                            LogUtil.w(TAG, "Invalid number format", e)

                            Toast.makeText(
                                context,
                                com.ixmevel.callevel.ui.R.string.goals_invalidWeightMessage,
                                Toast.LENGTH_LONG
                            ).show()
                            parsedNumber = -1.0
                        }
                    }
                    returnFormattedWeightValue(parsedNumber)
                }
                .create().apply {
                    // Asks for the keyboard to open with the dialog, since the field already has
                    // focus.
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Falls back to kilograms if the item is not a DisplayableWeightUnit.
        val weightEnumValue = (
                parent.getItemAtPosition(position) as? DisplayableWeightUnit
                )?.weightEnumValue ?: Weight.WeightUnits.KILOGRAMS
        weightUnits = weightEnumValue
        shouldUpdateWeightUnits = weightUnits != (preferenceManager.weightUnits)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // Nothing changes here, so weightUnits keeps its last value.
        return
    }

    interface WeightSetListener {
        fun onWeightSet(context: Context, weight: Weight, units: Weight.WeightUnits)
    }

    /**
     * toString supplies the label that ArrayAdapter shows for each entry, and the context is kept
     * to resolve that string.
     */
    private data class DisplayableWeightUnit(val context: Context, val weightEnumValue: Weight.WeightUnits) {
        override fun toString(): String {
            return weightEnumValue.getUiString(context)
        }
    }

    companion object {
        private const val MAX_DECIMALS = 1
        private const val ARG_INITIAL_WEIGHT = "initialWeight"
        private const val ARG_CAN_CHANGE_UNITS = "canChangeUnits"

        private val TAG = WeightEntryDialogFragment::class.java.simpleName
        /**
         * The upper bound checked by returnFormattedWeightValue, stored in pounds and converted
         * into each unit.
         */
        private val MAX_WEIGHT = Weight(1000.0, Weight.WeightUnits.POUNDS)

        @JvmStatic
        fun newInstance(
            initialWeight: Weight,
            canChangeUnits: Boolean
        ): WeightEntryDialogFragment {
            // Settings go into the arguments Bundle, which the fragment framework keeps when the
            // fragment is re-created.
            val fragment = WeightEntryDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_INITIAL_WEIGHT, initialWeight)
            arguments.putBoolean(ARG_CAN_CHANGE_UNITS, canChangeUnits)
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun newInstance(canChangeUnits: Boolean): WeightEntryDialogFragment {
            // Without an initial weight, the text field starts empty.
            val fragment = WeightEntryDialogFragment()
            val arguments = Bundle()
            arguments.putBoolean(ARG_CAN_CHANGE_UNITS, canChangeUnits)
            fragment.arguments = arguments
            return fragment
        }
    }
}
