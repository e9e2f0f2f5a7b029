package com.ixmevel.callevel.trips.starttrip.checklist

/**
 * Items call this when a WAIT from handleFailure is later settled by a user response or a
 * permission grant.
 */
interface ChecklistItemProcessor {
    /**
     * Call this when the [StartTripChecklistItem] has been completed.
     * @param item - the item has been completed
     * @param result - pass the result so the processor can take action.
     */
    fun onChecklistItemHandled(
        item: StartTripChecklistItem,
        result: StartTripChecklistItemResult,
    )
}
