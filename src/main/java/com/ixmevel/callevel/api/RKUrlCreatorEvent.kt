/*
 * Closed set of events whose only case, RKServerSwitched, carries no data.
 */
package com.ixmevel.callevel.api

sealed class RKUrlCreatorEvent {
    object RKServerSwitched : RKUrlCreatorEvent()
}
