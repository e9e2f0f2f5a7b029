/*
 * Builds a dialog with two side-by-side NumberPickers, one for size and one for width. Both are
 * seeded from the ShoeSizeWidthState in the arguments and both work by index into a list. On Done,
 * the picked indices are mapped back to a size and a width and posted to the parent fragment
 * manager under a fixed request key; Cancel posts nothing. The size keeps the initial state's
 * region, so the region itself is never changed here.
 */
package com.ixmevel.callevel.shoetracker.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.shoetracker.R

/**
 * The setup step's size and width choice: a size of the state's region (4 to 16 in half sizes) and
 * a width, starting at the shoe's; Done hands them back as a fragment result
 * ("ShoeSizeWidthDialogFragment_REQUEST", a ShoeSizeWidthState under
 * "ShoeSizeWidthDialogFragment_RESULT"), as ShoeSetupFragment listens for it.
 */
class ShoeSizeWidthDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_STATE = "ShoeSizeWidthDialogFragment_STATE"
        /**
         * Halving 8 through 32 gives 25 sizes, 4.0, 4.5, up to 16.0, which occupy picker indices 0
         * to 24.
         */
        private val SIZES = (8..32).map { it / 2.0 }

        fun newInstance(state: ShoeSizeWidthState): ShoeSizeWidthDialogFragment =
            ShoeSizeWidthDialogFragment().apply { arguments = bundleOf(ARG_STATE to state) }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The version split mirrors the activity dialog; with no argument, the default
        // ShoeSizeWidthState is used.
        val initial = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_STATE, ShoeSizeWidthState::class.java)
        } else {
            arguments?.getParcelable(ARG_STATE)
        }) ?: ShoeSizeWidthState()
        val region = getString(initial.size.region.toUserFacingString())
        val widths = ShoeWidth.values()

        val sizePicker = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = SIZES.size - 1
            // The picker's value is an index; these labels only change what is shown, for example
            // "US 9.0" for the region's text and 9.0.
            displayedValues = SIZES.map { "$region $it" }.toTypedArray()
            // indexOf needs an exact double match. A size not on the list, such as 9.25, gives -1
            // and is coerced to index 0, which is 4.0.
            value = SIZES.indexOf(initial.size.size).coerceAtLeast(0)
        }
        val widthPicker = NumberPicker(requireContext()).apply {
            minValue = 0
            maxValue = widths.size - 1
            // The width labels follow the enum's declaration order, so a picker index maps
            // straight back into widths.
            displayedValues = widths.map { getString(it.toUserFacingString()) }.toTypedArray()
            value = widths.indexOf(initial.width)
        }
        val pickers = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(sizePicker)
            addView(widthPicker)
        }
        return AlertDialog.Builder(requireContext())
            .setView(pickers)
            .setPositiveButton(R.string.global_done) { _, _ ->
                parentFragmentManager.setFragmentResult(
                    "ShoeSizeWidthDialogFragment_REQUEST",
                    bundleOf("ShoeSizeWidthDialogFragment_RESULT" to ShoeSizeWidthState(
                        ShoeSize(initial.size.region, SIZES[sizePicker.value]), widths[widthPicker.value]))
                )
            }
            .setNegativeButton(R.string.global_cancel, null)
            .create()
    }
}
