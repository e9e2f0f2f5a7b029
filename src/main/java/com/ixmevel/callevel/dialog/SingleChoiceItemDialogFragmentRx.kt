package com.ixmevel.callevel.dialog

import android.app.Dialog
import android.os.Bundle

import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.modals.BaseDialogFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A dialog fragment that presents the user with choices where only one can be selected. Exposes an observable emitting an event when one of the items is selected.
 *
 */
class SingleChoiceItemDialogFragmentRx: BaseDialogFragment() {

    /** Publish subject for the events emitted from the dialog  */
    private val publishSubject = PublishSubject.create<SingleChoiceItemDialogEvent>()

    /**
     * Exposed read-only. A PublishSubject replays nothing, so subscribers attached after a
     * selection never see it.
     */
    val events: Observable<SingleChoiceItemDialogEvent> = publishSubject

    /**
     * Called to create a dialog window
     *
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arguments?.getStringArray(SELECTABLE_ITEMS)
        // The fallbacks apply only when arguments are null; a key missing from a present bundle
        // reads as 0. An index of -1 preselects no item.
        val alert = RKAlertDialogBuilder(requireActivity())
            .setTitle(arguments?.getInt(TITLE_RES_ID) ?: R.id.dialogTitle)
            .setSingleChoiceItems(
                items,
                arguments?.getInt(SELECTED_INDEX) ?: -1
            ) { _, which ->
                val selectedItemName = items?.get(which) ?: ""
                // One event per tap; the name falls back to an empty string when no item array was
                // passed.
                publishSubject.onNext(SingleChoiceItemDialogEvent.ItemSelected(selectedItemName, which))
                dismiss()
            }

        return alert.create()
    }

    companion object {
        /** Key for passing in the selected item index to the dialog  */
        private const val SELECTED_INDEX = "selectedIndex"
        /** Key for passing in the title id of the dialog  */
        private const val TITLE_RES_ID = "titleResId"
        /** Key for passing in a list of item choices to display in the dialog  */
        private const val SELECTABLE_ITEMS = "items"

        /**
         * Create a dialog fragment from passed-in params
         *
         * @param elements the elements to show in the choice dialog
         * @param selectedIndex the index of the item that is already selected
         * @param titleResId the id of the title to display
         *
         * @return the created SingleChoiceItemDialogFragmentRx
         */
        fun newInstance(
            elements: Array<String>,
            selectedIndex: Int,
            titleResId: Int
        ): SingleChoiceItemDialogFragmentRx {
            // Values go into the arguments bundle rather than a constructor so they are restored
            // when the fragment is recreated.
            val fragment = SingleChoiceItemDialogFragmentRx()
            val bundle = Bundle()
            bundle.putStringArray(SELECTABLE_ITEMS, elements)
            bundle.putInt(SELECTED_INDEX, selectedIndex)
            bundle.putInt(TITLE_RES_ID, titleResId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
