/*
 * Bundles three event lists and a completed-events flag into one RaceEventsListViewModelEvent;
 * data-class equality compares all four.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class VirtualEventsLoadedEvent(val availableEvents: List<AvailableVirtualRaceEvent>,
                                    val activeEvents: List<ActiveVirtualRaceEvent>,
                                    val upcomingEvents: List<UpcomingVirtualRaceEvent>,
                                    val hasCompletedEvents: Boolean
) : RaceEventsListViewModelEvent()
