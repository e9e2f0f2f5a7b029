/*
 * Stateless singleton view event; carries no data, so all uses share one instance.
 */
package com.ixmevel.callevel.virtualraces.racestab

object ReloadRequested : RaceEventsListViewEvent()
