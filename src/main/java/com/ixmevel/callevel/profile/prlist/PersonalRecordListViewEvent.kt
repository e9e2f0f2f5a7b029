package com.ixmevel.callevel.profile.prlist

/**
 * Events sent by the personal record list view.
 */
sealed class PersonalRecordListViewEvent
