/*
 * Runs a list of start-trip checklist items one at a time and reports the outcome as a single
 * RxJava result. Subscribing to the Single from processNewRequest resets state, fetches fresh
 * items from the provider with this manager as their processor, and starts processChecklist on the
 * head item. An item that passes, or needs no checks, is removed and the next one is checked. A
 * failing item's handleFailure either blocks, which emits a non-proceed result, or leaves the list
 * paused until onChecklistItemHandled or locationPermissionGranted resumes it. An empty list emits
 * a proceed result carrying the GPS override flag.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.trips.starttrip.GpsFixProvider

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class StartTripChecklistManager(private val provider: StartTripChecklistItemProviderType) : SingleOnSubscribe<StartTripChecklistResult>, StartTripChecklistManagerType, ChecklistItemProcessor, GpsChecklistItemProcessor {
    companion object {
        fun newInstance(activity: FragmentActivity, fragment: Fragment?, gpsFixProvider:
        GpsFixProvider): StartTripChecklistManager {
            return StartTripChecklistManager(StartTripChecklistItemProvider.newInstance(activity, fragment, gpsFixProvider))
        }
    }
    /**
     * Only the latest subscriber gets results, because each subscribe overwrites this emitter.
     */
    private var checklistSubscriber: SingleEmitter<StartTripChecklistResult>? = null
    /**
     * Set by overrideGpsWarning, copied into every emitted result and reset on each subscribe.
     */
    private var gpsWarningOverride = false
    private var items = mutableListOf<StartTripChecklistItem>()

    /**
     * Only items[0] is looked at, so items run in the order the provider returned them.
     */
    private fun processChecklist() {
        if (!items.isNullOrEmpty()) {
            val currentChecklistItem = items[0]
            if (currentChecklistItem.needsChecks) {
                if (currentChecklistItem.passesChecks) {
                    onChecklistItemHandled(currentChecklistItem, StartTripChecklistItemResult.PROCEED)
                } else {
                    val handleFailureResult = currentChecklistItem.handleFailure()
                    if (handleFailureResult == StartTripChecklistItemResult.BLOCK) {
                        checklistSubscriber?.onSuccess(StartTripChecklistResult(false, gpsWarningOverride))
                    }
                }
            } else {
                onChecklistItemHandled(currentChecklistItem, StartTripChecklistItemResult.PROCEED)
            }
        } else {
            checklistSubscriber?.onSuccess(StartTripChecklistResult(true, gpsWarningOverride))
        }
    }

    /**
     * Resumes only when the head item is a LocationPermissionChecklistItem; a grant that arrives
     * while another item is at the head is ignored.
     */
    override fun locationPermissionGranted() {
        if (!items.isNullOrEmpty()) {
            val item = items[0]
            if (item is LocationPermissionChecklistItem) {
                onChecklistItemHandled(item, StartTripChecklistItemResult.PROCEED)
            }
        }
    }

    /**
     * Items already removed are ignored, so a late or repeated callback cannot advance the
     * checklist twice. Any result other than PROCEED or BLOCK leaves the list unchanged.
     */
    override fun onChecklistItemHandled(item: StartTripChecklistItem, result: StartTripChecklistItemResult) {
        if (items.contains(item)) {
            if (result == StartTripChecklistItemResult.PROCEED) {
                items.remove(item)
                processChecklist()
            } else if (result == StartTripChecklistItemResult.BLOCK) {
                checklistSubscriber?.onSuccess(StartTripChecklistResult(false, gpsWarningOverride))
            }
        }
    }

    override fun overrideGpsWarning() {
        gpsWarningOverride = true
    }

    override fun processNewRequest(): Single<StartTripChecklistResult> {
        return Single.create(this)
    }

    override fun subscribe(emitter: SingleEmitter<StartTripChecklistResult>) {
        checklistSubscriber = emitter
        gpsWarningOverride = false
        // Items get this manager as their processor so they can call onChecklistItemHandled later,
        // after a dialog or permission request.
        items = provider.getItems(this).toMutableList()

        processChecklist()
    }
}
