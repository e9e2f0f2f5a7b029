package com.ixmevel.callevel.profile.prlist

/**
 * Event for when personal running records are skipped.
 */
object SkippedPersonalRunningRecords : PersonalRecordListViewModelEvent()
