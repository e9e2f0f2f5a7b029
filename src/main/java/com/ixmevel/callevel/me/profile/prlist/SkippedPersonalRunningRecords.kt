package com.ixmevel.callevel.me.profile.prlist

/**
 * An object to represent that the personal running records feature
 * skipped fetching data
 */
object SkippedPersonalRunningRecords : PersonalRecordListViewModelEvent()
