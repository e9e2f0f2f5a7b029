/*
 * Contract for NPS modal logging: one view event, one rating result and five dismissal variants.
 */
package com.ixmevel.callevel.modals.modal.nps

interface NPSModalEventLoggerType {

    fun logNPSViewed()
    fun logNeutralRatingDismiss()
    fun logNPSResult(rating: Int)
    fun logOtherDismiss()
    fun logSupportDismiss()
    fun logRateDismiss()
    fun logRemindDismiss()
}
