/*
 * Supplies checklist items, each reporting its outcome to the given processor.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

/** Returns [StartTripChecklistItem]s to coordinate */
interface StartTripChecklistItemProviderType {
    fun getItems(processor: ChecklistItemProcessor): List<StartTripChecklistItem>
}
