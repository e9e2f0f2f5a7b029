package com.ixmevel.callevel.profile.prlist

/**
 * Sent when the platform container [androidx.fragment.app.Fragment.onViewCreated]
 * method is called.
 */
object PersonalRecordListViewCreated : PersonalRecordListViewEvent()
