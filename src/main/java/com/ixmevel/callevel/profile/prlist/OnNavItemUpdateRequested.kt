package com.ixmevel.callevel.profile.prlist

/**
 * Sent when the nav bar selected item changes.
 */
data class OnNavItemUpdateRequested(val selected: String, val previous: String) : PersonalRecordListViewModelEvent()
