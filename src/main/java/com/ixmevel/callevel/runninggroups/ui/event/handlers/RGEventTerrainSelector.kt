package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogEvent
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogFragmentRx
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * Helper class to show a dialog displaying the terrain options and listen for changes
 */
class RGEventTerrainSelector(private val context: Context, internal val fragmentManager: FragmentManager) {

    private val autoDisposable = CompositeDisposable()

    data class TerrainSelection(val index: Int, val item: String)

    private fun showListDialog(items: Array<String>, checkedIndex: Int): Single<TerrainSelection> {

        val dialogsWrapper = SingleChoiceItemDialogFragmentRx.newInstance(
                items,
                checkedIndex,
                R.string.create_event_select_terrain
        )

        // The dialog is shown in doOnSubscribe, so nothing appears until subscription and each new
        // subscription shows the dialog again.
        return Single.create<TerrainSelection> { emitter ->
            val eventsObs = dialogsWrapper.events

            // Only ItemSelected completes the Single; other dialog events are ignored, so closing
            // without a choice leaves the Single pending.
            val ds = eventsObs.ofType(SingleChoiceItemDialogEvent.ItemSelected::class.java).subscribe({

                // A Single emits once, so any later selection from the same dialog is dropped by
                // the emitter.
                emitter.onSuccess(TerrainSelection(it.index, it.itemSelected))
            }, { error ->
                emitter.onError(error)
                logE("Error in text single choice dialog event subscription", error)
            })

            // The subscription lives in autoDisposable and is removed from it when the Single is
            // disposed.
            autoDisposable.add(ds)
            emitter.setCancellable { autoDisposable.remove(ds) }
        }.doOnSubscribe {
            // Show the Dialog when we're subscribed
            dialogsWrapper.show(fragmentManager)
        }
    }

    /**
     * The public API for showing the selector dialog.
     *
     * @param checkedIndex The index of the currently selected terrain
     * @return a Single of [TerrainSelection] containing info about what was selected.
     */
    fun select(checkedIndex: Int): Single<TerrainSelection> {

        // The list follows the declaration order of RunningGroupsEventTerrain, so an index maps
        // straight to values()[index]; checkedIndex and the returned index use that order.
        val items = RunningGroupsEventTerrain.values()
                .map { context.getString(it.eventTerrainUiString) }
                .toTypedArray()

        return showListDialog(items, checkedIndex)
    }
}
