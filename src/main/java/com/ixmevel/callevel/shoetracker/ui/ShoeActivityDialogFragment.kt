/*
 * Lets the user choose running, walking, or both as a shoe's default activities. The dialog is
 * seeded from the ShoeActivityTypeState passed in its arguments. The checks are kept in a local
 * array, and on Done a new state is posted to the parent fragment manager under a fixed request
 * key. Cancel posts nothing.
 */
package com.ixmevel.callevel.shoetracker.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.presentation.onboarding.setup.ShoeActivityTypeState

/**
 * The setup step's default-activity choice: running and walking, checked as the shoe has them;
 * Done hands the choice back as a fragment result ("ShoeActivityDialogFragment_REQUEST", the state
 * under "ShoeActivityDialogFragment_RESULT"), as ShoeSetupFragment listens for it.
 */
class ShoeActivityDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_STATE = "ShoeActivityDialogFragment_STATE"

        /**
         * The state goes into the arguments bundle, which the fragment manager restores when the
         * dialog is recreated.
         */
        fun newInstance(state: ShoeActivityTypeState): ShoeActivityDialogFragment =
            ShoeActivityDialogFragment().apply { arguments = bundleOf(ARG_STATE to state) }
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // API 33 and above use the typed getParcelable; older versions use the deprecated form,
        // hence the suppression. A missing argument falls back to a default ShoeActivityTypeState.
        val initial = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(ARG_STATE, ShoeActivityTypeState::class.java)
        } else {
            arguments?.getParcelable(ARG_STATE)
        }) ?: ShoeActivityTypeState()
        // Index 0 is running and 1 is walking, matching the item order below. Unchecking walking
        // sets checked[1] to false, so the result has isWalking = false.
        val checked = booleanArrayOf(initial.isRunning, initial.isWalking)
        return AlertDialog.Builder(requireContext())
            .setMultiChoiceItems(
                arrayOf(getString(R.string.global_activityType_running), getString(R.string.global_activityType_walking)),
                checked
            ) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.global_done) { _, _ ->
                parentFragmentManager.setFragmentResult(
                    "ShoeActivityDialogFragment_REQUEST",
                    bundleOf("ShoeActivityDialogFragment_RESULT" to ShoeActivityTypeState(isRunning = checked[0], isWalking = checked[1]))
                )
            }
            .setNegativeButton(R.string.global_cancel, null)
            .create()
    }
}
