package com.ixmevel.callevel.me.profile.prlist

/**
 * An object to represent that the personal running records feature
 * started fetching data
 */
object StartedFetchingPersonalRunningRecords : PersonalRecordListViewModelEvent()
