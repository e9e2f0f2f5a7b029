/*
 * Stateless singleton view-model event with no data, matched by identity or type.
 */
package com.ixmevel.callevel.virtualraces.racestab

object StartedLoadingVirtualEvents : RaceEventsListViewModelEvent()
