package com.ixmevel.callevel.profile.prlist

/**
 * Event for when fetching personal running records has started.
 */
object StartedFetchingPersonalRunningRecords : PersonalRecordListViewModelEvent()
