package com.ixmevel.callevel.virtualraces.racestab

/**
 *  Upcoming event that is yet to start
 */
data class UpcomingVirtualRaceEvent(val uuid: String,
                                    val subEventName: String,
                                    val eventName: String,
                                    val eventArt: String,
                                    val primaryColor: String,
                                    val validityStartDate: Long,
                                    val teamName: String?
)
