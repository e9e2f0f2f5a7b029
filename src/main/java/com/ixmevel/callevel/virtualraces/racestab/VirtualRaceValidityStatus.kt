/*
 * Lists the two validity states that a registered event can hold.
 */
package com.ixmevel.callevel.virtualraces.racestab

enum class VirtualRaceValidityStatus {
    UPCOMING, ACTIVE
}
