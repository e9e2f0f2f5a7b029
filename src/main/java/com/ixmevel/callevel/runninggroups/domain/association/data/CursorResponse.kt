/*
 * Carries the previous and next page cursors; either may be null.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class CursorResponse(
    val prev: String?,
    val next: String?
)
