/*
 * Contract exposing the current user's id as a Long.
 */
package com.ixmevel.callevel.modals.modal.nps

interface UserIdProvider {
    val userId: Long
}
