/*
 * Events the results screen sends to its view model; ViewCreated starts the race results load.
 */
package com.ixmevel.callevel.virtualraces.postactivity

sealed class VirtualRaceResultsViewEvent {
    object ViewCreated: VirtualRaceResultsViewEvent()
}
