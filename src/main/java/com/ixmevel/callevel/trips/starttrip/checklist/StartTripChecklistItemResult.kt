package com.ixmevel.callevel.trips.starttrip.checklist

/**
 * In these items, handleFailure returns only WAIT or BLOCK. PROCEED is reported later through the
 * processor after a response.
 */
enum class StartTripChecklistItemResult {
    /**
     * Checklist processor will not continue and is dependent off of another source for continuation.
     */
    WAIT,
    /**
     * Checklist processor will not continue.  Critical failure or a fresh start will be required for continue.
     */
    BLOCK,
    /**
     * Checklist processor will continue.  The checklist item was handled or overriden.
     */
    PROCEED
}
