package com.ixmevel.callevel.trips.starttrip.checklist

/**
 * This abstract class handles the basics for checking individual tracking service checks.
 * @param processor The checklist item processor. The processor is informed when processing of
 *                  the item is complete.
 */
abstract class StartTripChecklistItem(protected val processor: ChecklistItemProcessor) {

    /**
     * This val is updated by all implementers to indicate if the pre tracking checks are necessary.
     */
    abstract val needsChecks: Boolean

    /**
     * This val is updated by all implementers to indicate if the pre tracking checks pass or fail.
     */
    abstract val passesChecks: Boolean

    /**
     * Handles a failing check
     * @return returns a status regarding what the service should do to handle the item (wait, block or proceed)
     */
    abstract fun handleFailure(): StartTripChecklistItemResult
}
