/*
 * Shows a single-choice dialog of difficulty level labels and returns the user's pick as an RxJava
 * Single. The labels are built once at construction, in RunningGroupsDifficultyLevel.values()
 * order, so a returned index matches that array. Each subscription to the Single creates and shows
 * a new dialog fragment. The subscription to the dialog's events is kept in a shared
 * CompositeDisposable until the Single finishes or is disposed.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogEvent
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogFragmentRx
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class RGEventLevelSelector(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    /**
     * Holds the live dialog-event subscriptions for this selector.
     */
    private val autoDisposable = CompositeDisposable()
    private val difficultyLevels = RunningGroupsDifficultyLevel.values()
        .map { context.getString(it.difficultyLevelUiStringId) }
        .toTypedArray()

    data class DifficultyLevelSelection(val index: Int, val item: String)
    private fun showListDialog(
        items: Array<String>,
        selectedIndex: Int
    ): Single<DifficultyLevelSelection> {
        // Single.create is lazy, so nothing is shown until subscription, and subscribing twice
        // shows two dialogs.
        return Single.create<DifficultyLevelSelection> { emitter ->
            val singleChoiceItemDialogFragmentRx = SingleChoiceItemDialogFragmentRx.newInstance(
                items,
                selectedIndex,
                R.string.create_event_select_difficulty_level
            )

            // Only ItemSelected events are forwarded; other dialog event types are filtered out
            // and do not finish the Single.
            val disposable = singleChoiceItemDialogFragmentRx.events
                .ofType(SingleChoiceItemDialogEvent.ItemSelected::class.java)
                .subscribe({ event ->
                    emitter.onSuccess(
                        DifficultyLevelSelection(
                            index = event.index,
                            item = event.itemSelected
                        )
                    )
                }, emitter::onError
                )
            autoDisposable.add(disposable)
            // CompositeDisposable.remove also disposes the subscription. The cancellable runs on
            // dispose and after onSuccess, so the subscription does not outlive one selection.
            emitter.setCancellable { autoDisposable.remove(disposable) }
            // The dialog is shown only after the event subscription exists, so no selection can be
            // missed.
            singleChoiceItemDialogFragmentRx.show(fragmentManager)
        }
    }

    /**
     * selectIndex is the item preselected in the dialog.
     */
    fun select(selectIndex: Int): Single<DifficultyLevelSelection> {
        return showListDialog(items = difficultyLevels, selectedIndex = selectIndex)
    }
}
