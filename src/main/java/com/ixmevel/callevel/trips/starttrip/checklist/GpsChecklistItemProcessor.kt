package com.ixmevel.callevel.trips.starttrip.checklist

/**
 * An interface for GPS checklists. A typical [ChecklistItemProcessor] only has to worry about whether ot not
 * the item has been handled in such a way as it can continue or not.  However, gps items
 * are more complex because the user may override gps checks if gps lock isn't acquired.
 * <p>
 * In this case, the processor needs a little more context on how to handle this interaction.
 */
interface GpsChecklistItemProcessor : ChecklistItemProcessor {
    /**
     * Notify the processor that the user is overriding the gps failures.
     */
    fun overrideGpsWarning()
}
