package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.ixmevel.callevel.dialog.SingleChoiceItemDialogEvent
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogFragmentRx
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.ActivityType

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * This class is to handle the activity type selection portion of the create/edit event screen
 */
class RGEventActivityTypeSelector(private val context: Context, private val fragmentManager: FragmentManager) {
    private val autoDisposable = CompositeDisposable()
    fun select(currentActivityType: ActivityType): Single<ActivityTypeSelection> {
        // Labels are built in ActivityType.values() order, so a dialog index equals an enum
        // ordinal; passing the current ordinal preselects its row.
        val singleChoiceItemsDialogHelper = ActivityType.values().map { activityType ->
            activityType.getActivityUiString(context)
        }.toTypedArray()
        // Only the first pick succeeds the Single. If the dialog closes without a pick, it never
        // emits or completes.
        return Single.create { emitter ->
            emitter.setCancellable { autoDisposable.clear() }
            showListDialog(singleChoiceItemsDialogHelper, currentActivityType.ordinal) { item, index -> emitter.onSuccess(ActivityTypeSelection(index, item)) }
        }
    }

    /**
     * Displays a scrollable list with radio buttons, allowing the user to select one
     * item, described with a text value. Selections are delivered through the
     * [SingleChoiceItemDialogFragmentRx]'s [SingleChoiceItemDialogEvent.ItemSelected] events.
     */
    private fun showListDialog(text: Array<String>, checkedIndex: Int, function: (String, Int) -> Unit) {
        val dialog = SingleChoiceItemDialogFragmentRx.newInstance(
            text, checkedIndex,
            R.string.create_event_select_activity
        )
        // Errors on the dialog event stream are only logged and never reach the returned Single.
        autoDisposable.add(dialog.events
            .ofType(SingleChoiceItemDialogEvent.ItemSelected::class.java)
            .subscribe(
                { event ->
                    function(event.itemSelected, event.index) },
                { throwable -> logE(this, "Error in text single choice dialog event subscription", throwable) }
            ))

        dialog.show(fragmentManager)
    }

    /**
     * index is the ActivityType ordinal; item is the localized label shown for it.
     */
    data class ActivityTypeSelection(val index: Int, val item: String)
}
