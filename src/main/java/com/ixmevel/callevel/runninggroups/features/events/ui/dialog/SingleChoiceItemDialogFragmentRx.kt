/*
 * Shows a titled single-choice list built from fragment arguments and reports each tap to Rx
 * subscribers. newInstance packs the items, the preselected index and the title resource into the
 * arguments bundle, and onCreateDialog reads them back. The tap listener pushes an ItemSelected
 * event into the subject and then closes the dialog. Callers must subscribe to events before the
 * user taps, because a PublishSubject does not replay earlier items.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.dialog

import android.app.Dialog
import android.os.Bundle

import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.modals.BaseDialogFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SingleChoiceItemDialogFragmentRx : BaseDialogFragment() {

    companion object {
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED_INDEX = "selectedIndex"
        private const val ARG_TITLE_RES_ID = "titleResId"

        @JvmStatic
        fun newInstance(items: Array<String>, selectedIndex: Int, titleResId: Int): SingleChoiceItemDialogFragmentRx {
            return SingleChoiceItemDialogFragmentRx().apply {
                arguments = Bundle().apply {
                    putStringArray(ARG_ITEMS, items)
                    putInt(ARG_SELECTED_INDEX, selectedIndex)
                    putInt(ARG_TITLE_RES_ID, titleResId)
                }
            }
        }
    }

    /**
     * Belongs to this instance only; a recreated fragment gets a fresh subject, so subscribers
     * must attach to the new instance's events.
     */
    private val publishSubject: PublishSubject<SingleChoiceItemDialogEvent> =
        PublishSubject.create<SingleChoiceItemDialogEvent>()

    val events: Observable<SingleChoiceItemDialogEvent> = publishSubject

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items: Array<String>? = arguments?.getStringArray(ARG_ITEMS)
        val builder = RKAlertDialogBuilder(activity)
            .setTitle(arguments?.getInt(ARG_TITLE_RES_ID) ?:R.id.dialogTitle)
            .setSingleChoiceItems(
                items,
                arguments?.getInt(ARG_SELECTED_INDEX) ?: -1
            ) { _, which ->
                val selectedItem: String = items?.get(which) ?: ""
                // onNext runs subscribers on this thread, so they see the event before dismiss.
                publishSubject.onNext(SingleChoiceItemDialogEvent.ItemSelected(selectedItem, which))
                dismiss()
            }

        return builder.create()
    }
}
